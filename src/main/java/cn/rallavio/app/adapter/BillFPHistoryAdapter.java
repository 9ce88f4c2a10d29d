/*
 * Binds FPBillHistoryItem records to rows showing creation time, money, invoice type name and
 * status name. setData copies the items into the adapter's own list, clearing it first and leaving
 * it empty for null. getView reuses a recycled row when one is given and only sets text, so no
 * per-row visibility or colour needs resetting.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.pay.FPBillHistoryItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BillFPHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<FPBillHistoryItem> list = new ArrayList<>();


    public BillFPHistoryAdapter(Context context, List<FPBillHistoryItem> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh a list that is already shown.
     */
    public void setData(List<FPBillHistoryItem> data) {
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
    public FPBillHistoryItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is returned as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FPBillHistoryItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_fapiao, null);
        }
        TextView txt_time = (TextView) ViewHolder.get(convertView, R.id.txt_time);
        TextView txt_money = (TextView) ViewHolder.get(convertView, R.id.txt_money);
        TextView txt_type = (TextView) ViewHolder.get(convertView, R.id.txt_type);
        TextView txt_status = (TextView) ViewHolder.get(convertView, R.id.txt_status);

        ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
        // The money is converted with String.valueOf before being formatted into sss_danwei_yuan2.
        ZUtil.setTextOfTextView(txt_money, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
        ZUtil.setTextOfTextView(txt_type, item.getInvoice_type_name());
        ZUtil.setTextOfTextView(txt_status, item.getStatus_name());
        return convertView;
    }


}
