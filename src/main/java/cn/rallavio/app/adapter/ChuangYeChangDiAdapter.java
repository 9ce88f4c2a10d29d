/*
 * Feeds ChuangYeChangDiItem records into list rows inflated from item_list_jiuyechangdi, each
 * showing a title, a group name and one info line. The constructor routes the initial list through
 * setData, which keeps an internal copy. getView reads the record at the requested position and
 * rewrites all three text views on every bind.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.main.ChuangYeChangDiItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class ChuangYeChangDiAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChuangYeChangDiItem> list = new ArrayList<ChuangYeChangDiItem>();
    private LayoutInflater inflater;

    public ChuangYeChangDiAdapter(Context context, List<ChuangYeChangDiItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Clears and then copies, so null empties the adapter; callers changing data on a live adapter
     * still need notifyDataSetChanged.
     */
    public void setData(List<ChuangYeChangDiItem> list) {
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
    public ChuangYeChangDiItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChuangYeChangDiItem bean = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_jiuyechangdi, null);
        }
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_tip = ViewHolder.get(convertView, R.id.txt_tip);
        TextView txt_info = ViewHolder.get(convertView, R.id.txt_info);
        ZUtil.setTextOfTextView(txt_title, bean.getTitle());
        ZUtil.setTextOfTextView(txt_tip, bean.getGroup_name());
        // The info line joins the industry and main business names with a spaced bar. For example,
        // "A" and "B" give "A  |  B"; a null name is concatenated as the text null.
        ZUtil.setTextOfTextView(txt_info, bean.getIndustry_name() + "  |  " + bean.getMain_business_name());
        return convertView;
    }
}
