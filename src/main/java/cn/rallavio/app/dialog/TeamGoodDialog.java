/*
 * A bottom dialog for writing a remark, with seven preset phrases from dialog_good that append to
 * an edit field. The sure button hands the field's text to the listener and closes, and the close
 * button and a tap outside dismiss without a callback. onCreate inflates the layout once and lets
 * setParams find the views, wire the clicks and set the size.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.ZUtil;

public class TeamGoodDialog extends Dialog {
    private ImageButton ibtn_close;
    private EditText edt_info;
    private TextView txt_sure;
    private onGoodSubmitListener listener;

    private Context context;
    private View view;
    /**
     * Every id here must resolve to a TextView in dialog_good, since the click handler casts the
     * found view.
     */
    private int[] ids = {R.id.txt_good1, R.id.txt_good2, R.id.txt_good3, R.id.txt_good4, R.id.txt_good5, R.id.txt_good6, R.id.txt_good7};

    public TeamGoodDialog(Context context, int themeResId, onGoodSubmitListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public interface onGoodSubmitListener {
        void onGoodSubmit(String info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_good, null);
        setParams(view);
    }

    private void setParams(View view) {
        ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
        edt_info = (EditText) view.findViewById(R.id.edt_info);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);

        ibtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Spans the screen less 10dp, with the height set by content, e.g. 1080 px minus 30 px at
        // 3x density gives 1050.
        int width = dm.widthPixels - ZUtil.dp2px(10);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field grows by the tapped phrase plus "；" on each tap, so "X" tapped
                    // twice yields "X；X；". Moving the selection to the end keeps the cursor after
                    // the added text.
                    String str = edt_info.getText().toString() + ((TextView) view.findViewById(ids[index])).getText() + "；";
                    edt_info.setText(str);
                    edt_info.setSelection(str.length());
                }
            });
        }

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null. It is called before dismiss with the field's current,
                // possibly empty, text.
                listener.onGoodSubmit(edt_info.getText().toString());
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        setContentView(view, params);
    }


}
