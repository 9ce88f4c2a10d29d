/*
 * Lists the bills of one contract, whose id arrives under Constant.PARAMS_HETONG_ID, in a
 * pull-to-refresh list filtered by four tabs. Paging state lives in BillManager, and three methods
 * use it. loadData asks the manager for the list of the current type. loadMore asks for more and
 * then shows the manager's accumulated list. onLoad reads isLastPage to allow or block pulling for
 * more. Choosing a tab sets type and reloads, and a PAY_SUCCESS event also reloads. Tapping a row
 * opens DetailBillActivity for that bill, and the top-right text opens the invoice list for the
 * same contract.
 */
package cn.rallavio.app.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.fapiao.ListBillFapiaoActivity;
import cn.rallavio.app.adapter.BillAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.SelectorMenuEntity;
import cn.rallavio.app.entity.pay.BillItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.BillManager;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListBillActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_kaipiao;
    private String hetong_id = "";
    private XListView mListView;
    private List<BillItem> mList;
    private BillAdapter mAdapter;
    private CommonTabLayout ctlToolBarTab;
    private BillManager mManager;
    /**
     * Sent to getList as the filter. The tab pids "0" to "3" parse directly into these values.
     */
    private int type = 0; //0:全部，1：未支付 2：已支付 3：当期
    private LinearLayout layout;
    private LoadStateView mLoadStateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bill);
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        // Registered so that onEvent receives PAY_SUCCESS; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        layout = (LinearLayout) findViewById(R.id.layout);
        txt_kaipiao = (TextView) findViewById(R.id.txt_edit);
        txt_kaipiao.setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(txt_kaipiao, getResources().getString(R.string.title_kaipiao));
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view is shown before the first request. loadData is called before fillMenu,
        // so the tab bar is built while that request is already running.
        showSearchView();
        loadData();
        fillMenu(getSelectorListData());
        // Pulling for more starts enabled, and onLoad switches it off once the manager reports the
        // last page.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();

            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped item through the view's own adapter and passes its id under
                // DetailBillActivity.PARAMS_BILL_ID.
                BillItem item = (BillItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListBillActivity.this, DetailBillActivity.class);
                intent.putExtra(DetailBillActivity.PARAMS_BILL_ID, item.getId());
                startActivity(intent);
            }
        });
        setListener();

    }

    private void setListener() {


        txt_kaipiao.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

    }


    /**
     * The manager is created once and then reused, so its paging state carries over into loadMore
     * and onLoad.
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new BillManager(this);
        }
        mManager.getList(hetong_id,type, new HttpCallback<ListBean<BillItem>>() {
            @Override
            public void success(ListBean<BillItem> result) {
                // The list is replaced rather than appended, and a new BillAdapter is set each
                // time. An empty result hides the list and shows the empty-state icon and text
                // instead.
                mList = result.getData();

                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));


                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new BillAdapter(ListBillActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                // onLoad runs in both branches to end the refresh animation and update whether
                // more pages can be pulled.
                onLoad();

            }

            @Override
            public void error(Exception e) {
                // On error the failure reason is shown in the load state view, and tapping that
                // view retries loadData. showSearchView clears this listener before the next load.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }


    /**
     * Asks the manager for more bills. On success the adapter is given the manager's whole
     * accumulated list rather than just result, and is then redrawn.
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<BillItem>>() {
            @Override
            public void success(ListBean<BillItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();


            }

            @Override
            public void error(Exception e) {
                // On failure the current rows stay as they are and only a toast appears.
                showToast(e.getMessage());
                onLoad();
            }
        });
    }


    /**
     * 获取选择信息列表
     */
    private List<SelectorMenuEntity> getSelectorListData() {
        // Each entry's pid is the type code that onTabSelect parses, and its text is the tab
        // label.
        List<SelectorMenuEntity> titleList = new ArrayList<>();
        titleList.add(new SelectorMenuEntity("0", "全部"));
        titleList.add(new SelectorMenuEntity("1", "未支付"));
        titleList.add(new SelectorMenuEntity("2", "已支付"));
        titleList.add(new SelectorMenuEntity("3", "当期"));
        return titleList;
    }

    private void fillMenu(final List<SelectorMenuEntity> titleList) {
        // The tab bar is inflated only once. The container is passed so layout params apply, but
        // attachToRoot is false, so the bar is added explicitly further down.
        if (ctlToolBarTab == null) {
            ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
        }
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            // j is a final copy of i, so each anonymous tab returns its own title.
            final int j = i;
            CustomTabEntity listItem = new CustomTabEntity() {
                @Override

                public String getTabTitle() {
                    return titleList.get(j).getText();
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };

            list.add(listItem);

        }

        ctlToolBarTab.setTabData(list);
        ctlToolBarTab.setTextsize(12);//设置字体大小
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(45);


        // The tab bar is added only while the container is empty, so a repeated fillMenu call
        // reuses the existing bar instead of adding a second one.
        if (layout.getChildCount() == 0) {
            layout.addView(ctlToolBarTab);
        }

        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            // Selecting the second tab, for example, parses pid "1" into type 1, the unpaid
            // filter. The screen then shows the loading view and reloads.
            @Override
            public void onTabSelect(int position) {
                //被选中之后回调
                type = Integer.parseInt(titleList.get(position).getPid());

                showSearchView();
                loadData();

            }

            @Override
            public void onTabReselect(int position) {
                //再次选中的时候回调
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_edit:
                Intent it = new Intent(this, ListBillFapiaoActivity.class);
                it.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
                startActivity(it);
                break;
        }

    }

    /**
     * After a successful payment the list is reloaded with the current type, without first showing
     * the loading view.
     */
    public void onEvent(BaseEvent event) {//处理接收的数据

        if (event.what == EventType.PAY_SUCCESS) {
            loadData();
        }


    }

    private void showSearchView() {//显示加载中界面

        mListView.setVisibility(View.GONE);
        // Clears the retry listener left by an earlier error, so tapping during loading does not
        // start a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();

    }

    private void onLoad() {
        // Pulling for more is allowed only while the manager has more pages. stopRefresh and
        // stopLoadMore end whichever gesture started the request.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh time label is set to a fixed text on every load rather than to a timestamp.
        mListView.setRefreshTime("刚刚");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
