/*
 * Renders store rows in a list. Each row shows three images, the store name, a minimum price from
 * a format string and the address, with video and VR badges switched by integer flags. Items are
 * copied in through setData from the constructor. getView reuses the recycled row when one is
 * offered and sets every field again.
 */
package cn.rallavio.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class MenDianAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MenDianItem> list = new ArrayList<>();
    private Context mContext;

    public MenDianAdapter(Context mContxt, List<MenDianItem> list) {
        this.mContext = mContxt;
        inflater = LayoutInflater.from(mContxt);
        setData(list);
    }

    /**
     * Replaces the adapter's copy with the given stores, and null leaves it empty. No notification
     * is sent, so a visible list needs notifyDataSetChanged afterwards.
     */
    public void setData(List<MenDianItem> list) {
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
    public MenDianItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids track positions, not stores.
        return position;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MenDianItem item = list.get(position);

        if (convertView == null) {
            // The row is inflated without a parent, so a parent does not apply the root's layout_
            // attributes.
            convertView = inflater.inflate(R.layout.item_list_mendian, null);
        }

        OvalImageView img_pic1 = ViewHolder.get(convertView, R.id.img_pic1);
        OvalImageView img_pic2 = ViewHolder.get(convertView, R.id.img_pic2);
        OvalImageView img_pic3 = ViewHolder.get(convertView, R.id.img_pic3);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
        TextView txt_location = ViewHolder.get(convertView, R.id.txt_location);
        ImageView img_video = ViewHolder.get(convertView, R.id.img_video);
        ImageView img_vr = ViewHolder.get(convertView, R.id.img_vr);

        // Only a flag equal to 1 shows a badge. Zero or any other value hides it with GONE, which
        // also frees its space. Both badges are set on every bind, so a reused row never keeps an
        // old badge.
        img_vr.setVisibility(item.getIs_vr() == 1 ? View.VISIBLE : View.GONE);
        img_video.setVisibility(item.getIs_video() == 1 ? View.VISIBLE : View.GONE);

        // With three or more pictures, the first three fill the slots and any extras are ignored.
        // The first is requested at 600x400 and the other two at 400x250. getPictures must not
        // return null.
        if (item.getPictures().size() >= 3) {
            ImageUtil.setImageByGlide(mContext, img_pic1, item.getPictures().get(0), 600, 400);
            ImageUtil.setImageByGlide(mContext, img_pic2, item.getPictures().get(1), 400, 250);
            ImageUtil.setImageByGlide(mContext, img_pic3, item.getPictures().get(2), 400, 250);
        } else {
            // With fewer than three pictures, even one or two, the single getPicture value fills
            // all three slots at the same sizes.
            ImageUtil.setImageByGlide(mContext, img_pic1, item.getPicture(), 600, 400);
            ImageUtil.setImageByGlide(mContext, img_pic2, item.getPicture(), 400, 250);
            ImageUtil.setImageByGlide(mContext, img_pic3, item.getPicture(), 400, 250);
        }


        ZUtil.setTextOfTextView(txt_title, item.getName());
        // The price uses the same sss_tip_yuan format as the map card, filled with getPrice_min.
        ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
        ZUtil.setTextOfTextView(txt_location, item.getAddress());


        return convertView;
    }
}
