/*
 * Fills a GridView with JiFenBaseInfo.HaowuBean cards, reusing the card layout of the RecyclerView
 * goods adapter. The list is held by reference, so it must be non-null, and the caller must call
 * notifyDataSetChanged after setData.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.jifen.JiFenBaseInfo;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.List;

public class JiFenGoodsGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<JiFenBaseInfo.HaowuBean> list;

    public JiFenGoodsGridViewAdapter(Context mContext, List<JiFenBaseInfo.HaowuBean> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    public void setData(List<JiFenBaseInfo.HaowuBean> lists) {
        this.list = lists;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        JiFenBaseInfo.HaowuBean bean = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fall_jifen_goods, null);
        }
        final ImageView img = ViewHolder.get(convertView, R.id.img);
        final TextView title = ViewHolder.get(convertView, R.id.txt_title);
        final TextView txt_info = ViewHolder.get(convertView, R.id.txt_info);
        final TextView txt_info2 = ViewHolder.get(convertView, R.id.txt_info2);

        // Sized like the RecyclerView version: a square whose side is half the screen width minus
        // dp2px(15). For example, at 720 px wide with dp2px(15) returning 30, each image is 330 by
        // 330 px. The params are rebuilt on each call, so every cell gets the same size whatever
        // view is recycled.
        int w = mContext.getResources().getDisplayMetrics().widthPixels / 2 - ZUtil.dp2px(15);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
        params.setMargins(ZUtil.dp2px(5f), 0, ZUtil.dp2px(5f), 0);
        img.setLayoutParams(params);

        // The image and all three texts are rebound each time, so nothing carries over from a
        // recycled cell.
        ImageUtil.setImageNormal(mContext, img, bean.getCover_picture());
        ZUtil.setTextOfTextView(title, bean.getTitle());
        ZUtil.setTextOfTextView(txt_info, bean.getDescribe());
        ZUtil.setTextOfTextView(txt_info2, bean.getMin_level_name());
        return convertView;
    }


}
