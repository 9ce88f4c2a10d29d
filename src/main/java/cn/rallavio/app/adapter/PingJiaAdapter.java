/*
 * Lists evaluation records, one row each. Each row shows the scene name as title, the project name
 * with an optional door number, and the creation time. It also shows either a status label or an
 * evaluate prompt, depending on whether the record has already been rated. The adapter keeps its
 * own copy of the list given to setData, and getView reads fields straight from the item at the
 * given position.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.pingjia.PingJiaItem;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class PingJiaAdapter extends BaseAdapter {
    private List<PingJiaItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public PingJiaAdapter(Context context, List<PingJiaItem> datas) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(datas);
    }

    public void setData(List<PingJiaItem> datas) {
        list.clear();
        if (datas != null) {
            list.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PingJiaItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PingJiaItem fullReduceBean = list.get(position);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_list_pingjia, null);

        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_1 = ViewHolder.get(convertView, R.id.txt_1);
        TextView txt_2 = ViewHolder.get(convertView, R.id.txt_2);
        TextView txt_pingjia = ViewHolder.get(convertView, R.id.txt_pingjia);
        TextView txt_status = ViewHolder.get(convertView, R.id.txt_status);

        ZUtil.setTextOfTextView(txt_title, fullReduceBean.getScene_name());
        // The door number is added after a dash only when present: project "A" with door "101"
        // shows "A-101", and with no door just "A".
        ZUtil.setTextOfTextView(txt_1, fullReduceBean.getProject_name() + (ZUtil.isNullOrEmpty(fullReduceBean.getDoor_no()) ? "" : ("-" + fullReduceBean.getDoor_no())));
        ZUtil.setTextOfTextView(txt_2, fullReduceBean.getCreate_time());
        // is_comment 1 shows the status label and 0 shows the prompt; any other value hides both.
        // Both views are set on every bind because rows are reused and would otherwise keep the
        // state of the record they last showed.
        txt_status.setVisibility((fullReduceBean.getIs_comment() == 1)?View.VISIBLE:View.GONE);
        txt_pingjia.setVisibility((fullReduceBean.getIs_comment() == 0)?View.VISIBLE:View.GONE);

        return convertView;
    }

}
