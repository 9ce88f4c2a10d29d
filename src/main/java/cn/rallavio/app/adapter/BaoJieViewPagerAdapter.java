/*
 * Supplies one page per BaoJieCardMyItem to a ViewPager. Each page shows the card name with its
 * count, the remaining times, the project name, an "n/total" position label and a buy button.
 * Pages are inflated fresh in instantiateItem, added to the container and returned as their own
 * key object, so isViewFromObject compares by identity and destroyItem removes that same view.
 * Tapping buy starts BaoJieBuyActivity with the card's name, description, id and price as extras.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.service.BaoJieBuyActivity;
import cn.rallavio.app.entity.service.BaoJieCardMyItem;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BaoJieViewPagerAdapter extends PagerAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so outside changes to it show up the next
     * time pages are built.
     */
    private List<BaoJieCardMyItem> list;

    private Context mContext;

    public BaoJieViewPagerAdapter(Context context, List<BaoJieCardMyItem> mdata) {
        this.mContext = context;
        if (mdata == null) {
            list = new ArrayList<>();
        } else {
            list = mdata;
        }

    }

    /**
     * Unlike the constructor, this also calls notifyDataSetChanged so the pager recounts its
     * pages.
     */
    public void setNewData(List<BaoJieCardMyItem> mdata){
        if (mdata == null) {
            list = new ArrayList<>();
        } else {
            list = mdata;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        final BaoJieCardMyItem item = list.get(position);
        View view = View.inflate(mContext, R.layout.layout_my_baojie, null);
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView txt_left = view.findViewById(R.id.txt_left);
        TextView txt_info = view.findViewById(R.id.txt_info);
        TextView txt_count = view.findViewById(R.id.txt_count);
        TextView txt_buy = view.findViewById(R.id.txt_buy);
        String title = item.getCard_name() + "x" + item.getNums();
        // With card name "Gold" and 3 as nums, the title is "Goldx3" and the indices passed are 4
        // and 6, which bound the "x3" suffix.
        txt_title.setText(ZUtil.getSizeChangeString(title, item.getCard_name().length(), title.length(), 14));
        String left = String.format(mContext.getResources().getString(R.string.sss_baojie_shengyu), String.valueOf(item.getLeft_times()));
        // The end index stops one character short of the end of the formatted text.
        txt_left.setText(ZUtil.getSizeChangeString(left, 5, left.length() - 1, 22));
        ZUtil.setTextOfTextView(txt_info, item.getProject_name());
        // Position is zero-based, so the first of three pages reads "1/3".
        ZUtil.setTextOfTextView(txt_count, String.valueOf(position + 1) + "/" + list.size());
        txt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaoJieBuyActivity.class);
                intent.putExtra("baojiecard_name", item.getCard_name());
                intent.putExtra("baojiecard_dec", item.getDescrib());
                intent.putExtra("baojiecard_id", String.valueOf(item.getId()));
                // getPrice must hold text that Float.parseFloat accepts, or the tap throws
                // NumberFormatException. The id is sent as a String, not a number.
                intent.putExtra("baojiecard_price", Float.parseFloat(item.getPrice()));
                mContext.startActivity(intent);
            }
        });
        //注意这里,要添加到容器当中
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


}
