/*
 * Feeds QuanziXianZhi posts to a ListView: author avatar, name, project, time, price, title, and
 * up to three pictures. Rows are recycled through convertView, and ViewHolder.get finds their
 * child views. Every visibility flag is set again on each call, so a reused row keeps nothing from
 * the post it showed before. The picture area picks one of two layouts depending on how many
 * pictures the post has.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.quanzi.QuanziXianZhi;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;
import cn.rallavio.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class XianzhiAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy; the constructor and setData fill it, and no caller list is kept.
     */
    private List<QuanziXianZhi> list = new ArrayList<>();


    public XianzhiAdapter(Context context, List<QuanziXianZhi> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }

    /**
     * Replaces the contents without calling notifyDataSetChanged, so callers must notify after
     * changing data.
     */
    public void setData(List<QuanziXianZhi> list) {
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
    public QuanziXianZhi getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuanziXianZhi item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_xianzhi, null);
        }
        CircleImageView imgHeader = ViewHolder.get(convertView, R.id.img_header);
        TextView txtName = ViewHolder.get(convertView, R.id.txt_name);
        TextView txtMendian = ViewHolder.get(convertView, R.id.txt_mendian);
        TextView txtContent = ViewHolder.get(convertView, R.id.txt_content);
        TextView txtTime = ViewHolder.get(convertView, R.id.txt_time);
        TextView txtPrice = ViewHolder.get(convertView, R.id.txt_price);
        RelativeLayout layoutPic = ViewHolder.get(convertView, R.id.layout_pic);
        LinearLayout layout3Pic = ViewHolder.get(convertView, R.id.layout_3pic);
        TextView txtPicNum = ViewHolder.get(convertView, R.id.txt_pic_num);
        OvalImageView img1 = ViewHolder.get(convertView, R.id.img_pic1);
        OvalImageView img2 = ViewHolder.get(convertView, R.id.img_pic2);
        OvalImageView img3 = ViewHolder.get(convertView, R.id.img_pic3);
        OvalImageView imgPicOnly = ViewHolder.get(convertView, R.id.img_pic_only);

        ZUtil.setTextOfTextView(txtName, item.getAuthor_name());
        ZUtil.setTextOfTextView(txtContent, item.getTitle());
        ZUtil.setTextOfTextView(txtMendian, item.getProject_name());
        ZUtil.setTextOfTextView(txtTime, item.getCreate_time());
        ZUtil.setTextOfTextView(txtPrice, item.getPrice());
        // Badge text by picture count: 2 gives "1+", 4 or more give "3+", and 0, 1 or 3 give an
        // empty string. getPicture_list() must not return null, since every size check here
        // dereferences it.
        ZUtil.setTextOfTextView(txtPicNum, item.getPicture_list().size() == 2 ? "1+" : item.getPicture_list().size() > 3 ? "3+" : "");
        ImageUtil.setImageByGlide(mContext, imgHeader, item.getAuthor_avatar(), 200, 200);
        txtContent.setVisibility(ZUtil.isNullOrEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        // With no pictures the whole picture area is hidden; the two inner visibilities set below
        // then have no effect.
        layoutPic.setVisibility(item.getPicture_list().size() > 0 ? View.VISIBLE : View.GONE);
        imgPicOnly.setVisibility(item.getPicture_list().size() == 1 || item.getPicture_list().size() == 2 ? View.VISIBLE : View.GONE);
        // The three-picture strip is set visible for 0 or 3 or more pictures, but with 0 its
        // parent area is hidden.
        layout3Pic.setVisibility(item.getPicture_list().size() == 1 || item.getPicture_list().size() == 2 ? View.GONE : View.VISIBLE);
        if (item.getPicture_list().size() > 0){
            // The first picture always loads into the single image view, even with 3 or more
            // pictures, when that view is hidden. For 5 pictures the strip shows pictures 0, 1 and
            // 2 and the badge reads "3+".
            ImageUtil.setImageByGlide(mContext, imgPicOnly, item.getPicture_list().get(0), 900, 440);
            if (item.getPicture_list().size() > 2){
                ImageUtil.setImageByGlide(mContext, img1, item.getPicture_list().get(0), 600, 440);
                ImageUtil.setImageByGlide(mContext, img2, item.getPicture_list().get(1), 300, 220);
                ImageUtil.setImageByGlide(mContext, img3, item.getPicture_list().get(2), 300, 220);
            }

        }
        return convertView;
    }
}
