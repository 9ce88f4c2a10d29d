/*
 * Feeds a grid of photos being edited, followed by a trailing add tile while fewer than the
 * maximum are held. getCount sizes the grid. getView draws a photo from its local file path when
 * it has one, and otherwise from its picture address. The ItemListener set through setItemListener
 * receives tap and delete events by position. setData copies the caller's items into the adapter's
 * own list, so later changes to the caller's list show only after setData is called again.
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
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.utils.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureEditAdapter extends BaseAdapter {
    public static final String DEFAULT_NAME = "添加图片";
    private List<UploadPhoto> list = new ArrayList<>();
    private ItemListener listener;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Cap on photos; once the list reaches it, getCount drops the add tile.
     */
    private int maxPicNum = 99;

    public PictureEditAdapter(Context context, List<UploadPhoto> datas) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(datas);
    }

    public void setData(List<UploadPhoto> datas) {
        list.clear();
        if (datas != null) {
            list.addAll(datas);
        }
    }

    public void setMaxCount(int max) {
        this.maxPicNum = max;
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile until the cap is met: with a cap of 9, three photos give
        // four cells, while nine photos give nine cells and no tile.
        return list.size() >= maxPicNum ? list.size() : list.size() + 1;
    }

    @Override
    public UploadPhoto getItem(int position) {
        // Only valid for positions below the photo count; the add tile's position has no item
        // behind it.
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
        // Reset first because convertView may come from a row that showed the delete button.
        delete.setVisibility(View.GONE);
        // Positions at or past the photo count are the add tile and get the placeholder image.
        if (list.size() > maxPicNum || position >= list.size()) {
            Glide.with(mContext).load(R.mipmap.bg_addphotos).into(iv_img);
        } else {
            UploadPhoto uploadPhoto = list.get(position);
            // A local file path wins over the picture address.
            if (!TextUtils.isEmpty(uploadPhoto.getPhoto_path())) {
                delete.setVisibility(View.VISIBLE);
                File file = new File(uploadPhoto.getPhoto_path());
                Glide.with(mContext).load(file)
                        .apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos)) //占位符设置
                        .into(iv_img);
            } else {
                // Delete is offered only if the photo has some source to show.
                if (!TextUtils.isEmpty(uploadPhoto.getPicture())) {
                    delete.setVisibility(View.VISIBLE);
                }
                Glide.with(mContext).load(uploadPhoto.getPicture())
                        .apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos) //占位符设置
                                .diskCacheStrategy(DiskCacheStrategy.NONE)) //不缓存原图
                        .into(iv_img);
            }
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile also reports here, with index equal to the photo count, so the
                // listener can tell it apart by comparing with that count.
                if (listener != null)
                    listener.onClick(position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDelete(position);
            }
        });
        return convertView;
    }

    public interface ItemListener {
        void onClick(int index);

        void onUpload(int index);

        void onDelete(int index);
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

}
