/*
 * Turns YuJiaoDianFei records into rows showing a type name, a money string and a creation time.
 * setData copies the given records into the adapter's own list. getView inflates item_list_dianfei
 * when no recycled row exists, binds the three texts, and colours the amount according to its
 * sign.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.service.YuJiaoDianFei;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class DianFeiAdapter extends BaseAdapter {
    private Context mContext;
    private List<YuJiaoDianFei> list = new ArrayList<YuJiaoDianFei>();
    private LayoutInflater inflater;

    public DianFeiAdapter(Context context, List<YuJiaoDianFei> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Clears and then copies, so null leaves the adapter empty; notifyDataSetChanged is left to
     * the caller.
     */
    public void setData(List<YuJiaoDianFei> list) {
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
    public YuJiaoDianFei getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        YuJiaoDianFei bean = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_dianfei, null);
        }
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_money = ViewHolder.get(convertView, R.id.txt_money);
        TextView txt_date = ViewHolder.get(convertView, R.id.txt_date);
        ZUtil.setTextOfTextView(txt_title, bean.getType_name());
        ZUtil.setTextOfTextView(txt_money, bean.getMoney());
        // The colour is chosen from the text, not from a number: any money string containing a
        // minus sign is red, and any other is blue. For example, "-50" is red and "50" is blue.
        // The colour is set on every bind, so recycled rows never keep the wrong colour. getMoney
        // must not be null, because contains is called on it.
        txt_money.setTextColor(mContext.getResources().getColor(bean.getMoney().contains("-") ? R.color.red : R.color.blue));
        ZUtil.setTextOfTextView(txt_date, bean.getCreate_time());

        return convertView;
    }
}
