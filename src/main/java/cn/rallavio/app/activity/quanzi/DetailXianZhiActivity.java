/*
 * Shows one item, chosen by the goods id in the launching Intent, with its poster's name and
 * avatar, title, description, price, pictures and message list, and lets a signed-in user leave a
 * message or, as its owner, delete it. Each load goes through loadData, whose success callback
 * builds the list header once, refreshes the fields above the list and replaces the message
 * adapter. Pull-to-refresh, the retry tap and a sent message all call loadData again.
 * showSearchView shows the loading state first, and onLoad ends the list's refresh state after
 * each answer. A successful delete posts a REFRESH event on the default EventBus and closes the
 * screen.
 */
package cn.rallavio.app.activity.quanzi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.PictureShowXZAdapter;
import cn.rallavio.app.adapter.PingLunAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.quanzi.PingLunItem;
import cn.rallavio.app.entity.quanzi.QuanziXianZhiDetail;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;
import cn.rallavio.app.widget.XListView;
import cn.rallavio.app.widget.XListView.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DetailXianZhiActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra key; when it is absent, goods_id stays 0 and is still used for every request.
	 */
	public static final String PARAM_GOODS_ID = "goods_id";

	private XListView mListView;
	private LoadStateView mLoadStateView;
	private OthersService mService;
	private PingLunAdapter mAdapter;
	private PictureShowXZAdapter mPicAdapter;

	private EditText edt_pinglun;

	private List<PingLunItem> mList;
	private int goods_id = 0;
	/**
	 * Set false by the first successful load, so later loads reuse the existing header.
	 */
	private boolean isFirstPage = true;
	/**
	 * The header's "no messages" marker; it stays null until the header has been built.
	 */
	private View txt_noitem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_xianzhi);
		mService = new OthersService(this);
		goods_id = getIntent().getIntExtra(PARAM_GOODS_ID, 0);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		edt_pinglun = (EditText) findViewById(R.id.edt_info);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		// Loading state is shown before the first request, which is sent before the pull listeners
		// are attached.
		showSearchView();
		loadData();

		// onLoad disables pull-to-load after each answer, and onLoadMore does nothing, because
		// every load replaces the whole message list.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		edt_pinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Signed-out users, or those with an empty token, are sent to the login screen
				// when they tap the field.
				if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
					startActivity(new Intent(DetailXianZhiActivity.this, LoginActivity.class));
					overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
				}
			}
		});
		edt_pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action posts the message, using the raw field text and this goods
				// id.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					mService.addXianZhiPinglun(goods_id, edt_pinglun.getText().toString(), new HttpCallback<EntityString>() {

						@Override
						public void success(EntityString result) {
							// A full reload under the loading view makes the new message appear,
							// and then the input is emptied.
							hideInput();
							showSearchView();
							loadData();
							showToast(String.format(getResources().getString(R.string.sss_tip_success2), "留言"));
							edt_pinglun.setText("");
						}

						@Override
						public void error(Exception e) {
							showToast(e.getMessage());
						}
					});
				}

				// Returning true consumes every editor action, not only send, so the TextView's
				// default handling is skipped for all of them.
				return true;
			}
		});
	}

	private void loadData() {
		mService.getXianZhiDetail(goods_id, new HttpCallback<QuanziXianZhiDetail>() {

			@Override
			public void success(QuanziXianZhiDetail result) {
				addHeaderTop(result);
				fillData(result);
				mList = result.getComments_list();
				mLoadStateView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// Each success installs a new adapter over the returned list, so refreshed
				// messages replace the old ones.
				mAdapter = new PingLunAdapter(DetailXianZhiActivity.this, mList);
				mListView.setAdapter(mAdapter);
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The failure message appears in the load-state view, and tapping it shows loading
				// again and retries.
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
				mLoadStateView.setFullScreenListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showSearchView();
						loadData();
					}
				});
				onLoad();
			}
		});
	}

	/**
	 * Builds the header only on the first successful load; later refreshes and reloads after a
	 * message would otherwise add another copy with addHeaderView. Title, description, pictures
	 * and the delete button therefore keep the values from that first response.
	 */
	private void addHeaderTop(final QuanziXianZhiDetail item) {
		if (isFirstPage) {
			isFirstPage = false;

			RelativeLayout header = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_xianzhi_deail_top, null);
			TextView txt_content = (TextView) header.findViewById(R.id.txt_content);
			MyGridView gridview = (MyGridView) header.findViewById(R.id.gridView);
			TextView txt_title = (TextView) header.findViewById(R.id.txt_title);
			TextView txt_time = (TextView) header.findViewById(R.id.txt_time);

			final TextView txt_zan = (TextView) header.findViewById(R.id.txt_zan);
			// Praise is not offered on this screen, so its view is hidden and gets no listener.
			txt_zan.setVisibility(View.GONE);
			TextView txt_delete = (TextView) header.findViewById(R.id.txt_delete);

			txt_content.setVisibility(ZUtil.isNullOrEmpty(item.getDescribe()) ? View.GONE : View.VISIBLE);

			// The delete button is made visible only when the signed-in user's id equals the
			// item's user id.
			if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken()) && Constant.getUserInfo().getUser_id().equals(item.getUser_id())) {
				txt_delete.setVisibility(View.VISIBLE);
			}
			txt_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFactory.showAlertDialog(DetailXianZhiActivity.this, getResources().getString(R.string.tip_title), getResources().getString(
							R.string.tip_do_delete), getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only after the user confirms; success notifies subscribers and
							// closes the screen, and failure shows the error text.
							mService.DeleteXianZhi(item.getId(), new HttpCallback<EntityString>() {

								@Override
								public void success(EntityString result) {
									doEventBus();
									goback();
								}

								@Override
								public void error(Exception e) {
									showToast(e.getMessage());
								}
							});
						}
					}, getResources().getString(R.string.cancel), null).show();
				}
			});
			ZUtil.setTextOfTextView(txt_content, item.getDescribe());
			ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
			ZUtil.setTextOfTextView(txt_title, item.getTitle());

			// A non-empty picture list fills the grid, and tapping a cell previews all pictures
			// from that index; an empty list hides the grid.
			if (item.getPicture_list().size() > 0) {
				mPicAdapter = new PictureShowXZAdapter(this, item.getPicture_list());
				gridview.setAdapter(mPicAdapter);
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						ImageShowActivity.preview(item.getPicture_list(), position, null);
					}
				});
			} else {
				gridview.setVisibility(View.GONE);
			}

			// The note's visibility is updated on every load, below.
			txt_noitem = header.findViewById(R.id.txt_noitem);
			// Non-selectable header placed above the message rows.
			mListView.addHeaderView(header, null, false);
		}
		txt_noitem.setVisibility(item.getComments_list().size() == 0 ? View.VISIBLE : View.GONE);
	}

	private void fillData(QuanziXianZhiDetail item) {
		// Fields outside the list, refreshed on every load, unlike the header; the price text is
		// shown as returned.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_name), item.getUser_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_mendian), item.getProject_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_price), item.getPrice());
		ImageUtil.setImageByGlide(this, (ImageView) findViewById(R.id.img_header), item.getUser_avatar(), 300, 300);
	}

	private void doEventBus() {
		BaseEvent event = new BaseEvent();
		// Posted on the default EventBus so screens subscribed to REFRESH can update after a
		// delete.
		event.what = EventType.REFRESH;
		EventBus.getDefault().post(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_reback:
				goback();
				break;
		}

	}

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		// Drops any retry listener left from a failed load, so tapping while loading cannot start
		// another request.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {
		// Keeps pull-to-load off and ends any pending refresh or load-more state, then sets a
		// fixed refresh-time label.
		mListView.setPullLoadEnable(false);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start for this screen, matched by the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
