/*
 * Builds a discovery screen whose top bar fades in as the header image scrolls away. The tiles
 * lead to list or detail screens. initView sets up the layout under the status bar and makes the
 * bar fully transparent with white icons, then hands off to setListener. From then on the
 * StickyScrollView listener is the only thing that changes the bar: its background alpha, back
 * icon and title colour all follow the vertical scroll offset. onClick routes each tile to its
 * target activity.
 */
package cn.rallavio.app.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.service.ListShangPuActivity;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.StickyScrollView;

/**
 * 掛山发现 活动类
 */
public class FaXianRallaVioActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibtn_reback;
    private ImageView img;
    private TextView txt_tittle;
    private RelativeLayout layout_top;
    private StickyScrollView scrollView;

    /**
     * Alpha from 0 to 255 most recently worked out by the scroll listener while the header image
     * is only partly scrolled past.
     */
    private int perCurrent = 0;

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_rallavio);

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
    /************************************************************** 生命周期方法结束 **********************************************************/

    /************************************************************** 自定义方法开始 **********************************************************/
    /**
     * 初始化控件
     */
    private void initView() {
        layout_top = findViewById(R.id.layout_top);
        // From Lollipop on, content is laid out under a transparent status bar. The top bar is
        // then padded by the status bar height so its icons sit below the status bar and not under
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // The status bar height comes from the platform's own "android" dimen resource. Its
            // pixel size becomes the top padding.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            layout_top.setPadding(0,statusBarHeight,0,0);
        }
        scrollView = (StickyScrollView) findViewById(R.id.scrollview);

        ibtn_reback = (ImageButton) findViewById(R.id.ibtn_reback);
        // The screen starts over the image with a see-through bar, so the back icon and title
        // begin white. The scroll listener swaps them to dark once the bar becomes mostly opaque.
        ibtn_reback.setImageResource(R.mipmap.icon_back_white);
        img = (ImageView) findViewById(R.id.img);

        txt_tittle = (TextView) findViewById(R.id.txt_tittle);
        txt_tittle.setTextColor(getResources().getColor(R.color.white));
        // Alpha 0 hides the bar background at scroll offset 0, so the header image shows through.
        layout_top.getBackground().setAlpha(0);
        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // The back button and the five entry tiles are registered here. Each tile opens its own
        // list or detail screen in onClick.
        ibtn_reback.setOnClickListener(this);
        findViewById(R.id.layout_gongyu).setOnClickListener(this);
        findViewById(R.id.layout_bangong).setOnClickListener(this);
        findViewById(R.id.layout_minsu).setOnClickListener(this);
        findViewById(R.id.layout_shangpu).setOnClickListener(this);
        findViewById(R.id.layout_changdi).setOnClickListener(this);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // h is how far the user can scroll before the bar is fully opaque: the image
                // height minus the bar height minus 20dp. For example, a 600px image, a 150px bar
                // and 60px for 20dp give h = 390.
                int h = img.getHeight()-layout_top.getHeight()- ZUtil.dp2px(20.0F);
                if(y<h){
                    // Multiplying before dividing keeps integer precision. With h = 390 and y =
                    // 130, this gives 130*255/390 = 85. Dividing first would give 0.
                    perCurrent = y * 255 / h;
                    layout_top.getBackground().setAlpha(perCurrent);
                    // The icon and title switch to dark at two thirds of h. With h = 390 the
                    // switch point is 260, so y = 130 stays white while y = 300 (alpha 196) turns
                    // dark.
                    if(y<h*2/3){
                        ibtn_reback.setImageResource(R.mipmap.icon_back_white);
                        txt_tittle.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        txt_tittle.setTextColor(getResources().getColor(R.color.black));
                    }
                }else{
                    // Once scrolled past h the bar is pinned fully opaque with dark icons,
                    // whatever the scroll distance.
                    layout_top.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                    txt_tittle.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    /** button点击回调 */
    @Override
    public void onClick(View v) {
        // Only used by the two detail cases, which both need an extra before starting.
        Intent intent=null;
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.layout_changdi://这是场地
                startActivity(new Intent(this, ListChangDiActivity.class));
                break;
            case R.id.layout_shangpu://这是商铺
                startActivity(new Intent(this, ListShangPuActivity.class));
                break;
            case R.id.layout_gongyu://这是公寓
                startActivity(new Intent(this, ListMenDianActivity.class));
                break;
            case R.id.layout_minsu://这是民宿
                // Both this case and the office case open the same detail screen. They differ only
                // in the fixed id string passed under the "mendain_detail" key, spelled as it
                // stands.
                intent=new Intent(this, MenDianDetailActivity.class);
                intent.putExtra("mendain_detail","10044");
                startActivity(intent);
                break;
            case R.id.layout_bangong://这是办公
                intent=new Intent(this, MenDianDetailActivity.class);
                intent.putExtra("mendain_detail","10043");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /************************************************************** 自定义方法结束 **********************************************************/
}
