/*
 * Shows a full-screen blurred overlay over the host activity with a five-second countdown number.
 * When the count ends it calls OnTimeDownSetListener.onTimeEnd and closes itself. onCreate
 * inflates the layout, and setParams sizes the window, wires the blur and starts a DelayAction.
 * Each tick of that action updates the number, and its stop fires the callback. The dialog cannot
 * be cancelled by the user, so only the countdown ends it.
 */
package cn.rallavio.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.DelayAction;
import cn.rallavio.app.widget.BlurringView;

//5秒倒计时dialog
public class FiveShowDialog extends Dialog {

    private Context context;
    private View view;
    private OnTimeDownSetListener listener;

    private BlurringView blurring_view;
    private TextView txt_num;

    public FiveShowDialog(Context context, int theme, OnTimeDownSetListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_time_five, null);
        setParams(view);
    }

    private void setParams(View view) {
        // Zero decor padding and MATCH_PARENT in both directions let the content cover the whole
        // screen.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);


        txt_num = view.findViewById(R.id.txt_num);
        blurring_view = view.findViewById(R.id.blurring_view);
        // Blurs the host activity's window content beneath the dialog; the cast requires an
        // Activity context.
        blurring_view.setBlurredView(((Activity) context).getWindow().getDecorView(), -1);
        blurring_view.invalidate();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels * 3 / 5;
        int widthPixels1 = dm.heightPixels * 3 / 5;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, widthPixels1);
        setContentView(view);

        //倒计时5秒，结束后回调并关闭
        DelayAction delayAction = new DelayAction((Activity) context, 5);
        delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTime(int num) {
                // Shows the seconds left; for example, num 2 displays 3.
                txt_num.setText(String.valueOf(5 - num));
            }

            @Override
            public void onStop() {
                // The listener must be non-null, because it is called without a check before
                // dismiss.
                listener.onTimeEnd();
                dismiss();
            }
        });
        delayAction.start();

        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public interface OnTimeDownSetListener {
        public void onTimeEnd();
    }
}
