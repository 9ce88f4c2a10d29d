/*
 * Binds GonggaoItem entries to item_list_gonggao rows with a picture, title, creation time and
 * content text. setData copies the entries into an adapter-owned list, and getCount, getItem and
 * getView read them back by position.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.GonggaoItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */

public class GonggaoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Adapter-owned copy that the caller's later edits do not affect until setData runs again.
     */
    private List<GonggaoItem> list = new ArrayList<>();


    public GonggaoAdapter(Context context, List<GonggaoItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Clears and then copies, so a null argument leaves it empty. No observer is notified, so the
     * caller refreshes the view.
     */
    public void setData(List<GonggaoItem> list) {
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
    public GonggaoItem getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GonggaoItem item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_gonggao, null);
        }
        View view = convertView;

        OvalImageView img_pic = ViewHolder.get(view, R.id.img_pic);
        TextView txt_title = ViewHolder.get(view, R.id.txt_title);
        TextView txt_time = ViewHolder.get(view, R.id.txt_time);
        TextView txt_content = ViewHolder.get(view, R.id.txt_content);

        // The picture is requested at 600 by 360, the same size that EduDangHealthAdapter uses.
        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 600, 360);
        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
        ZUtil.setTextOfTextView(txt_content, item.getContent());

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
