/*
 * Shows QuanziGroup entries, each with a picture, a name, a member count and either a join or a
 * leave button, and hands button taps to an EnterOrOutListener. setData copies the given groups
 * into the adapter's own list. getView binds the entry at a position and wires both buttons to
 * report that group's id. The listener may be set at any time, since every tap checks it for null
 * first.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.quanzi.QuanziGroup;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class SheQunAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<QuanziGroup> list = new ArrayList<>();

    public SheQunAdapter(Context context, List<QuanziGroup> lists) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.setData(lists);
    }

    /**
     * Clears and then copies, so a null argument leaves the list empty. No notification is sent to
     * the list view here.
     */
    public void setData(List<QuanziGroup> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QuanziGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuanziGroup item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_shequn, null);
        }

        OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_info = ViewHolder.get(convertView, R.id.txt_info);
        TextView txt_num = ViewHolder.get(convertView, R.id.txt_num);
        TextView txt_join = ViewHolder.get(convertView, R.id.txt_join);
        TextView txt_out = ViewHolder.get(convertView, R.id.txt_out);

        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 300, 300);
        ZUtil.setTextOfTextView(txt_info, item.getName());
        // The count is shown as the number followed by the fixed suffix, so a user_num of 12 gives
        // "12成员".
        ZUtil.setTextOfTextView(txt_num, item.getUser_num() + "成员");
        // An is_in of 0 shows only join and 1 shows only leave; any other value hides both
        // buttons.
        txt_join.setVisibility(item.getIs_in() == 0 ? View.VISIBLE : View.GONE);
        txt_out.setVisibility(item.getIs_in() == 1 ? View.VISIBLE : View.GONE);

        // Handlers are set again on every bind, so a recycled row reports the id of the group it
        // shows now, not the one it first displayed; this is why item is final and captured.
        txt_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInClick(item.getId());
                }
            }
        });
        txt_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOutClick(item.getId());
                }
            }
        });

        return convertView;
    }

    //入群出群接口
    private EnterOrOutListener listener;

    public void setEnterOrOutListener(EnterOrOutListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the group's id string, not the group object or its position.
     */
    public interface EnterOrOutListener {
        void onInClick(String item);

        void onOutClick(String item);
    }
}
