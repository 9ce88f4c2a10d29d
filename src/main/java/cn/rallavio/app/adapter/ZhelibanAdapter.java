/*
 * Binds ZhelibanItem entries to list rows showing a title, a description and one image. Rows are
 * recycled through convertView, and ViewHolder.get finds their child views. setData copies the
 * given items into the adapter's own list and does not notify the view.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.ZhelibanItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhelibanAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy; a null list passed to setData leaves it empty.
     */
    private List<ZhelibanItem> list = new ArrayList<>();


    public ZhelibanAdapter(Context context, List<ZhelibanItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    public void setData(List<ZhelibanItem> list) {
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
    public ZhelibanItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ZhelibanItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_zhiliban, null);
        }
        TextView txtTitle = ViewHolder.get(convertView, R.id.txt_title);
        ImageView imgIcon = ViewHolder.get(convertView, R.id.img_icon);
        TextView txtInfo = ViewHolder.get(convertView, R.id.txt_info);

        ZUtil.setTextOfTextView(txtTitle, item.getTitle());
        ZUtil.setTextOfTextView(txtInfo, item.getDescribe());

        // The image loads through ImageUtil.setImageNormal with no requested size, unlike the
        // sized Glide loads in other adapters.
        ImageUtil.setImageNormal(mContext, imgIcon, item.getPicture());
        return convertView;
    }
}
