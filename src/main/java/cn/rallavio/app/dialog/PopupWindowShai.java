/*
 * Builds a full-width drop-down filter panel below an anchor view with four option grids, each fed
 * from one list of a PublicData object and preselected from an id passed in by the caller. Tapping
 * a cell makes that entry the grid's current pick and highlights it through the grid's adapter,
 * and the reset button clears all four picks at once. The confirm button writes each pick into the
 * RoomListActivity config, posts a TEJIA_ROOM_SHAI_CHANGE event on the default EventBus and
 * dismisses. Layout and display both happen inside the constructor, so the context must be a
 * RoomListActivity and the anchor must already be attached.
 */
package cn.rallavio.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.tejiaroom.RoomListActivity;
import cn.rallavio.app.adapter.GridViewOptionAdapter;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 特价房筛选弹框
 *
 */
public class PopupWindowShai extends PopupWindow {

    /**
     * Cast to Activity for screen metrics and to RoomListActivity when saving, so any other
     * Context type fails at those casts.
     */
    private Context context;
    private View parent;
    private View view;
    private RelativeLayout layout_root;
    private TextView txt_sure;
    private TextView txt_chongzhi;

    private int screenWidth ;
    private int screenHeigh ;

	private GridView gridView1;
	private GridViewOptionAdapter mAdapter1;
	private List<PublicData.NameValue> mList1;
	/**
	 * Current pick for grid 1; null means nothing is chosen, which dismissWithData turns into an
	 * empty string.
	 */
	private PublicData.NameValue mSelItem1;
	/**
	 * Incoming id, read only by the preselection loop; taps change the pick, never this field.
	 */
	private String id1="";

	private GridView gridView2;
	private GridViewOptionAdapter mAdapter2;
	private List<PublicData.NameValue> mList2;
	private PublicData.NameValue mSelItem2;
	private String id2="";

	private GridView gridView3;
	private GridViewOptionAdapter mAdapter3;
	private List<PublicData.NameValue> mList3;
	private PublicData.NameValue mSelItem3;
	private String id3="";

	private GridView gridView4;
	private GridViewOptionAdapter mAdapter4;
	private List<PublicData.NameValue> mList4;
	private PublicData.NameValue mSelItem4;
	private String id4="";

    /**
     * The four lists come from getRoom_area, getRoom_orientation, getRoom_series and
     * getRoom_sign_month, paired in that order with the four incoming ids.
     */
    public PopupWindowShai(Context context,PublicData mData,String area_id,String chaoxiang_id,String fengge_id,String time_id,View parent){
        super(context);
        this.context = context;

		this.mList1 = mData.getRoom_area();
		this.mList2 = mData.getRoom_orientation();
		this.mList3 = mData.getRoom_series();
		this.mList4 = mData.getRoom_sign_month();
		this.parent=parent;
		this.id1 = area_id;
		this.id2 = chaoxiang_id;
		this.id3 = fengge_id;
		this.id4 = time_id;

        view = LayoutInflater.from(context).inflate(R.layout.popwindow_shaixuan, null);
        setParams(view);
    }

