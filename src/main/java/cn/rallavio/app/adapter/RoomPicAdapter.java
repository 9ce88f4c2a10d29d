/*
 * Pages through images gathered in named groups as one flat sequence. The group map keeps
 * insertion order, and createList flattens it into imgList, which drives the page count and the
 * URL each page loads. indexOfMap and indexOfList convert between a flat page position and its
 * group. ImageView pages are taken from a ViewRecycler and handed back to it when destroyed, and
 * they get the click listener set through setOnClickListener.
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
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomPicAdapter extends PagerAdapter {
    private LinkedHashMap<String, List> imgs;
    private List imgList = new ArrayList();
    private Context context;
    private ViewRecycler<ImageView> recycler;
    private View.OnClickListener mListener;

    public RoomPicAdapter(Context context, LinkedHashMap<String, List> imgs) {
        this.imgs = imgs;
        if (null == this.imgs) {
            this.imgs = new LinkedHashMap<>();
        }
        // A null map becomes an empty one, so the pager starts with zero pages.
        createList(this.imgs);

        this.context = context;
        recycler = new ViewRecycler<ImageView>(context) {
        };
    }

    public void setNewData(LinkedHashMap<String, List> imgs) {
        this.imgs = imgs;
        if (null == this.imgs) {
            this.imgs = new LinkedHashMap<>();
        }
        createList(this.imgs);
        // getItemPosition below drops the pages already created, so they are drawn again from
        // the new images.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public List getData() {
        return imgList;
    }

    public LinkedHashMap<String, List> getAllData() {
        return imgs;
    }

    //获取数据所在map的index
    public int indexOfMap(int position) {
        // Walks groups in map order, adding their sizes until the running total passes the
        // position. With group sizes 3, 2 and 4, position 4 passes the first total of 3 and stops
        // at 5, returning 1; a position past the last image returns the group count.
        int index = 0;
        int pos = 0;
        if (null != imgs) {
            Set<Map.Entry<String, List>> entrys = imgs.entrySet();
            for (Map.Entry<String, List> entry : entrys) {
                pos += entry.getValue().size();
                if (position < pos) {
                    break;
                }
                index++;
            }
        }
        return index;
    }

    //获取当前map的开始index
    public int indexOfList(int position) {
        // Here the argument is a group index, and the result is the flat position of that group's
        // first image: with sizes 3, 2 and 4, group 2 starts at 5.
        int index = 0;
        int pos = 0;

        if (null != imgs) {
            Set<Map.Entry<String, List>> entrys = imgs.entrySet();
            for (Map.Entry<String, List> entry : entrys) {
                if (position == index) {
                    break;
                }
                pos += entry.getValue().size();
                index++;
            }
        }
        return pos;
    }

    private void createList(LinkedHashMap<String, List> imgs) {
        // Cleared first so a new map replaces the flat list instead of extending it; null groups
        // add nothing.
        imgList.clear();
        Collection<List> collection = imgs.values();
        for (List list : collection) {
            if (null != list) {
                imgList.addAll(list);
            }
        }
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = recycler.get();
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Entries must be strings, since each is cast to one and loaded as an image address.
        String url = (String) imgList.get(position);

        ImageUtil.setImageByGlide(context, view, url, 800, 600);

        // Pages created before a later setOnClickListener call keep the listener that was current
        // when they were made.
        view.setOnClickListener(mListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        container.removeView(view);
        // Handed back to the recycler so a later instantiateItem can reuse it.
        recycler.put(view);
    }

}
