/*
 * Turns one Baidu route search result (driving, walking or biking) into ViewPager pages, one page
 * per route line. Each page shows the mode's icon and title, the distance, the duration in whole
 * minutes and a list of step instructions. The result is kept in one field that the constructor
 * and setNewData write, and that getCount and instantiateItem read back through the same
 * instanceof checks. Taps on a page's arrow go to an optional listener along with the page
 * position. Building step rows casts the context to MapLineActivity, so the adapter must be
 * created with that activity.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.mendian.MapLineActivity;
import cn.rallavio.app.utils.ZUtil;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class TrafficVPAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Only a driving, walking or biking result is ever stored here, so every instanceof chain
     * below matches at most one branch; it stays null when no accepted result has been given.
     */
    private SearchResult result;

    public TrafficVPAdapter(Context context, SearchResult result) {
        mContext = context;
        // A null result, or one of another type, leaves the field null, and getCount then reports
        // zero pages.
        if (result != null){
            if (result instanceof DrivingRouteResult){
                this.result = result;
            }
            if (result instanceof WalkingRouteResult){
                this.result = result;
            }
            if (result instanceof BikingRouteResult){
                this.result = result;
            }
        }
    }

    /**
     * A null result, or one of another type, does not replace the stored one, so the pager redraws
     * with the previous routes.
     */
    public void setNewData(SearchResult result) {
        if (result != null){
            if (result instanceof DrivingRouteResult){
                this.result = result;
            }
            if (result instanceof WalkingRouteResult){
                this.result = result;
            }
            if (result instanceof BikingRouteResult){
                this.result = result;
            }
        }
        // Runs even when the stored result did not change, so the pager always re-queries
        // getCount.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Stays 0 when there is no stored result, giving an empty pager.
        int count = 0;
        if (result != null){
            if (result instanceof DrivingRouteResult){
                count = ((DrivingRouteResult) result).getRouteLines().size();
            }
            if (result instanceof WalkingRouteResult){
                count = ((WalkingRouteResult) result).getRouteLines().size();
            }
            if (result instanceof BikingRouteResult){
                count = ((BikingRouteResult) result).getRouteLines().size();
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, final int position) {
        // Each page is inflated fresh on every call, with no reuse, so all state set below starts
        // from the layout defaults.
        View contentView = View.inflate(mContext, R.layout.layout_traffic, null);
        ImageView imgWayIcon = (ImageView) contentView.findViewById(R.id.img_way_icon);
        ImageView imgArrow = (ImageView) contentView.findViewById(R.id.img_arrow);
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, arrow taps are ignored.
                if (listener != null){
                    listener.onCloseClick(v, position);
                }
            }
        });
        TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView txtDistance = (TextView) contentView.findViewById(R.id.txt_distance);
        TextView txtTime = (TextView) contentView.findViewById(R.id.txt_time);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout);
        int distance = 0, time = 0, stepNum = 0;
        // Defaults to the driving icon and title; each branch below overwrites them with its own
        // mode's values.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_map_by_car);
        String tipTitle = mContext.getResources().getString(R.string.map_way1);
        if (result instanceof DrivingRouteResult){
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_map_by_car);
            tipTitle = mContext.getResources().getString(R.string.map_way1);
            distance = ((DrivingRouteResult) result).getRouteLines().get(position).getDistance();
            // Integer division truncates, so a duration of 125 gives 2 for the minutes text.
            time = ((DrivingRouteResult) result).getRouteLines().get(position).getDuration() / 60;
            stepNum = ((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().size();
        }
        if (result instanceof BikingRouteResult){
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_map_by_bike);
            tipTitle = mContext.getResources().getString(R.string.map_way3);
            distance = ((BikingRouteResult) result).getRouteLines().get(position).getDistance();
            time = ((BikingRouteResult) result).getRouteLines().get(position).getDuration() / 60;
            stepNum = ((BikingRouteResult) result).getRouteLines().get(position).getAllStep().size();
        }
        if (result instanceof WalkingRouteResult){
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_map_by_walk);
            tipTitle = mContext.getResources().getString(R.string.map_way4);
            distance = ((WalkingRouteResult) result).getRouteLines().get(position).getDistance();
            time = ((WalkingRouteResult) result).getRouteLines().get(position).getDuration() / 60;
            stepNum = ((WalkingRouteResult) result).getRouteLines().get(position).getAllStep().size();
        }
        imgWayIcon.setImageDrawable(drawable);
        ZUtil.setTextOfTextView(txtTitle, tipTitle);
        ZUtil.setTextOfTextView(txtDistance, String.format(mContext.getResources().getString(R.string.sss_tip_mi), distance));
        ZUtil.setTextOfTextView(txtTime, String.format(mContext.getResources().getString(R.string.sss_tip_minute), time));
        // Clears any children declared in the layout, so the container holds only the step rows
        // added below.
        layout.removeAllViews();
        for (int i = 0; i < stepNum; i++) {
            // The cast throws if the adapter was built with a context other than MapLineActivity.
            LinearLayout wayLayout = (LinearLayout) ((MapLineActivity) mContext).getLayoutInflater().inflate(R.layout.item_traffic_info, null);
            View lineTop = wayLayout.findViewById(R.id.line_top);
            View lineBottom = wayLayout.findViewById(R.id.line_bottom);
            TextView txtTip = (TextView) wayLayout.findViewById(R.id.txt_title);
            TextView txtTip1 = (TextView) wayLayout.findViewById(R.id.txt_bus);
            TextView txtTip2 = (TextView) wayLayout.findViewById(R.id.txt_info);
            // Step rows show only the instruction text; the title and bus fields stay hidden.
            txtTip.setVisibility(View.GONE);
            txtTip1.setVisibility(View.GONE);
            // Stays empty only if none of the three result types match, which the stored field
            // rules out.
            String txtInfo = "";
            if (result instanceof DrivingRouteResult){
                txtInfo = ((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().get(i).getInstructions();
            }
            if (result instanceof BikingRouteResult){
                txtInfo = ((BikingRouteResult) result).getRouteLines().get(position).getAllStep().get(i).getInstructions();
            }
            if (result instanceof WalkingRouteResult){
                txtInfo = ((WalkingRouteResult) result).getRouteLines().get(position).getAllStep().get(i).getInstructions();
            }

            ZUtil.setTextOfTextView(txtTip2, txtInfo);
            // The first row hides the connector above it and the last row hides the one below.
            // With a single step both branches run, so both lines are hidden.
            if (i == 0){
                lineTop.setVisibility(View.GONE);
                lineBottom.setVisibility(View.VISIBLE);
                // Only the first and last rows get this color; middle rows keep the color from the
                // row layout.
                txtTip2.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark3));
            }
            if (i == stepNum - 1){
                lineTop.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                lineBottom.setVisibility(View.GONE);
                txtTip2.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark3));
            }
            layout.addView(wayLayout);
        }
        ((ViewPager)container).addView(contentView);
        // Returning the view makes it the page key that isViewFromObject and destroyItem expect.
        return contentView;
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    /**
     * Optional receiver for arrow taps, set through setOnArrowListener; may stay null.
     */
    private setOnArrowListener listener;

    public void setOnArrowListener(setOnArrowListener listener) {
        this.listener = listener;
    }

    /**
     * A page's arrow tap is reported through onCloseClick with that page's position.
     */
    public interface setOnArrowListener{
        void onShowClick(View v, int position);
        void onCloseClick(View v, int position);
    }


}
