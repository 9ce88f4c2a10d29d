/*
 * Stand-in for youth Banner 1.4.x's com.youth.banner.Banner: a FrameLayout holding a ViewPager with
 * one ImageView per item of setImages (made by the ImageLoader's createImageView, filled by its
 * displayImage) and, for banner style 1, a row of indicator dots. A tap on a page reports its index
 * to the OnBannerListener. start() builds the pages and starts auto play: every delay time (2000 ms
 * unless set) the next page is shown, wrapping round, until stopAutoPlay().
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Banner style with round indicator dots. */
    private static final int CIRCLE_INDICATOR = 1;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mImageViews = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private List<?> mImages = new ArrayList<>();
    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mDelayTime = 2000;
    private boolean mAutoPlaying;

    /**
     * Nothing in this stub pauses auto play while the banner is touched; the library stops it on
     * touch down and restarts it when the finger lifts.
     */
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mImageViews.size();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Unlike the library, which pads the pager with an extra page at each end so auto
                // play always moves forward, this stub jumps from the last page back to page 0
                // without animation.
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the framework reads the AttributeSet here; the banner's own XML attributes (delay
        // time, indicator size and drawables) are ignored, whereas the library reads them when it
        // is inflated.
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER);
        int padding = dp(10);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    /** 5, 6, 7 place the dots left, centre, right; any other value is taken as a Gravity. */
    public Banner setIndicatorGravity(int gravity) {
        switch (gravity) {
            case 5:
                mIndicator.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 6:
                mIndicator.setGravity(Gravity.CENTER);
                break;
            case 7:
                mIndicator.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                mIndicator.setGravity(gravity);
                break;
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // A transformer class that cannot be instantiated throws here, while the library
            // catches the failure, logs it and leaves the banner running without the animation.
            throw new IllegalArgumentException("cannot make " + transformer, e);
        }
        return this;
    }

    public Banner setImages(List<?> images) {
        // A null list is taken as empty in this stub; the library's setImages reads the list's
        // size and so fails on null.
        mImages = images != null ? images : new ArrayList<>();
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner start() {
        mImageViews.clear();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(getContext()) : null;
            if (imageView == null) {
                imageView = new ImageView(getContext());
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(i), imageView);
            }
            mImageViews.add(imageView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = mImageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildDots();
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        mAutoPlaying = true;
        mHandler.removeCallbacks(mNextPage);
        mHandler.postDelayed(mNextPage, mDelayTime);
    }

    public void stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlaying) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    private void buildDots() {
        mIndicator.removeAllViews();
        boolean show = mBannerStyle == CIRCLE_INDICATOR && mImageViews.size() > 1;
        mIndicator.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < mImageViews.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            dot.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = dp(3);
            mIndicator.addView(dot, params);
        }
        selectDot(mViewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable circle = (GradientDrawable) mIndicator.getChildAt(i).getBackground();
            circle.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
