/*
 * Shows a web page in a WebView, set up from the launching Intent's extras, which onCreate reads
 * before initView runs. initView sets the title and share button, configures the WebView and its
 * clients, then loads url and may schedule an auto-close on mHandler. The WebViewClient keeps http
 * and https links inside the WebView and hands every other scheme to the system through
 * ACTION_VIEW. The back key first walks the WebView history. onDestroy empties mHandler before
 * destroying the WebView, so a pending auto-close cannot run after that.
 */
package cn.rallavio.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.UMengShareUtil;
import cn.rallavio.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

/**
 * 网页（H5）页面。
 * 参数：url 网址，title 标题，isShare 是否显示分享按钮（share_Content 分享内容，shareTitle 分享标题，
 * sharePic_int 分享图片的资源id），is_auto_close 大于0时打开若干秒后自动关闭（如跳转到微信的客服页）。
 */
public class WapActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;

    private String url;
    private String title;
    private boolean isShare;
    private String share_Content;
    private String shareTitle;
    private int sharePic_int;
    /**
     * Number of seconds before the page closes itself. Zero or less, which is the default when the
     * extra is absent, means no auto-close.
     */
    private int is_auto_close;

    /**
     * Handler on the main looper, used only for the delayed auto-close and emptied in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /************************************************************** 生命周期方法开始 **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap);
        // fromIntent was set by BaseActivity.onCreate, which has just run.
        url = fromIntent.getStringExtra("url");
        title = fromIntent.getStringExtra("title");
        isShare = fromIntent.getBooleanExtra("isShare", false);
        share_Content = fromIntent.getStringExtra("share_Content");
        shareTitle = fromIntent.getStringExtra("shareTitle");
        sharePic_int = fromIntent.getIntExtra("sharePic_int", 0);
        is_auto_close = fromIntent.getIntExtra("is_auto_close", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the activity, so page timers and media
        // follow the activity's state.
        mWebView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks keeps a pending auto-close from calling goback after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 返回键先在网页内后退，无法后退时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when there is web history to go back to. Otherwise
        // BaseActivity's default handling finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /************************************************************** 生命周期方法结束 **********************************************************/

    /************************************************************** 自定义方法开始 **********************************************************/
    /**
     * 初始化控件
     */
    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), title);
        // INVISIBLE keeps the button's space in the title bar, so the layout is the same whether
        // or not sharing is on.
        findViewById(R.id.ibtn_share).setVisibility(isShare ? View.VISIBLE : View.INVISIBLE);

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales wide pages to fit the screen width on
        // first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // http(s) 在本页打开，其它协议（电话、微信等）交给系统
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
                try {
                    // A tel: link, for example, is opened by whatever app handles it. If no app
                    // does, a toast is shown, and true is still returned so the WebView does not
                    // try to load the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    showToast(getResources().getString(R.string.wap_no_app));
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // 没有传标题时用网页的标题
                if (ZUtil.isNullOrEmpty(title)) {
                    // Used only when no title extra was passed; a passed title stays in place.
                    ZUtil.setTextOfTextView(findViewById(R.id.txt_title), pageTitle);
                }
            }
        });
        setListener();

        // With no url the WebView stays blank, but the title bar and buttons still work.
        if (!ZUtil.isNullOrEmpty(url)) {
            mWebView.loadUrl(url);
        }
        if (is_auto_close > 0) {
            // For example, is_auto_close of 5 posts goback after 5 * 1000L = 5000 ms. Multiplying
            // by a long keeps large values from overflowing int.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goback();
                }
            }, is_auto_close * 1000L);
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.ibtn_share).setOnClickListener(this);
    }

    /**
     * 分享当前网页
     */
    private void doShare() {
        // A sharePic_int of 0, which is what an absent extra gives, falls back to the launcher
        // icon as the share thumbnail.
        UMImage thumb = new UMImage(this, sharePic_int != 0 ? sharePic_int : R.mipmap.ic_launcher);
        // Shares the starting url from the Intent, not the page the user has navigated to since.
        UMengShareUtil.doShareImage(this, shareTitle, share_Content, url, thumb);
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
            case R.id.ibtn_share:
                doShare();
                break;
            default:
                break;
        }
    }
    /************************************************************** 自定义方法结束 **********************************************************/
}
