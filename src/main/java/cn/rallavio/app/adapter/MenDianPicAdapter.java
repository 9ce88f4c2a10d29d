/*
 * Feeds a ViewPager with images kept as named groups in a LinkedHashMap, flattened into one list
 * in the map's insertion order. indexOfMap and indexOfList convert between a page index in that
 * flat list and the index of its group, so a caller can tell which group the current page belongs
 * to or jump to a group's first page. Pages are ImageViews taken from a ViewRecycler when the
 * pager creates them and put back when it destroys them.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenDianPicAdapter extends PagerAdapter {

    /**
     * Flat list of every group's images. Element types are not checked here, but instantiateItem
     * casts each element to a String path.
     */
    private List imgList = new ArrayList();
    private LinkedHashMap<String,List> imgs;
    private Context context;
    private View.OnClickListener mListener;
    private ViewRecycler<ImageView> recycler;

    public MenDianPicAdapter(Context context, LinkedHashMap<String,List> imgs) {
        this.imgs = imgs;
        // A null map is replaced by an empty one, so createList and the index methods can iterate
        // without a null check.
        if(imgs == null) this.imgs = new LinkedHashMap<>();
        createList(this.imgs);
        this.context = context;
        recycler = new ViewRecycler<ImageView>(context) {

        };
    }

    public void setNewData(LinkedHashMap<String,List> imgs){
        this.imgs = imgs;
        if(imgs == null) this.imgs = new LinkedHashMap<>();
        createList(this.imgs);
        notifyDataSetChanged();
    }

    /**
     * Only pages created after this call get the listener; pages already on screen keep the one
     * they were created with.
     */
    public void setOnClickListener(View.OnClickListener listener){
        mListener = listener;
    }

    public List getData(){
        return imgList;
    }

    public LinkedHashMap<String,List> getAllData(){
        return imgs;
    }

    /**
     * 根据position获取当前图片所属的map
     * @param position 图片集合的整个position位置
     * @return 返回map的位置position
     */
    public int indexOfMap(int position){
        int mposition = 0;
        int cposition = 0;
        if(imgs!=null) {
            for (Map.Entry<String, List> item : imgs.entrySet()) {
                mposition += item.getValue() == null ? 0 : item.getValue().size();
                // position / mposition == 0 holds when position is below the running total, so the
                // first group whose end passes the position is returned, and the nonzero check
                // skips leading empty groups. With group sizes 3 and 2 and position 4, the totals
                // are 3 and then 5, so group 1 is returned. A position past the end returns the
                // group count.
                if (mposition != 0 && position / mposition == 0) {
                    return cposition;
                }
                cposition++;
            }
        }
        return  cposition;
    }

    /**
     * 根据map的位置获取其第一张图片在整个图片集合中的位置
     * @param position map的位置
     * @return 返回该map下list在整个图片集合中的起始位置
     */
    public int indexOfList(int position){
        int cposition = 0;
        int mposition = 0;
        if(imgs!=null) {
            for (Map.Entry<String, List> item : imgs.entrySet()) {
                // With group sizes 3 and 2 and group index 1, the loop adds 3 for group 0 and then
                // returns 3. A group index past the end returns the total image count.
                if (position == cposition) {
                    return mposition;
                } else {
                    mposition += item.getValue() == null ? 0 : item.getValue().size();
                }
                cposition++;
            }
        }
        return mposition;
    }

    private void createList(LinkedHashMap<String,List> maps){
        imgList.clear();
        for (List list : maps.values()){
            // Null groups are skipped and add no pages.
            if(list!=null)
                imgList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = recycler.get();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = (String) imgList.get(position);
        ImageUtil.setImageByGlide(context,imageView,path,800,600);
        imageView.setOnClickListener(mListener);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        container.removeView(imageView);
        // Put back in the recycler so instantiateItem can reuse this view instead of creating a
        // new one.
        recycler.put(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
