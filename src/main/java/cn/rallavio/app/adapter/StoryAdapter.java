/*
 * Shows NewsOrStoryItem entries as rows with a picture, a title and content text, using
 * item_list_story. The adapter holds its own copy of the entries, which setData replaces. getView
 * binds the entry at a position onto a new or recycled row.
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

public class StoryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<NewsOrStoryItem> list = new ArrayList<>();

    public StoryAdapter(Context context, List<NewsOrStoryItem> lists) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.setData(lists);
    }

    /**
     * Clears and then copies the given entries, so null leaves the adapter empty. The list view is
     * not notified here.
     */
    public void setData(List<NewsOrStoryItem> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsOrStoryItem item = list.get(position);
        // A recycled row is reused as it is, and all three fields are set on every call so no
        // earlier item's content remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_story, null);
        }

        OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_content = ViewHolder.get(convertView, R.id.txt_content);

        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 300, 300);
        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        ZUtil.setTextOfTextView(txt_content, item.getContent());
        return convertView;
    }

}
