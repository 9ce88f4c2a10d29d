/*
 * Shows one goods item, fetched by the id passed in the launching intent, and lets the user act on
 * it. onCreate reads the id and binds views and click handlers, and this chain ends by calling
 * loadData. On success, loadData keeps the result in mDetail and fillData renders the banner, text
 * fields, merchant block and content images. On failure it shows the reason with a tap-to-retry
 * overlay. The submit button reads mDetail.getCate() to choose between a server claim, launching a
 * WeChat mini program, and opening a URL in WapActivity, so it depends on a detail having loaded.
 */
package cn.rallavio.app.activity.jifen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.jifen.JifenGoodsDetail;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.CallUtil;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

public class DetailJifenGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the goods id; it is read once in onCreate.
     */
    public static final String PARAMS_id = "id";

    /**
     * Sent both with the detail request and with the claim request; onCreate overwrites the empty
     * default with the intent extra.
     */
    private String id = "";

    private LoadStateView mLoadStateView;
    /**
     * Last successfully loaded detail; fillData, setViewpager, the phone click listener and the
     * submit handler all read it.
     */
    private JifenGoodsDetail mDetail;
    private Banner banner;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_jifen_goods);

        // Must be read before initView, because initView leads through setListener to loadData,
        // which sends this id.
        id = fromIntent.getStringExtra(PARAMS_id);

        initView();
    }

    private void initView() {
        mLoadStateView = findViewById(R.id.load_state_view);
        layout = findViewById(R.id.layout);
        banner = findViewById(R.id.banner);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_submit).setOnClickListener(this);
        // The request starts only after the back and submit handlers are attached.
        loadData();
    }

    private void loadData() {
        // Every request, including a retry from the failure overlay, first switches the state view
        // back to loading.
        showSearchView();
        new OthersService(this).getJiFenGoodsDetail(id, new HttpCallback<JifenGoodsDetail>() {
            @Override
            public void success(JifenGoodsDetail result) {
                // Stored before fillData because fillData and setViewpager read mDetail instead of
                // taking the result as a parameter.
                mDetail = result;
                fillData();

                // The state view is hidden only after filling, so the populated content appears in
                // one step.
                mLoadStateView.setVisibility(View.GONE);
            }

            @Override
            public void error(Exception e) {
                // The resource string is a format whose placeholder receives the exception
                // message.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                // Tapping the failure overlay reruns loadData, which clears this listener again
                // through showSearchView.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        setViewpager();

        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),mDetail.getTitle());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info),mDetail.getMin_level_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_date),mDetail.getEnd_date());
        // Appends a suffix meaning "people claimed" to the receive count.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_num),mDetail.getReceive_num()+"人领取");

        ZUtil.setTextOfTextView(findViewById(R.id.txt_info1),mDetail.getShangpu_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info2),mDetail.getShangpu_mobile());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info3),mDetail.getShangpu_address());

        // The merchant section is hidden when the merchant name is null or empty, even if a phone
        // or address is present.
        findViewById(R.id.layout_shangjia).setVisibility(ZUtil.isNullOrEmpty(mDetail.getShangpu_name())? View.GONE : View.VISIBLE);
        // The listener reads mDetail when tapped, so after a reload it dials the newer number.
        findViewById(R.id.txt_info2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.callWithEdit(DetailJifenGoodsActivity.this,mDetail.getShangpu_mobile());
            }
        });

        // Cleared first so that a reload does not append a second set of images below the old
        // ones.
        layout.removeAllViews();
        // One inflated row per content image URL, in list order; an empty list leaves the area
        // blank.
        for (int i = 0; i < mDetail.getContent().size(); i++) {
            // Inflated with a null parent, so layout attributes on the row's root are not applied
            // from the container.
            RelativeLayout view = (RelativeLayout)getLayoutInflater().inflate(R.layout.layout_goods_img, null);
            ImageUtil.setImageNormal(DetailJifenGoodsActivity.this,(ImageView) view.findViewById(R.id.img_goods),mDetail.getContent().get(i));
            layout.addView(view);
        }
    }

    /**
     * Configures the banner with style 1, centred indicator and default animation, then starts it
     * with the rotation picture list.
     */
    private void setViewpager() {
        //设置banner样式
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner entry is cast to String here, so the rotation picture list must hold
                // image URL strings.
                ImageUtil.setImageNormal(DetailJifenGoodsActivity.this,imageView,(String)path);
            }
            //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
            @Override
            public ImageView createImageView(Context context) {
                // Returns the default ImageView unchanged; the override only marks where custom
                // creation would go.
                ImageView imageView = super.createImageView(context);
                return imageView;
            }
        })
                .setBannerStyle(1)
                .setIndicatorGravity(Gravity.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    // Banner clicks are ignored.
                    @Override
                    public void OnBannerClick(int position) {
                    }
                })
                .setBannerAnimation(Transformer.Default)
                .setImages(mDetail.getRotation_picture())
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_submit:
                // For example, cate 3 with a non-empty url opens WapActivity, while a cate of 4
                // falls to default and shows the error toast with that number.
                switch (mDetail.getCate()) {
                    case 1:
                        // The claim is sent with the intent id, not an id from mDetail; success
                        // shows a notice dialog and failure a toast with the error message.
                        new OthersService(this).getGoods(id, new HttpCallback<EntityString>() {
                            @Override
                            public void success(EntityString result) {
                                showMessageTitleDialog("温馨提示","领取成功");
                            }

                            @Override
                            public void error(Exception e) {
                                showToast("领取失败："+e.getMessage());
                            }
                        });
                        break;
                    case 2:
                        // The WeChat package is checked before a request is built; without it the
                        // user gets an install prompt instead.
                        if (ZUtil.isPackageInstalled(this, "com.tencent.mm")) {
                            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            // The detail's app_id is used as the mini program's user name and its
                            // url as the page path inside it.
                            req.userName = mDetail.getApp_id(); // 填小程序原始id
                            req.path = mDetail.getUrl();                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = 0;// 正式版
                            api.sendReq(req);
                        } else {
                            showToast("请先安装微信后进行操作!");
                        }
                        break;
                    case 3:
                        // A null or empty url gives a toast instead of starting WapActivity.
                        if (!ZUtil.isNullOrEmpty(mDetail.getUrl())) {
                            Intent intent2 = new Intent(this, WapActivity.class);
                            // WapActivity receives the page under the extras "url" and "title".
                            intent2.putExtra("url",mDetail.getUrl());
                            intent2.putExtra("title",mDetail.getTitle());
                            startActivity(intent2);
                        } else {
                            showToast("url地址为空");
                        }
                        break;
                    default:
                        showToast("数据出错：cate = "+mDetail.getCate());
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so that the analytics SDK can record time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 显示加载中状态
    private void showSearchView() {
        // The retry listener is removed before the spinner shows, so a tap during loading cannot
        // start a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
