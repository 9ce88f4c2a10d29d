/*
 * Read-only grid of image addresses: one cell per string, drawn through ImageUtil at 200 by 200.
 * It reuses the layout of the editable photo grid, with that layout's delete button hidden.
 * setData replaces the contents with a copy of the given list, and a null list leaves the grid
 * empty.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PictureShowAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public PictureShowAdapter(Context context, List<String> pics) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(pics);
    }

    public void setData(List<String> pics) {
        list.clear();
        if (pics != null) {
            list.addAll(pics);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied and the grid supplies its own.
            convertView = inflater.inflate(R.layout.item_image_selected, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.image);
        ImageView delete = ViewHolder.get(convertView, R.id.ibtn_delete);
        // The shared cell layout carries a delete button, which a display-only grid has no use
        // for; it is hidden again on every bind because cells are reused.
        delete.setVisibility(View.GONE);
        String media = list.get(position);
        ImageUtil.setImageByGlide(mContext,imageView,media,200,200);
        return convertView;
    }



}
