/*
 * Binds BillItem records to rows showing the period name, money and payment status name. setData
 * copies the given items into the adapter's own list. getView reuses a recycled row when one is
 * passed in and colours the divider view and status text from the payment status.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.pay.BillItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<BillItem> list = new ArrayList<>();


    public BillAdapter(Context context, List<BillItem> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * A null argument leaves the adapter empty. No refresh is sent, so the caller must call
     * notifyDataSetChanged.
     */
    public void setData(List<BillItem> data) {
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
    public BillItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BillItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_bill, null);
        }
        RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.layout);
        TextView txt_title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_money = (TextView) ViewHolder.get(convertView, R.id.txt_money);
        TextView txt_status = (TextView) ViewHolder.get(convertView, R.id.txt_status);
        View view = ViewHolder.get(convertView, R.id.view);

        ZUtil.setTextOfTextView(txt_title, item.getPeriods_name());
        ZUtil.setTextOfTextView(txt_status, item.getPayment_status_name());
        ZUtil.setTextOfTextView(txt_money, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
        // A payment status of exactly 2 uses R.color.line for both the divider and the status
        // text; any other value uses colorAccent. Both are set on every bind so a recycled row
        // does not keep the previous item's colour.
        view.setBackgroundColor(mContext.getResources().getColor(item.getPayment_status() == 2 ? R.color.line : R.color.colorAccent));
        txt_status.setTextColor(mContext.getResources().getColor(item.getPayment_status() == 2 ? R.color.line : R.color.colorAccent));
        return convertView;
    }


}
