/*
 * Lists JiFenItem records as rows of remarks, creation time and a value label, coloring the label
 * by record type. setData copies the given list into the adapter's own ArrayList, treats null as
 * empty and does not notify the view.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.JiFenItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class JiFenAdapter extends BaseAdapter {

    private List<JiFenItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public JiFenAdapter(Context mContext, List<JiFenItem> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Called from the constructor too. Clearing before copying makes each call a full replacement.
     */
    public void setData(List<JiFenItem> lists) {
        list.clear();
        if (lists != null)
            list.addAll(lists);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public JiFenItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final JiFenItem bean = list.get(position);
        if(convertView ==  null){
            convertView = inflater.inflate(R.layout.item_list_jifen, null);
        }
        final TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        final TextView txt_time = ViewHolder.get(convertView, R.id.txt_time);
        final TextView txt_money = ViewHolder.get(convertView, R.id.txt_money);

        ZUtil.setTextOfTextView(txt_title, bean.getRemarks());
        ZUtil.setTextOfTextView(txt_time, bean.getCreate_time());
        ZUtil.setTextOfTextView(txt_money, bean.getVal_name());
        // Type 0 gets txt_gray_dark3, and any other type value gets txt_jifen. Setting the color
        // on every bind stops a recycled row from keeping the previous row's color.
        txt_money.setTextColor(bean.getType()==0? mContext.getResources().getColor(R.color.txt_gray_dark3):mContext.getResources().getColor(R.color.txt_jifen));
        return convertView;
    }






}
