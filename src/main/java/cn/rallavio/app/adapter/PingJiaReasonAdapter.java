/*
 * Lists reason choices by name and marks as selected the one whose value matches the value stored
 * by setSelectedValue. The mark is applied only while rows are drawn, so a new selection shows
 * once the list redraws.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.pingjia.PingJiaType;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class PingJiaReasonAdapter extends BaseAdapter {
    private List<PingJiaType.ItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds an item value, not a row position; with the default 0, any item whose value is 0 is
     * marked.
     */
    private int value = 0;

    public PingJiaReasonAdapter(Context context, List<PingJiaType.ItemBean> datas) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(datas);
    }

    public void setData(List<PingJiaType.ItemBean> datas) {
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
    public PingJiaType.ItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Compared against getValue of each item, so pass the chosen item's value rather than its row
     * position.
     */
    public void setSelectedValue(int index){
        this.value = index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PingJiaType.ItemBean fullReduceBean = list.get(position);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.layout_reason_item, null);

        TextView textView = ViewHolder.get(convertView, R.id.txt_item);
        // Both branches are needed because recycled rows keep the selected state of whatever they
        // last showed.
        if(value == fullReduceBean.getValue()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
        ZUtil.setTextOfTextView(textView, fullReduceBean.getName());
        return convertView;
    }

}
