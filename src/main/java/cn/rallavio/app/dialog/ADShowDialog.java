/*
 * Shows a centered promotional dialog for one DialogAdData. Its picture goes into an oval image
 * view, and tapping the image routes by the ad's url type to a web page, a WeChat mini program or
 * the check-in screen. A close button just dismisses it. onCreate inflates the layout once and
 * setParams binds the data, listeners and size; setNewData reruns that binding on the same
 * inflated view, so it works only after onCreate has run.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.service.ZhiHuiRuZhuActivity;
import cn.rallavio.app.entity.DialogAdData;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//广告展示dialog
public class ADShowDialog extends Dialog {

    private Context context;
    private View view;

    private ImageButton ibtn_close;
    private OvalImageView img_ad;
    /**
     * Read when the image is tapped, not when it is bound, so a later setNewData changes where the
     * next tap goes.
     */
    private DialogAdData detail;

    public ADShowDialog(Context context, int theme, DialogAdData data) {
        super(context, theme);
        this.context = context;
        this.detail = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        setParams(view);
    }

    public void setNewData(DialogAdData data){
        this.detail = data;
        // Finds the views again and replaces both click listeners, so repeated calls do not stack
        // listeners.
        setParams(view);
    }

    private void setParams(View view) {
        img_ad = view.findViewById(R.id.img_ad);
        ibtn_close = view.findViewById(R.id.ibtn_close);

        ImageUtil.setImageNormal(context, img_ad, detail.getPicture());
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the in-app web page only when the url is non-empty; with an empty
                // url nothing opens, but the dialog still closes below.
                if (detail.getUrl_type()==1
                        && !ZUtil.isNullOrEmpty(detail.getUrl())){
                    context.startActivity(new Intent(context, WapActivity.class)
                            .putExtra("url", detail.getUrl())
                            .putExtra("title",detail.getTitle())
                    );
                }else if (detail.getUrl_type()==2){
                    // Type 2 uses url as the mini program page path and wxapp_id as the program's
                    // id.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = detail.getWxapp_id();  //小程序的源生id
                    req.path = detail.getUrl();   //拉起小程序页面的路径
                    req.miniprogramType = 0; //小程序版本类型
                    wxapi.sendReq(req);
                }else if (detail.getUrl_type()==3){//智慧入住
                    context.startActivity(new Intent(context, ZhiHuiRuZhuActivity.class));
                }
                // Reached for every url type, including unmatched ones, so any tap on the image
                // closes the ad.
                dismiss();
            }
        });
        ibtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is four fifths of the screen width, and the height is the full screen width
        // plus 60dp; for example, a 1080 px wide screen gives a width of 864 px.
        int widthPixels = dm.widthPixels * 4 / 5;
        int widthPixels1 = dm.widthPixels + ZUtil.dp2px(60);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, widthPixels1);
        setContentView(view, layoutParams);
        // Outside taps do not close it, but the back key still can, because setCancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }
}
