/*
 * A full-screen image viewer. setData stores a picture URL, and onCreate loads it into a zoomable
 * PhotoView sized to the display, where a tap on the image closes the dialog. setData must be
 * called before the dialog is first shown, because pic_url is read only in onCreate. Otherwise the
 * empty default string is passed to ImageUtil.
 */
package cn.rallavio.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.rallavio.app.R;
import cn.rallavio.app.utils.ImageUtil;

import com.github.chrisbanes.photoview.PhotoView;

public class ShowPicDialog extends Dialog {
    private Context context;
    private String pic_url = "";

    public ShowPicDialog(Context context) {
        super(context, 0);
        this.context = context;
    }

    public ShowPicDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setData(String pic_url) {
        this.pic_url = pic_url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_show_pic, null);

        // context must be an Activity, as the cast below requires. getMetrics fills metrics with
        // the default display's size in pixels, which then becomes the image's width and height.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.img);
        imageView.setLayoutParams(params);
        imageView.setEnabled(true);
        ImageUtil.setImageNormal(context, imageView, pic_url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }


}
