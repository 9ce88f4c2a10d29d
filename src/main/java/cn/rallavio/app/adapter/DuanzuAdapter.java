/*
 * Feeds a ListView with DuanZuItem rows. setData copies the caller's entries into an adapter-owned
 * list, and getCount and getItem read that list. getView fills a recycled or newly inflated
 * item_list_duanzu row from one item and colors its status badge from the item's status name.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.dingdan.DuanZuItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 短租列表
 */

public class DuanzuAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Owned by the adapter and never replaced, so later changes to the caller's list do not reach
     * the rows until setData runs again.
     */
    private List<DuanZuItem> list = new ArrayList<>();


    public DuanzuAdapter(Context context, List<DuanZuItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Clears first and then copies, so a null argument leaves the adapter empty. It does not
     * notify observers, so callers refresh the list view themselves after calling it.
     */
    public void setData(List<DuanZuItem> list) {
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
    public DuanZuItem getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DuanZuItem item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_duanzu, null);
        }
        View view = convertView;
        TextView txt_title = ViewHolder.get(view, R.id.txt_title);
        TextView txt_status = ViewHolder.get(view, R.id.txt_status);
        TextView txt_price = ViewHolder.get(view, R.id.txt_price);
        TextView txt_date = ViewHolder.get(view, R.id.txt_date);

        ZUtil.setTextOfTextView(txt_title, item.getProject_name() + item.getDoor_no());
        ZUtil.setTextOfTextView(txt_status, item.getStatus_name());
        // The date line fills sss_tip_zhi with the check-in and check-out dates and appends the
        // room-night count in full-width parentheses. For example, a count of 3 appends "（3晚）".
        ZUtil.setTextOfTextView(txt_date, String.format(mContext.getResources().getString(R.string.sss_tip_zhi), item.getCheck_in_date(), item.getCheck_out_date()) + "（" + item.getRoom_night() + "晚）");
        txt_price.setText(ZUtil.getSizeChangeString(String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), item.getMoney()), 0, 1, 12));

        // Both branches set the text color and the background because a recycled row keeps
        // whatever the previous item set. A status name containing 退租 gets the gray style, and any
        // other name gets the green style.
        if (item.getStatus_name().contains("退租")) {
            txt_status.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark1));
            txt_status.setBackgroundResource(R.drawable.shape_duanzu_gray);
        } else {
            txt_status.setTextColor(mContext.getResources().getColor(R.color.txt_duanzu_green));
            txt_status.setBackgroundResource(R.drawable.shape_duanzu_green);
        }

        return convertView;
    }

    /**
     * The position doubles as the row id, so an id follows the current order rather than a
     * particular item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
