/*
 * Bottom-anchored dialog with a text field. The confirm view passes the typed text to the
 * constructor's listener and then closes, while the close button only dismisses without calling
 * it. The view is inflated in onCreate and laid out at full screen width with wrapped height.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rallavio.app.R;

public class ParkingYouHuiDialog extends Dialog {
    private onGoodSubmitListener listener;
    private View view;
    private ImageButton ibtn_close;
    private EditText edt_info;
    private TextView txt_sure;
    private Context context;

    public ParkingYouHuiDialog(Context context, int theme, onGoodSubmitListener listener) {
        super(context, theme);
        this.context = context;
        // Must be non-null, because the confirm click calls it without a check.
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示在底部
        getWindow().setGravity(Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_parking_youhui, null);
        setParams(view);
    }

    private void setParams(View view) {
        ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
        edt_info = (EditText) view.findViewById(R.id.edt_info);
        txt_sure = (TextView)view.findViewById(R.id.txt_sure);
        ibtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full display width in pixels, so the dialog spans edge to edge while its height follows
        // the content.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text as typed, including an empty string, and the listener runs
                // before dismiss.
                listener.onGoodSubmit(edt_info.getText().toString());
                dismiss();
            }
        });

        this.setCanceledOnTouchOutside(true);
        setContentView(view, params);
    }

    /**
     * Callback that receives the submitted text once per confirm tap.
     */
    public interface onGoodSubmitListener{
        void onGoodSubmit(String str);
    }
}
