/*
 * Shows news-style entries in item_list_news_edu_healthy rows, each with a picture, a title and a
 * creation time. Entries are held in an untyped T list that setData copies in, so one adapter can
 * carry any of the supported item classes. getView checks each entry's runtime class against
 * EduItem, DangJianItem, HealthItem and JobItem. It then reads the same three fields from
 * whichever class matches, requesting every picture at the shared w by h size.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.DangJianItem;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.entity.main.HealthItem;
import cn.rallavio.app.entity.main.JobItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class EduDangHealthAdapter<T> extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Adapter-owned copy, cleared and refilled by setData.
     */
    private List<T> list = new ArrayList<>();


    public EduDangHealthAdapter(Context context, List<T> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null argument leaves the list empty. No observer notification happens here, so the caller
     * refreshes the view.
     */
    public void setData(List<T> list) {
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
    public Object getItem(int position) {
        return list.get(position);
    }


    /**
     * Requested picture size passed to ImageUtil.setImageByGlide for every row, 600 by 360,
     * whatever the item type.
     */
    private int w = 600;
    private int h = 360;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final T t = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_news_edu_healthy, null);
        }
        View view = convertView;
        OvalImageView img_pic = ViewHolder.get(view, R.id.img_pic);
        TextView txt_title = ViewHolder.get(view, R.id.txt_title);
        TextView txt_date = ViewHolder.get(view, R.id.txt_date);

        // Only these four classes are matched. An entry of any other type skips every branch and
        // leaves the row's views as they were, which on a recycled row means the content of the
        // item it showed before.
        if (t instanceof EduItem) {
            EduItem edu = (EduItem) t;
            ImageUtil.setImageByGlide(mContext, img_pic, edu.getPicture(), w, h);
            ZUtil.setTextOfTextView(txt_title, edu.getTitle());
            ZUtil.setTextOfTextView(txt_date, edu.getCreate_time());
        } else if (t instanceof DangJianItem) {
            // The later branches fetch the entry again with list.get(position), which returns the
            // same object already held in t.
            DangJianItem dangjian = (DangJianItem) list.get(position);
            ImageUtil.setImageByGlide(mContext, img_pic, dangjian.getPicture(), w, h);
            ZUtil.setTextOfTextView(txt_title, dangjian.getTitle());
            ZUtil.setTextOfTextView(txt_date, dangjian.getCreate_time());
        } else if (t instanceof HealthItem) {
            HealthItem healthItem = (HealthItem) list.get(position);
            ImageUtil.setImageByGlide(mContext, img_pic, healthItem.getPicture(), w, h);
            ZUtil.setTextOfTextView(txt_title, healthItem.getTitle());
            ZUtil.setTextOfTextView(txt_date, healthItem.getCreate_time());
        } else if (t instanceof JobItem) {
            JobItem jobItem = (JobItem) list.get(position);
            ImageUtil.setImageByGlide(mContext, img_pic, jobItem.getPicture(), w, h);
            ZUtil.setTextOfTextView(txt_title, jobItem.getTitle());
            ZUtil.setTextOfTextView(txt_date, jobItem.getCreate_time());
        }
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
