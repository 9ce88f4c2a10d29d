/*
 * Binds a list of ShangPu records to rows of a BaseAdapter, with one item_list_changdi view per
 * entry. The adapter keeps its own copy of the records, which setData fills from the constructor
 * or from later calls. getView reads the entry at the requested position and fills in the picture,
 * name, address and a row of tag labels built at bind time. The layout's price field is always
 * hidden.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.ShangPu;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ShangPuAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ShangPu> list = new ArrayList<>();

    public ShangPuAdapter(Context context, List<ShangPu> lists) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.setData(lists);
    }

    /**
     * Copies into the adapter's own list, so later edits to the caller's list do not show, and a
     * null argument leaves the adapter empty. No change notification is sent, so callers must call
     * notifyDataSetChanged after changing data that is already displayed.
     */
    public void setData(List<ShangPu> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShangPu getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change meaning after each setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShangPu item = list.get(position);
        // Recycled rows skip inflation, so every field below is set on each bind to overwrite
        // whatever the previous item left.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_changdi, null);
        }

        OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
        TextView txt_location = ViewHolder.get(convertView, R.id.txt_location);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);

        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 800, 400);

        // Tag labels are rebuilt on each bind, and clearing first keeps a recycled row from piling
        // up labels from earlier items. An empty tag list hides the container. getTags must not
        // return null, because size() is called on it.
        layout.removeAllViews();
        if (item.getTags().size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < item.getTags().size(); i++) {
            TextView txt_tip = new TextView(mContext);
            LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mparams.setMargins(0, 0, ZUtil.dp2px(12), 0);
            txt_tip.setTextSize(13);
            txt_tip.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            txt_tip.setLayoutParams(mparams);
            ZUtil.setTextOfTextView(txt_tip, item.getTags().get(i));
            layout.addView(txt_tip);
        }

        ZUtil.setTextOfTextView(txt_title, item.getName());
        txt_price.setVisibility(View.GONE);
        ZUtil.setTextOfTextView(txt_location, item.getAddress());

        return convertView;
    }

}
