/*
 * Lists TeamItem members with avatar, name and project name, plus up to three of their appraisals
 * shown as colored one-line texts. Taps on the row, the like button and the dislike button go to
 * an OnTeamListener along with the position and item. setData copies entries into the adapter's
 * own list, and getView binds one entry and rebuilds its appraisal lines each time. Two
 * preconditions apply: setOnTeamListener must run before any row can be tapped, because handlers
 * call the listener unchecked, and the context must be a ListTeamActivity, because getView casts
 * it.
 */
package cn.rallavio.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.service.ListTeamActivity;
import cn.rallavio.app.entity.service.TeamItem;
import cn.rallavio.app.entity.service.TeamPLItem;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ViewHolder;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<TeamItem> list = new ArrayList<>();

    public TeamAdapter(Context context, List<TeamItem> lists) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.setData(lists);
    }

    /**
     * Clears and then copies, so a null argument leaves the list empty. No notification is sent to
     * the list view.
     */
    public void setData(List<TeamItem> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TeamItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeamItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_team, null);
        }

        RelativeLayout layout_info = ViewHolder.get(convertView, R.id.layout_info);
        RelativeLayout layout_item = ViewHolder.get(convertView, R.id.layout_item);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
        CircleImageView img_header = ViewHolder.get(convertView, R.id.img_header);
        TextView txt_name = ViewHolder.get(convertView, R.id.txt_name);
        TextView txt_mendian = ViewHolder.get(convertView, R.id.txt_mendian);
        TextView txt_good = ViewHolder.get(convertView, R.id.txt_good);
        TextView txt_diss = ViewHolder.get(convertView, R.id.txt_diss);

        ZUtil.setTextOfTextView(txt_name, item.getName());
        ZUtil.setTextOfTextView(txt_mendian, item.getProject_name());
        ImageUtil.setImageByGlide(mContext, img_header, item.getAvatar(), 300, 300);

        // All three handlers are reassigned on every bind and capture this call's position and
        // item, so a recycled row reports the member it shows now.
        layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doDetail(v, position, item);
            }
        });
        txt_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doGood(v, position, item);
            }
        });
        txt_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doDiss(v, position, item);
            }
        });

        // Old appraisal lines are removed first so a recycled row does not keep lines from an
        // earlier member. With no appraisals, the whole info block is hidden. getAppraises must
        // not return null.
        layout.removeAllViews();
        if (item.getAppraises().size() > 0) {
            layout_info.setVisibility(View.VISIBLE);
            // At most three appraisals are shown: with 5 the loop covers indices 0 to 2, and with
            // 2 it covers 0 and 1.
            for (int i = 0; i < (item.getAppraises().size() > 3 ? 3 : item.getAppraises().size()); i++) {
                final TeamPLItem plitem = item.getAppraises().get(i);
                // Casting to ListTeamActivity throws ClassCastException for any other context
                // type.
                LinearLayout mlayout = (LinearLayout) ((ListTeamActivity) mContext).getLayoutInflater().inflate(R.layout.item_list_team_pl, null);
                TextView txt_item = mlayout.findViewById(R.id.txt_item);

                // The text is the user name, then the type text, then the three-character label
                // "Ta：", then the content, and the span offsets below depend on this order.
                String content = plitem.getUser_name() + plitem.getType() + "Ta：" + plitem.getContent();

                Spannable spannable = new SpannableString(content);
                // The name alone gets the dark gray 3 color, over the range from 0 to the name
                // length.
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_gray_dark3)), 0, plitem.getUser_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The size span covers the name, type and label, everything before the content.
                spannable.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(13)), 0, plitem.getUser_name().length() + plitem.getType().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The type and label are colored by type_id: 0 uses the good color and any other
                // value the diss color. With a 2-character name and a 2-character type, this span
                // covers offsets 2 to 7.
                spannable.setSpan(plitem.getType_id() == 0 ? new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_good)) :
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_diss)), plitem.getUser_name().length(),
                        plitem.getUser_name().length() + plitem.getType().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Content is colored from the end of the label to the end of the text; in the 2 +
                // 2 example above it starts at offset 7.
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_gray_dark2)), plitem.getUser_name().length() +
                        plitem.getType().length() + 3, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_item.setText(spannable);
                layout.addView(mlayout);
            }
        } else {
            layout_info.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Null until setOnTeamListener is called, and the click handlers dereference it directly.
     */
    private OnTeamListener listener;

    /**
     * Each callback receives the tapped view, the row position and the member item.
     */
    public interface OnTeamListener {
        void doDetail(View view, int position, TeamItem item);

        void doGood(View view, int position, TeamItem item);

        void doDiss(View view, int position, TeamItem item);
    }

    public void setOnTeamListener(OnTeamListener listener) {
        this.listener = listener;
    }

}
