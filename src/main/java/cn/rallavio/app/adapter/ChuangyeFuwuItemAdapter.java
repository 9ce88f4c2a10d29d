/*
 * Shows a list of items in a RecyclerView and reports row taps to a registered listener. Data
 * arrives through setData, which replaces the held list and triggers a full refresh.
 * onBindViewHolder fills image, title, tag and start time only when the element is a
 * ChuangYeFuwuItem, and for every element attaches a click listener bound to that position.
 * MyViewHolder looks up its views once at creation, so binding only has to set values.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.ChuangYeFuwuItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业服务 - 展示列表
 */
public class ChuangyeFuwuItemAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    // 列表数据
    private List<T> mData = new ArrayList<>();

    // 列表布局的监听事件
    private onRecyclerItemClickerListener mListener;

    public ChuangyeFuwuItemAdapter(Context context) {
        mContext = context;
    }

    // 设置数据
    public void setData(List<T> list) {
        // A null list is ignored and the previous rows stay visible. Any non-null list, even an
        // empty one, replaces the data and redraws every row.
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ChuangyeFuwuItemAdapter<T>.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_* attributes are not applied against
        // the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_list_jiuyefuwu, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        T itemData = mData.get(position);
        // Only ChuangYeFuwuItem elements populate the views; any other element type skips straight
        // to attaching the click listener.
        if (itemData instanceof ChuangYeFuwuItem) {
            ChuangYeFuwuItem item = (ChuangYeFuwuItem) itemData;
            ImageUtil.setImageNormal(mContext, holder.img_pic, item.getPicture());
            holder.title.setText(item.getTitle());
            holder.txt_info.setText(item.getTag());
            holder.txt_time.setText(item.getStart_time());
        }
        // 添加点击事件
        holder.itemView.setOnClickListener(getOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        // mData is created at declaration and not reassigned in this class, so the null check
        // falls through to the size.
        return mData != null ? mData.size() : 0;
    }

    public void setItemListener(onRecyclerItemClickerListener listener) {
        mListener = listener;
    }

    // 点击事件
    private View.OnClickListener getOnClickListener(final int pos) {
        // The listener field is read when the tap happens, not at bind time, so setItemListener
        // can be called after rows are already shown. The element is looked up again from mData by
        // the captured position.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((mListener != null) && (v != null)) {
                    mListener.onRecyclerItemClick(v, mData.get(pos), pos);
                }
            }
        };
    }

    // 列表布局
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, txt_info, txt_time;

        public OvalImageView img_pic;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            txt_info = view.findViewById(R.id.txt_info);
            txt_time = view.findViewById(R.id.txt_time);
            img_pic = view.findViewById(R.id.img_pic);
        }
    }

    /**
     * Receives the tapped view, the list element typed as Object, and its position; the callback
     * has to cast the element itself.
     */
    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View v, Object object, int position); // 这里利用回调来响应点击事件
    }
}
