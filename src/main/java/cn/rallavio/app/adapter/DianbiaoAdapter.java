/*
 * Renders meter reading records held as InfoDianbiao.DataBean into rows from item_list_dianbiao.
 * setData copies the records into the adapter's own list. getView fills four text views: a title
 * built from the reading date, the amount with a 度 suffix, a start-to-end period and a member
 * line.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.InfoDianbiao;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class DianbiaoAdapter extends BaseAdapter {
    private Context mContext;
    private List<InfoDianbiao.DataBean> list = new ArrayList<InfoDianbiao.DataBean>();
    private LayoutInflater inflater;

    public DianbiaoAdapter(Context context, List<InfoDianbiao.DataBean> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Clears and then copies, so a null list empties the adapter; callers refresh the view
     * themselves.
     */
    public void setData(List<InfoDianbiao.DataBean> list) {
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
    public InfoDianbiao.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with a record after setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InfoDianbiao.DataBean bean = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_dianbiao, null);
        }
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_money = ViewHolder.get(convertView, R.id.txt_money);
        TextView txt_date = ViewHolder.get(convertView, R.id.txt_date);
        TextView txt_du = ViewHolder.get(convertView, R.id.txt_du);
        // The title comes from the sss_chaobiaoshi_date pattern, with the date as its only
        // argument.
        ZUtil.setTextOfTextView(txt_title, String.format(mContext.getResources().getString(R.string.sss_chaobiaoshi_date), bean.getDate()));
        // %s accepts any value, so a numeric or a string amount both format; for example, an
        // amount of 12.5 shows as 12.5度.
        ZUtil.setTextOfTextView(txt_money,  String.format("%s度", bean.getAmount()));
        ZUtil.setTextOfTextView(txt_date, bean.getStart_to_end());
        // The member value is inserted into the sss_danwei_du pattern as its only argument.
        ZUtil.setTextOfTextView(txt_du, String.format(mContext.getResources().getString(R.string.sss_danwei_du), bean.getMember()));

        return convertView;
    }
}
