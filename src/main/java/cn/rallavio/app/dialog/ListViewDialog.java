/*
 * Shows a centered dialog that lists HeTongItem rows through a DialogListAdapter, with an optional
 * title and an item click listener. The setters only store the title and listener, and setParams
 * reads both once from onCreate, so they must be set before the dialog is first shown. The window
 * is sized from the display metrics and closes on an outside tap.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.adapter.DialogListAdapter;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表dialog
 */
public class ListViewDialog extends Dialog {
    private static final float maxHeightScale = 0.6f;
    private View view;
    private TextView titleTxt;
    private ListView listView;
    AdapterView.OnItemClickListener listener;
    private Context context;
    /**
     * Opaque ARGB color used for the one-pixel divider between rows.
     */
    private static final int dividerColor = 0xffdddddd;

    private ArrayList<HeTongItem> listData = null;
    private String title = "";

    public ListViewDialog(Context context, int theme, List<HeTongItem> list) {
        super(context, theme);
        this.context = context;

        // The cast requires the caller's list to be an ArrayList instance; the list is kept by
        // reference and handed to the adapter in setParams.
        listData = (ArrayList) list;
    }

    /**
     * Only stores the text, so a title set after onCreate has run is never shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示居中
        getWindow().setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_list_view, null);
        setParams(view);
    }

    private void setParams(View view) {
        titleTxt = (TextView) view.findViewById(R.id.txt_title);
        listView = (ListView) view.findViewById(R.id.listview_dialog);
        if (listView != null) {
            // The listener field is read here at creation time, so a listener set later is never
            // attached.
            listView.setOnItemClickListener(listener);
        }
        if (ZUtil.isNullOrEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(titleTxt, title);
        }
        DialogListAdapter mAdapter = new DialogListAdapter(context, listData);
        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(1);
        listView.setAdapter(mAdapter);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 高度为屏幕的1/2，宽度为屏幕的4/5
        int maxHeight = (int) (dm.heightPixels * 1 / 2);
        int width = (int) (dm.widthPixels * 4 / 5);
        // The integer math gives a fixed box, not just a cap: a 1080x1920 display yields 864 wide
        // and 960 high.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, maxHeight);
        setContentView(view, params);
        this.setCanceledOnTouchOutside(true);
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Same as setListener; both write the one field that setParams reads.
        this.listener = listener;
    }
}
