/*
 * Binds news-style entries to rows that show a picture, a title and a creation date. The rows read
 * from the adapter's own copy of the list, made by setData. getView inflates a row or reuses one,
 * and loads the picture through ImageUtil at a requested size of 600 by 360.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯教育健康
 */
public class NewsStoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<NewsOrStoryItem> list = new ArrayList<>();

    public NewsStoryAdapter(Context mContext, List<NewsOrStoryItem> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null list leaves the adapter empty. No change notification is sent, so callers must
     * refresh the view themselves.
     */
    public void setData(List<NewsOrStoryItem> list) {
        this.list.clear();
        if(list!=null) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsOrStoryItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsOrStoryItem item = list.get(position);
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_news_edu_healthy,null);
        }
        OvalImageView imgPic = (OvalImageView) ViewHolder.get(convertView,R.id.img_pic);
        TextView txtTitle = (TextView) ViewHolder.get(convertView,R.id.txt_title);
        TextView txtDate = (TextView) ViewHolder.get(convertView,R.id.txt_date);

        // Runs on every bind so a recycled row shows this item's picture instead of keeping the
        // previous one.
        ImageUtil.setImageByGlide(mContext,imgPic,item.getPicture(),600,360);
        ZUtil.setTextOfTextView(txtTitle,item.getTitle());
        ZUtil.setTextOfTextView(txtDate,item.getCreate_time());

        return convertView;
    }
}
