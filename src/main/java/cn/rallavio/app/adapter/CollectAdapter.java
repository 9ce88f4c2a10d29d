/*
 * Lists collected items and, in edit mode, lets the user tick rows, keeping the ticked positions
 * in a set. setData copies the items, and setEdit controls whether each row's checkbox is shown.
 * getView binds image, name, price, remaining-room text and area range, then restores the checkbox
 * state from the set. Each checkbox tap updates the set and then notifies the listener registered
 * through setOnOkListener with the row position.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.user.CollectItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectAdapter extends BaseAdapter {
	private Context mContext;
	private List<CollectItem> list = new ArrayList<CollectItem>();
	/**
	 * Selections are stored by row position, not by item, so they refer to the current order of
	 * list; setData does not clear this set.
	 */
	private Set<Integer> checkedPositions = new HashSet<Integer>();
	private LayoutInflater inflater;
	private boolean isEdit=false;
	public CollectAdapter(Context context, List<CollectItem> list) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		setData(list);
	}

	public void setData(List<CollectItem> list) {
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
	}

	/**
	 * This only affects how rows are drawn on the next getView, so the caller has to refresh the
	 * list for the change to show.
	 */
	public void setEdit(boolean state) {
		this.isEdit = state;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CollectItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectItem item = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_collect, null);
		}
		OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
		CheckBox checkBox = ViewHolder.get(convertView, R.id.checkbox);
		TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
		TextView txt_tip = ViewHolder.get(convertView, R.id.txt_tip);
		TextView txt_tip2 = ViewHolder.get(convertView, R.id.txt_tip2);
		TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
		LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
		// The layout container is hidden on every bind, so none of its contents appear in this
		// list.
		layout.setVisibility(View.GONE);
		ImageUtil.setImageByGlide(mContext, img_pic, item.getCover_img(), 300, 300);
		if (isEdit) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// The checked state is restored from the set because rows are recycled; otherwise a reused
		// row would keep the tick from whatever position it showed before.
		checkBox.setChecked(checkedPositions.contains(position));
		// A new listener is attached on every bind, so the captured position matches the row
		// currently shown. For example, tapping row 3 while it is ticked adds 3 to the set, and
		// tapping it again removes 3.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					checkedPositions.add(position);
				} else {
					// Set.remove takes an Object, so the int position is boxed and the matching
					// value is removed.
					checkedPositions.remove(position);
				}
				// The listener runs after the set is updated, so the set already reflects this tap
				// when the listener is called.
				if (listener != null) {
					listener.onEditClick(v, position);
				}
			}
		});
		ZUtil.setTextOfTextView(txt_title, item.getName());
		ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
		ZUtil.setTextOfTextView(txt_tip, item.getRoom_left_count_txt());
		// sss_tip_area is filled with the minimum area and then the maximum area, in that order.
		ZUtil.setTextOfTextView(txt_tip2, String.format(mContext.getResources().getString(R.string.sss_tip_area), item.getArea_min(), item.getArea_max()));
		return convertView;
	}

	private onIdListener listener;

	public void setOnOkListener(onIdListener listener) {
		this.listener = listener;
	}

	public interface onIdListener {
		/**
		 * The id argument receives the row position, not an id taken from the item.
		 */
		void onEditClick(View v, int id);
	}
}
