/*
 * Shows FPBillItem groups, each with a header checkbox and one nested row per detail entry, and
 * tracks which detail entries are checked. Checked entries are kept in an identity-based set that
 * outlives row recycling. On each bind, getView rebuilds the nested rows, sets each child checkbox
 * from that set and derives the header from its children. Clicks on a child or header toggle the
 * views, update the set and report to the listener from setOnOkListener. setCheckStatus can force
 * every entry checked (1) or unchecked (2) on the following binds.
 */
package cn.rallavio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.pay.FPBillItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class BillFPAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<FPBillItem> list = new ArrayList<>();
    /**
     * Both click handlers call this directly with no null check, so setOnOkListener must be called
     * before the user taps any checkbox.
     */
    private onIdListener listener;
    /**
     * 1 forces every entry checked and 2 forces every entry unchecked. Any other value, including
     * the default 0, leaves the selected set in charge. The chosen value is applied again on every
     * bind until it is changed.
     */
    private int isAll = 0;
    /**
     * Keyed by object identity, so two detail entries that are equal under equals stay separate,
     * and an entry reloaded as a new instance starts unchecked. setData does not clear this set.
     */
    private Set<FPBillItem.BillItemItem> selected = Collections.newSetFromMap(new IdentityHashMap<FPBillItem.BillItemItem, Boolean>());


    public BillFPAdapter(Context context, List<FPBillItem> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(list);
    }

    public void setData(List<FPBillItem> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }

    /**
     * Does not refresh the list. The new mode takes effect when rows are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setCheckStatus(int mIsAll) {
        this.isAll = mIsAll;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FPBillItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FPBillItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_bill_fapiao_item, null);
        }
        final LinearLayout layout = (LinearLayout) ViewHolder.get(convertView, R.id.layout);
        TextView txt_title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_money = (TextView) ViewHolder.get(convertView, R.id.txt_money);
        final ImageButton checkbox = (ImageButton) ViewHolder.get(convertView, R.id.checkbox);

        ZUtil.setTextOfTextView(txt_title, item.getName());
        ZUtil.setTextOfTextView(txt_money, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
        // Child rows are inflated again on every bind. Their checked state comes from the selected
        // set unless isAll forces it below.
        layout.removeAllViews();
        // An empty detail list leaves the header unchecked. Otherwise the flag starts true and is
        // ANDed with each child, so two of three checked gives false.
        boolean allSelected = !item.getDetail().isEmpty();
        for (int i = 0; i < item.getDetail().size(); i++) {
            final FPBillItem.BillItemItem billItem = item.getDetail().get(i);
            // Needs an Activity context for this cast, or it throws ClassCastException.
            RelativeLayout mLayout = (RelativeLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_list_bill_fapiao_item_detail, null);
            TextView txt_title_item = (TextView) mLayout.findViewById(R.id.txt_title);
            TextView txt_money_item = (TextView) mLayout.findViewById(R.id.txt_money);
            TextView txt_date = (TextView) mLayout.findViewById(R.id.txt_date);
            final ImageButton checkbox_item = (ImageButton) mLayout.findViewById(R.id.checkbox_item);
            checkbox_item.setSelected(selected.contains(billItem));
            allSelected &= checkbox_item.isSelected();

            ZUtil.setTextOfTextView(txt_title_item, billItem.getName());
            ZUtil.setTextOfTextView(txt_money_item, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(billItem.getMoney())));
            ZUtil.setTextOfTextView(txt_date, String.format(mContext.getResources().getString(R.string.sss_tip_zhi), billItem.getSdate(), billItem.getEdate()));


            checkbox_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is toggled first and then recorded, so the set matches what is
                    // shown and the listener sees the new state.
                    checkbox_item.setSelected(!checkbox_item.isSelected());
                    mark(billItem, checkbox_item.isSelected());
                    listener.onCheckClick(v, billItem);

                    // Scans the children in order. The first unchecked one clears the header and
                    // stops; reaching the last index with every child checked sets the header.
                    // With children checked, checked, unchecked, the header is cleared at index 2.
                    for (int i = 0; i < item.getDetail().size(); i++) {
                        if (!((ImageButton) layout.getChildAt(i).findViewById(R.id.checkbox_item)).isSelected()) {
                            checkbox.setSelected(false);
                            break;
                        } else {
                            if (i == item.getDetail().size() - 1 && ((ImageButton) layout.getChildAt(i).findViewById(R.id.checkbox_item)).isSelected()) {
                                checkbox.setSelected(true);
                            }
                        }

                    }
                }
            });
            layout.addView(mLayout);
        }
        checkbox.setSelected(allSelected);

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two toasts show the header state before the toggle and the number of detail
                // entries.
                Toast.makeText(mContext, "checkbox.isChecked()==" + checkbox.isSelected(), Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext, item.getDetail().size() + "", Toast.LENGTH_SHORT).show();
                checkbox.setSelected(!checkbox.isSelected());
                // The listener gets the header state after the toggle and the whole detail list.
                listener.onCheckTitleAllClick(v, checkbox.isSelected(), item.getDetail());
                // Indexes getDetail with the child index. This relies on getView having added
                // exactly one child per detail entry, in the same order.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    ((ImageButton) layout.getChildAt(i).findViewById(R.id.checkbox_item)).setSelected(checkbox.isSelected());
                    mark(item.getDetail().get(i), checkbox.isSelected());
                }
            }
        });

        // Runs after the header was derived from the set, so on this bind the forced state
        // overrides both the set and that header value, and it also rewrites the set to match.
        if (isAll == 1) {
            checkbox.setSelected(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                ((ImageButton) layout.getChildAt(i).findViewById(R.id.checkbox_item)).setSelected(true);
                mark(item.getDetail().get(i), true);
            }
        }
        if (isAll == 2) {
            checkbox.setSelected(false);
            for (int i = 0; i < layout.getChildCount(); i++) {
                ((ImageButton) layout.getChildAt(i).findViewById(R.id.checkbox_item)).setSelected(false);
                mark(item.getDetail().get(i), false);
            }
        }
        return convertView;
    }

    public void setOnOkListener(onIdListener listener) {
        this.listener = listener;
    }

    /**
     * Adds or removes by identity; removing an entry that is not in the set changes nothing.
     */
    private void mark(FPBillItem.BillItemItem b, boolean on) {
        if (on) {
            selected.add(b);
        } else {
            selected.remove(b);
        }
    }

    /**
     * Both callbacks fire after the views have been toggled and the set updated, so the state they
     * receive or read is the new one.
     */
    public interface onIdListener {
        void onCheckClick(View v, FPBillItem.BillItemItem item);

        void onCheckTitleAllClick(View v, boolean b, List<FPBillItem.BillItemItem> detail);
    }


}
