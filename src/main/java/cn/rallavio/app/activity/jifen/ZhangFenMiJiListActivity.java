/*
 * Shows a list of point-earning entries taken from the JiFenBaseInfo passed in the launching
 * intent under PARAMS_DATA, building one inflated row per element of its getMiji() list. onCreate
 * reads that extra before initView, and initView's chain through setListener ends in fillData, so
 * the extra must be in place before the views are built. Each row shows a title, tips, an icon and
 * a status button whose label, background and text color depend on whether the status is 0.
 * Tapping that button while the status is 0 opens a screen chosen by the entry's type string.
 * Umeng analytics is told of each resume and pause.
 */
package cn.rallavio.app.activity.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.main.ChuangYeJiuYeActivity;
import cn.rallavio.app.activity.quanzi.DetailHuatiActivity;
import cn.rallavio.app.activity.quanzi.ListActivityActivity;
import cn.rallavio.app.activity.quanzi.ListHuatiActivity;
import cn.rallavio.app.activity.service.ListTeamActivity;
import cn.rallavio.app.activity.user.PersonalActivity;
import cn.rallavio.app.entity.jifen.JiFenBaseInfo;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

public class ZhangFenMiJiListActivity extends BaseActivity
        implements View.OnClickListener {

    private LoadStateView mLoadStateView;

    private LinearLayout layout;

    /**
     * Set once in onCreate from the intent. fillData and every row's click listener read it, so
     * each tap reads the miji list again.
     */
    private JiFenBaseInfo mDetail;
    /**
     * Extra key that callers must use to pass a Serializable JiFenBaseInfo into this screen.
     */
    public static final String PARAMS_DATA = "data";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_zhangfenmiji);
        // The cast assumes the extra is a JiFenBaseInfo. It must be read before initView, because
        // fillData runs inside that call.
        mDetail = (JiFenBaseInfo) this.getIntent().getSerializableExtra(PARAMS_DATA);
        initView();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        setListener();
    }


    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // The rows are built right after the back button is wired, so the list is filled once per
        // onCreate.
        fillData();


    }

    private void fillData() {
        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        layout.removeAllViews();

        for (int i = 0; i < mDetail.getMiji().size(); i++) {
            // Inflated with a null parent, so the row's root layout parameters from XML are only
            // resolved when addView attaches it.
            RelativeLayout layout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_jifen_xinyong_item, null);
            ZUtil.setTextOfTextView(layout1.findViewById(R.id.txt_title), mDetail.getMiji().get(i).getTitle());
            ZUtil.setTextOfTextView(layout1.findViewById(R.id.txt_tip), mDetail.getMiji().get(i).getTips());
            // Status 0 means not yet obtained and selects the first label, the orange background
            // and the accent color. Any other value gets the second label and gray styling, so
            // status 2 looks the same as status 1.
            ZUtil.setTextOfTextView(layout1.findViewById(R.id.txt_to), mDetail.getMiji().get(i).getStatus() == 0 ? "去获取" : "已获取");
            ImageUtil.setImageNormal(this, (ImageView) layout1.findViewById(R.id.img), mDetail.getMiji().get(i).getIcon());
            ((TextView) layout1.findViewById(R.id.txt_to)).setBackgroundResource(mDetail.getMiji().get(i).getStatus() == 0 ? R.drawable.shape_area_orange_10 : R.drawable.shape_area_gray_12s);
            ((TextView) layout1.findViewById(R.id.txt_to)).setTextColor(getResources().getColor(mDetail.getMiji().get(i).getStatus() == 0 ? R.color.colorAccent : R.color.txt_gray_dark1));

            // Copied into a final local so the anonymous listener captures this row's index.
            final int position = i;
            layout1.findViewById(R.id.txt_to).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose status is not 0 ignore taps. The status is read at tap time, not
                    // at build time.
                    if (mDetail.getMiji().get(position).getStatus() == 0) {
                        // The type is matched as a string. Types 3 to 7 and 12 all open the topic
                        // detail with the entry's relate_id as huati_id, 8 and 9 share the
                        // activity list, and any unlisted type does nothing.
                        switch (mDetail.getMiji().get(position).getType()) {
                            case "1":
                                startActivity(new Intent(ZhangFenMiJiListActivity.this, PersonalActivity.class));
                                break;
                            case "2":
                                startActivity(new Intent(ZhangFenMiJiListActivity.this, ListTeamActivity.class));
                                break;
                            case "3":
                            case "4":
                            case "5":
                            case "6":
                            case "7":
                            case "12":
                                Intent intent = new Intent(ZhangFenMiJiListActivity.this, DetailHuatiActivity.class);
                                intent.putExtra("huati_id", mDetail.getMiji().get(position).getRelate_id());
                                startActivity(intent);
                                break;
                            case "8":
                            case "9":
                                startActivity(new Intent(ZhangFenMiJiListActivity.this, ListActivityActivity.class));
                                break;
                            case "10":
                                Intent intent6 = new Intent(ZhangFenMiJiListActivity.this, WapActivity.class);
                                intent6.putExtra("url", "https://m.shop.example/RecommendNew");
                                intent6.putExtra("title", "老带新");
                                startActivity(intent6);
                                break;
                            case "11":
                                startActivity(new Intent(ZhangFenMiJiListActivity.this, ListHuatiActivity.class));

                                break;
                            case "13":
                                startActivity(new Intent(ZhangFenMiJiListActivity.this, ChuangYeJiuYeActivity.class));

                                break;
                        }

                    }
                }
            });

            layout.addView(layout1);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here. The row buttons use their own listeners.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }


    private void showSearchView() {
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so Umeng can time this activity's visible session.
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
