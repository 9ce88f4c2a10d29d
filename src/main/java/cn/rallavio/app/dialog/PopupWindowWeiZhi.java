/*
 * Shows a two-column location picker below an anchor view. The left column lists cities fetched
 * through OthersService, and the right column lists the projects of the marked city. The current
 * choice lives in city_id and project_id, which start from the caller's values and change on taps.
 * Each tap rebuilds the column it affects. Confirming writes both ids into the RoomListActivity
 * config, posts a TEJIA_ROOM_SHAI_CHANGE event tagged "popweizhi" on the default EventBus and
 * dismisses. The popup is shown from the constructor, and the columns fill only when the data
 * request succeeds.
 */
package cn.rallavio.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.tejiaroom.RoomListActivity;
import cn.rallavio.app.entity.tejiaroom.WeiZhiItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 特价房位置弹框
 *
 */
public class PopupWindowWeiZhi extends PopupWindow {

    private Context context;
    private View parent;
    private View view;
    private RelativeLayout layout_root;
    private RelativeLayout layout_content;
    private LinearLayout layout_left;
    private LinearLayout layout_right;
    private TextView txt_sure;

    private OthersService mService;
    private LoadStateView mLoadStateView;

    /**
     * Holds the city list from the last successful request; it stays null until then.
     */
    private List<WeiZhiItem> mList;
    private String city_id="";
    private String project_id="";
    /**
     * Last project entry whose id matched project_id during a right-column build; a rebuild with
     * no match leaves the old value in place.
     */
    private WeiZhiItem.ProjectItem mSelectedItem;

    private int screenWidth ;
    private int screenHeigh ;

    public PopupWindowWeiZhi(Context context,String city_id,String project_id,View parent){
        super(context);
        // The service is created before setParams because setParams issues the data request.
        mService = new OthersService(context);
        this.context = context;

        this.city_id=city_id;
        this.project_id=project_id;
        this.parent = parent;

        view = LayoutInflater.from(context).inflate(R.layout.popwindow_weizhi, null);
        setParams(view);
    }

    private void setParams(View view){

        /**
         * 屏幕窗口参数准备
         */
        mLoadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        layout_content = (RelativeLayout) view.findViewById(R.id.layout_content);
        layout_left = (LinearLayout) view.findViewById(R.id.layout_left);
        layout_right = (LinearLayout) view.findViewById(R.id.layout_right);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);

        // On success the loading view is hidden and the left column is built for the current
        // city_id. On error only a toast with the exception message appears, so the loading view
        // stays visible and both columns stay empty.
        mService.getTeJiaRoomWeizhiData(new HttpCallback<List<WeiZhiItem>>() {
            @Override
            public void success(final List<WeiZhiItem> datas) {
                mList=datas;
                mLoadStateView.setVisibility(View.GONE);
                fillLayoutLeft(mList,city_id);
            }
            @Override
            public void error(Exception ex) {
                Toast.makeText(context,ex.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeigh = outMetrics.heightPixels;

        parent.getRootView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_root.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenHeigh;
        layout_root.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)layout_content.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The content area takes five sevenths of the screen height using integer division; on a
        // 1920-pixel screen that is 9600 / 7 = 1371 pixels.
        layoutParams1.height = screenHeigh*5/7;
        layout_content.setLayoutParams(layoutParams1);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);//取视图在全局的x和y

        this.setContentView(view);// 设置弹出窗体的View
        this.setWidth(screenWidth);// 设置弹出窗体的宽
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高

        // Saves whatever the fields hold at this moment. Confirming before data arrives keeps the
        // caller's ids, and tapping a new city without tapping a project keeps the earlier
        // project_id.
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((RoomListActivity)context).mApp.getConfig().setString("city_id",city_id);
                ((RoomListActivity)context).mApp.getConfig().setString("project_id",project_id);
                BaseEvent mEvent = new BaseEvent();
                mEvent.what = EventType.TEJIA_ROOM_SHAI_CHANGE;
                mEvent.msg = "popweizhi";
                EventBus.getDefault().post(mEvent);
                dismiss();
            }
        });

        // These later calls override the earlier three, leaving the popup focusable and dismissed
        // by outside touches.
        this.setFocusable(true);// 设置弹出窗体可获得焦点
        this.setOutsideTouchable(false);// 设置弹出窗体外部不可点击
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景

        this.setFocusable(true);// 设置弹出窗体可获得焦点
        this.setOutsideTouchable(true);// 设置弹出窗体外部可点击
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        this.showAsDropDown(parent);

    }

    /**
     * Clears and rebuilds one row per city. The row whose city_id, compared as a string, equals
     * cityid shows its marker and rebuilds the right column with that city's projects and the
     * current project_id. If no city matches, the right column is not touched and keeps its
     * previous rows.
     */
    private void fillLayoutLeft(final List<WeiZhiItem> itemList,String cityid){
        //当前区域位置
        layout_left.removeAllViews();
        for(int i=0;i<itemList.size();i++){
            RelativeLayout relativeLayout = (RelativeLayout) ((RoomListActivity)context).getLayoutInflater().inflate(R.layout.item_list_seach_weizhi_left, null);

            final TextView tv_title = (TextView)relativeLayout.findViewById(R.id.tv_title);
            LinearLayout laytou_sel = (LinearLayout)relativeLayout.findViewById(R.id.laytou_sel);

            ZUtil.setTextOfTextView(tv_title, itemList.get(i).getName());

            if(String.valueOf(itemList.get(i).getCity_id()).equals(cityid)){
                fillLayoutRight(itemList.get(i).getList(),project_id);
            }
            laytou_sel.setVisibility(String.valueOf(itemList.get(i).getCity_id()).equals(cityid)?View.VISIBLE:View.GONE);

            final int ii=i;
            tv_title.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // Switching city rebuilds the left column, which rebuilds the right one for
                    // the new city. project_id is not changed, so a check mark appears only if
                    // that id also exists in the new city.
                    city_id=String.valueOf(itemList.get(ii).getCity_id());
                    fillLayoutLeft(itemList,city_id);
                }
            });

            layout_left.addView(relativeLayout);
        }
    }

    /**
     * Clears and rebuilds one row per project, showing the check mark only on the row whose id, as
     * a string, equals projectid.
     */
    private void fillLayoutRight(final List<WeiZhiItem.ProjectItem> itemList, String projectid){
        //当前区域下的项目
        layout_right.removeAllViews();
        for(int i=0;i<itemList.size();i++){
            RelativeLayout relativeLayout = (RelativeLayout) ((RoomListActivity)context).getLayoutInflater().inflate(R.layout.item_list_seach_weizhi_right, null);

            final TextView tv_title = (TextView)relativeLayout.findViewById(R.id.tv_title);
            ImageView img_select = (ImageView)relativeLayout.findViewById(R.id.img_select);

            ZUtil.setTextOfTextView(tv_title, itemList.get(i).getName());
            img_select.setVisibility(String.valueOf(itemList.get(i).getId()).equals(projectid)?View.VISIBLE:View.GONE);
            if(String.valueOf(itemList.get(i).getId()).equals(projectid)){
                mSelectedItem=itemList.get(i);
            }

            final int ii=i;
            tv_title.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A tap updates project_id and redraws only this column from the same list,
                    // which moves the check mark to the tapped row.
                    project_id=String.valueOf(itemList.get(ii).getId());
                    fillLayoutRight(itemList,project_id);
                }
            });

            layout_right.addView(relativeLayout);
        }
    }
}
