/*
 * A prompt with one text field. The constructor wraps it in a MyAlertDialog with the given title
 * and hint and shows it at once. On confirm, the field's text goes to the listener, and show()
 * only shows the same dialog again.
 */
package cn.rallavio.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.rallavio.app.R;

/**
 * 输入原因（文本信息）
 */
public class ReasonDialog {

    private MyAlertDialog dialog;
    public ReasonDialog(Context context, String title, String hint, final OnEdtStrSetListener listener) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_reason, null);

        final EditText edt_beizhu = (EditText) view.findViewById(R.id.edt_beizhu);
        edt_beizhu.setHint(hint);
        dialog = new MyAlertDialog(context).builder().setTitle(title).setView(view).setNegativeButton("取消", new View.OnClickListener() {
            // The cancel handler does no work of its own.
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null, since it is called without a check. It receives the
                // raw text, which may be empty.
                listener.onEditString(edt_beizhu.getText().toString());
            }
        });
        // setCancelable(false) is applied to the wrapper before it is shown for the first time.
        dialog.setCancelable(false);
        dialog.show();
    }
    public void show(){
        dialog.show();
    }

    public interface OnEdtStrSetListener {
        void onEditString(String str);
    }
}
