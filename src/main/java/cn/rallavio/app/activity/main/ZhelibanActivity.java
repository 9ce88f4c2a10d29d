/*
 * Shows a title header above a pull-to-refresh list whose items are fetched from OthersService at
 * creation and on each pull-down. Tapping an item opens its url in WapActivity with its title.
 * When a request fails, a LoadStateView replaces the list and repeats the request when tapped.
 * Paging is not used, because onLoad turns off pull-up loading after every successful load.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.adapter.ZhelibanAdapter;
import cn.rallavio.app.entity.main.ZhelibanItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ZhelibanActivity extends BaseActivity implements View.OnClickListener {

    /*业务*/
    private OthersService mService;
    /**
     * Replaced as a whole on each successful load; it is never appended to.
     */
    private List<ZhelibanItem> mList;
    private ZhelibanAdapter mAdapter;


    /*view*/
    private XListView mListView;
    private LoadStateView mLoadStateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mService = new OthersService(this);
        initView();
    }

    /*初始化view*/
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        LinearLayout headview = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView mTxtTitle = (TextView) headview.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(mTxtTitle, getResources().getString(R.string.main_zlb));
        // Passing false as the last argument makes the header non-selectable, so item clicks come
        // only from data rows.
        mListView.addHeaderView(headview,null,false);//在为ListView设置适配器之前添加头部
        setListener();
    }

    /*绑定监听*/
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            // Left empty because onLoad disables pull-up loading after each load.
            @Override
            public void onLoadMore() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the parent's adapter rather than from mList, so the
                // position is resolved by the same adapter that counts the header row.
                ZhelibanItem entity = (ZhelibanItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ZhelibanActivity.this, WapActivity.class);
                intent.putExtra("url", entity.getUrl());
                intent.putExtra("title", entity.getTitle());
                startActivity(intent);
            }
        });
        // The first load runs once the listeners are in place.
        loadData();
    }

    private void loadData() {
        mService.getZhelibanList(new HttpCallback<List<ZhelibanItem>>() {
            @Override
            public void success(List<ZhelibanItem> result) {
                mList = result;
                mLoadStateView.setVisibility(View.GONE);//成功后显示滑动视图，而将中央的视图隐藏
                mListView.setVisibility(View.VISIBLE);
                // A new adapter is built and set on every load instead of updating the previous
                // one.
                mAdapter = new ZhelibanAdapter(ZhelibanActivity.this, mList);
                mListView.setAdapter(mAdapter);
                // Ends the pull-down refresh indicator once the data is shown.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                //失败，隐藏
                mListView.setVisibility(View.GONE);//失败后隐藏滑动视图，而将中央的视图显示
                mLoadStateView.setVisibility(View.VISIBLE);
                // The exception message is inserted into a localized format string.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));//填充字符串提示
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {//点击中央视图重新加载
                    @Override
                    public void onClick(View v) {
                        // Retry repeats the same request; a new tap listener is installed on each
                        // failure.
                        loadData();
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }

    private void onLoad() {
        mListView.setPullLoadEnable(false);//关闭上拉加载
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Label shown as the last refresh time; the text means "just now".
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    }
}
