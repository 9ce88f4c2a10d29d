/*
 * Lists comments; each row shows the author's name and avatar, the project name, the time and the
 * text. When a comment has attached pictures, a fresh PictureShowAdapter is bound to a nested grid
 * in that row. Tapping a picture opens ImageShowActivity's preview with the full picture list and
 * the tapped index. Rows without pictures hide the grid.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.entity.quanzi.PingLunItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;
import cn.rallavio.app.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class PingLunAdapter extends BaseAdapter {
    private List<PingLunItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public PingLunAdapter(Context context, List<PingLunItem> datas) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setData(datas);
    }

    public void setData(List<PingLunItem> datas) {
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
    public PingLunItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PingLunItem fullReduceBean = list.get(position);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_list_team_pl2, null);

        CircleImageView img_header = ViewHolder.get(convertView, R.id.img_header);
        TextView txt_name = ViewHolder.get(convertView, R.id.txt_name);
        TextView txt_mendian = ViewHolder.get(convertView, R.id.txt_mendian);
        TextView txt_time = ViewHolder.get(convertView, R.id.txt_time);
        TextView txt_info = ViewHolder.get(convertView, R.id.txt_info);
        MyGridView gridView = ViewHolder.get(convertView, R.id.gridView);

        ZUtil.setTextOfTextView(txt_name,fullReduceBean.getUser_name());
        ZUtil.setTextOfTextView(txt_mendian,fullReduceBean.getProject_name());
        ZUtil.setTextOfTextView(txt_time,fullReduceBean.getCreate_time());
        ZUtil.setTextOfTextView(txt_info,fullReduceBean.getContent());
        ImageUtil.setImageByGlide(mContext,img_header,fullReduceBean.getUser_avatar(),300,300);

        // Null and empty picture lists are treated alike, and both hide the grid.
        if(fullReduceBean.getPicture_list()!=null && fullReduceBean.getPicture_list().size()>0){
            gridView.setVisibility(View.VISIBLE);
            // A new inner adapter is made on every bind, so a reused row's grid shows this
            // comment's pictures rather than those of the row it last held.
            PictureShowAdapter pictureAdapter = new PictureShowAdapter(mContext,fullReduceBean.getPicture_list());
            gridView.setAdapter(pictureAdapter);
            // The listener is replaced on each bind so that it captures this row's item; the
            // position passed to it is the tapped picture's index in the inner grid, which shadows
            // the row position.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageShowActivity.preview(fullReduceBean.getPicture_list(), position, null);
                }
            });
        }else {
            // The grid keeps the adapter and listener from its last use, but hidden, nothing stale
            // can be seen or tapped.
            gridView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
