/*
 * A centered dialog that shows a fixed list of six numbered rules for a flash-sale rental offer.
 * It closes through the agree button, the back key or a tap outside. onCreate inflates the layout,
 * and setParams fills it and sets its size.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rallavio.app.R;

public class ShuoMingDialog extends Dialog {
    private Context context;
    private View view;

    public ShuoMingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_shuoming, null);
        setParams(view);
    }

    private void setParams(View view) {
        // The rules are built in code, one rule per line joined with "\n". The SpannableString has
        // no spans, so it displays as plain text.
        SpannableString info = new SpannableString("1 仅限新签合同，不适用于换房、续租、转租等；\n" +
                "2 秒杀价仅为房屋租金费用，不含水电费、服务费、房屋押金；\n" +
                "3 预约后请及时到店看房预定签约，预定成功为秒杀成功的唯一标准；\n" +
                "4 每人仅有一间秒杀房间预定签约权，如预约多间，则仅可预定签约其中一间；\n" +
                "5 秒杀房源信息以各门店实际情况为准；户型图片仅供参考，以实际房间为准；\n" +
                "6 秒杀特价房活动仅针对门店新客户拉新体验，门店在住客户不可换房、到期退参加此活动；企业客户不可签约特价房。");
        TextView txt_rules = (TextView) view.findViewById(R.id.txt_rules);
        txt_rules.setText(info);

        view.findViewById(R.id.txt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only dismisses the dialog, and no result is reported to the caller.
                dismiss();
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The size is a fraction of the screen: 1080 × 1920 px gives 864 × 1152.
        int width = dm.widthPixels * 4 / 5;
        int height = dm.heightPixels * 3 / 5;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view, params);
    }
}
