/*
 * Lists YHQItem rows with a title, a validity date, an amount and a tappable description. Tapping
 * the description opens a ScrollMessageDialog holding the item's full description. getData hands
 * out the adapter's own list, and setData refills it without notifying the view.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.dialog.ScrollMessageDialog;
import cn.rallavio.app.entity.user.YHQItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class YHQAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<YHQItem> list = new ArrayList<>();


    public YHQAdapter(Context context, List<YHQItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    public void setData(List<YHQItem> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public List<YHQItem> getData(){
        // Returns the live internal list rather than a copy, so caller edits change the adapter's
        // rows once the view is notified.
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YHQItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final YHQItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_youhuiquan, null);
        }
        TextView txtTitle = ViewHolder.get(convertView, R.id.txt_title);
        TextView txtDescribe = ViewHolder.get(convertView, R.id.txt_describe);
        TextView txtDate = ViewHolder.get(convertView, R.id.txt_date);
        TextView txtContent = ViewHolder.get(convertView, R.id.txt_content);
        ImageView imgSel = ViewHolder.get(convertView, R.id.img_sel);
        TextView txtMoney = ViewHolder.get(convertView, R.id.txt_money);
        LinearLayout layoutRight = ViewHolder.get(convertView, R.id.layout_right);

        // Title is the two type names joined with no separator.
        ZUtil.setTextOfTextView(txtTitle, item.getCost_type_name() + item.getPrice_type_name());
        ZUtil.setTextOfTextView(txtDate, String.format(mContext.getResources().getString(R.string.sss_youxiaoqi), item.getValid_end()));
        // Cleared on every bind, so a recycled row never keeps earlier content text.
        ZUtil.setTextOfTextView(txtContent, "");
        ZUtil.setTextOfTextView(txtMoney, item.getPrice());
        // Selected state is set only for status 0 and cleared for every other status.
        layoutRight.setSelected(item.getStatus() == 0);
        txtDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, using the item captured when the row was
                // bound.
                new ScrollMessageDialog(mContext, mContext.getResources().getString(R.string.tip_shiyongshuoming), item.getDescrib(), R.style.dialog_center).show();
            }
        });
        return convertView;
    }
}
