/*
 * Presents a blocking consent dialog whose agreement text has two bracketed titles that are
 * coloured and tappable, each opening a web page through a VIEW intent. Back press and outside
 * taps are disabled, so the user must choose. Declining shows a toast and calls the listener's
 * onExit without dismissing. Agreeing stores is_first_use as false in the application config,
 * dismisses the dialog and calls onSure.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.application.MyApplication;

public class XieYiDialog extends Dialog{

    private View view;

    private Context context;

    private OnSureListener listener;

    /**
     * The listener must not be null, because both buttons call it without a check.
     */
    public XieYiDialog(Context context, int themeResId,OnSureListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//改变显示的位置
        view = LayoutInflater.from(context).inflate(R.layout.dialog_xieyi,null);
        setParams(view);
    }

    private void setParams(View view){
        // The span offsets below are found by searching this text, so both bracketed titles must
        // stay in it. If either title is missing, indexOf returns -1 and setSpan throws.
        String str = "欢迎你信任并使用瓜山未来社区APP，在使用前请你务必审慎阅读、充分理解山未来社区APP的“用户服务协议”和“隐私协议”的各条款，包括但不限于：为了向你提供信息发布、信息浏览、内容分享等服务，我们需要手机你的设备信息、操作日志等个人信息，你可以再“设置”中查看、变更、删除个人信息并管理你的授权。\n你可阅读《用户服务协议》和《隐私政策》了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。";
        Spannable spannable = new SpannableString(str);
        // Each span runs from the title's start to start plus its length, brackets included: 8
        // characters for the service agreement title and 6 for the privacy title.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), str.indexOf("《用户服务协议》"), str.indexOf("《用户服务协议》")+8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), str.indexOf("《隐私政策》"), str.indexOf("《隐私政策》")+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span covers the same range as the colour span. NEW_TASK is set because the
        // stored context is not required to be an Activity.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://wap.community-app.example/index/serviceAgreements.html?app=1");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, str.indexOf("《用户服务协议》"), str.indexOf("《用户服务协议》")+8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://wap.community-app.example/index/privacyAgreementsGs.html?app=1");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, str.indexOf("《隐私政策》"), str.indexOf("《隐私政策》")+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)view.findViewById(R.id.txt_rules)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)view.findViewById(R.id.txt_rules)).setText(spannable);
        // Cancel leaves the dialog open and the consent flag unchanged; what follows is up to the
        // caller's onExit.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"需要同意后才可以继续使用哦！",Toast.LENGTH_LONG).show();
                listener.onExit();
            }
        });
        // The flag is written before dismiss and onSure, so it is already stored when the caller
        // continues.
        view.findViewById(R.id.txt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication)context.getApplicationContext()).getConfig().setBoolean("is_first_use",false);
                dismiss();
                listener.onSure();
            }
        });
        // The dialog takes four fifths of the screen width and three fifths of its height, e.g.
        // 864x1152 pixels on a 1080x1920 screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels * 4 / 5;
        int screenHeight = dm.heightPixels * 3 / 5;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth,screenHeight);
        // Both flags make the dialog modal, so only the agree button ever dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view, params);
    }

    /**
     * Callbacks for the two choices: onExit after declining, and onSure after the agreement has
     * been saved and the dialog dismissed.
     */
    public interface OnSureListener {
        public void onExit();

        public void onSure();
    }
}
