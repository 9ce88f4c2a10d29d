/*
 * Shows a title and a long, scrollable message in a dialog sized from the screen. The constructor
 * only stores the values. onCreate inflates the layout and passes it to setParams, which fills the
 * text, makes the close button dismiss the dialog and sizes the content before setting it. Back
 * and outside touches also cancel the dialog.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.ZUtil;

/**
 * 长文本说明dialog（如优惠券使用说明），内容可滚动
 */
public class ScrollMessageDialog extends Dialog {
    private View view;
    private String title;
    private String message;
    private Context context;

    public ScrollMessageDialog(Context context, String title, String message, int theme) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout size is not applied; the size comes
        // only from the params built in setParams.
        view = inflater.inflate(R.layout.dialog_scroll_message, null);
        setParams(view);
    }

    private void setParams(View view) {
        ZUtil.setTextOfTextView(view.findViewById(R.id.txt_title), title);
        ZUtil.setTextOfTextView(view.findViewById(R.id.txt_content), message);
        view.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 屏幕宽度的85%
        int width = (int) (dm.widthPixels * 0.85);
        // 屏幕高度的80%
        int maxHeight = (int) (dm.heightPixels * 4 / 5);
        // 内容过长时限制在最大高度内，由ScrollView滚动
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The width is fixed and the height unbounded, which gives the content's full natural
        // height. On a 1080 x 1920 screen the width is 918 and maxHeight is 1920 * 4 / 5 = 1536.
        // Content that measures 2000 is capped at 1536, while content that measures 900 keeps
        // WRAP_CONTENT.
        int height = view.getMeasuredHeight() > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        this.setCancelable(true);// 可以用“返回键”取消
        this.setCanceledOnTouchOutside(true);
        setContentView(view, params);
    }
}
