/*
 * Lists store contact entries as rows with a name and an avatar, and turns a tap on a row's
 * contact label into a WeChat mini-program launch. setData copies the caller's list into the
 * adapter's own list, and getView binds one row from that copy. The click handler set up in
 * getView passes the row item's wxapp_id and url to shareMingPian, which checks that WeChat is
 * installed before it sends the launch request.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.mendian.MenDianGuanJiaItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店相关
 */
public class MenDianGuanJiaAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy, replaced only through setData, so later changes to the caller's list
     * do not reach the rows.
     */
    private List<MenDianGuanJiaItem> list = new ArrayList<>();

    Bitmap bitmap;
    Bitmap thumbBmp;

    public MenDianGuanJiaAdapter(Context mContext, List<MenDianGuanJiaItem> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Clears the list, then refills it; a null list leaves the adapter empty. No
     * notifyDataSetChanged is called, so a caller replacing data on a shown list must refresh it.
     */
    public void setData(List<MenDianGuanJiaItem> list) {
        this.list.clear();
        if(list!=null) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MenDianGuanJiaItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenDianGuanJiaItem item = list.get(position);
        // A recycled row arrives with its previous contents, so the texts, the image and the
        // listener below are set again on every bind.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_guanjia,null);
        }
        OvalImageView imgHeader = (OvalImageView) ViewHolder.get(convertView,R.id.img_header);
        TextView txtTitle = (TextView) ViewHolder.get(convertView,R.id.txt_title);
        TextView txtLianxi = (TextView) ViewHolder.get(convertView,R.id.txt_lianxi);

        ZUtil.setTextOfTextView(txtTitle,item.getName());
        ImageUtil.setImageNormal(mContext,imgHeader,item.getAvatar_url());

        // A new listener on each bind makes a recycled row launch the item now at this position,
        // not the one it showed before.
        txtLianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMingPian(item.getWxapp_id(),item.getUrl());
            }
        });

        return convertView;
    }

    /**
     * 微信小程序跳转
     * @param username 小程序原始ID
     * @param path 跳转小程序页面路径
     */
    private void shareMingPian(String username,String path){
        // Without the WeChat package no request is sent; the user only sees a toast asking them to
        // install WeChat.
        if(ZUtil.isPackageInstalled(mContext,"com.tencent.mm")){
            IWXAPI api = WXAPIFactory.createWXAPI(mContext,"YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            req.userName = username; // 微信小程序原始id
            req.path = path;            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发/体验版本(默认正式版)
            api.sendReq(req);
        }else {
            DialogFactory.showToast(mContext, "请先安装微信后进行操作!");
        }
   }
}
