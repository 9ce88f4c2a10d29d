/*
 * Lists electricity meter readings for one contract, identified by hetong_id, under a header
 * showing usage and the last and current readings. It also lets the user set an alert threshold. A
 * DianbiaoManager created on the first load is kept for the activity's life, so loadData and
 * loadMore share its paging state. loadMore therefore shows the manager's accumulated list. The
 * last InfoDianbiao response is cached in info: showFaDialog reads it to show the current
 * threshold, and setFaValue updates it after a successful save.
 */
package cn.rallavio.app.activity.service;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.DianbiaoAdapter;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.service.InfoDianbiao;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.DianbiaoManager;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 电表列表
 */
public class DianBiaoActivity extends BaseActivity implements View.OnClickListener {

    private ServiceService mService;
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private DianbiaoAdapter mAdapter;
    /**
     * Holds whichever list the last response or the manager returned; the adapter is given this
     * same reference.
     */
    private List<InfoDianbiao.DataBean> mList;
    private DianbiaoManager mManager;

    /**
     * Views inside the list header, found once in initView and rewritten by fillTop after each
     * successful load.
     */
    private TextView txt_yongliang,txt_num_last,txt_num_this;
    /**
     * Overwritten in onCreate; getStringExtra gives null when the extra is missing, and that value
     * is passed on to the manager and to setDianbiaoFazhi.
     */
    private String hetong_id = "";
    /**
     * Null until the first successful load; showFaDialog and setFaValue both check for that.
     */
    private InfoDianbiao info;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dianbiao);
        applyLightStatusBar(false);
        mService = new ServiceService(this);

        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }

    private void initView() {
        // From API 21 the content is laid out under a transparent status bar, so layout_top is
        // padded by the system status_bar_height dimension to keep its content below the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = getResources().getDimensionPixelSize(resourceId);
            findViewById(R.id.layout_top).setPadding(0,height,0,0);
        }
        mListView = (XListView) findViewById(R.id.listview);
        // Header inflated without a parent and added as non-selectable, so it scrolls with the
        // list but produces no item clicks.
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_dianbiao, null);
        txt_yongliang = (TextView) layout.findViewById(R.id.txt_yongliang);
        txt_num_last = (TextView) layout.findViewById(R.id.txt_num_last);
        txt_num_this = (TextView) layout.findViewById(R.id.txt_num_this);
        mListView.addHeaderView(layout, null, false);
        mLoadStateView = (LoadStateView)findViewById(R.id.load_state_view);
        // The request is asynchronous, so the pull flags set below are already in place when its
        // callback runs onLoad.
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_fazhi).setOnClickListener(this);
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
    }

    private void loadData() {
        // Created only once, so refreshes and load-more go through the same manager and its paging
        // state.
        if (mManager == null) {
            mManager = new DianbiaoManager(DianBiaoActivity.this);
        }
        mManager.getList(hetong_id, new HttpCallback<InfoDianbiao>() {
            @Override
            public void success(InfoDianbiao bean) {
                // A refresh replaces the list and adapter wholesale, dropping any rows that
                // loadMore had added.
                mList = bean.getData();
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter = new DianbiaoAdapter(DianBiaoActivity.this, mList);
                mListView.setAdapter(mAdapter);
                // Cached for the threshold dialog and for updating after a save.
                info = bean;
                fillTop(info);
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The load-state view becomes a full-screen retry that restarts from loadData;
                // load-more errors below do the same rather than retrying the next page.
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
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

    private void fillTop(InfoDianbiao bean) {
        // now_number is shown as the usage figure, beside the last and current meter readings.
        ZUtil.setTextOfTextView(txt_yongliang,bean.getNow_number());
        ZUtil.setTextOfTextView(txt_num_last,bean.getLast_reading());
        ZUtil.setTextOfTextView(txt_num_this,bean.getNow_reading());
    }

    /**
     * Relies on mManager and mAdapter set by an earlier successful loadData; the adapter is
     * pointed at the manager's getAllList, which holds all pages, rather than at the single page
     * in bean.
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<InfoDianbiao>() {
            @Override
            public void success(InfoDianbiao bean) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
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



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_fazhi:
                showFaDialog();
                break;
        }
    }

    /**
     * The dialog is final so the button listeners can read its result and dismiss it; builder() is
     * called before any setter.
     */
    private void showFaDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.builder();
        dialog.setTitle(getResources().getString(R.string.tip_dianbiao_fazhi_title));
        // Shows the saved threshold when one was loaded and is non-empty, otherwise a no-data
        // message.
        if (info != null && !ZUtil.isNullOrEmpty(info.getElec_threshold())) {
            dialog.setMsg(String.format(getResources().getString(R.string.sss_dianbiao_fazhi),info.getElec_threshold()));
        } else {
            dialog.setMsg(getResources().getString(R.string.tip_dianbiao_fazhi_nodata));
        }
        dialog.setEditHint(getResources().getString(R.string.hint_input_dianbiao_fazhi));
        // Signed number input lets a minus sign through; setFaValue rejects any value that is not
        // above zero.
        dialog.setEditTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw text on unchecked; all validation happens in setFaValue.
                setFaValue(dialog.getResult().toString());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Validates and saves a threshold. For example "15" parses to 15 and is sent. "-3" and "0"
     * fail the > 0 check. "abc" and "99999999999", which overflows int, throw and become 0, so all
     * of these get the same input prompt. The original string is sent, not the parsed number, so
     * "015" goes out as "015".
     */
    private void setFaValue(final String value) {
        if (!ZUtil.isNullOrEmpty(value)) {
            // input that is not a valid number is treated as not positive
            int number;
            try {
                number = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                number = 0;
            }
            if (number > 0) {
                // value is final so this callback can copy it into the cached info.
                mService.setDianbiaoFazhi(hetong_id, value, new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString bean) {
                        // Updating the cache lets the next dialog show the new threshold without
                        // reloading the list.
                        if (info != null) {
                            info.setElec_threshold(value);
                        }
                        showToast(getResources().getString(R.string.tip_dianbiao_fazhi_set_suc));
                    }

                    @Override
                    public void error(Exception e) {
                        showToast(e.getMessage());
                    }
                });
            }else{
                showToast(getResources().getString(R.string.tip_dianbiao_fazhi_input));
            }
        }else{
            showToast(getResources().getString(R.string.tip_dianbiao_fazhi_input));
        }
    }

    /**
     * Hides the list, clears any retry listener and shows the loading animation.
     */
    private void showSearchView () {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Turns pull-to-load off after every load, whatever page was reached, then stops both pull
     * indicators and sets a fixed refresh label.
     */
    private void onLoad() {
        mListView.setPullLoadEnable(false);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page becoming visible to Umeng analytics; paired with the onPause call
        // below.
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
