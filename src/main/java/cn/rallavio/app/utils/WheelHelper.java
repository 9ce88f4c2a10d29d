/*
 * Shows a dialog with up to five wheel columns built from string arrays. When confirm is clicked,
 * it hands the listener the chosen text and the five selected indexes. The selection lives in the
 * WheelChoose bound to the inflated view, and the confirm handler reads it only at click time.
 */
package cn.rallavio.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.WheelChoose;

/**
 * 滚轮选择弹框：最多 5 列，不用的列传 null
 */
public class WheelHelper {

	public static void showWheelDialog(Context context, String[] items1, String[] items2, String[] items3,
			String[] items4, String[] items5, String title, final onWheelIndexListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null);
		// Final so that the confirm handler below can read the selection when it is clicked, not
		// when the dialog is built.
		final WheelChoose wheelChoose = new WheelChoose(view);
		wheelChoose.initWheelStrings(items1, items2, items3, items4, items5);
		MyAlertDialog dialog = new MyAlertDialog(context).builder()
				.setTitle(title)
				.setView(view)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOK(wheelChoose.getString(), wheelChoose.getIndex1(), wheelChoose.getIndex2(),
							wheelChoose.getIndex3(), wheelChoose.getIndex4(), wheelChoose.getIndex5());
				}
			}
		});
		dialog.show();
	}

	public interface onWheelIndexListener {
		void onOK(String value, int index1, int index2, int index3, int index4, int index5);
	}
}
