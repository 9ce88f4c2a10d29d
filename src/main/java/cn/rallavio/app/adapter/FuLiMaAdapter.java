/*
 * Shows FuLiMaItem entries in item_list_fulima rows with a cover picture, title, description and
 * expiry time. A txt_look view is shown or hidden by the entry's status. setData copies entries
 * into an owned list that getCount, getItem and getView read by position.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.jifen.FuLiMaItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利码列表
 */

public class FuLiMaAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<FuLiMaItem> list = new ArrayList<>();


    public FuLiMaAdapter(Context context, List<FuLiMaItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null argument leaves the list empty. Callers refresh the view themselves because nothing
     * is notified here.
     */
    public void setData(List<FuLiMaItem> list) {
        this.list.clear();
        if (null != list) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FuLiMaItem getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FuLiMaItem item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_fulima, null);
        }
        View view = convertView;

        OvalImageView img_pic = ViewHolder.get(view, R.id.img_pic);
        TextView txt_title = ViewHolder.get(view, R.id.txt_title);
        TextView txt_time = ViewHolder.get(view, R.id.txt_time);
        TextView txt_info = ViewHolder.get(view, R.id.txt_info);
        TextView txt_look = ViewHolder.get(view, R.id.txt_look);

        // The cover is requested at 360 by 360.
        ImageUtil.setImageByGlide(mContext, img_pic, item.getCover_picture(), 360, 360);
        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        ZUtil.setTextOfTextView(txt_info, item.getDescribe());
        ZUtil.setTextOfTextView(txt_time, item.getExpire_time());
        // Only status 1 shows txt_look. Every other value, including 0, hides it with GONE so it
        // takes no space. The visibility is set on every bind so a recycled row is reset.
        txt_look.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * The position doubles as the row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
