/*
 * Binds FindRallavio entries to layout_find_rallavio rows that show three pictures and a title.
 * setData copies the entries into an adapter-owned list, which getCount, getItem and getView read
 * by position. getView requests the first picture at 600 by 400 and the other two at 300 by 300.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.FindRallavio;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class FindRallavioAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Adapter-owned copy, cleared and refilled by setData.
     */
    private List<FindRallavio> list = new ArrayList<>();


    public FindRallavioAdapter(Context context, List<FindRallavio> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null argument leaves the adapter empty. Nothing is notified here, so callers refresh the
     * view after calling it.
     */
    public void setData(List<FindRallavio> list) {
        this.list.clear();
        if (null != list) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FindRallavio getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FindRallavio item = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_find_rallavio, null);
        }
        View view = convertView;
        OvalImageView img_pic1 = ViewHolder.get(view, R.id.img_pic1);
        OvalImageView img_pic2 = ViewHolder.get(view, R.id.img_pic2);
        OvalImageView img_pic3 = ViewHolder.get(view, R.id.img_pic3);
        TextView txt_title = ViewHolder.get(view, R.id.txt_title);


        // Each entry needs at least three URLs in its picture list, taken at index 0, 1 and 2. A
        // shorter list makes List.get throw IndexOutOfBoundsException while the row is being
        // built.
        ImageUtil.setImageByGlide(mContext, img_pic1, item.getPicture_imglist().get(0), 600, 400);
        ImageUtil.setImageByGlide(mContext, img_pic2, item.getPicture_imglist().get(1), 300, 300);
        ImageUtil.setImageByGlide(mContext, img_pic3, item.getPicture_imglist().get(2), 300, 300);
        ZUtil.setTextOfTextView(txt_title, item.getTitle());

        return convertView;
    }

    /**
     * The position doubles as the row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
