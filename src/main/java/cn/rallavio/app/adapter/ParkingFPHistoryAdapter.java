/*
 * Lists parking invoice history, one row per entry, showing creation time, amount, invoice type
 * and status. setData copies the items into the adapter's own list. getView fills a newly inflated
 * or recycled row from the item at that position.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.ParkingFaPiaoHistorItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class ParkingFPHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ParkingFaPiaoHistorItem> list = new ArrayList<>();

    public ParkingFPHistoryAdapter(Context mContext, List<ParkingFaPiaoHistorItem> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null list leaves the adapter empty. The caller must notify the view after replacing data,
     * because this method does not.
     */
    public void setData(List<ParkingFaPiaoHistorItem> list) {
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
    public ParkingFaPiaoHistorItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ParkingFaPiaoHistorItem item = list.get(position);
        if(convertView==null){
            // A recycled row keeps its old values, so all four texts below are written on every
            // bind.
            convertView = inflater.inflate(R.layout.item_list_fapiao,null);
        }
        TextView txtTime = (TextView) ViewHolder.get(convertView,R.id.txt_time);
        TextView txtMoney = (TextView) ViewHolder.get(convertView,R.id.txt_money);
        TextView txtType = (TextView) ViewHolder.get(convertView,R.id.txt_type);
        TextView txtStatus = (TextView) ViewHolder.get(convertView,R.id.txt_status);


        ZUtil.setTextOfTextView(txtTime,item.getCreate_time());
        // String.valueOf turns the amount into text before formatting, so the resource's
        // placeholder receives a string whatever numeric type getMoney returns.
        ZUtil.setTextOfTextView(txtMoney,String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2),String.valueOf(item.getMoney())));
        ZUtil.setTextOfTextView(txtType,item.getInvoice_type_name());
        ZUtil.setTextOfTextView(txtStatus,item.getStatus_name());

        return convertView;
    }
}
