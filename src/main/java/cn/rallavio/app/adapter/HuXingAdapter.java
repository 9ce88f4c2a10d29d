/*
 * Shows HuXingItem rows, each with a cover image, a name, a formatted minimum price and a project
 * name. The adapter owns its ArrayList. setData clears it and copies in the given elements, so
 * later changes to the caller's list do not reach the adapter. A null list simply leaves it empty.
 * setData does not notify, so callers refresh the view themselves.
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
import cn.rallavio.app.entity.find.HuXingItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class HuXingAdapter extends BaseAdapter {

    private List<HuXingItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public HuXingAdapter(Context mContext, List<HuXingItem> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Also called from the constructor. Clearing first makes each call replace the rows rather
     * than append to them.
     */
    public void setData(List<HuXingItem> lists) {
        list.clear();
        if (lists != null)
            list.addAll(lists);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HuXingItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HuXingItem bean = list.get(position);
        if(convertView ==  null){
            convertView = inflater.inflate(R.layout.item_list_find_someting, null);
        }
        final OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        final TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        final TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
        final TextView txt_location = ViewHolder.get(convertView, R.id.txt_location);
        final LinearLayout layout_bg = ViewHolder.get(convertView, R.id.layout);
        final RelativeLayout layout_tips=ViewHolder.get(convertView, R.id.layout_tips);

        ImageUtil.setImageByGlide(mContext,img_pic,bean.getCover_img(),800, 400);
        // The tips block of this row layout is hidden on every bind, so a recycled view never
        // shows it.
        layout_tips.setVisibility(View.GONE);
        ZUtil.setTextOfTextView(txt_title,bean.getName());
        // The resource string is used as a format pattern with the minimum price as its single
        // argument, so its placeholder must suit the type that getPrice_min returns.
        ZUtil.setTextOfTextView(txt_price,String.format(mContext.getResources().getString(R.string.sss_tip_yuan),bean.getPrice_min()));
        ZUtil.setTextOfTextView(txt_location,bean.getProject_name());
        return convertView;
    }



}
