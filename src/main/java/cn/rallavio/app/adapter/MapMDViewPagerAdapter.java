package cn.rallavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds store cards for a ViewPager. instantiateItem inflates a fresh card for each page, fills
 * its image, name, address, minimum price and up to three tag labels, and adds it to the pager.
 * The card view itself is returned as the page key, which isViewFromObject compares and
 * destroyItem removes. Tapping a card opens MenDianDetailActivity with the store id. The list
 * passed in is kept by reference, not copied.
 */
public class MapMDViewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so the caller's changes show up in getCount and in taps. setNewData swaps
     * the whole list.
     */
    private List<MenDianItem> list;
    private Context mContext;

    public MapMDViewPagerAdapter(Context mContext, List<MenDianItem> list) {
        this.mContext = mContext;
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
    }

    /**
     * Null becomes an empty list. getItemPosition is not overridden, so PagerAdapter's default
     * keeps pages that already exist after notifyDataSetChanged.
     */
    public void setNewData(List<MenDianItem> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // Nothing is recycled: every call inflates a new card view.
        final MenDianItem item = list.get(position);

        View v = View.inflate(mContext, R.layout.layout_map_mendian, null);

        OvalImageView img_pic = v.findViewById(R.id.img_pic);
        TextView txt_title = v.findViewById(R.id.txt_title);
        TextView txt_address = v.findViewById(R.id.txt_address);
        TextView txt_price = v.findViewById(R.id.txt_price);
        LinearLayout layout = v.findViewById(R.id.layout);

        // The image is requested at 240 by 200 through ImageUtil.setImageByGlide.
        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 240, 200);


        // Clears any children the layout declares in the tag row before tags are added.
        layout.removeAllViews();
        // at most three tags are shown
        for (int i = 0; i < (item.getTags().size() < 3 ? item.getTags().size() : 3); i++) {
            // The loop bound is the smaller of the tag count and 3. Five tags give three labels,
            // two give two, and an empty list adds none. getTags must not return null.
            TextView txt = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, ZUtil.dp2px(8), 0);
            // The value is in sp, the default unit of TextView.setTextSize(float).
            txt.setTextSize(13);
            txt.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            txt.setLayoutParams(layoutParams);

            ZUtil.setTextOfTextView(txt, item.getTags().get(i));
            layout.addView(txt);
        }

        layout.setOnTouchListener(null);

        ZUtil.setTextOfTextView(txt_title, item.getName());
        ZUtil.setTextOfTextView(txt_address, item.getAddress());
        // The price text comes from the sss_tip_yuan format string with getPrice_min as its
        // argument.
        ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the list again at tap time, so after setNewData the tap uses whatever item
                // now sits at this position.
                MenDianItem item = list.get(position);

                Intent intent = new Intent(mContext, MenDianDetailActivity.class);
                // The id is sent as a String under the key "mendain_detail", which the detail
                // screen has to read with that same key.
                intent.putExtra("mendain_detail", String.valueOf(item.getId()));
                // No FLAG_ACTIVITY_NEW_TASK is set, so mContext needs to be an Activity context
                // for this launch.
                mContext.startActivity(intent);
            }
        });

        ((ViewPager) container).addView(v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the card view returned from instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
