/*
 * Renders an icon-plus-title grid for many unrelated bean types through one generic adapter.
 * getView tests the element's runtime class against a fixed chain of instanceof checks. On the
 * first match it casts the element, reads its title or name and its picture or iconv, and passes
 * them to ZUtil and ImageUtil. Three of the types also resize the image view. The list is kept by
 * reference, not copied, so it must be non-null, and the caller must call notifyDataSetChanged
 * after setData.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.find.ChangDiDetail;
import cn.rallavio.app.entity.main.EduHealthHead;
import cn.rallavio.app.entity.main.GongShuInfo;
import cn.rallavio.app.entity.main.MainData;
import cn.rallavio.app.entity.main.MainDataNew;
import cn.rallavio.app.entity.mendian.FangXingDetail;
import cn.rallavio.app.entity.mendian.MenDianDetail;
import cn.rallavio.app.entity.service.ServiceData;
import cn.rallavio.app.entity.service.ServiceDataNew;
import cn.rallavio.app.entity.service.ShangPuDetail;
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.List;

/**
 * T has no bound and the element type is resolved only at bind time, so one list may hold any mix
 * of the supported types.
 */
public class IconGridViewAdapter<T> extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<T> list;
    public IconGridViewAdapter(Context mContext, List<T> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.list=list;
    }

    public void setData(List<T> lists) {
        this.list= lists;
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

        // Each branch below fetches the element again with list.get(position), which returns the
        // same object as obj.
        T obj = list.get(position);
        if(convertView ==  null){
            convertView = inflater.inflate(R.layout.item_grid_icon, null);
        }
        final ImageView img_icon = ViewHolder.get(convertView, R.id.img_icon);
        final TextView txt_title = ViewHolder.get(convertView, R.id.txt_item);

        // The first matching branch wins. An element whose type appears in no branch gets no text
        // or image, so its cell keeps whatever the inflated or recycled view already held.
        if(obj instanceof MenDianDetail.PublicFacilityBean){
            MenDianDetail.PublicFacilityBean bean=(MenDianDetail.PublicFacilityBean)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getName());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getIconv());
        }else if(obj instanceof FangXingDetail.FacilityBean){
            FangXingDetail.FacilityBean bean=(FangXingDetail.FacilityBean)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getName());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getIconv());
        }else if(obj instanceof ServiceData.ServiceArea){
            ServiceData.ServiceArea bean=(ServiceData.ServiceArea)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getTitle());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getPicture());
        }else if(obj instanceof ServiceDataNew.ServiceArea){
            ServiceDataNew.ServiceArea bean=(ServiceDataNew.ServiceArea)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getTitle());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getPicture());
        }else if(obj instanceof ChangDiDetail.FacilityBean){
            ChangDiDetail.FacilityBean bean=(ChangDiDetail.FacilityBean)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getName());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getIconv());
        }else if(obj instanceof TeJiaRoomDetail.FacilityBean){
            TeJiaRoomDetail.FacilityBean bean=(TeJiaRoomDetail.FacilityBean)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getName());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getIconv());
        }else if(obj instanceof MainData.IconBean){
            MainData.IconBean bean=(MainData.IconBean)list.get(position);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)img_icon.getLayoutParams();
            params.width= ZUtil.dp2px(50);
            params.height= ZUtil.dp2px(50);
            img_icon.setLayoutParams(params);
            ZUtil.setTextOfTextView(txt_title,bean.getTitle());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getPicture());
        }else if(obj instanceof MainDataNew.IconBean){
            MainDataNew.IconBean bean=(MainDataNew.IconBean)list.get(position);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)img_icon.getLayoutParams();
            params.width= ZUtil.dp2px(30);
            params.height= ZUtil.dp2px(30);
            img_icon.setLayoutParams(params);
            ZUtil.setTextOfTextView(txt_title,bean.getTitle());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getPicture());
        }else if(obj instanceof EduHealthHead){
            EduHealthHead bean=(EduHealthHead)list.get(position);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)img_icon.getLayoutParams();
            params.width= ZUtil.dp2px(30);
            params.height= ZUtil.dp2px(30);
            img_icon.setLayoutParams(params);
            ZUtil.setTextOfTextView(txt_title,bean.getTitle());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getPicture());
        }else if(obj instanceof GongShuInfo.IconsBean){
            GongShuInfo.IconsBean bean=(GongShuInfo.IconsBean)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getTitle());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getPicture());
        }else if(obj instanceof ShangPuDetail.IconsBean){
            ShangPuDetail.IconsBean bean=(ShangPuDetail.IconsBean)list.get(position);
            ZUtil.setTextOfTextView(txt_title,bean.getName());
            ImageUtil.setImageNormal(mContext,img_icon,bean.getIconv());
        }

        return convertView;
    }







}
