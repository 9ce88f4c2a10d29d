/*
 * Binds the key–value pairs of a HeTongDetailItem into grid cells and lets one cell open a detail
 * screen. Every count, item and view call reads detail.getData(), so detail and its data list must
 * be non-null. setData only swaps the reference, so the caller must call notifyDataSetChanged
 * afterwards. The hetong_id given at construction is passed unchanged to DetailZhangDanRiActivity
 * when a cell's extra link is tapped.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.hetong.DetailZhangDanRiActivity;
import cn.rallavio.app.entity.hetong.HeTongDetailItem;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;

public class HetongGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private HeTongDetailItem detail;
    private String hetong_id="";
    public HetongGridViewAdapter(Context mContext, HeTongDetailItem detail,String hetong_id) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.detail = detail;
        this.hetong_id=hetong_id;
    }

    /**
     * Replaces only the reference; the grid keeps showing old cells until the caller notifies the
     * adapter.
     */
    public void setData(HeTongDetailItem lists) {
        this.detail= lists;
    }

    @Override
    public int getCount() {
        return detail.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return detail.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HeTongDetailItem.DataBean bean = detail.getData().get(position);
        if(convertView ==  null){
            convertView = inflater.inflate(R.layout.item_grid_hetong, null);
        }
        final TextView txt_title = ViewHolder.get(convertView, R.id.txt_key);
        final TextView txt_content = ViewHolder.get(convertView, R.id.txt_value);
        final TextView txt_extra = ViewHolder.get(convertView, R.id.txt_mingxi);
        final View line = ViewHolder.get(convertView, R.id.line);

        ZUtil.setTextOfTextView(txt_title,bean.getKey());
        ZUtil.setTextOfTextView(txt_content,bean.getValue());
        // The divider is hidden only on the final cell of a single-column grid. With four items
        // and column 1, position 3 loses its line; with column 2 every cell keeps it. The else
        // branch puts the line back on recycled views.
        if(detail.getColumn()==1 && position==detail.getData().size()-1){
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // The extra link shows only on the cell whose key equals this literal, so bean.getKey()
        // must be non-null. The listener is attached to every cell, but a GONE view receives no
        // clicks.
        txt_extra.setVisibility(bean.getKey().equals("账单日")?View.VISIBLE:View.GONE);
        txt_extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, DetailZhangDanRiActivity.class);
                i.putExtra(Constant.PARAMS_HETONG_ID,hetong_id);
                mContext.startActivity(i);
            }
        });

        return convertView;
    }







}
