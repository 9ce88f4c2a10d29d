/*
 * Binds BusItem records to rows showing the name joined with its tags, a time, start and end
 * values and a description. setData copies the given items into the adapter's own list, clearing
 * it first and leaving it empty for null. getView reads the list by position and reuses a recycled
 * row when one is passed in.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.BusItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BusAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<BusItem> list = new ArrayList<>();


    public BusAdapter(Context context, List<BusItem> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Does not call notifyDataSetChanged; a caller changing a shown list must do so.
     */
    public void setData(List<BusItem> data) {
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
    public BusItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position stands in for the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BusItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_bus, null);
        }
        TextView txt_name = (TextView) ViewHolder.get(convertView, R.id.txt_name);
        TextView txt_time = (TextView) ViewHolder.get(convertView, R.id.txt_time);
        TextView txt_bus_start = (TextView) ViewHolder.get(convertView, R.id.txt_bus_start);
        TextView txt_bus_end = (TextView) ViewHolder.get(convertView, R.id.txt_bus_end);
        TextView txt_tujing = (TextView) ViewHolder.get(convertView, R.id.txt_tujing);

        ZUtil.setTextOfTextView(txt_name, item.getName()+item.getTags());
        ZUtil.setTextOfTextView(txt_time, item.getTime());
        ZUtil.setTextOfTextView(txt_bus_start, item.getStart());
        ZUtil.setTextOfTextView(txt_bus_end, item.getEnd());
        ZUtil.setTextOfTextView(txt_tujing, item.getDescribe());
        return convertView;
    }


}
