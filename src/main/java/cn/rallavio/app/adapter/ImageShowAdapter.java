/*
 * ViewPager adapter that shows one ImageView for each image string in its own copy of the list.
 * instantiateItem takes a view from a ViewRecycler and destroyItem gives it back, so pages that
 * scroll away are reused rather than inflated again. Each page loads its image through ImageUtil
 * and gets the listener passed to setOnClickListener.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：每页一张图片，点击任意一页交给外部的监听（通常是关闭看图页）
 */
public class ImageShowAdapter extends PagerAdapter {

    /**
     * A copy of the constructor's list, so later changes to the caller's list are not seen. A null
     * list gives zero pages.
     */
    private List<String> imgList = new ArrayList<>();
    private Context context;
    private View.OnClickListener mListener;
    private ViewRecycler<ImageView> recycler;

    public ImageShowAdapter(Context context, List<String> imgs) {
        this.context = context;
        if (imgs != null) {
            imgList.addAll(imgs);
        }
        recycler = new ViewRecycler<ImageView>(context) {
        };
    }

    /**
     * Pages created before this call keep the listener they were given; only pages built later get
     * the new one.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 复用的 View 每次重新设置缩放方式和监听
        ImageView imageView = recycler.get();
        // A reused view may have been changed elsewhere, so the scale type and listener are set
        // again on every page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageUtil.setImageNormal(context, imageView, imgList.get(position));
        imageView.setOnClickListener(mListener);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 先从容器移除再回收，有父 View 的 View 不能再次添加
        ImageView imageView = (ImageView) object;
        container.removeView(imageView);
        recycler.put(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so a reference comparison is enough.
        return view == object;
    }
}
