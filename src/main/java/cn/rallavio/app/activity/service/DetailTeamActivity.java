/*
 * Shows one duty point: its name, project name and avatar at the top, and its list of appraisals
 * below. All of it comes from one getTeamInfo request keyed by duty_id. loadData drives the
 * screen: showSearchView puts up the loading state first. The response then fills the header views
 * and either swaps in a new adapter or shows an empty-state view, and onLoad stops the pull
 * indicators. Tapping the good or diss area opens a dialog whose submission posts an appraisal,
 * broadcasts a REFRESH event and reloads this page.
 */
package cn.rallavio.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.TeamPinglunAdapter;
import cn.rallavio.app.dialog.TeamDissDialog;
import cn.rallavio.app.dialog.TeamGoodDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.service.TeamItem;
import cn.rallavio.app.entity.service.TeamPLItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 详情：执勤点
 */
public class DetailTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the duty point id; callers must put an int under it, since onCreate
     * reads it with getIntExtra.
     */
    public static final String PARAM_DUTY_ID = "duty_id";

    private ServiceService mService;

    private XListView mListView;
    private LoadStateView mLoadStateView;
    /**
     * Replaced by a fresh adapter and list on each successful load rather than updated in place.
     */
    private TeamPinglunAdapter mAdapter;
    private List<TeamPLItem> mList;

    /**
     * Stays 0 when the extra is absent, and that 0 is still sent to getTeamInfo and
     * addTeamPingjia.
     */
    private int duty_id = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_team);
        mService = new ServiceService(this);
        duty_id = getIntent().getIntExtra(PARAM_DUTY_ID, 0);
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        // The title header is inflated without a parent and added with isSelectable false, so it
        // scrolls with the list but taps on it are not item clicks.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title2, null);
        ZUtil.setTextOfTextView((TextView) layout.findViewById(R.id.txt_title),
                getResources().getString(R.string.little_tip_shiyoupinglun));
        mListView.addHeaderView(layout, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // Shows the loading state before the request so the empty list is not visible while
        // waiting.
        showSearchView();
        loadData();
        // The first onLoad call turns pull-to-load off again, and onLoadMore below does nothing,
        // so the appraisal list is never paged.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.layout_good).setOnClickListener(this);
        findViewById(R.id.layout_diss).setOnClickListener(this);
    }

    /**
     * Used for the first load, pull-to-refresh, retry and after each submitted appraisal; every
     * success builds a new adapter from the returned list.
     */
    private void loadData() {
        mService.getTeamInfo(duty_id, new HttpCallback<TeamItem>() {
            @Override
            public void success(TeamItem bean) {
                fillData(bean);
                mList = bean.getAppraises();
                // An empty appraisal list hides the whole list, header included, and shows the
                // load-state view with a warning icon and a no-items text instead.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new TeamPinglunAdapter(DetailTeamActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                // Both the success and error paths end in onLoad, so the refresh spinner is
                // stopped either way.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // On failure the exception message is formatted into a resource string, and the
                // load-state view becomes a full-screen retry target that calls loadData again;
                // showSearchView later clears that listener.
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

    private void fillData(TeamItem bean) {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), bean.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_mendian), bean.getProject_name());
        ImageUtil.setImageByGlide(this, (ImageView) findViewById(R.id.img_header), bean.getAvatar(), 300, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                // Finishes with RESULT_OK together with fromIntent, a field inherited from
                // BaseActivity.
                gobackWithResult(RESULT_OK, fromIntent);
                break;
            case R.id.layout_good:
                TeamGoodDialog dialog = new TeamGoodDialog(this,R.style.dialog,new TeamGoodDialog.onGoodSubmitListener() {
                    @Override
                    public void onGoodSubmit(String eva) {
                        // The third argument 0 marks a good appraisal; the diss branch sends the
                        // same call with 1.
                        mService.addTeamPingjia(duty_id, eva, 0, new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString bean) {
                                // Order on success: broadcast the change, show the loading state,
                                // then reload, so the new appraisal appears in this list once the
                                // spinner goes away.
                                doEventBus();
                                showSearchView();
                                loadData();
                                showToast(getResources().getString(R.string.tip_do_success));

                            }

                            @Override
                            public void error(Exception e) {
                                // The exception message is appended directly to the failure text
                                // with no separator.
                                showToast(getResources().getString(R.string.tip_do_fail) + e.getMessage());
                            }
                        });
                    }
                });
                dialog.show();
                break;
            case R.id.layout_diss:
                TeamDissDialog dialog1 = new TeamDissDialog(this, R.style.dialog, new TeamDissDialog.onDissSubmitListener() {
                    @Override
                    public void onDissSubmit(String eva) {
                        mService.addTeamPingjia(duty_id, eva, 1, new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString bean) {
                                doEventBus();
                                showSearchView();
                                loadData();
                                showToast(getResources().getString(R.string.tip_do_success));

                            }

                            @Override
                            public void error(Exception e) {
                                showToast(getResources().getString(R.string.tip_do_fail) + e.getMessage());
                            }
                        });
                    }
                });
                dialog1.show();
                break;
        }
    }

    /**
     * Any subscriber registered on the default EventBus receives this REFRESH event; the event
     * carries no duty id, only its type.
     */
    private void doEventBus() {
        BaseEvent event = new BaseEvent();
        event.what = EventType.REFRESH;
        EventBus.getDefault().post(event);
    }

    /**
     * Also clears any retry listener left by a failed load, so tapping the loading view does not
     * start another request.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Pull-to-load is turned off after every load, and the refresh time shown is a fixed label
     * rather than a clock time.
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
