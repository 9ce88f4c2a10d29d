/*
 * Lists HeTongItem entries for choosing, in rows built from item_list_choose_hetong. The
 * constructor keeps the caller's list by reference and substitutes an empty list when given null.
 * With no setData, the rows follow whatever that list holds. getView fills picture, name, contract
 * number, a start-to-end date line, a monthly price and a status name, formatting several texts
 * through string resources.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;

public class DialogListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HeTongItem> list;
    private LayoutInflater inflater;

    public DialogListAdapter(Context context, ArrayList<HeTongItem> list) {
        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(context);
        // The list is assigned first and replaced only when null, so getCount and getView never
        // read a null list.
        if (list == null) {
            this.list = new ArrayList<HeTongItem>();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeTongItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_choose_hetong, null);
        }
        OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_top = ViewHolder.get(convertView, R.id.txt_top);
        TextView txt_info = ViewHolder.get(convertView, R.id.txt_info1);
        TextView txt_info2 = ViewHolder.get(convertView, R.id.txt_info2);
        TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
        TextView txt_status = ViewHolder.get(convertView, R.id.txt_status);
        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 300, 240);
        ZUtil.setTextOfTextView(txt_top, item.getName());
        ZUtil.setTextOfTextView(txt_info, item.getContract_no());
        // The colour is set explicitly on each bind, so txt_info1 uses txt_gray_dark2 here
        // whatever the layout declares.
        txt_info.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
        // sss_tip_zhi receives the start date and then the end date, so its pattern must take two
        // values in that order.
        ZUtil.setTextOfTextView(txt_info2, String.format(mContext.getResources().getString(R.string.sss_tip_zhi), item.getStart_date(), item.getEnd_date()));
        // The price is formatted through sss_tip_price_month, so its placeholder must suit the
        // type returned by getPrice.
        ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_price_month), item.getPrice()));
        ZUtil.setTextOfTextView(txt_status, item.getStatus_name());
        return convertView;
    }
}
