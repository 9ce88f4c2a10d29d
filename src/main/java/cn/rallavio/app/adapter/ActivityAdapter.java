/*
 * Binds a list of QuanziActivity records to list rows through the BaseAdapter contract. The
 * constructor and setData copy the given items into the adapter's own list. getView reads that
 * list by position, reuses a recycled row when one is passed in, and fills in the picture, title,
 * start time, address and booking count. Whether the count and address fields are shown is worked
 * out again on every bind.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows, replaced only through setData, so later changes to the
     * caller's list are not seen here.
     */
    private List<QuanziActivity> list = new ArrayList<>();


    public ActivityAdapter(Context context, List<QuanziActivity> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Clears first and then copies, so a null argument leaves the adapter empty. It does not call
     * notifyDataSetChanged, so a caller that refreshes a visible list must do that itself.
     */
    public void setData(List<QuanziActivity> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QuanziActivity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change meaning after every setData call.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuanziActivity item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_activity, null);
        }
        OvalImageView img_pic = (OvalImageView) ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_date = (TextView) ViewHolder.get(convertView, R.id.txt_date);
        TextView txt_location = (TextView) ViewHolder.get(convertView, R.id.txt_location);
        TextView txt_num = (TextView) ViewHolder.get(convertView, R.id.txt_num);
        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(),600,360);
        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        ZUtil.setTextOfTextView(txt_date, item.getStart_time());
        ZUtil.setTextOfTextView(txt_location, item.getAddress());
        ZUtil.setTextOfTextView(txt_num, String.format(mContext.getResources().getString(R.string.sss_tip_person), String.valueOf(item.getBooking_num())));
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state. The count shows only when getSign_up() is exactly 1.
        txt_num.setVisibility(item.getSign_up() == 1 ? View.VISIBLE : View.GONE);
        // Hidden when ZUtil.isNullOrEmpty reports the address as empty, and shown again otherwise,
        // so a reused row does not stay hidden.
        txt_location.setVisibility(ZUtil.isNullOrEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);

        return convertView;
    }


}
