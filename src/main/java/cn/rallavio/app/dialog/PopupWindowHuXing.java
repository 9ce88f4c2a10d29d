/*
 * Drop-down PopupWindow that lets the user pick one NameValue from a grid, then confirm or reset
 * the choice. The constructor inflates the layout, and setParams wires the grid, buttons and
 * sizing and then shows the window under the parent view, so building an instance also displays
 * it. The adapter is told which value to mark, while mSelItem holds the item to commit. Confirming
 * stores that item's value under "huxing_id" in the app config and posts an EventBus event.
 */
package cn.rallavio.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.rallavio.app.utils.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PopupWindowHuXing extends PopupWindow {

    private View view;
    private RelativeLayout layout_root;
    private int screenWidth;
    private int screenHeigh;
    private Context context;
    private List<PublicData.NameValue> mList;
    private TextView txt_sure;
    private TextView txt_chongzhi;
    private GridView gridView1;
    private GridViewOptionAdapter mAdapter;
    /**
     * Starts null even when huxing_id matches an item, so confirming before any tap stores an
     * empty string.
     */
    private PublicData.NameValue mSelItem;
    private String huxing_id = "";
    private View parent;

    /**
     * The context must be a RoomListActivity, and parent must already be laid out on screen,
     * because the window is shown from here.
     */
    public PopupWindowHuXing(Context context, List<PublicData.NameValue> mList, String huxing_id, View parent) {
        super(context);
        this.context = context;
        this.mList = mList;
        this.parent = parent;
        this.huxing_id = huxing_id;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_huxing, null);
        setParams(view);
    }

    /**
     * 初始化数据
     *
     * @param view 布局view实例
     */
    private void setParams(View view) {
        layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_chongzhi = (TextView) view.findViewById(R.id.txt_chongzhi);
        gridView1 = (GridView) view.findViewById(R.id.gridview_1);
        // The adapter gets the initial huxing_id to mark; later selections reach it through
        // doSelected with the value as a string.
        mAdapter = new GridViewOptionAdapter(context, huxing_id, mList);
        gridView1.setAdapter(mAdapter);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList directly, which is the same list the adapter was
                // built from.
                mSelItem = mList.get(position);
                mAdapter.doSelected(String.valueOf(mSelItem.getValue()));
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
        parent.getRootView();
        // The cast assumes layout_root sits inside a RelativeLayout in the inflated layout; its
        // height is forced to the full display height.
        RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) layout_root.getLayoutParams();
        llParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        llParams.height = screenHeigh;
        layout_root.setLayoutParams(llParams);
        int location[] = new int[2];
        //获取parent控件的左上角坐标。
        parent.getLocationOnScreen(location);
        //设置contentView
        setContentView(view);
        setWidth(screenWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击确定
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithData();
            }
        });
        //重置按钮
        txt_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the selection locally; nothing is stored until the confirm
                // view is tapped.
                mSelItem = null;
                mAdapter.doSelected("");
            }
        });
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        // The second pair of calls overrides the first, so the window ends up focusable and
        // outside-touchable; with the background drawable set, an outside tap or the back key
        // closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        showAsDropDown(parent);
    }


    /**
     * 修改选中之后的数据
     */
    private void dismissWithData() {
        AppConfig config = ((RoomListActivity) context).mApp.getConfig();
        // An empty string is written when nothing is selected, for example after a reset.
        config.setString("huxing_id", mSelItem != null ? String.valueOf(mSelItem.getValue()) : "");
        BaseEvent event = new BaseEvent();
        event.what = EventType.TEJIA_ROOM_SHAI_CHANGE;
        EventBus.getDefault().post(event);
        this.dismiss();
    }

}
