/*
 * Binds MenDianItem records to rows showing a picture, name, minimum price, address and a strip of
 * tag labels. setData copies the items into the adapter's list, and getView reads them by
 * position, reusing a recycled row where one is given. On each bind, getView clears the row's tag
 * strip, inflates one small label view per tag, and hides the tip area when there are no tags. The
 * context must be an Activity, because the tag labels are inflated through its LayoutInflater.
 */
package cn.rallavio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class BangongAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows, changed only through setData.
     */
    private List<MenDianItem> list = new ArrayList<>();


    public BangongAdapter(Context context, List<MenDianItem> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * A null argument leaves the list empty. No notifyDataSetChanged is sent, so the caller
     * refreshes the view.
     */
    public void setData(List<MenDianItem> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MenDianItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenDianItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_find_someting, null);
        }
        OvalImageView img_pic = (OvalImageView) ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_price = (TextView) ViewHolder.get(convertView, R.id.txt_price);
        TextView txt_location = (TextView) ViewHolder.get(convertView, R.id.txt_location);
        LinearLayout layout = (LinearLayout) ViewHolder.get(convertView, R.id.layout);
        RelativeLayout layout_tips = (RelativeLayout) ViewHolder.get(convertView, R.id.layout_tips);
        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(),800,400);
        // Old labels are removed first so that a recycled row does not pile up tags from every
        // item it has shown.
        layout.removeAllViews();
        // getTags() must not be null. An empty list hides layout_tips and one or more tags shows
        // it, and both branches are needed for reused rows.
        if (item.getTags().size()==0){
            layout_tips.setVisibility(View.GONE);
        }else {
            layout_tips.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < item.getTags().size(); i++) {
            // The cast fails with ClassCastException if the adapter was built with a context that
            // is not an Activity, such as the application context.
            LinearLayout title_btn = (LinearLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_mendian_status, null);
            TextView item_name = (TextView) title_btn.findViewById(R.id.txt_item);
            LinearLayout.LayoutParams reParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5dp margin on each side leaves 10dp between neighbouring labels.
            reParams.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            title_btn.setLayoutParams(reParams);
            ZUtil.setTextOfTextView(item_name, item.getTags().get(i));
            layout.addView(title_btn);
        }
        ZUtil.setTextOfTextView(txt_title, item.getName());
        // The minimum price is passed straight into the sss_tip_yuan format string, so its type
        // must match that string's placeholder.
        ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
        ZUtil.setTextOfTextView(txt_location, item.getAddress());
        return convertView;
    }


}
