/*
 * Shows QuanziHuati entries as rows with a picture, a title and a creation time, reusing a
 * news-style row layout. setData copies the given list into the adapter's own ArrayList, treats
 * null as empty and leaves notifyDataSetChanged to the caller.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.quanzi.QuanziHuati;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class HuatiAdapter extends BaseAdapter {

    private List<QuanziHuati> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public HuatiAdapter(Context mContext, List<QuanziHuati> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Used by the constructor as well; each call replaces the whole content instead of adding to
     * it.
     */
    public void setData(List<QuanziHuati> lists) {
        list.clear();
        if (lists != null)
            list.addAll(lists);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QuanziHuati getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final QuanziHuati bean = list.get(position);
        if(convertView ==  null){
            convertView = inflater.inflate(R.layout.item_list_news_edu_healthy, null);
        }
        final OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        final TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        final TextView txt_date = ViewHolder.get(convertView, R.id.txt_date);

        // The image, title and date are set on every bind, so a recycled row never keeps the
        // previous topic's content.
        ImageUtil.setImageByGlide(mContext, img_pic, bean.getPicture(), 600,360);
        ZUtil.setTextOfTextView(txt_title,bean.getTitle());
        ZUtil.setTextOfTextView(txt_date,bean.getCreate_time());

        return convertView;
    }


}
