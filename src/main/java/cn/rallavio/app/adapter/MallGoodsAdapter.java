/*
 * Lays out mall goods as list rows sized to two columns of the screen. getView sets each row
 * container's size from the screen width and shows the title. It shows the price with a smaller
 * currency sign only when the price is positive, and loads the first picture under a fixed host
 * prefix. Items are copied in through setData from the constructor.
 */
package cn.rallavio.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.mall.GoodsNew;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GoodsNew> list = new ArrayList<>();
    private Context mContext;

    public MallGoodsAdapter(Context mContxt, List<GoodsNew> list) {
        this.mContext = mContxt;
        inflater = LayoutInflater.from(mContxt);
        setData(list);
    }

    /**
     * Copies the given goods into the adapter's own list, and null leaves it empty. Nothing is
     * notified, so a visible list needs notifyDataSetChanged afterwards.
     */
    public void setData(List<GoodsNew> list) {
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
    public GoodsNew getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GoodsNew item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_mall, null);
        }

        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
        OvalImageView img_header = ViewHolder.get(convertView, R.id.img_header);
        RelativeLayout layout = ViewHolder.get(convertView, R.id.layout);

        // Row width is (screen width - 30dp) / 2 and height adds 55dp for the text. For example, a
        // 1080 px screen where dp2px(30) is 90 gives 495 px wide, and with dp2px(55) = 165 that
        // makes 660 px tall.
        int zw = (mContext.getResources().getDisplayMetrics().widthPixels - ZUtil.dp2px(30)) / 2;
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(zw, zw + ZUtil.dp2px(55));

        layout.setLayoutParams(linearParams);

        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        // The price string must parse as a float. Null or non-numeric text throws, and zero or a
        // negative value shows an empty price.
        if (Float.parseFloat(item.getPrice()) > 0) {
            String str = "¥" + item.getPrice();
            Spannable sp = new SpannableString(str);
            // The span covers only index 0, the "¥" sign, and gives it a fixed size of sp2px(12)
            // pixels. In "¥19.9" the digits keep the view's own text size.
            sp.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_price.setText(sp);
        } else {
            txt_price.setText("");
        }


        // Only the first picture is shown, appended to the fixed host prefix. An empty list clears
        // the image.
        if (item.getPicture().size()>0){
            ImageUtil.setImageNormal(mContext, img_header, "https://static.example"+item.getPicture().get(0));
        } else {
            img_header.setImageDrawable(null);
        }

        return convertView;
    }
}
