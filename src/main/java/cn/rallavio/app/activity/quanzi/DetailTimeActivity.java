/*
 * Shows one item, chosen by the id passed in the launching Intent, with its author, text,
 * pictures, praise count and comment list, and lets a signed-in user comment on it, praise it or
 * delete it. Each load goes through loadData, whose success callback builds the list header once,
 * refreshes the author fields and swaps in a new comment adapter. Pull-to-refresh, the retry tap
 * and a sent comment all route back into loadData. showSearchView puts up the loading view before
 * such a load and onLoad ends the list's refresh state after each answer. Successful deletes and
 * praise changes post a REFRESH event on the default EventBus so subscribers can update.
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
import cn.rallavio.app.adapter.PictureShowAdapter;
import cn.rallavio.app.adapter.PingLunAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.quanzi.PingLunItem;
import cn.rallavio.app.entity.quanzi.QuanziTimeDetail;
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

public class DetailTimeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra key read with getIntExtra; a missing extra leaves time_id at 0, and that value
	 * is then sent unchanged to every service call.
	 */
	public static final String PARAM_TIME_ID = "time_id";

	private XListView mListView;
	private LoadStateView mLoadStateView;
	private OthersService mService;
	private PingLunAdapter mAdapter;
	private PictureShowAdapter mPicAdapter;

	private EditText edt_pinglun;
	/**
	 * The "no comments" marker inside the list header; it stays null until the first successful
	 * load builds the header.
	 */
	private View txt_noitem;

	/**
	 * Comments from the latest response, handed to a fresh adapter on each load.
	 */
	private List<PingLunItem> mList;
	private int time_id = 0;
	/**
	 * Cleared by the first successful load in addHeaderTop, so the header is built only once.
	 */
	private boolean isFirstPage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_time);
		mService = new OthersService(this);
		time_id = getIntent().getIntExtra(PARAM_TIME_ID, 0);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		edt_pinglun = (EditText) findViewById(R.id.edt_info);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		// Hides the list and shows the loading state before the first request goes out.
		showSearchView();
		loadData();

		// Pull-to-load starts enabled, but onLoad switches it off after each answer and onLoadMore
		// is empty, because loadData replaces the comment list instead of paging it.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh reloads the full detail; the header is not rebuilt.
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
				// Tapping the field while signed out, or with an empty token, also opens the login
				// screen.
				if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
					startActivity(new Intent(DetailTimeActivity.this, LoginActivity.class));
					overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
				}
			}
		});
		edt_pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's send action posts the text as typed, for this item; other
				// actions are ignored here.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					mService.addTimePinglun(time_id, edt_pinglun.getText().toString(), new HttpCallback<EntityString>() {

						@Override
						public void success(EntityString result) {
							// On success the whole detail is reloaded behind the loading view so
							// the new comment appears, and then the field is cleared.
							hideInput();
							showSearchView();
							loadData();
							showToast(String.format(getResources().getString(R.string.sss_tip_success2), "评论"));
							edt_pinglun.setText("");
						}

						@Override
						public void error(Exception e) {
							showToast(e.getMessage());
						}
					});
				}

				// Returning false leaves the action unconsumed, so the TextView's default handling
				// still runs after the send.
				return false;
			}
		});
	}

	private void loadData() {
		mService.getTimeDetail(time_id, new HttpCallback<QuanziTimeDetail>() {

			@Override
			public void success(QuanziTimeDetail result) {
				addHeaderTop(result);
				fillData(result);
				mList = result.getComments_list();
				mLoadStateView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// A new adapter on each success means a refresh shows exactly the latest comment
				// list, never an appended one.
				mAdapter = new PingLunAdapter(DetailTimeActivity.this, mList);
				mListView.setAdapter(mAdapter);
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// The failure message is shown in the load-state view, and tapping it retries
				// through showSearchView and loadData; onLoad still ends the pull-refresh.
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
	 * Only the first successful load builds the header. Refreshes and reloads after a comment call
	 * this again, and without the flag addHeaderView would stack another copy each time. Praise
	 * count and picture grid therefore keep the values from that first response; the "no comments"
	 * marker is updated on every load.
	 */
	private void addHeaderTop(final QuanziTimeDetail item) {
		if (isFirstPage) {
			isFirstPage = false;

			RelativeLayout header = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_quanzi_time_deail_top, null);
			TextView txt_content = (TextView) header.findViewById(R.id.txt_content);
			MyGridView gridview = (MyGridView) header.findViewById(R.id.gridView);
			TextView txt_time = (TextView) header.findViewById(R.id.txt_time);
			final TextView zan_num = (TextView) header.findViewById(R.id.txt_zan);
			TextView txt_delete = (TextView) header.findViewById(R.id.txt_delete);

			// The selected state marks the current user's praise: is_praise equal to 1 means it is
			// selected.
			zan_num.setSelected(item.getIs_praise() == 1);
			txt_content.setVisibility(ZUtil.isNullOrEmpty(item.getContent()) ? View.GONE : View.VISIBLE);

			// Delete is shown only to a signed-in user whose id equals the item's author id;
			// otherwise its visibility is left as the layout sets it.
			if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken()) && Constant.getUserInfo().getUser_id().equals(item.getUser_id())) {
				txt_delete.setVisibility(View.VISIBLE);
			}
			txt_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFactory.showAlertDialog(DetailTimeActivity.this, getResources().getString(R.string.tip_title), getResources().getString(
							R.string.tip_do_delete), getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After confirmation the item is deleted by its own id; on success
							// other screens are told to refresh and this screen closes.
							mService.DeleteTime(item.getId(), new HttpCallback<EntityString>() {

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


			ZUtil.setTextOfTextView(txt_content, item.getContent());
			ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
			ZUtil.setTextOfTextView(zan_num, String.valueOf(item.getPraise_num()));
			zan_num.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Signed-out taps open the login screen instead of sending a praise request.
					if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
						mService.addTimeZan(time_id, new HttpCallback<EntityString>() {

							@Override
							public void success(EntityString result) {
								doEventBus();
								// The response id gives the new state: 0 means the praise was
								// withdrawn, anything else means it was added. The count is
								// adjusted from the text on screen, not refetched; for example "5"
								// becomes "4" or "6".
								if (result.getId() == 0) {
									zan_num.setSelected(false);
									ZUtil.setTextOfTextView(zan_num, String.valueOf(Integer.parseInt(zan_num.getText().toString()) - 1));
								} else {
									zan_num.setSelected(true);
									ZUtil.setTextOfTextView(zan_num, String.valueOf(Integer.parseInt(zan_num.getText().toString()) + 1));
								}
							}

							@Override
							public void error(Exception e) {
								showToast(e.getMessage());
							}
						});
					} else {
						startActivity(new Intent(DetailTimeActivity.this, LoginActivity.class));
						overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
					}
				}
			});

			// With pictures present, tapping a grid cell previews the whole picture list starting
			// at that position; with none, the grid is hidden.
			if (item.getPicture_list().size() > 0) {
				mPicAdapter = new PictureShowAdapter(this, item.getPicture_list());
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

			txt_noitem = header.findViewById(R.id.txt_noitem);
			// Added as a non-selectable header above the comment rows.
			mListView.addHeaderView(header, null, false);
		}
		// Updated on every load, so it follows the latest comment list.
		txt_noitem.setVisibility(item.getComments_list().size() == 0 ? View.VISIBLE : View.GONE);
	}

	private void fillData(QuanziTimeDetail item) {
		// These views belong to the activity layout, not the header, so they are refreshed on
		// every load; the avatar is requested at 300 by 300.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_name), item.getAuthor_name());
		ZUtil.setTextOfTextView(findViewById(R.id.txt_mendian), item.getProject_name());
		ImageUtil.setImageByGlide(this, (ImageView) findViewById(R.id.img_header), item.getAuthor_avatar(), 300, 300);
	}

	private void doEventBus() {
		BaseEvent event = new BaseEvent();
		// Carries no item data, only the REFRESH type, for any screen subscribed to the default
		// EventBus.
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
		// Clearing the retry listener stops a tap on the loading view from starting a second load.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {
		// Pull-to-load is turned off after every answer, stopRefresh and stopLoadMore end any
		// pending list state, and the refresh time gets a fixed label.
		mListView.setPullLoadEnable(false);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause below closes it.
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
