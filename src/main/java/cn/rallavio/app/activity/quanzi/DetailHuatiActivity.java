/*
 * Shows a topic's header above a pull-to-refresh list of its comments, fetched by the topic id
 * passed in the intent. The header holds the cover image, the title wrapped in # marks, the
 * content, participant avatars and the comment count. Each successful load updates that header in
 * place and installs a fresh adapter over the response's comment list. A failed load shows a retry
 * prompt on the LoadStateView. Tapping the bottom bar opens the comment screen for a logged-in
 * user, otherwise the login screen; returning from the comment screen with RESULT_OK reloads the
 * topic.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.PingLunAdapter;
import cn.rallavio.app.entity.quanzi.PingLunItem;
import cn.rallavio.app.entity.quanzi.QuanziHuatiDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @desc :话题详情
 */
public class DetailHuatiActivity extends BaseActivity implements View.OnClickListener {

    private OthersService mService;
    private XListView mListView;
    private LoadStateView mLoadStateView;

    private List<PingLunItem> mList;
    private PingLunAdapter mAdapter;

    /**
     * Read from the intent extra; stays 0 when the extra is absent, and 0 is still sent to the
     * service.
     */
    private int huati_id = 0;
    /**
     * Ensures the header is added once. Later reloads replace the comment list and refresh the same
     * header's title, count and avatars.
     */
    private boolean isFirstPage = true;
    private LinearLayout mHeaderLayout;

    /**
     * Extra key that callers use to pass the topic id as an int.
     */
    public static final String PARAM_HUATI_ID = "huati_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_huati);
        mService = new OthersService(this);
        huati_id = getIntent().getIntExtra(PARAM_HUATI_ID, 0);
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view is shown and the list hidden before the first request; only a
        // successful load makes the list visible.
        showSearchView();
        loadData();
        // Pull-to-load is enabled here, but onLoad turns it off after every response and
        // onLoadMore does nothing, so only pull-to-refresh stays usable.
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
        findViewById(R.id.layout_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires both the login flag and a non-empty token; if either is missing, the
                // user is sent to login instead.
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    Intent intent2 = new Intent(DetailHuatiActivity.this, PingLunHuaTiActivity.class);
                    // The id is passed as a string under "ids", and request code 1005 is the one
                    // onActivityResult matches to reload.
                    intent2.putExtra("ids", huati_id + "");
                    startActivityForResult(intent2, 1005);
                } else {
                    startActivity(new Intent(DetailHuatiActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
            }
        });
    }

    private void loadData() {
        mService.getHuatiDetail(huati_id, new HttpCallback<QuanziHuatiDetail>() {
            @Override
            public void success(QuanziHuatiDetail item) {
                // The header is filled before the adapter is set. A new adapter is built on each
                // load, so a refresh replaces the whole comment list rather than appending to it.
                addHeaderTop(item);
                mList = item.getComments_list();
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter = new PingLunAdapter(DetailHuatiActivity.this, mList);
                mListView.setAdapter(mAdapter);
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView(String.format(
                        getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                // The retry tap brings back the loading view, which also clears this listener,
                // then repeats the request.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });

    }

    private void addHeaderTop(QuanziHuatiDetail item) {
        if (isFirstPage) {
            isFirstPage = false;
            // Inflated and added only once, as a non-selectable header; later loads only rewrite
            // its views.
            mHeaderLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_huati_deail_top, null);
            mListView.addHeaderView(mHeaderLayout, null, false);
        }
        {
            LinearLayout layout = mHeaderLayout;
            ImageView img_top = (ImageView) layout.findViewById(R.id.img_top);
            TextView txt_content = (TextView) layout.findViewById(R.id.txt_content);
            TextView txt_num = (TextView) layout.findViewById(R.id.txt_num);
            TextView txt_title = (TextView) layout.findViewById(R.id.txt_title);
            RelativeLayout layout_ = (RelativeLayout) layout.findViewById(R.id.layout);

            // Content text is hidden when the topic has no content.
            txt_content.setVisibility(ZUtil.isNullOrEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            ImageUtil.setImageNormal(this, img_top, item.getPicture());

            ZUtil.setTextOfTextView(txt_content, item.getContent());
            ZUtil.setTextOfTextView(txt_title, "#" + item.getTitle() + "#");

            // Avatars are removed before being added again so that reloads do not stack
            // duplicates.
            layout_.removeAllViews();
            for (int i = 0; i < item.getComments_user_avatar().size(); i++) {

                LinearLayout layout1 = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_huati_headers, null);
                CircleImageView img_header = (CircleImageView) layout1.findViewById(R.id.img_header);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each avatar is shifted 20 dp further than the one before: indices 0, 1 and 2
                // start at 0, 20 and 40 dp, giving a staggered row.
                params.setMargins(ZUtil.dp2px(i * 20), 0, 0, 0);
                layout1.setLayoutParams(params);

                ImageUtil.setImageByGlide(this, img_header, item.getComments_user_avatar().get(i), 200, 200);
                layout_.addView(layout1);
            }

            String hint = String.format(getResources().getString(R.string.sss_huati_canyu2),
                    String.valueOf(item.getTotal_comments()));
            Spannable span = new SpannableString(hint);
            // Colours the first N characters, where N is the digit count of the total: 128 colours
            // three characters. This matches the number only when the format string begins with
            // it.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                    0, String.valueOf(item.getTotal_comments()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_num.setText(span);

            //是否有点评
            layout.findViewById(R.id.txt_noitem).setVisibility(item.getComments_list().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the comment screen's request code triggers a reload, and only when it returns
            // RESULT_OK.
            if (requestCode == 1005) {
                loadData();
            }
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Runs after both success and failure: it stops the refresh and load-more indicators and
        // stamps the refresh time.
        mListView.setPullLoadEnable(false);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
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
