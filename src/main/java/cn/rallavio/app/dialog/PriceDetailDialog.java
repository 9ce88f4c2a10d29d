/*
 * Shows a dialog at the bottom of the screen that breaks a stay's price down by date. onCreate
 * inflates the layout and passes it to setParams. setParams adds one row per plan_info entry,
 * showing its sdate and formatted money, writes a summary line of nights, one room and the total,
 * and then sets the content view. The DuanZuItem given to the constructor is read only in
 * setParams. Changing it after the dialog is first created therefore does not change what is
 * shown.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.dingdan.DuanZuItem;
import cn.rallavio.app.utils.ZUtil;

public class PriceDetailDialog extends Dialog {
    private Context context;
    private TextView txt_info;
    private LinearLayout layout;

    private DuanZuItem detail;
    private TextView txt_fwf;
    private TextView txt_zffx;
    private View view;
    private TextView txt_ydzf;
    private TextView txt_fxje;

    public PriceDetailDialog(Context context, int themeResId, DuanZuItem detail) {
        super(context, themeResId);
        this.context = context;
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_price_detail, null);
        setParams(view);
    }

    private void setParams(View view) {
        txt_info = (TextView) view.findViewById(R.id.txt_info);
        layout = (LinearLayout) view.findViewById(R.id.layout);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        ViewGroup.LayoutParams params;
        // detail and its plan_info list must be non-null, because size() is called on them
        // directly. With 25 or more entries the dialog height is capped at three quarters of the
        // screen, so a 1920 px tall screen gives 1440 px. With fewer entries the height wraps the
        // content, and the width is always the full screen width.
        int size = detail.getPlan_info().size();
        if (size >= 25) {
            int height = dm.heightPixels * 3 / 4;
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Clears any rows already in the container, so rows are not added twice.
        layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_price_detail, null);
            TextView txt_name = (TextView) ll.findViewById(R.id.txt_name);
            TextView txt_value = (TextView) ll.findViewById(R.id.txt_value);

            ZUtil.setTextOfTextView(txt_name, detail.getPlan_info().get(i).getSdate());
            ZUtil.setTextOfTextView(txt_value, String.format(context.getResources().getString(R.string.sss_danwei_yuan2), detail.getPlan_info().get(i).getMoney()));
            layout.addView(ll);
        }

        String str1 = detail.getRoom_night() + "晚";
        String str2 = str1 + "，1间，¥" + detail.getMoney();
        Spannable spannableString = new SpannableString(str2);
        // Example: room_night 3 gives str1 "3晚" (length 2) and str2 "3晚，1间，¥…". The 10sp size
        // covers indices 0 to 5, which is "3晚，1间". The gray colour reaches index 6 and also covers
        // the comma, so "¥" and the amount keep the layout's default style.
        spannableString.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(10)), 0, str1.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_gray_dark2)), 0, str1.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_info.setText(spannableString);


        // A tap outside dismisses the dialog, and the params computed above size the content view.
        setCanceledOnTouchOutside(true);
        setContentView(view, params);
    }


}
