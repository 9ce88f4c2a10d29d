/*
 * Pages a ViewPager through transit route plans, one page per route line. Each page shows a
 * summary: vehicle names joined in order, stop count with walking distance, and total minutes.
 * Below it is a vertical list of steps built from the route's step groups plus one closing end
 * row. The step loop carries state from one group to the next: the arrival station and line name
 * of the latest vehicle become the title of the following walking step. The context must be a
 * MapLineActivity because step rows are inflated with its layout inflater, and a tap on a page's
 * arrow reports the page position to the listener.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.mendian.MapLineActivity;
import cn.rallavio.app.utils.ZUtil;

import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class TrafficBusVPAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied: the constructor and setNewData store the given list itself. A
     * null list becomes a new empty one, so getCount returns 0.
     */
    private List<MassTransitRouteLine> list;
    private setOnArrowListener listener;

    public TrafficBusVPAdapter(Context mContext, List<MassTransitRouteLine> list) {
        this.mContext = mContext;
        if(list == null) {
            this.list = new ArrayList<MassTransitRouteLine>();
        }else {
            this.list = list;
        }
    }

    public void setNewData(List<MassTransitRouteLine> list) {
        if(list == null) {
            this.list = new ArrayList<MassTransitRouteLine>();
        }else {
            this.list = list;
        }
        // Tells the ViewPager the page count or content changed so it rebuilds pages from the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    // 判断页面View是否与指定对象对应
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page key, so identity comparison is
        // enough.
        return view == o;
    }

    // 从一个容器中删除页面
    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    // 创建一个页面并且返回页面对象
    @Override
    public Object instantiateItem(View container, final int position) {

        // A fresh page view is inflated on every call; no page view is reused between positions.
        View view = View.inflate(mContext, R.layout.layout_traffic, null);
        final ImageView img_way_icon = (ImageView) view.findViewById(R.id.img_way_icon);
        final ImageView img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
        final TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        final TextView txt_distance = (TextView) view.findViewById(R.id.txt_distance);
        final TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrow taps are ignored until a listener is set.
                if (listener != null){
                    listener.onCloseClick(view,position);
                }
            }
        });

        img_way_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_map_by_bus));

        // Totals start at zero on each call because every page is built from scratch for its own
        // route.
        layout.removeAllViews();
        String name = "";
        String arrive = "";
        String line = "";
        int stop = 0;
        int distance = 0;
        int times = 0;
        // Each group is read only through its first step; any other steps in a group are not
        // shown.
        List<List<MassTransitRouteLine.TransitStep>> newSteps = list.get(position).getNewSteps();
        // Runs size + 1 times, and y equal to size is the extra end row. With no step groups, the
        // single row is both first and last: both connecting lines are hidden and it shows the end
        // title.
        for (int y = 0; y<newSteps.size()+1;y++) {
        Log.i("xliang", "instantiateItem:   "+y+"  "+newSteps.size() );

            // The cast throws ClassCastException if the adapter was built with any context other
            // than MapLineActivity.
            LinearLayout infoView = (LinearLayout) ((MapLineActivity) mContext).getLayoutInflater()
                    .inflate(R.layout.item_traffic_info, null);
            View line_top = infoView.findViewById(R.id.line_top);
            View line_bottom = infoView.findViewById(R.id.line_bottom);
            TextView txt_step_title = infoView.findViewById(R.id.txt_title);
            TextView txt_bus = infoView.findViewById(R.id.txt_bus);
            TextView txt_info = infoView.findViewById(R.id.txt_info);
            // The first row has no line above it and the last row has no line below, so the step
            // chain appears closed at both ends.
            if (y==0){
                line_top.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
                txt_bus.setVisibility(View.GONE);
            }
            if (y==newSteps.size()){
                line_top.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.GONE);
                txt_bus.setVisibility(View.GONE);
            }

            if(y != newSteps.size()){

            // Only walking steps add to distance. Durations are divided by 60 with integer
            // division per step, so 150 becomes 2 and each step's remainder is dropped before
            // summing.
            if (newSteps.get(y).get(0).getVehileType()== MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK){
                distance += newSteps.get(y).get(0).getDistance();
                times += newSteps.get(y).get(0).getDuration()/60;
                if (y==0){
                    ZUtil.setTextOfTextView(txt_step_title,mContext.getResources().getString(R.string.sss_tip_start));
                    ZUtil.setTextOfTextView(txt_info, newSteps.get(y).get(0).getInstructions());
                }else if (!ZUtil.isNullOrEmpty(arrive)){
                    ZUtil.setTextOfTextView(txt_step_title,String.format(mContext.getResources().getString(R.string.sss_tip_busdown), arrive));
                    ZUtil.setTextOfTextView(txt_bus, line);
                    ZUtil.setTextOfTextView(txt_info, newSteps.get(y).get(0).getInstructions());
                }
            }else if (newSteps.get(y).get(0).getBusInfo()!=null){
                times += newSteps.get(y).get(0).getDuration()/60;
                // Only bus steps add to the stop count. Coach, plane and train steps add minutes
                // only.
                stop += newSteps.get(y).get(0).getBusInfo().getStopNum();
                // Names are joined in travel order with "→", so bus lines A then B give "A→B".
                if (ZUtil.isNullOrEmpty(name)){
                    name = name + newSteps.get(y).get(0).getBusInfo().getName();
                }else {
                    name = name +"→"+ newSteps.get(y).get(0).getBusInfo().getName();
                }
                // arrive and line are overwritten by each vehicle step, and the next walking step
                // reads them for its title and line label.
                arrive = newSteps.get(y).get(0).getBusInfo().getArriveStation();
                line = newSteps.get(y).get(0).getBusInfo().getName();

                ZUtil.setTextOfTextView(txt_step_title,String.format(mContext.getResources().getString(R.string.sss_tip_busup), newSteps.get(y).get(0).getBusInfo().getDepartureStation()));
                ZUtil.setTextOfTextView(txt_info, newSteps.get(y).get(0).getInstructions());
                ZUtil.setTextOfTextView(txt_bus, newSteps.get(y).get(0).getBusInfo().getName());

            }else if(newSteps.get(y).get(0).getCoachInfo()!=null){
                times += newSteps.get(y).get(0).getDuration()/60;
                if (ZUtil.isNullOrEmpty(name)){
                    name = name + newSteps.get(y).get(0).getCoachInfo().getName();
                }else {
                    name = name +"→"+ newSteps.get(y).get(0).getCoachInfo().getName();
                }

                arrive = newSteps.get(y).get(0).getCoachInfo().getArriveStation();
                line = newSteps.get(y).get(0).getCoachInfo().getName();
                ZUtil.setTextOfTextView(txt_step_title,String.format(mContext.getResources().getString(R.string.sss_tip_busup), newSteps.get(y).get(0).getCoachInfo().getDepartureStation()));
                ZUtil.setTextOfTextView(txt_info, newSteps.get(y).get(0).getInstructions());
                ZUtil.setTextOfTextView(txt_bus, newSteps.get(y).get(0).getCoachInfo().getName());

            }else if(newSteps.get(y).get(0).getPlaneInfo()!=null){
                times += newSteps.get(y).get(0).getDuration()/60;
                if (ZUtil.isNullOrEmpty(name)){
                    name = name + newSteps.get(y).get(0).getPlaneInfo().getName();
                }else {
                    name = name +"→"+ newSteps.get(y).get(0).getPlaneInfo().getName();
                }
                arrive = newSteps.get(y).get(0).getPlaneInfo().getArriveStation();
                line = newSteps.get(y).get(0).getPlaneInfo().getName();
                ZUtil.setTextOfTextView(txt_step_title,String.format(mContext.getResources().getString(R.string.sss_tip_busup), newSteps.get(y).get(0).getPlaneInfo().getDepartureStation()));
                ZUtil.setTextOfTextView(txt_info, newSteps.get(y).get(0).getInstructions());
                ZUtil.setTextOfTextView(txt_bus, newSteps.get(y).get(0).getPlaneInfo().getName());

            }else if(newSteps.get(y).get(0).getTrainInfo()!=null){
                times += newSteps.get(y).get(0).getDuration()/60;
                if (ZUtil.isNullOrEmpty(name)){
                    name = name + newSteps.get(y).get(0).getTrainInfo().getName();
                }else {
                    name = name +"→"+ newSteps.get(y).get(0).getTrainInfo().getName();
                }
                arrive = newSteps.get(y).get(0).getTrainInfo().getArriveStation();
                line = newSteps.get(y).get(0).getTrainInfo().getName();
                ZUtil.setTextOfTextView(txt_step_title,String.format(mContext.getResources().getString(R.string.sss_tip_busup), newSteps.get(y).get(0).getTrainInfo().getDepartureStation()));
                ZUtil.setTextOfTextView(txt_info, newSteps.get(y).get(0).getInstructions());
                ZUtil.setTextOfTextView(txt_bus, newSteps.get(y).get(0).getTrainInfo().getName());
            }
            }else {
                // The end row gets the end title and an empty info line.
                ZUtil.setTextOfTextView(txt_step_title,mContext.getResources().getString(R.string.sss_tip_end));
                ZUtil.setTextOfTextView(txt_info,"");
            }
            // 标题中含有“〓”的步骤不显示
            if (!txt_step_title.getText().toString().contains("〓")){
                layout.addView(infoView);
            }
        }
        // The summary is filled only after the loop, because name, stop, distance and times are
        // complete only once every group has been read.
        ZUtil.setTextOfTextView(txt_title,name);
        ZUtil.setTextOfTextView(txt_distance,String.format(mContext.getResources().getString(R.string.sss_tip_bus_info),String.valueOf(stop),String.valueOf(distance) ));
        ZUtil.setTextOfTextView(txt_time,String.format(mContext.getResources().getString(R.string.sss_tip_minute),String.valueOf(times) ));

        ((ViewPager) container).addView(view);

        return view;
    }

    /**
     * onCloseClick receives the tapped arrow view and the position of its page.
     */
    public interface setOnArrowListener {
        public void onCloseClick(View view, int position);
        public void onShowClick(View view, int position);
    }

    public void setOnArrowListener(setOnArrowListener listener) {
        this.listener = listener;
    }

}
