/*
 * Binds a list of car payment history records to list rows for a BaseAdapter-backed list. The
 * constructor copies the given records into an internal list through setData. getView inflates
 * item_list_car_jilu when no recycled row is passed, then fills the plate number, amount and
 * labelled detail lines from the record at that position. Rows whose type is 2 hide the exit-time
 * line and show the payment time in place of the entry time.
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
import cn.rallavio.app.entity.service.CarPayHistoryItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class CarPayHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned copy of the rows, created here so setData can clear it during construction and
     * getCount never sees null.
     */
    private List<CarPayHistoryItem> list = new ArrayList<CarPayHistoryItem>();
    private LayoutInflater inflater;

    public CarPayHistoryAdapter(Context context, List<CarPayHistoryItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Replaces the contents rather than the reference, so later changes to the caller's list do
     * not alter the rows; a null argument leaves the adapter empty. It does not call
     * notifyDataSetChanged, so the caller must do that after changing data on a live adapter.
     */
    public void setData(List<CarPayHistoryItem> list) {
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
    public CarPayHistoryItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a record across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarPayHistoryItem bean = getItem(position);
        // Rows are inflated only when convertView is null, so scrolled-off rows get reused; each
        // text below is rewritten on every bind so a reused row does not keep the previous
        // record's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_car_jilu, null);
        }
        RelativeLayout layout_item = ViewHolder.get(convertView, R.id.layout_item);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_info1 = ViewHolder.get(convertView, R.id.txt_info1);
        TextView txt_info2 = ViewHolder.get(convertView, R.id.txt_info2);
        TextView txt_info3 = ViewHolder.get(convertView, R.id.txt_info3);
        TextView txt_info4 = ViewHolder.get(convertView, R.id.txt_info4);
        TextView txt_money = ViewHolder.get(convertView, R.id.txt_money);
        ZUtil.setTextOfTextView(txt_title, bean.getCar_no());
        ZUtil.setTextOfTextView(txt_money, "¥" + bean.getPay_money());
        ZUtil.setTextOfTextView(txt_info1, "缴费项目：" + bean.getType_name());
        ZUtil.setTextOfTextView(txt_info2, "入场时间：" + bean.getCalc_start_time());
        ZUtil.setTextOfTextView(txt_info3, "出场时间：" + bean.getCalc_end_time());
        ZUtil.setTextOfTextView(txt_info4, "停 车 场：" + bean.getParking_name());
        // Type 2 and other types share one layout. For type 2 the exit line is hidden and
        // txt_info2, already set above, is overwritten with the payment time. A type 1 row keeps
        // its entry, exit and parking lines visible.
        txt_info3.setVisibility(bean.getType() == 2 ? View.GONE : View.VISIBLE);
        ZUtil.setTextOfTextView(txt_info2, bean.getType() == 2 ? ("支付时间：" + bean.getPay_time()) : ("入场时间：" + bean.getCalc_start_time()));
        return convertView;
    }
}
