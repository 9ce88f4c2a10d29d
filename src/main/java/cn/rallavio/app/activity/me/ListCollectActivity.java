/*
 * Shows the user's saved items in a paged, pull-to-refresh list and lets the user select items and
 * delete them. CollectManager fetches the first page and later pages; onLoad then syncs the
 * pull-to-load state with whether the last page has been reached. In edit mode the adapter reports
 * row taps back through onEditClick, which toggles the item ids in idList. The delete button joins
 * those ids, sends them to PrivateService, and reloads on success. The edit button's current label
 * acts as the edit-mode flag, and each full load resets that mode and clears the selection.
 */
package cn.rallavio.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.mendian.FangXingDetailActivity;
import cn.rallavio.app.adapter.CollectAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.user.CollectItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.CollectManager;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ListCollectActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private PrivateService mService;
    private CollectManager mManager;
    private CollectAdapter mAdapter;
    private LoadStateView mLoadStateView;
    /**
     * Current rows: the first page after loadData, or every page fetched so far after loadMore.
     */
    private List<CollectItem> mList;
    private TextView txt_edit;
    /**
     * Ids of selected rows stored as strings; a row's id is present at most once because a second
     * tap removes it.
     */
    private List<String> idList;
    private TextView txt_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_collect);
        mService = new PrivateService(this);
        mManager = new CollectManager(this);
        idList = new ArrayList<String>();
        initView();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        txt_edit = (TextView) findViewById(R.id.txt_edit);
        txt_edit.setVisibility(View.VISIBLE);
        txt_delete= (TextView) findViewById(R.id.txt_delete);
        LinearLayout layout= (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_title,null);
        TextView txt_title= (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(txt_title,getResources().getString(R.string.me_shoucang));
        // The header is added as non-selectable. Because list positions then include it, item
        // clicks look up rows through parent.getAdapter(), which offsets for the header.
        mListView.addHeaderView(layout,null,false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // Hides the list and shows the loading view until the first response arrives.
        showSearchView();

        loadData();
        // Load-more starts enabled; onLoad turns it off once the manager reports the last page.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectItem item= (CollectItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListCollectActivity.this, FangXingDetailActivity.class);
                intent.putExtra("room_detail_id",String.valueOf(item.getRoom_type_id()));
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        if (mManager == null)
            mManager = new CollectManager(this);
        mManager.getList(new HttpCallback<ListBean<CollectItem>>() {
            @Override
            public void success(ListBean<CollectItem> result) {
                mList = result.getData();
                // A new load drops every old selection.
                idList.clear();
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    // The edit listener is attached only when items exist, so doEditMode is not
                    // reached before an adapter has been created.
                    findViewById(R.id.txt_edit).setOnClickListener(ListCollectActivity.this);
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // Each full load builds a new adapter and forces view mode, matching the
                    // idList that was just cleared.
                    mAdapter = new CollectAdapter(ListCollectActivity.this, mList);
                    mAdapter.setOnOkListener(new CollectAdapter.onIdListener() {
                        @Override
                        public void onEditClick(View v, int p) {
                            // Reads the mList field at tap time, so positions match the
                            // accumulated list after loadMore. Example: tapping the row with id 42
                            // adds "42", and tapping it again removes it.
                            if (idList.contains(String.valueOf(mList.get(p).getId()))) {
                                idList.remove(String.valueOf(mList.get(p).getId()));
                            } else {
                                idList.add(String.valueOf(mList.get(p).getId()));
                            }
                        }
                    });
                    mAdapter.setEdit(false);
                    ZUtil.setTextOfTextView(txt_edit, getResources().getString(R.string.edit));
                    txt_delete.setVisibility(View.GONE);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Failure keeps the loading view up with the reason; a tap on it repeats the full
                // load.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<CollectItem>>() {
            @Override
            public void success(ListBean<CollectItem> result) {
                // Uses the manager's accumulated list rather than the result of this one call, so
                // the adapter holds every page fetched so far.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page only shows a toast; rows already shown stay in place.
                DialogFactory.showToast(ListCollectActivity.this, e.getMessage());
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_edit:
                doEditMode();
                break;
            // The delete button is visible only in edit mode, so doEditMode first switches back to
            // view mode; the request is sent afterwards.
            case R.id.txt_delete:
                doEditMode();
                doDelete();
                break;
        }
    }

    private void doEditMode() {
        // The button label decides the mode. The label Edit means view mode is active and a tap
        // enters edit mode; any other label leaves it.
        if (ZUtil.getTextOfTextView(txt_edit).equals(getResources().getString(R.string.edit))) {
            ZUtil.setTextOfTextView(txt_edit,getResources().getString(R.string.cancel));
            mAdapter.setEdit(true);
            mAdapter.notifyDataSetChanged();
            txt_delete.setVisibility(View.VISIBLE);
        } else {
            ZUtil.setTextOfTextView(txt_edit, getResources().getString(R.string.edit));
            mAdapter.setEdit(false);
            mAdapter.notifyDataSetChanged();
            txt_delete.setVisibility(View.GONE);
        }
    }
    private void doDelete(){
        // selected ids are sent as one comma-separated string
        String id="";
        for (int i=0;i<idList.size();i++){
            if (i==0){
                id=id+idList.get(i);
            }else {
                id=id+","+idList.get(i);
            }
        }
        mService.deleteCollect(id,"",new HttpCallback<EntityString>(){
            @Override
            public void success(EntityString result) {
                showToast(getResources().getString(R.string.tip_collect_cancel_success));
                // A reload refreshes the rows and, through loadData, clears idList.
                loadData();
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    private void showSearchView(){
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Called after every load, whether it succeeded or failed. Both indicators are stopped because
     * either a refresh or a load-more may have triggered it.
     */
    private void onLoad() {
        if (mManager.isLastPage())
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking; each onResume call is paired with the onPause call below.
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
