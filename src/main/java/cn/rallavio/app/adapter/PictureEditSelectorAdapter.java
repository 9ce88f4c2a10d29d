/*
 * Feeds a grid of photo picker media items with a trailing add tile, sized like the editing grid:
 * getCount gives one more cell than the item count until the maximum is reached. getView draws
 * each item from its path and sends taps to the listener by position. Unlike the editing grid, it
 * never shows the delete button and has no delete callback. setData copies references into its own
 * list, so later changes to the caller's list show only after setData runs again.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureEditSelectorAdapter extends BaseAdapter {
    private List<LocalMedia> list = new ArrayList<>();
    private ItemListener listener;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Once the item count reaches this cap the add tile is left out.
     */
    private int maxPicNum = 99;

    public PictureEditSelectorAdapter(Context context, List<LocalMedia> pics) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(pics);
    }

    public void setData(List<LocalMedia> pics) {
        list.clear();
        if (pics != null) {
            list.addAll(pics);
        }
    }

    public void setMaxCount(int max) {
        this.maxPicNum = max;
    }

    @Override
    public int getCount() {
        // With a cap of 3 and two items, three cells are shown and the third is the add tile.
        return list.size() >= maxPicNum ? list.size() : list.size() + 1;
    }

    @Override
    public LocalMedia getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_image_selected, null);
        ImageView iv_img = ViewHolder.get(convertView, R.id.image);
        ImageView delete = ViewHolder.get(convertView, R.id.ibtn_delete);
        // Hidden for every cell here, which also undoes visibility left over on a reused row.
        delete.setVisibility(View.GONE);
        // Positions at or past the item count are the add tile.
        if (list.size()>maxPicNum||position >= list.size()) {
            Glide.with(mContext).load(R.mipmap.bg_addphotos).into(iv_img);
        } else {
            LocalMedia media = list.get(position);
            // A non-empty path is loaded as a file, with the add image shown as placeholder and on
            // error.
            if (!TextUtils.isEmpty(media.getPath())) {
                File file = new File(media.getPath());
                Glide.with(mContext).load(file)
                        .apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos)) //占位符设置
                        .into(iv_img);
            } else {
                Glide.with(mContext).load(media.getPath())
                        .apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos) //占位符设置
                                .diskCacheStrategy(DiskCacheStrategy.NONE)) //不缓存原图
                        .into(iv_img);
            }
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires for the add tile too, with index equal to the item count; getItem must not
                // be called with that index.
                if (listener != null)
                    listener.onClick(position);
            }
        });
        return convertView;
    }

    public interface ItemListener {
        void onClick(int index);
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

}
