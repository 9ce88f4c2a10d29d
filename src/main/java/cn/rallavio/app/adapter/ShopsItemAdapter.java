/*
 * Feeds a RecyclerView of shop cards from a generic list, filling picture and text only for
 * elements that are ShopsItem instances. setData copies the list and triggers a full rebind.
 * onCreateViewHolder inflates item_fall_shops and caches its four views in MyViewHolder.
 * onBindViewHolder sizes the picture from the screen width and attaches a click handler that
 * reports the element and its position to the listener given to setItemListener.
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
import cn.rallavio.app.entity.main.ShopsItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopsItemAdapter<T> extends RecyclerView.Adapter {

    private List<T> mData = new ArrayList<>();
    private Context mContext;

    public ShopsItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 设置数据集
     *
     * @param data 数据集
     */
    public void setData(List<T> data) {
        // A null list is ignored and the old data stays on screen, while a non-null empty list
        // clears it.
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ShopsItemAdapter<T>.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fall_shops, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final T item = mData.get(position1);

        //动态调整图片大小
        int width = mContext.getResources().getDisplayMetrics().widthPixels / 2 - ZUtil.dp2px(15);
        // Width is half the screen width minus 15 dp, and height is 3/5 of that in integer math.
        // For example, on a 1080 px screen where dp2px(15) gives 45: 540 − 45 = 495 wide and 495 ×
        // 3 / 5 = 297 high.
        int height = width * 3 / 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
        viewHolder.img.setLayoutParams(layoutParams);

        // Elements of any other type get only the size and click handler; their image and text
        // keep whatever the recycled holder last showed.
        if (item instanceof ShopsItem) {
            ShopsItem newsinfo = (ShopsItem) item;
            //图片加载
            ImageUtil.setImageNormal(mContext, viewHolder.img, newsinfo.getPicture());
            viewHolder.title.setText(newsinfo.getTitle());
            viewHolder.txt_1.setText(newsinfo.getGroup_name());
            viewHolder.txt_2.setText(newsinfo.getIndustry_name());
        }
        // The handler captures the position at bind time and looks the element up in mData only
        // when tapped.
        viewHolder.itemView.setOnClickListener(getOnClickListener(position1));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * 返回点击事件
     *
     * @param position 对应点击的position
     */
    private View.OnClickListener getOnClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener has been set.
                if (mListener != null && v != null) {
                    mListener.onRecyclerItemClick(v, mData.get(position), position);
                }
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, txt_1, txt_2;
        public OvalImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            img = (OvalImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * 设置事件点击接口
     */
    public void setItemListener(onRecyclerItemClickerListener listener) {
        this.mListener = listener;
    }

    /**
     * RecyclerView点击接口
     */
    public interface onRecyclerItemClickerListener {
        /**
         * data is the raw list element typed as Object, so the receiver must cast it to the
         * expected element type.
         */
        void onRecyclerItemClick(View view, Object data, int position);
    }

    private onRecyclerItemClickerListener mListener;
}
