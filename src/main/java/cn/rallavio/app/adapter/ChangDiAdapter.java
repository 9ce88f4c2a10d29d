/*
 * Adapts a list of ChangDi entries to list rows showing a cover image, name, price, address and a
 * row of tag labels. setData copies the given entries into an internal list. getView inflates
 * item_list_changdi when no recycled row is given, loads the cover through ImageUtil at 800 by
 * 400, and rebuilds the tag row from scratch on every bind.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.find.ChangDi;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ChangDiAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChangDi> list = new ArrayList<ChangDi>();
    private LayoutInflater inflater;

    public ChangDiAdapter(Context context, List<ChangDi> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Clears and then copies, so a null list empties the adapter; callers still have to call
     * notifyDataSetChanged themselves.
     */
    public void setData(List<ChangDi> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChangDi getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChangDi bean = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_changdi, null);
        }
        OvalImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_price = ViewHolder.get(convertView, R.id.txt_price);
        TextView txt_location = ViewHolder.get(convertView, R.id.txt_location);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);

        ImageUtil.setImageByGlide(mContext, img_pic, bean.getCover_img(), 800, 400);
        // Clearing the tag container first is required because rows are recycled; without it a
        // reused row would keep the previous entry's tags and append the new ones after them.
        layout.removeAllViews();
        // An empty tag list collapses the container so it takes no space. getTags() must not
        // return null, because size() is called on it directly.
        if (bean.getTags().size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        // One TextView is created per tag, with 13sp text and a 12dp right margin. For example,
        // three tags add three views side by side, and the last one also keeps its margin.
        for (int i = 0; i < bean.getTags().size(); i++) {
            TextView txt = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, ZUtil.dp2px(12), 0);
            txt.setTextSize(13);
            txt.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            txt.setLayoutParams(layoutParams);
            // Each tag element is cast to CharSequence, so the tag list must hold CharSequence
            // values such as String, or the cast throws at bind time.
            ZUtil.setTextOfTextView(txt, (CharSequence) bean.getTags().get(i));
            layout.addView(txt);
        }
        ZUtil.setTextOfTextView(txt_title, bean.getName());
        // The price is passed to String.format with the sss_tip_yuan resource as the pattern, so
        // that resource's placeholder must suit the type returned by getPrice.
        ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_yuan), bean.getPrice()));
        ZUtil.setTextOfTextView(txt_location, bean.getAddress());
        return convertView;
    }
}
