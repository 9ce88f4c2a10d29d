/*
 * Shows a full-width drop-down below an anchor view with a single grid of price options. Tapping a
 * cell makes it the pick and highlights it through the adapter, and the reset button clears the
 * pick. Confirming stores the pick in the RoomListActivity config under zujin_id, posts
 * TEJIA_ROOM_SHAI_CHANGE on the default EventBus and dismisses. The popup lays itself out and
 * appears inside the constructor.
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
 * 特价房租金弹框
 *
 */
public class PopupWindowZuJin extends PopupWindow {

    private Context context;
    private View parent;
    private View view;

    private RelativeLayout layout_root;
    private TextView txt_sure;
    private TextView txt_chongzhi;

    private int screenWidth ;
    private int screenHeigh ;

	private GridView gridView1;
	private GridViewOptionAdapter mAdapter;
	private List<PublicData.NameValue> mList;
	/**
	 * Starts null and is set only by a tap. The incoming price_id reaches the adapter but never
	 * sets this field, so confirming without a tap stores an empty string.
	 */
	private PublicData.NameValue mSelItem;
	private String price_id="";



    public PopupWindowZuJin(Context context, List<PublicData.NameValue> mList, String price_id, View parent){
        super(context);
        this.context = context;

		this.mList= mList;
		this.parent=parent;
		this.price_id = price_id;

        view = LayoutInflater.from(context).inflate(R.layout.popwindow_zujin, null);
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
		// The adapter receives price_id along with the list. Item positions index mList directly,
		// which relies on the grid keeping the list's order.
		mAdapter = new GridViewOptionAdapter(context,price_id,mList);
		gridView1.setAdapter(mAdapter);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem = mList.get(position);
				mAdapter.doSelected(String.valueOf(mSelItem.getValue()));
			}
		});

        // The screen width sizes the popup, and the screen height makes the root a full screen
        // tall.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeigh = outMetrics.heightPixels;

        parent.getRootView();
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
        // Reset clears the pick and highlight without saving or closing; confirm must still be
        // pressed to store the empty value.
        txt_chongzhi.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mSelItem = null;
				mAdapter.doSelected("");
			}
		});
        this.setFocusable(true);// 设置弹出窗体可获得焦点
        this.setOutsideTouchable(false);// 设置弹出窗体外部不可点击
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景

        // These later calls override the earlier three, leaving the popup focusable and closable
        // by outside touches, which needs a non-null background.
        this.setFocusable(true);// 设置弹出窗体可获得焦点
        this.setOutsideTouchable(true);// 设置弹出窗体外部可点击
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        this.showAsDropDown(parent);

    }

    /**
     * A null pick is saved as an empty string, and a picked value 5 is saved as "5". The config
     * write comes before the post because the event carries no data and listeners read zujin_id
     * from config.
     */
    private void dismissWithData(){
    	((RoomListActivity)context).mApp.getConfig().setString("zujin_id",mSelItem!=null?String.valueOf(mSelItem.getValue()):"");
		BaseEvent mEvent = new BaseEvent();
		mEvent.what = EventType.TEJIA_ROOM_SHAI_CHANGE;
		EventBus.getDefault().post(mEvent);
    	dismiss();
    }
}
