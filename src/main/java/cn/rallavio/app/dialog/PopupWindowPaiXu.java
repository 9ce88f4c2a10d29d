/*
 * Drop-down PopupWindow that lists sort options as tappable rows and marks the current choice with
 * an image. The constructor inflates the layout, and setParams sizes it, builds the rows through
 * fillLayout and shows it under the parent, so constructing it also displays it. Tapping a row's
 * title stores that option's value under "paixu_id" in the app config, posts an EventBus event
 * tagged "pop_paixu" and dismisses, with no separate confirm step.
 */
package cn.rallavio.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.tejiaroom.RoomListActivity;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PopupWindowPaiXu extends PopupWindow {

    private View view;
    private RelativeLayout layout_root;
    private int screenWidth;
    private int screenHeigh;
    private Context context;
    private List<PublicData.NameValue> mList;
    private LoadStateView mLoadStateView;
    private LinearLayout layout;
    private PublicData.NameValue mSelectedItem;
    /**
     * Holds the value of the chosen option as a string; rows are matched against it through
     * String.valueOf(getValue()).
     */
    private String paixu_id = "";
    private View parent;


    /**
     * The context must be a RoomListActivity, since rows are inflated through its inflater and
     * clicks reach its mApp; parent must already be on screen.
     */
    public PopupWindowPaiXu(Context context, List<PublicData.NameValue> mList, String paixu_id, View parent) {
        super(context);
        this.context = context;
        this.mList = mList;
        this.paixu_id = paixu_id;
        this.parent = parent;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_paixu, null);
        setParams(view);
    }

    /**
     * 初始化数据
     *
     * @param view 布局view实例
     */
    private void setParams(View view) {
        mLoadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
        parent.getRootView();
        // The cast assumes layout_root's parent in the layout is a RelativeLayout; the root is
        // stretched to the full display height.
        RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) layout_root.getLayoutParams();
        llParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        llParams.height = screenHeigh;
        layout_root.setLayoutParams(llParams);
        int location[] = new int[2];
        //获取parent控件的左上角坐标。
        parent.getLocationOnScreen(location);
        //填充排序选项
        fillLayout(mList);
        //设置contentView
        setContentView(view);
        setWidth(screenWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // The later calls win, so the window ends up focusable and outside-touchable, and the
        // background drawable lets outside taps and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        showAsDropDown(parent);
    }

    /***
     * 填充排序选项
     *
     * @param itemList 排序选项列表
     */
    private void fillLayout(final List<PublicData.NameValue> itemList) {
        // Clearing the old rows first keeps a second fillLayout call from duplicating the options.
        layout.removeAllViews();
        for (int i = 0; i < itemList.size(); i++) {
            RelativeLayout mRelativeLayout = (RelativeLayout) ((RoomListActivity) context).getLayoutInflater().inflate(R.layout.item_list_seach_weizhi_right, null);
            final TextView tv_title = (TextView) mRelativeLayout
                    .findViewById(R.id.tv_title);
            ImageView mImageView = (ImageView) mRelativeLayout.findViewById(R.id.img_select);
            tv_title.setGravity(Gravity.CENTER);
            ZUtil.setTextOfTextView(tv_title, itemList.get(i).getName());
            // If no value equals paixu_id, no row shows the mark; with paixu_id "2", only a row
            // whose value prints as "2" shows it.
            mImageView.setVisibility(String.valueOf(itemList.get(i).getValue()).equals(paixu_id) ? View.VISIBLE : View.GONE);
            if (String.valueOf(itemList.get(i).getValue()).equals(paixu_id)) {
                // If several items match, the last matching one ends up here.
                mSelectedItem = itemList.get(i);
            }
            // Copy of the loop index, fixed for use by the click listener below.
            final int position = i;
            // Only the title view takes the click, not the whole row.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The config is written before the event is posted, so any subscriber that
                    // reads "paixu_id" when the event arrives sees the new value.
                    paixu_id = String.valueOf(itemList.get(position).getValue());
                    ((RoomListActivity) context).mApp.getConfig().setString("paixu_id", paixu_id);
                    BaseEvent event = new BaseEvent();
                    event.what = EventType.TEJIA_ROOM_SHAI_CHANGE;
                    event.msg = "pop_paixu";
                    EventBus.getDefault().post(event);
                    dismiss();
                }
            });
            layout.addView(mRelativeLayout);
        }
    }

}
