/*
 * Builds a custom Dialog from dialog_my_alert. builder inflates the layout, finds every part and
 * hides it; the setters then fill in text and record what was set in the show flags. show calls
 * setLayout, which turns those flags into visibilities and adds a default 确定 button when neither
 * button was set, and then shows the dialog. Every setter uses views created by builder, so
 * calling any of them before builder throws a NullPointerException. A button click runs the
 * caller's listener and then dismisses the dialog.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.rallavio.app.R;

/**
 * 通用提示框：标题、内容、输入框或自定义 View，以及一到两个按钮。
 * 先调用 builder()，再设置各项，最后 show()。按钮点击后先执行监听，再关闭对话框。
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private EditText edt_input;
	private FrameLayout layout_view;
	private Button btn_neg;
	private Button btn_pos;
	private View view_line;

	/**
	 * Set by the title, message and button setters and read only in setLayout; the title and
	 * message stay hidden unless their setter has run.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * 创建对话框，必须在其它设置之前调用
	 */
	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_alert, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		edt_input = (EditText) view.findViewById(R.id.edt_input);
		layout_view = (FrameLayout) view.findViewById(R.id.layout_view);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		view_line = view.findViewById(R.id.view_line);
		txt_title.setVisibility(View.GONE);
		txt_msg.setVisibility(View.GONE);
		edt_input.setVisibility(View.GONE);
		layout_view.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		view_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.dialog_center);
		// 宽度为屏幕的 85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		// For example, a screen 1080 px wide gives (int)(1080 * 0.85) = 918 px; the height wraps
		// the content.
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		showTitle = true;
		txt_title.setText(title);
		return this;
	}

	public MyAlertDialog setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * 自定义内容（日期、滚轮等）
	 */
	public MyAlertDialog setView(View view) {
		// Clearing first makes a second call replace the earlier view. Passing null only clears
		// the area and does not hide it.
		layout_view.removeAllViews();
		if (view != null) {
			layout_view.addView(view);
			layout_view.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * 设置输入框提示，同时显示输入框
	 */
	public MyAlertDialog setEditHint(String hint) {
		// Unlike the title and message, the input box becomes visible right away, not in
		// setLayout.
		edt_input.setHint(hint);
		edt_input.setVisibility(View.VISIBLE);
		return this;
	}

	public MyAlertDialog setEditTextInputType(int type) {
		edt_input.setInputType(type);
		return this;
	}

	/**
	 * 输入框中的内容
	 */
	public Editable getResult() {
		// Returns the live Editable of the input box. A button listener can read it, since the
		// listener runs before the dialog is dismissed.
		return edt_input.getText();
	}

	public MyAlertDialog setCancelable(boolean cancel) {
		// One flag controls both the back key and touches outside the dialog.
		dialog.setCancelable(cancel);
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		// Each call replaces the earlier click listener on this button.
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismiss runs after the caller's listener, even when that listener has finished
				// the activity.
				dialog.dismiss();
			}
		});
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * 按设置的内容决定各控件的显示
	 */
	private void setLayout() {
		txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
		// 没有设置按钮时给一个“确定”用来关闭
		if (!showPosBtn && !showNegBtn) {
			// The fallback goes through setPositiveButton, so showPosBtn is already true when the
			// visibilities below are set.
			setPositiveButton("确定", null);
		}
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		// 两个按钮都有时才显示中间的分隔线
		view_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
	}

	public void show() {
		// setLayout runs on every show, so the visibilities match the latest setter calls.
		setLayout();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