    private void setParams(View view){

        /**
         * 屏幕窗口参数准备
         */
        layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_chongzhi = (TextView) view.findViewById(R.id.txt_chongzhi);

		gridView1 = (GridView) view.findViewById(R.id.gridview_1);
		gridView2 = (GridView) view.findViewById(R.id.gridview_2);
		gridView3 = (GridView) view.findViewById(R.id.gridview_3);
		gridView4 = (GridView) view.findViewById(R.id.gridview_4);
		// Each adapter receives the incoming id along with its list before the preselection loops
		// run.
		mAdapter1 = new GridViewOptionAdapter(context,id1,mList1);
		gridView1.setAdapter(mAdapter1);
		mAdapter2 = new GridViewOptionAdapter(context,id2,mList2);
		gridView2.setAdapter(mAdapter2);
		mAdapter3 = new GridViewOptionAdapter(context,id3,mList3);
		gridView3.setAdapter(mAdapter3);
		mAdapter4 = new GridViewOptionAdapter(context,id4,mList4);
		gridView4.setAdapter(mAdapter4);
		// Compares the incoming id with each entry's value as a string, so an id of "3" matches
		// the entry with value 3 in a list valued 1, 3, 5; the first match becomes the pick. With
		// no match, such as an empty id, the pick stays null. id1 must not be null, because equals
		// is called on it.
		for(int i=0;i<mList1.size();i++){
			if(id1.equals(String.valueOf(mList1.get(i).getValue()))){
				mSelItem1 = mList1.get(i);
				mAdapter1.doSelected(String.valueOf(mSelItem1.getValue()));
				break;
			}
		}
		for(int i=0;i<mList2.size();i++){
			if(id2.equals(String.valueOf(mList2.get(i).getValue()))){
				mSelItem2 = mList2.get(i);
				mAdapter2.doSelected(String.valueOf(mSelItem2.getValue()));
				break;
			}
		}
		for(int i=0;i<mList3.size();i++){
			if(id3.equals(String.valueOf(mList3.get(i).getValue()))){
				mSelItem3 = mList3.get(i);
				mAdapter3.doSelected(String.valueOf(mSelItem3.getValue()));
				break;
			}
		}
		for(int i=0;i<mList4.size();i++){
			if(id4.equals(String.valueOf(mList4.get(i).getValue()))){
				mSelItem4 = mList4.get(i);
				mAdapter4.doSelected(String.valueOf(mSelItem4.getValue()));
				break;
			}
		}

		view.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Position indexes mList1 directly, which relies on the grid showing entries in the same
		// order as the list given to the adapter.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem1 = mList1.get(position);
				mAdapter1.doSelected(String.valueOf(mSelItem1.getValue()));
			}
		});

		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem2 = mList2.get(position);
				mAdapter2.doSelected(String.valueOf(mSelItem2.getValue()));
			}
		});

		gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem3 = mList3.get(position);
				mAdapter3.doSelected(String.valueOf(mSelItem3.getValue()));
			}
		});

		gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem4 = mList4.get(position);
				mAdapter4.doSelected(String.valueOf(mSelItem4.getValue()));
			}
		});

        // Reads the screen size in pixels from the activity's default display; the width sizes the
        // popup and the height makes the root a full screen tall.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeigh = outMetrics.heightPixels;

        parent.getRootView();
        // layout_root must sit inside a RelativeLayout in the inflated layout, or this cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_root.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenHeigh;
        layout_root.setLayoutParams(layoutParams);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);//取视图在全局的x和y

        this.setContentView(view);// 设置弹出窗体的View
        this.setWidth(screenWidth);// 设置弹出窗体的宽
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithData();
            }
        });
        // Reset only clears the picks and highlights; nothing is saved until confirm, and closing
        // the popup any other way keeps the saved config unchanged.
        txt_chongzhi.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mSelItem1 = null;
				mAdapter1.doSelected("");
				mSelItem2 = null;
				mAdapter2.doSelected("");
				mSelItem3 = null;
				mAdapter3.doSelected("");
				mSelItem4 = null;
				mAdapter4.doSelected("");
			}
        });

        this.setFocusable(true);// 设置弹出窗体可获得焦点
        this.setOutsideTouchable(false);// 设置弹出窗体外部不可点击
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景

        // These later calls override the earlier three, so the popup ends up focusable and closes
        // on outside touches. The non-null background lets outside touches and the back key
        // dismiss a PopupWindow on older platform versions.
        this.setFocusable(true);// 设置弹出窗体可获得焦点
        this.setOutsideTouchable(true);// 设置弹出窗体外部可点击
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        this.showAsDropDown(parent);

    }

    /**
     * Stores the picks under area_id, chaoxiang_id, fengge_id and time_id, with a null pick saved
     * as an empty string. For example, picking value 2 in grid 1 and nothing else saves "2", "",
     * "", "". The event carries only its type, so listeners must read the new values from config,
     * and that is why the writes come before the post.
     */
    private void dismissWithData(){

   		((RoomListActivity)context).mApp.getConfig().setString("area_id",mSelItem1!=null?String.valueOf(mSelItem1.getValue()):"");
   		((RoomListActivity)context).mApp.getConfig().setString("chaoxiang_id",mSelItem2!=null?String.valueOf(mSelItem2.getValue()):"");
   		((RoomListActivity)context).mApp.getConfig().setString("fengge_id",mSelItem3!=null?String.valueOf(mSelItem3.getValue()):"");
   		((RoomListActivity)context).mApp.getConfig().setString("time_id",mSelItem4!=null?String.valueOf(mSelItem4.getValue()):"");
		BaseEvent mEvent = new BaseEvent();
		mEvent.what = EventType.TEJIA_ROOM_SHAI_CHANGE;
		EventBus.getDefault().post(mEvent);
    	dismiss();
    }
}
