/*
 * Shows one repair or complaint record chosen by two Intent extras: an id, and a type where 1
 * means repair and 2 means complaint. A missing id or type closes the screen before any view is
 * set up. getData shows the load-state view and calls the matching detail request. On success,
 * fillData writes the title, content, coloured status, up to three pictures and a timeline of log
 * entries. On failure the load-state view shows the error, and a tap on it retries.
 */
package cn.rallavio.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.service.FixOrTousuDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

public class FixOrTousuDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARAMS_DETAIL_ID = "detail_id";
    public static final String PARAMS_TYPE_ID = "type_id";
    private LinearLayout layout;
    private ServiceService mService;
    private LoadStateView mLoadStateView;

    /**
     * -1 marks an absent type. Any value other than 1 or 2 starts no request, so the loading view
     * stays up.
     */
    private int detailType = -1;
    private String id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_fix_or_tousu);

        mService = new ServiceService(FixOrTousuDetailActivity.this);
        id = getIntent().getStringExtra(PARAMS_DETAIL_ID);
        detailType = getIntent().getIntExtra(PARAMS_TYPE_ID, -1);
        // goback runs without initView, so no view lookups or requests happen when the extras are
        // incomplete.
        if (ZUtil.isNullOrEmpty(id) || detailType == -1) {
            goback();
        } else {
            initView();
        }
    }

    private void initView() {
        layout = findViewById(R.id.layout);
        mLoadStateView = findViewById(R.id.load_state_view);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        getData();
    }

    private void getData() {
        mLoadStateView.showLoadingView();
        if (detailType == 1) {
            mService.getFixDetail(id, new HttpCallback<FixOrTousuDetail>() {
                @Override
                public void success(FixOrTousuDetail result) {
                    fillData(result);
                    mLoadStateView.setVisibility(View.GONE);
                }

                @Override
                public void error(Exception e) {
                    mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                    // The retry reruns getData, which shows the loading view again before
                    // requesting.
                    mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            });
        }
        if (detailType == 2) {
            mService.getTousuDetail(id, new HttpCallback<FixOrTousuDetail>() {
                @Override
                public void success(FixOrTousuDetail result) {
                    fillData(result);
                    mLoadStateView.setVisibility(View.GONE);
                }

                @Override
                public void error(Exception e) {
                    mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                    mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            });
        }

    }

    private void fillData(FixOrTousuDetail result) {
        // An empty title hides its view; the text is still set on the next line.
        if (ZUtil.isNullOrEmpty(result.getTitle())) {
            findViewById(R.id.txt_title).setVisibility(View.GONE);
        }
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), result.getTitle());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_content), result.getContent());
        // The status colour depends on the numeric status: 1 gives the accent colour, 0 gives red,
        // and any other value gives dark gray.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_status), result.getStatus_name());
        ((TextView) findViewById(R.id.txt_status)).setTextColor(
                getResources().getColor(
                        result.getStatus() == 1 ? R.color.colorAccent : result.getStatus() == 0 ? R.color.red : R.color.txt_gray_dark1
                ));

        // Up to three image slots are filled in order. Slots past the list size keep their layout
        // visibility, and pictures after the third are not shown. getPicture() is dereferenced, so
        // it must not be null.
        if (result.getPicture().size() >= 1) {
            findViewById(R.id.img_pic1).setVisibility(View.VISIBLE);
            ImageUtil.setImageByGlide(FixOrTousuDetailActivity.this, (ImageView) findViewById(R.id.img_pic1), result.getPicture().get(0), 200, 200);
        }
        if (result.getPicture().size() >= 2) {
            findViewById(R.id.img_pic2).setVisibility(View.VISIBLE);
            ImageUtil.setImageByGlide(FixOrTousuDetailActivity.this, (ImageView) findViewById(R.id.img_pic2), result.getPicture().get(1), 200, 200);
        }
        if (result.getPicture().size() >= 3) {
            findViewById(R.id.img_pic3).setVisibility(View.VISIBLE);
            ImageUtil.setImageByGlide(FixOrTousuDetailActivity.this, (ImageView) findViewById(R.id.img_pic3), result.getPicture().get(2), 200, 200);
        }
        //布局添加多个布局
        layout.removeAllViews();

        // The container is cleared first so repeated fills do not stack timelines. Each log entry
        // becomes one inflated row.
        for (int i = 0; i < result.getLog_list().size(); i++) {
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.item_list_genjin, null);
            View top_line = view.findViewById(R.id.line_top);
            View bottom_line = view.findViewById(R.id.line_bottom);
            ImageView img_view = (ImageView) view.findViewById(R.id.img_view);
            TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
            TextView txt_detail = (TextView) view.findViewById(R.id.txt_info);

            ZUtil.setTextOfTextView(txt_time, result.getLog_list().get(i).getCreate_time());
            ZUtil.setTextOfTextView(txt_detail, result.getLog_list().get(i).getContent());


            // The first entry is highlighted with accent text and the point icon, and it has no
            // connecting line above it.
            if (i == 0) {
                top_line.setVisibility(View.GONE);
                bottom_line.setVisibility(View.VISIBLE);
                txt_detail.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_time.setTextColor(getResources().getColor(R.color.colorAccent));
                img_view.setImageDrawable(getResources().getDrawable(R.mipmap.icon_traffic_point));
            }
            // The last entry has no line below it. With a single entry both blocks run and this
            // one runs second, leaving the top line visible and the bottom line hidden.
            if (i == result.getLog_list().size() - 1) {
                top_line.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.GONE);
            }

            layout.addView(view);
        }


    }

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

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with the call in onPause.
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
