/*
 * Binds BaoJieHistoryItem records to rows of name, creation time and money amount. setData copies
 * the given items into the adapter's own list, clearing it first and leaving it empty for null.
 * getView reads the list by position and reuses a recycled row when one is passed in.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.BaoJieHistoryItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BaoJieAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<BaoJieHistoryItem> list = new ArrayList<>();


    public BaoJieAdapter(Context context, List<BaoJieHistoryItem> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Does not call notifyDataSetChanged; a caller changing a shown list must trigger the refresh.
     */
    public void setData(List<BaoJieHistoryItem> data) {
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
    public BaoJieHistoryItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position stands in for the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BaoJieHistoryItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_baojiehistory, null);
        }
        TextView txt_title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_time = (TextView) ViewHolder.get(convertView, R.id.txt_time);
        TextView txt_price = (TextView) ViewHolder.get(convertView, R.id.txt_price);
        // The money is turned into a String and formatted into sss_danwei_yuan2.
        // ZUtil.getSizeChangeString then gets indices 0 and 1 with the value 14, so only the first
        // character of the formatted text falls in that range.
        txt_price.setText(ZUtil.getSizeChangeString(String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())), 0, 1, 14));
        ZUtil.setTextOfTextView(txt_title, item.getName());
        ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
        return convertView;
    }


}
