/*
 * Lists HeTongItem contracts in item_list_order rows showing a picture, name, status, contract
 * number, date range and monthly price, plus four tappable views. Taps are forwarded to the single
 * onButtonListerner set through setOnButtonListener, along with the row position and either the
 * item or the manager's mobile number. Each item's show flags decide which of txt_xuzu, txt_tuizu
 * and txt_qianshu are visible. setData copies the entries into an owned list that getView reads by
 * position.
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
import java.util.List;

/**
 * 合同列表
 */

public class HeTongAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<HeTongItem> list = new ArrayList<>();


    public HeTongAdapter(Context context, List<HeTongItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null argument leaves the list empty. Nothing is notified, so callers refresh the view
     * after calling it.
     */
    public void setData(List<HeTongItem> list) {
        this.list.clear();
        if (null != list) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HeTongItem getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HeTongItem item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_order, null);
        }
        View view = convertView;

        OvalImageView img_pic = ViewHolder.get(view, R.id.img_pic);
        TextView txt_top = ViewHolder.get(view, R.id.txt_top);
        TextView txt_status = ViewHolder.get(view, R.id.txt_status);
        TextView txt_info1 = ViewHolder.get(view, R.id.txt_info1);
        TextView txt_info2 = ViewHolder.get(view, R.id.txt_info2);
        TextView txt_price = ViewHolder.get(view, R.id.txt_price);
        TextView txt_xuzu = ViewHolder.get(view, R.id.txt_xuzu);
        TextView txt_tuizu = ViewHolder.get(view, R.id.txt_tuizu);
        final TextView txt_qianshu = ViewHolder.get(view, R.id.txt_qianshu);
        final TextView txt_call = ViewHolder.get(view, R.id.txt_call);

        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 400, 320);

        // Listeners are recreated on every bind, so a recycled row forwards taps for its current
        // position and item. Each one reads listener only when tapped, so a listener set after the
        // rows appear still gets taps, and with none set a tap does nothing.
        txt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The call tap passes only the manager's mobile number, not the whole item.
                    listener.onCallClick(v, position, item.getManager_mobile());
                }
            }

        });

        txt_xuzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onXuzulick(v, position, item);
                }
            }
        });
        txt_tuizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTuizuClick(v, position, item);
                }
            }
        });
        txt_qianshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQianShuClick(v, position, item);
                }
            }
        });

        ZUtil.setTextOfTextView(txt_top, item.getName());
        ZUtil.setTextOfTextView(txt_status, item.getStatus_name());

        ZUtil.setTextOfTextView(txt_info1, item.getContract_no());
        // The size and color are set on every bind. setTextSize with a plain number uses scaled
        // pixels, so this is 12sp.
        txt_info1.setTextSize(12);
        txt_info1.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
        // sss_tip_zhi is filled with the contract's start and end dates, the same pattern the
        // short-rental rows use for their stay dates.
        ZUtil.setTextOfTextView(txt_info2, String.format(mContext.getResources().getString(R.string.sss_tip_zhi), item.getStart_date(), item.getEnd_date()));

        // The price is formatted through sss_tip_price_month.
        ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_price_month), item.getPrice()));

        // Each of the three views is shown only when its flag equals 1, and any other value hides
        // it with GONE. The flags are applied on every bind, so a recycled row does not keep an
        // earlier item's buttons.
        txt_xuzu.setVisibility(item.getBtn_xu_show() == 1 ? View.VISIBLE : View.GONE);
        txt_tuizu.setVisibility(item.getBtn_tui_show() == 1 ? View.VISIBLE : View.GONE);
        txt_qianshu.setVisibility(item.getBtn_sign_show() == 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Can be called before or after the rows are shown, because the click handlers read the field
     * only at tap time. Passing null turns every tap into a no-op.
     */
    public void setOnButtonListener(onButtonListerner listener) {
        this.listener = listener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One listener shared by all rows. It stays null until setOnButtonListener is called.
     */
    private onButtonListerner listener;

    /**
     * Callback for the four action views. Each method receives the tapped view and the row
     * position, and all except onCallClick also receive the whole HeTongItem.
     */
    public interface onButtonListerner {
        void onCallClick(View v, int position, String phone);

        void onXuzulick(View v, int position, HeTongItem item);

        void onTuizuClick(View v, int position, HeTongItem item);

        void onQianShuClick(View v, int position, HeTongItem item);
    }

}
