/*
 * Renders a URL passed in the intent as a QR code and lets the user save it to the gallery or send
 * it to a WeChat chat. onCreate reads the URL, initView finds the loading view, and setListener
 * wires the back button before calling loadData. loadData draws an 800×800 code and attaches the
 * save and share handlers. Saving first asks for storage permissions through RxPermissions while
 * an explanation dialog is on screen; sharing builds a fresh 700×700 code and sends it through the
 * WeChat open SDK. Leaving by either the back button or the hardware key finishes with RESULT_OK
 * and the original intent.
 */
package cn.rallavio.app.activity.pay;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.Util;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayERCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the text that is encoded into the QR code.
     */
    public final static String PARAMS_URL = "url";

    private String url = "";
    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_wechat_ercode);
        url = getIntent().getStringExtra(PARAMS_URL);
        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        setListener();
    }

    /***
     * 界面控件的事件监听
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        loadData();
    }

    //加载二维码
    private void loadData(){
        // Held as final so the save handler below stores exactly the bitmap shown on screen.
        final Bitmap bitmap1 = ZUtil.createQRCodeBitmap(url,800,800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        ImageView imageView = (ImageView)findViewById(R.id.img_ercode);
        imageView.setImageBitmap(bitmap1);
        findViewById(R.id.txt_wechat).setOnClickListener(this);
        // Saving uses its own listener, while txt_wechat is routed through onClick.
        findViewById(R.id.txt_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The explanation dialog stays up while the system permission prompt is showing,
                // and it is dismissed on both the granted and the denied result.
                final PermissionsDialog dialog = new PermissionsDialog(WeChatPayERCodeActivity.this, getResources().getString(R.string.permissions_write_1), getResources().getString(R.string.permissions_write_2), R.style.dialog_center);
                dialog.show();
                RxPermissions rxPermission = new RxPermissions(WeChatPayERCodeActivity.this);
                //储存图片
                rxPermission
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            // RxPermissions emits a single boolean that is true only when both
                            // storage permissions are granted.
                            if (granted) {
                                dialog.dismiss();
                                ImageUtil.saveImageToGallery(WeChatPayERCodeActivity.this, bitmap1);
                                showMessageDialog("图片已经帮您存入手机相册");
                            } else {
                                dialog.dismiss();
                                showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                            }
                        });
            }
        });
    }


    /**
     * 分享二维码
     */
    public void doShareERCode() {

        // Sharing goes ahead only when the WeChat package is installed; otherwise a toast asks the
        // user to install it.
        if (ZUtil.isPackageInstalled(this, "com.tencent.mm")) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // A separate 700×700 bitmap is generated here instead of reusing the 800×800 one that
            // is displayed.
            Bitmap bitmap  = ZUtil.createQRCodeBitmap(url,700,700, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            WXImageObject imageObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;

            //这里是设置缩略图
            Bitmap thumbBmp = ZUtil.zoomBitmap(bitmap, 480, 480);
            bitmap.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is echoed back in the SDK response, which lets a response
            // handler match it to this request.
            req.transaction = "ERCODE_IMAGE";
            req.message = msg;
            // WXSceneSession sends the image to a chat conversation rather than to Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            showToast("请先安装微信后进行操作!");
        }
    }


    /***
     * 按钮点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_wechat:
                doShareERCode();
                break;
            case R.id.ibtn_reback:
                // Returns RESULT_OK with the intent that launched this screen, so the caller gets
                // its own extras back.
                gobackWithResult(Activity.RESULT_OK,getIntent());
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on ACTION_DOWN and consumed by returning true, so the default handling
        // does not also run and the caller always receives RESULT_OK.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            gobackWithResult(Activity.RESULT_OK,getIntent());
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 加载动画
     */
    private void showSearchView() {
        // Shows the loading animation with no tap-to-retry listener attached.
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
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
