/*
 * Supplies city entries to a grid, each cell showing an image, a name and its pinyin field. The
 * adapter holds the caller's list by reference, both in the constructor and in setData, so the
 * list's contents at the time of each getView are what gets drawn. getView loads the image at 300
 * by 300 through ImageUtil.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.List;

public class CityGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<CityItem> list;
	private LayoutInflater inflater;

	public CityGridViewAdapter(Context context, List<CityItem> list) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setData(List<CityItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is used as given, so the constructor or setData must receive a non-null list
		// before the grid asks for its count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CityItem item = list.get(position);
		if (convertView == null) {
			// Cells are recycled, and name, pinyin and image are rebound every time, so a reused
			// cell shows only the current city.
			convertView = inflater.inflate(R.layout.item_grid_city, null);
		}
		ImageView image = ViewHolder.get(convertView, R.id.image);
		TextView txt_name = ViewHolder.get(convertView, R.id.txt_title);
		TextView txt_pinyin = ViewHolder.get(convertView, R.id.txt_pinyin);
		ZUtil.setTextOfTextView(txt_name, item.getName());
		ZUtil.setTextOfTextView(txt_pinyin, item.getPinyin());
		ImageUtil.setImageByGlide(mContext, image, item.getImage(), 300, 300);
		return convertView;
	}
}
