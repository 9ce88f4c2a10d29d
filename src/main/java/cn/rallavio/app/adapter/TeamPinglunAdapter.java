/*
 * Shows team comment entries in a list. Each row shows a user's avatar, name, project name and
 * time, then one line of text: the entry's type, then "Ta：", then the comment body. Rows are read
 * by position from a private copy of the data, which setData fills and the constructor also uses.
 * The colour of the leading part depends on type_id: 0 gets one colour and every other value gets
 * another.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.TeamPLItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamPinglunAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The adapter owns this list. setData clears it and copies the given elements in, so the
	 * caller's list can change afterwards without changing what is shown until setData runs again.
	 */
	private List<TeamPLItem> list = new ArrayList<TeamPLItem>();

	public TeamPinglunAdapter(Context context, List<TeamPLItem> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		setData(list);
	}

	/**
	 * A null argument leaves the adapter empty. No change notice is sent, so after the first
	 * display the caller must call notifyDataSetChanged itself to redraw the list.
	 */
	public void setData(List<TeamPLItem> list) {
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TeamPLItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TeamPLItem mItem = list.get(position);
		if (convertView == null) {
			// A row is inflated only when the list offers no recycled view. Recycled rows are
			// rebound below, so every shown field must be set on each call or values from another
			// entry would remain.
			convertView = inflater.inflate(R.layout.item_list_team_pl2, null);
		}
		CircleImageView img_header = ViewHolder.get(convertView, R.id.img_header);
		TextView txt_name = ViewHolder.get(convertView, R.id.txt_name);
		TextView txt_mendian = ViewHolder.get(convertView, R.id.txt_mendian);
		TextView txt_time = ViewHolder.get(convertView, R.id.txt_time);
		TextView txt_info = ViewHolder.get(convertView, R.id.txt_info);

		ZUtil.setTextOfTextView(txt_name,mItem.getUser_name() );
		ZUtil.setTextOfTextView(txt_mendian,mItem.getProject_name());
		ZUtil.setTextOfTextView(txt_time, mItem.getCreate_time());
		ImageUtil.setImageByGlide(mContext, img_header, mItem.getUser_avatar(), 300, 300);

		// The three extra characters counted below are exactly "Ta：". With a type of length 2, the
		// coloured prefix spans indexes 0 to 5 and the gray body starts at index 5.
		String content = mItem.getType() + "Ta：" + mItem.getContent();
		Spannable WordtoSpan = new SpannableString(content);
		if (mItem.getType_id()==0){
			WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_good)), 0, mItem.getType().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else {
			WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_diss)), 0, mItem.getType().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_gray_dark2)), mItem.getType().length()+3, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_info.setText(WordtoSpan);

		return convertView;
	}

}
