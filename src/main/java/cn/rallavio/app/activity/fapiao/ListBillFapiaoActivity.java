/*
 * Lists the billing items of one contract, fetched through PrivateService, as rows that each hold
 * a group of detail items, and lets the user pick detail items to request an invoice for. The
 * selection lives in mSelList, which is shared by the per-row and per-detail click handlers, the
 * select-all toggle and fillInfo, which recomputes the count and total after each change. Checkbox
 * views and mSelList are kept in step by hand, so every handler that touches one must update the
 * other and then call fillInfo. A CHANGE_FAPIAO event on the EventBus reloads the list, and the
 * info button hands the selection to KaipiaoActivity.
 */
package cn.rallavio.app.activity.fapiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.pay.FPBillItem;
import cn.rallavio.app.entity.pay.FPBillItem.BillItemItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListBillFapiaoActivity extends BaseActivity implements OnClickListener {
	private LoadStateView mLoadStateView;
	private List<FPBillItem> mList;

	private LinearLayout layout;
	private TextView txt_all, txt_info;
	private String hetong_id = "";
	/**
	 * Detail items currently chosen; it is cleared on every load and before each select-all
	 * toggle, and must be non-empty for txt_info to open KaipiaoActivity.
	 */
	private List<BillItemItem> mSelList = new ArrayList<FPBillItem.BillItemItem>();
	/**
	 * Formatted total of mSelList, rewritten by fillInfo and sent on as the "money" extra.
	 */
	private String moneyAll = "";

	private PrivateService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_fapiao);
		this.hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);

		// Registered here and unregistered in onDestroy, so onEvent receives reload events only
		// while the activity exists.
		EventBus.getDefault().register(this);
		mService = new PrivateService(this);

		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		txt_all = (TextView) findViewById(R.id.txt_chooseall);
		txt_info = (TextView) findViewById(R.id.txt_info);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		loadData();
		setListener();
	}

	private void setListener() {
		txt_all.setOnClickListener(this);
		txt_info.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_history).setOnClickListener(this);
	}

	private void loadData() {
		// The selection is reset before the request, so the footer shows zero items while the list
		// reloads and no item from the old rows survives the rebuild.
		mSelList.clear();
		txt_all.setSelected(false);
		fillInfo();
		// Page 1 with size 1000 fetches the list in one call; no further pages are requested.
		mService.getFPBillList(hetong_id, 1, 1000, new HttpCallback<ListBean<FPBillItem>>() {
			@Override
			public void success(ListBean<FPBillItem> result) {
				mList = result.getData();
				if (mList.size() == 0) {
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					// plan_nums is passed as the count that mSelList must reach for txt_all to
					// show as selected.
					fillItem(result.getPlan_nums());
				}
			}

			@Override
			public void error(Exception e) {
				// On failure the reason is shown, and a tap anywhere on the state view retries the
				// same request.
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
				mLoadStateView.setFullScreenListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}

	/**
	 * Each FPBillItem gets a header with a parent checkbox and its details inflated below it in
	 * the order of item.getDetail(). The click handlers rely on that order when they index
	 * detailLayout children by position.
	 */
	private void fillItem(final int allItemNum) {
		layout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			final FPBillItem item = mList.get(i);

			RelativeLayout itemView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_bill_fapiao_item, null);
			final ImageButton checkbox = (ImageButton) itemView.findViewById(R.id.checkbox);
			TextView titleView = (TextView) itemView.findViewById(R.id.txt_title);
			TextView moneyView = (TextView) itemView.findViewById(R.id.txt_money);
			final LinearLayout detailLayout = (LinearLayout) itemView.findViewById(R.id.layout);
			detailLayout.removeAllViews();
			for (int j = 0; j < item.getDetail().size(); j++) {
				final BillItemItem detailItem = item.getDetail().get(j);
				RelativeLayout detailView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_bill_fapiao_item_detail, null);
				TextView detailTitleView = (TextView) detailView.findViewById(R.id.txt_title);
				TextView detailMoneyView = (TextView) detailView.findViewById(R.id.txt_money);
				TextView detailDateView = (TextView) detailView.findViewById(R.id.txt_date);
				final ImageButton checkbox_item = (ImageButton) detailView.findViewById(R.id.checkbox_item);
				ZUtil.setTextOfTextView(detailTitleView, detailItem.getName());
				ZUtil.setTextOfTextView(detailMoneyView, String.format(getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(detailItem.getMoney())));
				ZUtil.setTextOfTextView(detailDateView, String.format(getResources().getString(R.string.sss_tip_zhi), detailItem.getSdate(), detailItem.getEdate()));
				detailView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The view state flips first, then mSelList follows; txt_all turns on only
						// when the count reaches allItemNum, for example when the 5th of 5 items
						// is picked.
						checkbox_item.setSelected(!checkbox_item.isSelected());
						if (mSelList.contains(detailItem)) {
							txt_all.setSelected(false);
							mSelList.remove(detailItem);
						} else {
							mSelList.add(detailItem);
							txt_all.setSelected(mSelList.size() == allItemNum);
						}
						fillInfo();
						// The parent checkbox mirrors its details: the scan stops at the first
						// unselected child and clears the parent, and only reaching the last child
						// with all selected sets it. With 3 details and the 2nd unselected, it
						// clears at k = 1.
						for (int k = 0; k < item.getDetail().size(); k++) {
							if (!detailLayout.getChildAt(k).findViewById(R.id.checkbox_item).isSelected()) {
								checkbox.setSelected(false);
								break;
							} else if (k == item.getDetail().size() - 1 && detailLayout.getChildAt(k).findViewById(R.id.checkbox_item).isSelected()) {
								checkbox.setSelected(true);
							}
						}
					}
				});

				detailLayout.addView(detailView);
			}
			checkbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the row, pushes the new state to every detail checkbox, then adds
					// each missing detail or removes each present one, so mSelList gets no
					// duplicates from this path.
					checkbox.setSelected(!checkbox.isSelected());
					for (int k = 0; k < detailLayout.getChildCount(); k++) {
						detailLayout.getChildAt(k).findViewById(R.id.checkbox_item).setSelected(checkbox.isSelected());
					}
					for (int k = 0; k < item.getDetail().size(); k++) {
						if (checkbox.isSelected() && !mSelList.contains(item.getDetail().get(k))) {
							mSelList.add(item.getDetail().get(k));
						}
						if (!checkbox.isSelected() && mSelList.contains(item.getDetail().get(k))) {
							mSelList.remove(item.getDetail().get(k));
						}
						// Evaluated on each pass, so the value after the last detail is the one
						// that stays.
						txt_all.setSelected(mSelList.size() == allItemNum);
					}
					fillInfo();
				}
			});

			ZUtil.setTextOfTextView(titleView, item.getName());
			ZUtil.setTextOfTextView(moneyView, String.format(getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
			layout.addView(itemView);
		}
	}

	/**
	 * Sets every checkbox on screen to isAll, except that rows with invoice != 1 and their parents
	 * stay unselected. The caller clears mSelList first, so deselecting leaves it empty.
	 */
	private void chooseAllOrNot(boolean isAll) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).findViewById(R.id.checkbox).setSelected(isAll);
			for (int j = 0; j < ((LinearLayout) layout.getChildAt(i).findViewById(R.id.layout)).getChildCount(); j++) {
				((LinearLayout) layout.getChildAt(i).findViewById(R.id.layout)).getChildAt(j).findViewById(R.id.checkbox_item).setSelected(isAll);
			}
		}
		if (isAll) {
			// only detail items with invoice == 1 are added to the selection
			for (int i = 0; i < mList.size(); i++) {
				for (int j = 0; j < mList.get(i).getDetail().size(); j++) {
					if (mList.get(i).getDetail().get(j).getInvoice() == 1) {
						mSelList.add(mList.get(i).getDetail().get(j));
					} else {
						((LinearLayout) layout.getChildAt(i).findViewById(R.id.layout)).getChildAt(j).findViewById(R.id.checkbox_item).setSelected(false);
						layout.getChildAt(i).findViewById(R.id.checkbox).setSelected(false);
					}
				}
			}
		}
		fillInfo();
	}

	/**
	 * Sums getMoney over mSelList; selected items of 100 and 50 give a count of 2 and a total of
	 * 150. The formatted total is stored in moneyAll before both values go into the footer text.
	 */
	private void fillInfo() {
		float total = 0;
		for (int i = 0; i < mSelList.size(); i++) {
			total += mSelList.get(i).getMoney();
		}
		moneyAll = String.valueOf(ZUtil.getFloat(total, "#.00"));
		ZUtil.setTextOfTextView(txt_info, String.format(getResources().getString(R.string.sss_kaipiao_choose), String.valueOf(mSelList.size()), moneyAll));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_chooseall:
			// Clearing before the toggle means select-all refills mSelList from scratch instead of
			// adding to what was already picked.
			mSelList.clear();
			txt_all.setSelected(!txt_all.isSelected());
			chooseAllOrNot(txt_all.isSelected());
			break;
		case R.id.txt_history:
			Intent kaipiaoIntent = new Intent(this, ListBillFPHistoryActivity.class);
			kaipiaoIntent.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
			startActivity(kaipiaoIntent);
			break;
		case R.id.txt_info:
			// At least one item is required; the list itself goes as a Serializable extra under
			// "selected_list".
			if (mSelList != null && mSelList.size() > 0) {
				Intent choose = new Intent(this, KaipiaoActivity.class);
				choose.putExtra("selected_list", (Serializable) mSelList);
				choose.putExtra("money", moneyAll);
				choose.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
				startActivity(choose);
			} else {
				showToast(getResources().getString(R.string.tip_fp_chooseone));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * EventBus delivers BaseEvent posts here; only CHANGE_FAPIAO triggers a reload, which also
	 * drops the current selection.
	 */
	public void onEvent(BaseEvent event) {
		switch (event.what) {
		case EventType.CHANGE_FAPIAO:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
