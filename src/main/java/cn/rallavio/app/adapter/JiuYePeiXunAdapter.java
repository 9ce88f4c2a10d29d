/*
 * Supplies list rows for training items. Each row shows a title, a start time, a tag text and a
 * picture loaded through ImageUtil into an OvalImageView. Items are copied in via setData from the
 * constructor. getView binds every field again on each call, whether the row was just inflated or
 * recycled.
 */
package cn.rallavio.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.JiuYePeiXunItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class JiuYePeiXunAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<JiuYePeiXunItem> list = new ArrayList<>();
    private Context mContext;

    public JiuYePeiXunAdapter(Context mContxt, List<JiuYePeiXunItem> list) {
        this.mContext = mContxt;
        inflater = LayoutInflater.from(mContxt);
        setData(list);
    }

    /**
     * Replaces the internal copy with the given items, and null yields an empty adapter. Nothing
     * is notified, so a visible list needs notifyDataSetChanged after this call.
     */
    public void setData(List<JiuYePeiXunItem> list) {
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
    public JiuYePeiXunItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when the data is replaced.
        return position;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        JiuYePeiXunItem item = list.get(position);

        if (convertView == null) {
            // The row is inflated without a parent, so the item layout's root layout_ attributes
            // are not applied from a parent here.
            convertView = inflater.inflate(R.layout.item_list_jiuyefuwu, null);
        }

        OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_time = ViewHolder.get(convertView, R.id.txt_time);
        TextView txt_info = ViewHolder.get(convertView, R.id.txt_info);

        ZUtil.setTextOfTextView(txt_title,item.getTitle());
        ZUtil.setTextOfTextView(txt_time,item.getStart_time());
        ZUtil.setTextOfTextView(txt_info,item.getTag());

        // The picture is requested on every bind, so a recycled row is pointed at the current
        // item's image.
        ImageUtil.setImageNormal(mContext,img_pic,item.getPicture());

        return convertView;
    }
}
