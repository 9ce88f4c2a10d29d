/*
 * A bottom dialog for writing a free-text remark. Seven preset phrase views each append their text
 * to an edit field, which the user can also edit freely. The sure button passes the final text to
 * the listener and dismisses, while the close button dismisses without calling the listener. All
 * views are looked up and wired in setParams, which onCreate calls once.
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

public class TeamDissDialog extends Dialog {
    private ImageButton ibtn_close;
    private EditText edt_info;
    private TextView txt_sure;
    private onDissSubmitListener listener;

    private Context context;
    private View view;
    /**
     * Each id must name a TextView inside dialog_diss, because the click handler below casts it.
     * The order only sets the loop order.
     */
    private int[] ids = {R.id.txt_diss1, R.id.txt_diss2, R.id.txt_diss3, R.id.txt_diss4, R.id.txt_diss5, R.id.txt_diss6, R.id.txt_diss7};

    public TeamDissDialog(Context context, int themeResId, onDissSubmitListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public interface onDissSubmitListener{
        void onDissSubmit(String info);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_diss, null);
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
        // The width is the full screen less 10dp, and the height wraps the content.
        int width = dm.widthPixels - ZUtil.dp2px(10);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap appends the phrase and a full-width "；" separator. For example, an
                    // empty field, then taps on "A" and "B", gives "A；B；", and repeated taps add
                    // the phrase again. The cursor then moves to the end so typing continues after
                    // it.
                    String str = edt_info.getText().toString() + ((TextView) view.findViewById(ids[index])).getText() + "；";
                    edt_info.setText(str);
                    edt_info.setSelection(str.length());
                }
            });
        }

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null. It gets the text as it stands, possibly empty, before
                // the dialog closes.
                listener.onDissSubmit(edt_info.getText().toString());
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        setContentView(view, params);
    }


}
