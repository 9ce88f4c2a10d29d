/*
 * Binds circle posts to list rows: author avatar and name, text, time, a like label and up to
 * three pictures. getView uses the size of the picture list to choose between one large picture
 * and a three-picture strip, and adds a count badge for pictures left out. Taps on the like label
 * and on the whole row go to the OnTimeListener given through setOnTimeListener, with the row
 * position and item. Rows are read from a private copy of the data that setData clears and
 * refills.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.quanzi.QuanziTime;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<QuanziTime> list = new ArrayList<QuanziTime>();

	public TimeAdapter(Context context, List<QuanziTime> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		setData(list);
	}

	public void setData(List<QuanziTime> list) {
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
	public QuanziTime getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final QuanziTime mItem = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_quanzi_time, null);
		}
		CircleImageView img_header = ViewHolder.get(convertView, R.id.img_header);
		TextView txt_name = ViewHolder.get(convertView, R.id.txt_name);
		TextView txt_type = ViewHolder.get(convertView, R.id.txt_type);
		TextView txt_content = ViewHolder.get(convertView, R.id.txt_content);
		TextView txt_time = ViewHolder.get(convertView, R.id.txt_time);
		TextView txt_zan = ViewHolder.get(convertView, R.id.txt_zan);
		TextView txt_pinglun = ViewHolder.get(convertView, R.id.txt_pinglun);
		RelativeLayout layout_item = ViewHolder.get(convertView, R.id.layout_item);
		RelativeLayout layout_pic = ViewHolder.get(convertView, R.id.layout_pic);
		LinearLayout layout_3pic = ViewHolder.get(convertView, R.id.layout_3pic);
		TextView txt_pic_num = ViewHolder.get(convertView, R.id.txt_pic_num);
		OvalImageView img_pic1 = ViewHolder.get(convertView, R.id.img_pic1);
		OvalImageView img_pic2 = ViewHolder.get(convertView, R.id.img_pic2);
		OvalImageView img_pic3 = ViewHolder.get(convertView, R.id.img_pic3);
		OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic_only);

		ZUtil.setTextOfTextView(txt_name, mItem.getAuthor_name());
		ZUtil.setTextOfTextView(txt_content, mItem.getContent());
		ZUtil.setTextOfTextView(txt_time, mItem.getCreate_time());
		String picNum;
		// Badge mapping by picture count: 2 shows the first picture alone with "1+" for the other;
		// 4 or more shows three with "3+"; 0, 1 and 3 get an empty badge. With 6 pictures the
		// badge still reads "3+".
		if (mItem.getPicture_list().size()==2){
			picNum="1"+"+";
		}else if (mItem.getPicture_list().size()>3){
			picNum="3"+"+";
		}else {
			picNum="";
		}

		ZUtil.setTextOfTextView(txt_pic_num,picNum);
		ImageUtil.setImageByGlide(mContext, img_header, mItem.getAuthor_avatar(), 200, 200);
		// The like label is selected only when is_praise equals 1; any other value shows it
		// unselected.
		txt_zan.setSelected(mItem.getIs_praise()==1);

		// Rows with null or empty text hide the text view so no blank line takes space.
		txt_content.setVisibility(ZUtil.isNullOrEmpty(mItem.getContent())?View.GONE:View.VISIBLE);

		// Visibility by count: 0 hides the whole picture area, 1 or 2 shows only the single view,
		// 3 or more shows the three-picture strip. getPicture_list must not return null, since its
		// size is read without a check.
		layout_pic.setVisibility(mItem.getPicture_list().size()>0?View.VISIBLE:View.GONE);
		img_pic.setVisibility((mItem.getPicture_list().size()==1||mItem.getPicture_list().size()==2)? View.VISIBLE:View.GONE);
		layout_3pic.setVisibility((mItem.getPicture_list().size()==1||mItem.getPicture_list().size()==2)?View.GONE:View.VISIBLE);
		if (mItem.getPicture_list().size()>0) {
			// The first picture goes into the single view whenever any picture exists, even when
			// that view is hidden for three or more. The strip views load only above two pictures,
			// so rows with 1 or 2 keep whatever images the strip held before while it is hidden.
			ImageUtil.setImageByGlide(mContext, img_pic, mItem.getPicture_list().get(0), 900, 440);
			if (mItem.getPicture_list().size() > 2) {
				ImageUtil.setImageByGlide(mContext, img_pic1, mItem.getPicture_list().get(0), 600, 440);
				ImageUtil.setImageByGlide(mContext, img_pic2, mItem.getPicture_list().get(1), 300, 220);
				ImageUtil.setImageByGlide(mContext, img_pic3, mItem.getPicture_list().get(2), 300, 220);
			}
		}

		// Both listeners are set again on every bind so a recycled row reports its current
		// position and item. listener is called without a null check, so setOnTimeListener must be
		// called before any row can be tapped.
		txt_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.doZan(v ,position,mItem);
			}
		});
		layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.doDetail(v ,position,mItem);
			}
		});
		return convertView;
	}

	private OnTimeListener listener;
	public void setOnTimeListener(OnTimeListener listener) {
		this.listener = listener;
	}

	/**
	 * doZan receives the tapped like label and doDetail receives the row layout, each with the row
	 * position and its post.
	 */
	public interface OnTimeListener {
		public void doZan(View view, int position, QuanziTime item);
		public void doDetail(View view, int position, QuanziTime item);
	}

}
