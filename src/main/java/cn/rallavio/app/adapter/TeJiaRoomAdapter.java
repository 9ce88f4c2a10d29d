/*
 * Renders TeJiaRoomItem listings into item_list_tejia_room rows: a cover picture, a title, a
 * one-line summary of area, orientation and floor, an address, a check-in date, a monthly price
 * and a row of styled tag labels. The VR and video badges appear only when their flag is 1.
 * setData fills the adapter's own copy. getView reads the entry at a position and sets every
 * field, visibility included, so recycled rows carry nothing over.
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
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class TeJiaRoomAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<TeJiaRoomItem> list = new ArrayList<>();

    public TeJiaRoomAdapter(Context context, List<TeJiaRoomItem> lists) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.setData(lists);
    }

    /**
     * Clears and then copies, so null leaves the list empty. No change notification is sent.
     */
    public void setData(List<TeJiaRoomItem> lists) {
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
    public TeJiaRoomItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeJiaRoomItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_tejia_room, null);
        }

        OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_info = ViewHolder.get(convertView, R.id.txt_info);
        TextView txt_address = ViewHolder.get(convertView, R.id.txt_address);
        TextView txt_keding = ViewHolder.get(convertView, R.id.txt_keding);
        TextView txt_date = ViewHolder.get(convertView, R.id.txt_date);
        TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
        TextView txt_location = ViewHolder.get(convertView, R.id.txt_location);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout_tip);
        ImageView img_video = ViewHolder.get(convertView, R.id.img_video);
        ImageView img_vr = ViewHolder.get(convertView, R.id.img_vr);
        // A flag of 1 shows the badge; 0 or any other value hides it.
        img_vr.setVisibility(item.getIs_vr() == 1 ? View.VISIBLE : View.GONE);

        img_video.setVisibility(item.getIs_video() == 1 ? View.VISIBLE : View.GONE);
        ImageUtil.setImageByGlide(mContext, img_pic, item.getCover_img(),600, 475);
        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        // Orientation and floor are each appended after a "  |  " separator only when non-empty,
        // so area "80", no orientation and floor "5" give "80  |  5". Area is concatenated as it
        // stands.
        ZUtil.setTextOfTextView(txt_info, item.getArea() + (ZUtil.isNullOrEmpty(item.getOrientation_zh()) ? "" : "  |  " + item.getOrientation_zh()) +
                (ZUtil.isNullOrEmpty(item.getFloor()) ? "" : "  |  " + item.getFloor()));
        ZUtil.setTextOfTextView(txt_address, item.getAddress_descri());
        txt_address.setVisibility(ZUtil.isNullOrEmpty(item.getAddress_descri()) ? View.GONE : View.VISIBLE);
        // The label and the date both follow the check-in time, so an empty or null time hides the
        // pair.
        txt_keding.setVisibility(ZUtil.isNullOrEmpty(item.getCheck_in_time()) ? View.GONE : View.VISIBLE);
        txt_date.setVisibility(ZUtil.isNullOrEmpty(item.getCheck_in_time()) ? View.GONE : View.VISIBLE);
        ZUtil.setTextOfTextView(txt_date, item.getCheck_in_time());
        // The price is formatted through the sss_tip_price_month resource. The last two characters
        // of the result are then passed to getSizeChangeString with size 12, so the formatted text
        // needs at least two characters for that range to be valid.
        String price = String.format(mContext.getResources().getString(R.string.sss_tip_price_month), item.getPrice());
        txt_price.setText(ZUtil.getSizeChangeString(price, price.length() - 2, price.length(), 12));

        // Tag labels are rebuilt on each bind with a gray background, 10 sp text and 5/3 dp
        // padding. Clearing first stops labels from earlier items piling up in a recycled row.
        // getTags must not return null.
        layout.removeAllViews();
        for (int i = 0; i < item.getTags().size(); i++) {
            TextView txt_tip = new TextView(mContext);
            LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mparams.setMargins(0, 0, ZUtil.dp2px(5), 0);
            txt_tip.setBackgroundResource(R.drawable.shape_area_gray_3);
            txt_tip.setTextSize(10);
            txt_tip.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            txt_tip.setPadding(ZUtil.dp2px(5), ZUtil.dp2px(3), ZUtil.dp2px(5), ZUtil.dp2px(3));
            txt_tip.setLayoutParams(mparams);
            ZUtil.setTextOfTextView(txt_tip, item.getTags().get(i));
            layout.addView(txt_tip);
        }
        // The tag row collapses when the item has no tags.
        layout.setVisibility(item.getTags().size() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

}
