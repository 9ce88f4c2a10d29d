/*
 * Lists city bus lines fetched by OthersService.getBusList in an XListView, with pull-to-refresh
 * and no paging. Each load, whether first, refresh or retry, goes through loadData. On success it
 * swaps in a new BusAdapter and shows the list. On failure it hides the list and shows a
 * LoadStateView whose full-screen tap calls loadData again. Tapping a line checks for an installed
 * map app. If one is found, a confirm dialog opens a line-search URI in it; otherwise an
 * explanatory message dialog is shown.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.BusAdapter;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.main.BusItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListBusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in full on each successful load, never appended to.
     */
    private List<BusItem> mList;
    private XListView mListView;
    private LoadStateView mLoadStateView;

    private BusAdapter mAdapter;
    private OthersService mService;

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        mService = new OthersService(this);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are called in pairs so the analytics library can
        // track this screen's sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /************************************************************** 生命周期方法结束 **********************************************************/

    /************************************************************** 自定义方法开始 **********************************************************/
    /**
     * 初始化控件
     */
    private void initView() {

        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        findViewById(R.id.txt_tittle).setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle),getResources().getString(R.string.title_citybus));
        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // A pull-down reruns the whole request. onLoadMore stays empty because onLoad turns off
        // pull-to-load.
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                //不需要加载更多

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The tap only reaches the dialog if this map app package is installed. Otherwise
                // the user just gets a message.
                if(ZUtil.isPackageInstalled(ListBusActivity.this,"com.baidu.BaiduMap")){
                    MyAlertDialog dialog = new MyAlertDialog(ListBusActivity.this);
                    dialog.builder();
                    dialog.setTitle(getResources().getString(R.string.tip_title));
                    dialog.setMsg(getResources().getString(R.string.tip_chuxing_to_baidu));
                    dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The item is read from the adapter at the captured position when
                            // "sure" is pressed, not when the row is tapped.
                            BusItem bus = (BusItem) parent.getAdapter().getItem(position);
                            Intent intent = new Intent();
                            // The item's region and name are joined into the URI query as they
                            // are. The intent has no explicit target, so the system resolves it by
                            // the URI scheme.
                            intent.setData(Uri.parse("baidumap://map/line?region="+bus.getRegion()+"&name="+bus.getName()+"&src=andr.baidu.openAPIdemo"));
                            startActivity(intent);

                        }
                    });

                    dialog.show();
                }else{
                    showMessageDialog(getResources().getString(R.string.tip_chuxing_no_baidu));
                }
            }
        });
        // First load, started once the refresh and item listeners are in place.
        loadData();

    }

    /**
     * 加载数据
     */
    private void loadData() {

        mService.getBusList(new HttpCallback<List<BusItem>>() {
            @Override
            public void success(List<BusItem> result) {
                mList = result;
                // Hides the loading or error view before showing the list. This also clears an
                // error state left by an earlier failed attempt.
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                // A new adapter is built on every success, so a refresh fully replaces the rows
                // shown.
                mAdapter = new BusAdapter(ListBusActivity.this, mList);
                mListView.setAdapter(mAdapter);

                // Ends the pull-to-refresh animation and disables pull-to-load. The error branch
                // does not call it.
                onLoad();
            }

            @Override
            public void error(Exception e) {

                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                // The failure reason is the exception message, placed into the
                // sss_load_fail_reason format string.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
                // Tapping anywhere on the error view starts the same request again. A success then
                // hides this view.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * button点击回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            default:
                break;
        }
    }

    private void onLoad() {
        // Disabling pull-to-load keeps onLoadMore unused. stopRefresh and stopLoadMore reset both
        // header and footer indicators, and the refresh-time label is set to a fixed string.
        mListView.setPullLoadEnable(false);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("\u521a\u521a");
    }
    /************************************************************** 自定义方法结束 **********************************************************/

}
