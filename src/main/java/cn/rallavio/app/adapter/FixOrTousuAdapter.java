/*
 * Lists FixOrTousuItem records in item_list_fixhistory rows that show content, creation time and
 * status name. setData copies the records into the adapter's own list, and getCount, getItem and
 * getView read that list by position. On each bind, getView colors the status text from the
 * record's numeric status code.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.FixOrTousuItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修投诉列表
 */

public class FixOrTousuAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater inflater;

    private List<FixOrTousuItem> list = new ArrayList<>();


    public FixOrTousuAdapter(Context context, List<FixOrTousuItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }


    /**
     * A null argument empties the list. There is no notification here, so the caller refreshes the
     * view.
     */
    public void setData(List<FixOrTousuItem> list) {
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
    public FixOrTousuItem getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FixOrTousuItem item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_fixhistory, null);
        }
        View view = convertView;

        TextView txt_title = ViewHolder.get(view, R.id.txt_title);
        TextView txt_time = ViewHolder.get(view, R.id.txt_time);
        TextView txt_status = ViewHolder.get(view, R.id.txt_status);

        ZUtil.setTextOfTextView(txt_title, item.getContent());
        ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
        ZUtil.setTextOfTextView(txt_status, item.getStatus_name());
        // Status 1 maps to colorAccent, 0 to red, and any other value, such as 2 or -1, to
        // txt_gray_dark1. Setting the color on every bind keeps a recycled row from carrying over
        // an earlier record's color.
        txt_status.setTextColor(mContext.getResources().getColor(item.getStatus() == 1 ? R.color.colorAccent : item.getStatus() == 0 ? R.color.red : R.color.txt_gray_dark1));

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
