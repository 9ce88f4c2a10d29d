/*
 * Top-anchored dialog that shows a title and body text passed to the constructor, laid out at full
 * display width with wrapped height. setParams writes both strings into the inflated views during
 * onCreate, and the back key or an outside tap closes it.
 */
package cn.rallavio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.ZUtil;

/**
 * 权限说明dialog
 */
public class PermissionsDialog extends Dialog {
    private View view;
    private String title;
    private String content;
    private Context context;

    public PermissionsDialog(Context context, String title, String content, int theme) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示在顶部
        getWindow().setGravity(Gravity.TOP);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_permission, null);
        setParams(view);
    }

    /**
     * The text is applied only at creation; the title and content fields are not read again
     * afterwards.
     */
    private void setParams(View view) {
        View titleView = view.findViewById(R.id.txt_tittle);
        ZUtil.setTextOfTextView(titleView, title);
        View contentView = view.findViewById(R.id.txt_content);
        ZUtil.setTextOfTextView(contentView, content);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 获取屏幕宽度
        int screenWidth = dm.widthPixels;
        // 屏幕高度的80%
        int maxHeight = (int) (dm.heightPixels * 4 / 5);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setCancelable(true);// 可以用“返回键”取消

        this.setCanceledOnTouchOutside(true);
        // The params give the content view full screen width and let it wrap its own height.
        setContentView(view, params);
    }
}
