/*
 * Lists orders; each row shows the order number, a total price, and one nested goods view per
 * goods entry. Each goods view shows title, specifications, count, unit price and picture. Because
 * these goods views are built by hand inside getView, each row's goods container is emptied and
 * refilled on every bind.
 */
package cn.rallavio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.dingdan.SaoMaItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class SaoMaGouAdapter extends BaseAdapter {
    private List<SaoMaItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public SaoMaGouAdapter(Context context, List<SaoMaItem> datas) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(datas);
    }

    public void setData(List<SaoMaItem> datas) {
        list.clear();
        if (datas != null) {
            list.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SaoMaItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SaoMaItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_goods, null);
        }

        TextView textBH = ViewHolder.get(convertView, R.id.txt_bianhao);
        TextView txt_price_all = ViewHolder.get(convertView, R.id.txt_price_all);

        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
        // Without this, a reused row would keep the goods of the order it showed before and gain
        // this order's goods after them.
        layout.removeAllViews();

        for (int i = 0; i < item.getGoods_list().size(); i++) {
            // The context is cast to Activity, so the adapter must be built with an Activity; any
            // other context fails here with a ClassCastException.
            RelativeLayout layout_goods = (RelativeLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_goods_item, null);

            TextView txt_title = layout_goods.findViewById(R.id.txt_title);
            TextView txt_info = layout_goods.findViewById(R.id.txt_info);
            TextView txt_price = layout_goods.findViewById(R.id.txt_price);
            TextView txt_count = layout_goods.findViewById(R.id.txt_count);

            OvalImageView img_pic = layout_goods.findViewById(R.id.img_pic);

            SaoMaItem.GoodsListBean bean = item.getGoods_list().get(i);
            ZUtil.setTextOfTextView(txt_title, bean.getTitle());
            ZUtil.setTextOfTextView(txt_info, bean.getSpecifications());
            // The count is shown with an x before it, such as x2.
            ZUtil.setTextOfTextView(txt_count, "x" + String.valueOf(bean.getNumber()));
            // The price is put into the string resource's format and then passed with 0, 1 and 12
            // to ZUtil.getSizeChangeString; the order total below is built the same way.
            txt_price.setText(ZUtil.getSizeChangeString(String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), bean.getPrice()), 0, 1, 12));
            ImageUtil.setImageByGlide(mContext, img_pic, bean.getPicture(), 300, 300);

            layout.addView(layout_goods);
        }
        ZUtil.setTextOfTextView(textBH, item.getOrder_no());
        txt_price_all.setText(ZUtil.getSizeChangeString(String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), item.getPrice()), 0, 1, 12));

        return convertView;
    }

}
