/*
 * Binds order entries to rows showing a picture, a view time, a status, the project and room type,
 * a price and three action labels. Taps on those labels are not handled here. Each tap is
 * forwarded with the row position to the onButtonListerner set through setOnButtonListener, and
 * the caller maps that position back to an item with getItem. The booking and signing labels
 * appear only when the item's matching flag equals 1.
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
import cn.rallavio.app.entity.main.OrderItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<OrderItem> list = new ArrayList<>();

    private boolean isEdit = false;
    /**
     * May be null; each click handler checks for null and then does nothing, so taps before
     * setOnButtonListener are ignored.
     */
    private onButtonListerner listener;

    public OrderAdapter(Context mContext, List<OrderItem> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Copies into the adapter's own list. A null list leaves it empty, and no change notification
     * is sent.
     */
    public void setData(List<OrderItem> list) {
        this.list.clear();
        if(list!=null) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderItem item = list.get(position);
        View view = convertView;
        if(view==null){
            view = inflater.inflate(R.layout.item_list_order,null);
        }
        OvalImageView imgPic = (OvalImageView) ViewHolder.get(view,R.id.img_pic);
        ImageView imgDate = (ImageView) ViewHolder.get(view,R.id.img_date);
        TextView txtTop = (TextView) ViewHolder.get(view,R.id.txt_top);
        TextView txtStatus = (TextView) ViewHolder.get(view,R.id.txt_status);
        TextView txtInfo1 = (TextView) ViewHolder.get(view,R.id.txt_info1);
        TextView txtInfo2 = (TextView) ViewHolder.get(view,R.id.txt_info2);
        TextView txtPrice = (TextView) ViewHolder.get(view,R.id.txt_price);
        TextView txtXuzu = (TextView) ViewHolder.get(view,R.id.txt_xuzu);
        TextView txtTuizu = (TextView) ViewHolder.get(view,R.id.txt_tuizu);
        TextView txtCall = (TextView) ViewHolder.get(view,R.id.txt_call);

        ImageUtil.setImageByGlide(mContext,imgPic,item.getPicture(),400,320);

        // Listeners are replaced on every bind so a recycled row reports its current position. The
        // position parameter is final so the anonymous handlers can capture it.
        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCallClick(v,position);
                }
            }
        });
        txtXuzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onBookingClick(v,position);
                }
            }
        });
        txtTuizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSigningClick(v,position);
                }
            }
        });


        imgDate.setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(txtTop,item.getLook_time());
        ZUtil.setTextOfTextView(txtStatus,item.getStatus_name());
        ZUtil.setTextOfTextView(txtInfo1,item.getProject_name());
        ZUtil.setTextOfTextView(txtInfo2,item.getRoom_type_name());
        // The price goes into a format string resource, so that resource's placeholder must accept
        // the type getPrice_min returns.
        ZUtil.setTextOfTextView(txtPrice,String.format(mContext.getResources().getString(R.string.sss_tip_yuan),item.getPrice_min()));
        ZUtil.setTextOfTextView(txtXuzu,mContext.getResources().getString(R.string.button_jiaoding));
        ZUtil.setTextOfTextView(txtTuizu,mContext.getResources().getString(R.string.button_qianyue));
        // Both branches set visibility because rows are recycled: a label hidden for one item must
        // be shown again for the next. Any flag value other than 1, such as 0, hides the label.
        txtXuzu.setVisibility(item.getShow_booking()==1?View.VISIBLE:View.GONE);
        txtTuizu.setVisibility(item.getShow_signing()==1?View.VISIBLE:View.GONE);

        return view;
    }

    public void setOnButtonListener(onButtonListerner listener){
        this.listener = listener;
    }

    /**
     * Receives the tapped view and the row position. onBookingClick fires from the txt_xuzu label
     * and onSigningClick from the txt_tuizu label.
     */
    public interface onButtonListerner{
        void onCallClick(View view,int position);
        void onBookingClick(View view,int position);
        void onSigningClick(View view,int position);
    }
}
