/*
 * Shows a grid of photos to upload, with a trailing add tile while fewer than the maximum are
 * chosen. Each photo is either a local file path or a server picture. Local photos are loaded from
 * the file, and server photos are loaded with Glide's disk cache turned off. Taps on a tile and on
 * its delete badge go by position to the ItemListener, which decides what adding and deleting do.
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

public class PictureChooseAdapter extends BaseAdapter {
    public static final String DEFAULT_NAME = "添加图片";
    private Context mContext;
    private LayoutInflater inflater;
    private List<UploadPhoto> list = new ArrayList<>();
    /**
     * Upper limit on photos; once the list reaches it, the add tile is no longer counted.
     * setMaxCount does not refresh the grid.
     */
    private int maxPicNum = 99;

    public PictureChooseAdapter(Context context,List<UploadPhoto> list){
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<UploadPhoto> list) {
        this.list.clear();
        if(list!=null){
            this.list.addAll(list);
        }
    }

    public void setMaxCount(int count){
        maxPicNum = count;
    }

    @Override
    public int getCount() {
        // With a maximum of 3 and 2 photos this gives 3 slots, the last being the add tile. With 3
        // photos it gives 3 slots and no add tile.
        return list.size()>=maxPicNum?list.size():(list.size() + 1);
    }

    @Override
    public UploadPhoto getItem(int position) {
        // Only positions below the photo count are valid here. The add tile's position has no
        // item, and list.get would throw for it.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(
                    R.layout.item_image_selected, null);
        }

        ImageView image = (ImageView) ViewHolder.get(view,R.id.image);
        ImageView ibtnDelete = (ImageView) ViewHolder.get(view, R.id.ibtn_delete);
        // Hidden at the start of each bind so a recycled tile does not keep a delete badge from
        // its previous photo. It is shown again only for a photo that has a path or a picture.
        ibtnDelete.setVisibility(View.GONE);

        // Positions at or past the photo count belong to the add tile, which only gets the
        // placeholder image.
        if (list.size() <= maxPicNum && position < list.size()) {
            UploadPhoto photo = list.get(position);
            //本地图片
            if(!TextUtils.isEmpty(photo.getPhoto_path())) {
                ibtnDelete.setVisibility(View.VISIBLE);
                File bitmapFile = new File(photo.getPhoto_path());
                Glide.with(mContext).load(bitmapFile)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.bg_addphotos)
                                .error(R.mipmap.bg_addphotos))
                        .into(image);
            }else {
                //服务器图片
                if(!TextUtils.isEmpty(photo.getPicture())){
                    ibtnDelete.setVisibility(View.VISIBLE);
                }
                // A photo with neither a local path nor a picture still reaches this call and
                // falls back to bg_addphotos, with no delete badge.
                Glide.with(mContext).load(photo.getPicture())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.bg_addphotos)
                                .error(R.mipmap.bg_addphotos)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(image);
            }
        } else {
            Glide.with(mContext).load(R.mipmap.bg_addphotos).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // For the add tile the position equals the photo count, which lets the
                    // listener tell an add tap from a tap on a photo.
                    listener.onClick(position);
                }
            }
        });
        ibtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDelete(position);
                }
            }
        });

        return view;
    }

    private ItemListener listener;

    public void setItemListener(ItemListener listener){
        this.listener = listener;
    }

    public interface ItemListener{
        void onClick(int position);
        void onDelete(int position);
        void onUpload(int position);
    }
}
