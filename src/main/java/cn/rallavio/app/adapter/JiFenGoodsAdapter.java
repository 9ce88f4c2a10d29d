/*
 * Feeds JifenGoodsItem entries to a RecyclerView as cards with a square image, a title, a
 * description and a level name, and reports taps through an optional listener. setData copies the
 * list and notifies. onCreateViewHolder inflates a card, and MyViewHolder finds its four views
 * once. onBindViewHolder sizes the image, fills the text and attaches a click listener that reads
 * mData at the bound position. Taps made before setItemListener is called are ignored.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.jifen.JifenGoodsItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class JiFenGoodsAdapter extends RecyclerView.Adapter {
    private List<JifenGoodsItem> mData = new ArrayList<>();
    private Context mContext;
    private onRecyclerItemClickerListener mListener;

    public JiFenGoodsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 更新数据
     *
     * @param dataList
     */
    public void setData(List<JifenGoodsItem> dataList) {
        // A null list is ignored, so the old items stay and no refresh happens. An empty list
        // clears the adapter.
        if (dataList != null) {
            mData.clear();
            mData.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fall_jifen_goods,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        Object obj = mData.get(position);
        // Two cards share the screen width: each image side is half the width minus dp2px(15). For
        // example, at 1080 px wide with dp2px(15) returning 45, the image is 495 by 495 px, with
        // dp2px(5f) margins on the left and right.
        int w = mContext.getResources().getDisplayMetrics().widthPixels/2- ZUtil.dp2px(15);
        // New RelativeLayout params are built on each bind, which requires the image's parent in
        // item_fall_jifen_goods to be a RelativeLayout.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(w, w);
        params.setMargins(ZUtil.dp2px(5f),0,ZUtil.dp2px(5f),0);
        myHolder.img.setLayoutParams(params);

        // The cast holds because mData is typed to JifenGoodsItem and is filled only through
        // setData.
        JifenGoodsItem goods=(JifenGoodsItem)obj;
        ImageUtil.setImageNormal(mContext,myHolder.img,goods.getCover_picture());
        myHolder.title.setText(goods.getTitle());
        myHolder.txt_info.setText(goods.getDescribe());
        myHolder.txt_info2.setText(goods.getMin_level_name());

        // A new listener is attached on each bind, so a tap reports the position this holder was
        // last bound to.
        myHolder.itemView.setOnClickListener(getOnClickListener(position));
    }

    public int getItemCount() {
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    /**
     * Finds the card's views once per created holder, so binding only assigns content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title,txt_info,txt_info2;
        public OvalImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            title= itemView.findViewById(R.id.txt_title);
            txt_info = itemView.findViewById(R.id.txt_info);
            txt_info2= itemView.findViewById(R.id.txt_info2);
            img = itemView.findViewById(R.id.img);
        }

    }

    public void setItemListener(onRecyclerItemClickerListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the tapped view, the matching item from mData and its position.
     */
    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View view, JifenGoodsItem entity, int position);
    }

    private View.OnClickListener getOnClickListener(final int position) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener has been set, or the view is null, the tap does nothing.
                if (mListener != null && view != null) {
                    mListener.onRecyclerItemClick(view, mData.get(position), position);
                }
            }
        };

    }
}
