/*
 * Renders PublicData.NameValue options as layout_tejia_option cells and marks as selected the one
 * whose value matches item_id. doSelected stores a new id and calls notifyDataSetChanged, which
 * reruns getView so the selection moves. Unlike the other adapters, this one keeps the list by
 * reference instead of copying it.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.List;

public class GridViewOptionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Held by reference from the constructor or setData, so edits the caller makes to that list
     * show up on the next redraw.
     */
    private List<PublicData.NameValue> list;
    /**
     * Compared on each bind against the text form of every option's value.
     */
    private String item_id = "";

    public GridViewOptionAdapter(Context context, String item_id, List<PublicData.NameValue> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.item_id = item_id;
    }

    /**
     * Swaps the reference without notifying observers, so the grid shows the new options only once
     * it is redrawn.
     */
    public void setData(List<PublicData.NameValue> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    /**
     * Storing the id alone would not redraw the grid. notifyDataSetChanged makes the grid request
     * every visible cell again, so each cell's selected state is recomputed.
     */
    public void doSelected(String item_id) {
        this.item_id = item_id;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PublicData.NameValue item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_tejia_option, null);
        }
        View view = convertView;

        TextView txt_item = ViewHolder.get(view, R.id.txt_item);
        ZUtil.setTextOfTextView(txt_item, item.getName());

        // String.valueOf lets a non-string value compare as text: a value of 3 becomes "3" and
        // matches item_id "3". Both branches run so that a recycled cell drops an earlier
        // selection.
        if (String.valueOf(item.getValue()).equals(item_id)) {
            txt_item.setSelected(true);
        } else {
            txt_item.setSelected(false);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
