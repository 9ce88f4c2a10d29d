/*
 * Feeds list rows for a points ledger. The constructor copies the caller's items through setData,
 * and getView fills a row for each item, reusing a recycled row when one is offered. Each row
 * shows the item's title, time and integral text. The integral text also sets the amount colour:
 * black when it contains a minus sign, blue otherwise.
 */
package cn.rallavio.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.jifen.JiFenMingXiItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class JiFenXinYongAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<JiFenMingXiItem> list = new ArrayList<>();
    private Context mContext;

    public JiFenXinYongAdapter(Context mContxt, List<JiFenMingXiItem> list) {
        this.mContext = mContxt;
        inflater = LayoutInflater.from(mContxt);
        setData(list);
    }

    /**
     * Clears and refills the adapter's own copy, so later edits to the caller's list are not seen,
     * and a null argument leaves the adapter empty. It sends no change notification, so a list
     * already on screen needs notifyDataSetChanged afterwards.
     */
    public void setData(List<JiFenMingXiItem> list) {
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
    public JiFenMingXiItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions rather than items.
        return position;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        JiFenMingXiItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_jifen, null);
        }

        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_time = ViewHolder.get(convertView, R.id.txt_time);
        TextView txt_money = ViewHolder.get(convertView, R.id.txt_money);

        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
        ZUtil.setTextOfTextView(txt_money, item.getIntegral());
        // Both branches set a colour, so a reused row never keeps its former item's colour. For
        // example, "-20" turns black and "20" turns blue. getIntegral must not return null here.
        if (item.getIntegral().contains("-")){
            txt_money.setTextColor(mContext.getResources().getColor(R.color.black));
        }else {
            txt_money.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
        return convertView;
    }

}
