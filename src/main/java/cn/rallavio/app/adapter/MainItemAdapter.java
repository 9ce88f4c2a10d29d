/*
 * Binds a RecyclerView of mixed entities into cards with an image and a title. onBindViewHolder
 * tests each element's runtime class against five entity types and copies that type's picture and
 * title into the holder. Every card's image is sized from the screen width. A tap on a card is
 * passed with its element and position to the listener set through setItemListener. setData
 * replaces the backing list and refreshes the whole view.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.DangJianItem;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.entity.main.HealthItem;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面两列数据的adapter
 * @param <T>
 */
public class MainItemAdapter<T> extends RecyclerView.Adapter{

    /**
     * Elements of any type can be stored, but only the five classes tested in onBindViewHolder get
     * an image and title bound.
     */
    private List<T> mData = new ArrayList<>();
    /**
     * Optional: taps are ignored while it is null.
     */
    private onRecyclerItemClickerListener mListener;
    private Context mContext;

    public MainItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list is ignored and the current data stays, while an empty list clears the cards and
     * refreshes.
     */
    public void setData(List<T> dataList) {
        if (dataList != null) {
            mData.clear();
            mData.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every holder uses the same card layout, whatever the view type argument.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fall_view, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        T t = mData.get(i);
        // Image width is half the screen width minus 15dp. For example, on a 1080 px screen where
        // dp2px(15) gives 45, the width is 540 - 45 = 495 px.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2 - ZUtil.dp2px(15);
        // Height is three fifths of the width with integer division: 495 * 3 / 5 = 297 px.
        int imageViewHeight = screenWidth * 3 / 5;
        RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams(screenWidth,
                imageViewHeight);
        // A 5dp margin on the left and on the right separates the two columns.
        linearParams1.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);// 各项之间的间距
        myViewHolder.img.setLayoutParams(linearParams1);// 形参使用给组件
        // Each type test is a separate if. An element of none of these types binds no image or
        // title, so the holder keeps whatever it last showed.
        if (t instanceof QuanziActivity) {
            QuanziActivity quanziActivity = (QuanziActivity) t;
            ImageUtil.setImageNormal(mContext, myViewHolder.img, quanziActivity.getPicture());
            myViewHolder.title.setText(quanziActivity.getTitle());
        }
        if (t instanceof NewsOrStoryItem) {
            NewsOrStoryItem NewsOrStoryItem = (NewsOrStoryItem) t;
            ImageUtil.setImageNormal(mContext, myViewHolder.img, NewsOrStoryItem.getPicture());
            myViewHolder.title.setText(NewsOrStoryItem.getTitle());

        }
        if (t instanceof EduItem) {
            EduItem EduItem = (EduItem) t;
            ImageUtil.setImageNormal(mContext, myViewHolder.img, EduItem.getPicture());
            myViewHolder.title.setText(EduItem.getTitle());

        }
        if (t instanceof HealthItem) {
            HealthItem HealthItem = (HealthItem) t;
            ImageUtil.setImageNormal(mContext, myViewHolder.img, HealthItem.getPicture());
            myViewHolder.title.setText(HealthItem.getTitle());

        }
        if (t instanceof DangJianItem) {
            DangJianItem DangJianItem = (DangJianItem) t;
            ImageUtil.setImageNormal(mContext, myViewHolder.img, DangJianItem.getPicture());
            myViewHolder.title.setText(DangJianItem.getTitle());

        }
        // A new listener is built on each bind and captures i, so the tap reports the position the
        // holder was bound at.
        myViewHolder.itemView.setOnClickListener(getOnClickListener(i));

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void setItemListener(onRecyclerItemClickerListener mListener) {
        this.mListener = mListener;
    }

    private View.OnClickListener getOnClickListener(final int position) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The element is read from mData at tap time, using the captured position.
                if (mListener != null && v != null) {
                    //position 为点击的item位置
                    mListener.onRecyclerItemClick(v, mData.get(position), position);
                }
            }
        };
    }

    /**
     * Receives the tapped view, its element and its position. The element arrives as Object, so
     * the receiver casts it back to the type it stored.
     */
    public interface onRecyclerItemClickerListener {

        void onRecyclerItemClick(final View itemView, Object data, int position);

    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to the enclosing
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView title;
        public OvalImageView img;
        public TextView price;
        public LinearLayout layout;


        /**
         * Only title and img are looked up from the card layout.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.txt_title);
            this.img = (OvalImageView) itemView.findViewById(R.id.img);
        }
    }
}
