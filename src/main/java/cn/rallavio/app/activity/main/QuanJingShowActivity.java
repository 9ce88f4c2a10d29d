/*
 * Shows the community panorama page at QUANJING_URL in a WebView. initView enables JavaScript and
 * DOM storage, attaches a default WebViewClient and loads the fixed address. The back button
 * closes the activity directly, without stepping back through web history, and onDestroy destroys
 * the WebView.
 */
package cn.rallavio.app.activity.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 全景：社区的 360° 全景网页
 */
public class QuanJingShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 全景页面地址
     */
    public final static String QUANJING_URL = "https://wap.rental-app.example/quanjing/index.html?app=1";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanjing_show);
        initView();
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
    protected void onDestroy() {
        // mWebView is set in onCreate, so it is non-null here; it is released before the activity
        // goes away.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        // 全景页面靠脚本渲染
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(QUANJING_URL);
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
}
