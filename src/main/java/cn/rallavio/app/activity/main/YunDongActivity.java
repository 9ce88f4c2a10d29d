/*
 * Shows a scrollable page whose items are fetched once at creation and laid out in alternating
 * left and right row layouts. Its title bar fades from transparent to opaque as the user scrolls
 * past the header image. Startup runs in a fixed chain: onCreate calls initView, initView calls
 * setListener, and setListener starts getData. The request callback stores the list in mList, and
 * fillData rebuilds the container from it. The three booking views all open the same mini program
 * page through the WeChat open SDK.
 */
package cn.rallavio.app.activity.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.YunDongItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.listener.ScrollViewListener;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;
import cn.rallavio.app.widget.StickyScrollView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class YunDongActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ibtn_reback;
    private ImageView img;
    private TextView txt_tittle;
    private RelativeLayout layout_top;
    private StickyScrollView scrollView;
    private LinearLayout layout;
    private List<YunDongItem> mList;
    /**
     * Current alpha of the title bar background, from 0 (fully transparent) up to 255 (opaque),
     * recomputed on every scroll event.
     */
    private int perCurrent = 0; //0-255 逐渐变色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yundong);
        initView();
    }

    private void initView() {
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        // From API 21 the content is laid out under a transparent status bar, so the top bar is
        // padded by the system status bar height to keep its buttons below it.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int height = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            layout_top.setPadding(0, height, 0, 0);
        }
        scrollView = (StickyScrollView) findViewById(R.id.scrollview);
        ibtn_reback = (ImageButton) findViewById(R.id.ibtn_reback);
        // The starting look matches scroll position zero: white back icon and white title over the
        // header image, with the bar background set fully transparent a few lines below.
        ibtn_reback.setImageResource(R.mipmap.icon_back_white);
        img = (ImageView) findViewById(R.id.img);
        txt_tittle = (TextView) findViewById(R.id.txt_tittle);
        txt_tittle.setTextColor(getResources().getColor(R.color.white));
        layout_top.getBackground().setAlpha(0);
        layout = (LinearLayout)findViewById(R.id.layout);
        setListener();
    }

    /*设置监听*/
    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        findViewById(R.id.txt_yuding).setOnClickListener(this);
        findViewById(R.id.txt_yuding1).setOnClickListener(this);
        findViewById(R.id.img_yuding).setOnClickListener(this);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Fade distance: header image height minus top bar height minus 20dp, so the bar
                // reaches full opacity shortly before the image scrolls out from under it.
                int heightCut = img.getHeight()-layout_top.getHeight()- ZUtil.dp2px(20);
                if( y < heightCut){
                    // Alpha grows linearly with y; for example, with heightCut 390 and y 195,
                    // 195*255/390 gives 127 in integer division, so the bar is about half opaque.
                    perCurrent = y *255 / (heightCut);
                    layout_top.getBackground().setAlpha(perCurrent);
                    // Icons switch to the dark set once two thirds of the fade distance is
                    // scrolled, which is 260 of 390 in the example above.
                    if(y<(heightCut*2/3)){
                        ibtn_reback.setImageResource(R.mipmap.icon_back_white);
                        txt_tittle.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        txt_tittle.setTextColor(getResources().getColor(R.color.black));
                    }
                }else{
                    // Past the fade distance the bar is held fully opaque with dark icons, which
                    // also covers fast scrolls that jump over the fade range in one event.
                    layout_top.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                    txt_tittle.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        // The first request is sent only after the click and scroll listeners are attached.
        getData();
    }


    private void getData() {
        OthersService mService = new OthersService(this);
        mService.getYunDongList(new HttpCallback<ListBean<YunDongItem>>() {
            @Override
            public void success(ListBean<YunDongItem> result) {
                // The new result replaces any earlier list before the container is rebuilt from
                // it.
                mList = result.getData();
                fillData();
            }

            @Override
            public void error(Exception e) {
                // Failures only show the exception message as a toast; the container keeps
                // whatever it showed before.
                showToast(e.getMessage());
            }
        });
    }

    private void fillData() {
        // Cleared first so that a repeated fill does not append duplicate rows.
        layout.removeAllViews();
        for(int i=0;i<mList.size();i++){
            YunDongItem detail = mList.get(i);
            // Both mirrored layouts are inflated and filled for every item, but only one is added
            // below: the left one at even positions (0, 2, 4) and the right one at odd positions
            // (1, 3), giving an alternating pattern.
            RelativeLayout item_left = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_yundong_left, null);
            RelativeLayout item_right = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_yundong_right, null);
            OvalImageView img_pic = (OvalImageView)item_left.findViewById(R.id.img_pic);
            TextView txt_title = (TextView)item_left.findViewById(R.id.txt_title);
            TextView txt_info = (TextView)item_left.findViewById(R.id.txt_info);
            OvalImageView img_pic2 = (OvalImageView)item_right.findViewById(R.id.img_pic);
            TextView txt_title2 = (TextView)item_right.findViewById(R.id.txt_title);
            TextView txt_info2 = (TextView)item_right.findViewById(R.id.txt_info);
            //填充数据
            ZUtil.setTextOfTextView(txt_title,detail.getTitle());
            ZUtil.setTextOfTextView(txt_info,detail.getDescribe());
            ImageUtil.setImageNormal(this,img_pic,detail.getPicture());
            //填充数据
            ZUtil.setTextOfTextView(txt_title2,detail.getTitle());
            ZUtil.setTextOfTextView(txt_info2,detail.getDescribe());
            ImageUtil.setImageNormal(this,img_pic2,detail.getPicture());
            if(i%2==0){
                layout.addView(item_left);
            }else if(i%2==1){
                layout.addView(item_right);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_yuding:
            case R.id.txt_yuding1:
            case R.id.img_yuding:
                // Every booking view sends the same request, which carries the app id, the mini
                // program user name and a page path with query parameters, to open the release
                // build of that page.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "/pages/index/index?linkto=arenadetail&id=584468395534061568";
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
        }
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
