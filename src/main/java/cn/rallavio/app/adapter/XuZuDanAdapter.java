/*
 * Lists XuZuDanItem rows with a title, an expiry, an end date, a month count and a monthly price.
 * Items with status 0 or 1 show two action buttons. Both buttons report a target status for the
 * tapped item to the listener given to the constructor. setData replaces the list without
 * notifying the view.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.dingdan.XuZuDanItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class XuZuDanAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<XuZuDanItem> list = new ArrayList<>();


    public XuZuDanAdapter(Context context, List<XuZuDanItem> list, onStatusListener listener) {
        mContext = context;
        // Both click handlers call this without a null check, so a listener is required whenever a
        // row shows its buttons.
        mListener = listener;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    public void setData(List<XuZuDanItem> list) {
        this.list.clear();
        if (list != null) {
            // The adapter keeps its own copy; a null list leaves it empty.
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public XuZuDanItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final XuZuDanItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_xuzudan, null);
        }
        TextView txtTitle = ViewHolder.get(convertView, R.id.txt_title);
        TextView txtStatus = ViewHolder.get(convertView, R.id.txt_status);
        TextView txtXuzu = ViewHolder.get(convertView, R.id.txt_xuzu);
        TextView txtBuxu = ViewHolder.get(convertView, R.id.txt_buxu);
        TextView txtValue1 = ViewHolder.get(convertView, R.id.txt_value_1);
        TextView txtValue2 = ViewHolder.get(convertView, R.id.txt_value_2);
        TextView txtValue3 = ViewHolder.get(convertView, R.id.txt_value_3);

        // Title is the project name and door number joined by a hyphen, e.g. "A-101".
        ZUtil.setTextOfTextView(txtTitle, item.getProject_name() + "-" + item.getDoor_no());
        ZUtil.setTextOfTextView(txtStatus, item.getExpire_time());
        ZUtil.setTextOfTextView(txtValue1, item.getEnd_date());
        ZUtil.setTextOfTextView(txtValue2, item.getMonth() + "月");
        ZUtil.setTextOfTextView(txtValue3, String.format(mContext.getResources().getString(R.string.sss_tip_price_month), String.valueOf(item.getPrice())));
        // Both buttons are shown only for status 0 or 1; any other status hides them.
        txtBuxu.setVisibility(item.getStatus() == 0 || item.getStatus() == 1 ? View.VISIBLE : View.GONE);
        txtXuzu.setVisibility(item.getStatus() == 0 || item.getStatus() == 1 ? View.VISIBLE : View.GONE);
        txtBuxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button always requests status 0.
                mListener.onXuZuStatus(item, 0);
            }
        });
        txtXuzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests status 2 when the item is at 1, otherwise 1; a visible item at status 0
                // therefore asks for 1.
                mListener.onXuZuStatus(item, item.getStatus() == 1 ? 2 : 1);
            }
        });

        return convertView;
    }

    private onStatusListener mListener;

    public interface onStatusListener {
        void onXuZuStatus(XuZuDanItem item, int status);
    }
}
