package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置详情的图片宫格：每个格子一张图，只展示，点击由 GridView 的监听处理
 */
public class PictureShowXZAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public PictureShowXZAdapter(Context context, List<String> pics) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        if (pics != null) {
            list.addAll(pics);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_picture_show_xz, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.image);
        ImageUtil.setImageByGlide(mContext, imageView, list.get(position), 300, 300);
        return convertView;
    }
}
