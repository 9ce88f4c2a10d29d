/*
 * Binds message-center entries to rows that show a title, content and send time. setData copies
 * the given list into the adapter's own list, and getView inflates a row or reuses one, then fills
 * its three text fields from the item at that position.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.MessageItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<MessageItem> list = new ArrayList<>();

    public MessageAdapter(Context mContext, List<MessageItem> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null list leaves the adapter empty. No notifyDataSetChanged is called here, so the caller
     * must refresh a shown list after replacing its data.
     */
    public void setData(List<MessageItem> list) {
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
    public MessageItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageItem item = list.get(position);
        // A recycled row keeps its old texts until the three setters below overwrite them, so each
        // field must be set on every bind.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_message,null);
        }
        TextView txtTitle = (TextView) ViewHolder.get(convertView,R.id.txt_title);
        TextView txtTime = (TextView) ViewHolder.get(convertView,R.id.txt_time);
        TextView txtContent = (TextView) ViewHolder.get(convertView,R.id.txt_content);

        ZUtil.setTextOfTextView(txtTitle,item.getTitle());
        ZUtil.setTextOfTextView(txtContent,item.getContent());
        ZUtil.setTextOfTextView(txtTime,item.getSend_time());

        return convertView;
    }
}
