/*
 * Shows a pull-to-refresh list of store entries for one city, filtered by an area chosen from a
 * row of menu items built from that city's areas. Areas come from MainService and list pages from
 * a MenDianManager that loadData creates on first use and keeps for paging; loadMore and onLoad
 * rely on it already existing. Each area tap or city change stores new ids in cityId and areaId,
 * shows the loading view and re-runs loadData, whose result replaces the adapter. Tapping a row
 * opens the detail screen with the item's id, and a city picked in ListCityActivity under request
 * code 1000 reloads both areas and list.
 */
package cn.rallavio.app.activity.mendian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.MenDianAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.MenDianManager;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.XListView;

import java.util.List;

public class ListMenDianActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private MenDianAdapter mAdapter;
    private MenDianManager mManager;
    private List<MenDianItem> mList;
    /**
     * Default city and area ids sent with every list request until a menu tap or a city result
     * replaces them; "0" is also the id of the synthetic first menu entry.
     */
    private String cityId = "330100";
    private String areaId = "0";
    private LoadStateView mLoadStateView;
    public boolean isNeedLocation = false;
    private LinearLayout layout;
    private RelativeLayout layout_menu;
    /**
     * Fetches the area list for a city; it is created in onCreate before initView runs, because
     * initView calls getCityAreas straight away.
     */
    private MainService cityService;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_project);
        cityService = new MainService(this);
        initView();
    }

    /**
     * Views are bound first because getCityAreas, showSearchView and loadData all touch them; the
     * loading view stays up until a loadData callback swaps it for the list or a message.
     */
    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        layout_menu = (RelativeLayout) findViewById(R.id.layout_menu);
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        getCityAreas(cityId);
        showSearchView();
        loadData();
        // Pull-to-load starts enabled; onLoad turns it off once the manager reports its last page.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_map).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // A pull down reloads the first page through loadData, while a pull up asks the manager
        // for the next page.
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
                // The row is resolved through the adapter the list view reports rather than mList,
                // so the position matches whatever adapter the view currently holds.
                MenDianItem item = (MenDianItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListMenDianActivity.this, MenDianDetailActivity.class);
                intent.putExtra("mendain_detail", String.valueOf(item.getId()));

                ListMenDianActivity.this.startActivity(intent);
            }
        });
    }


    /**
     * Requests the first page for the current cityId and areaId, with an empty third argument. An
     * empty result hides the list and shows the no-results icon and text; otherwise a new adapter
     * wraps the returned list. An error shows the message and makes a full-screen tap retry. Both
     * paths end in onLoad, which needs the mManager created here.
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new MenDianManager(this);
        }
        mManager.getList(cityId, areaId, "", new HttpCallback<ListBean<MenDianItem>>() {

            @Override
            public void success(ListBean<MenDianItem> result) {
                mList = result.getData();
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_seachitem));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new MenDianAdapter(ListMenDianActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();

            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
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

    /**
     * Rebuilds the area menu: index -1 yields a synthetic entry with id "0" that starts selected,
     * then one entry follows per CityItem, so child k of the container belongs to list index k-1.
     * Example: with two areas the menu has three children, and tapping the second area (j = 1)
     * selects child 2.
     */
    private void fillMenu(List<CityItem> list) {
        layout.removeAllViews();
        for (int i = -1; i < list.size(); i++) {
            // This local layout shadows the field; the click handler and addView reach the menu
            // container through ListMenDianActivity.this.layout and this.layout.
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_menu, null);
            TextView txt_item = (TextView) layout.findViewById(R.id.txt_item);
            CityItem item = new CityItem("0", "全部", "全部", "", "", "");
            if (i != -1) {
                item = list.get(i);
            }
            ZUtil.setTextOfTextView(txt_item, item.getFullname());
            if (i == -1) {
                layout.setSelected(true);
            }
            final CityItem mItem = item;
            final int j = i;
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selection is cleared on every child first so that only the tapped entry,
                    // child j + 1, ends up selected.
                    for (int i = 0; i < ListMenDianActivity.this.layout.getChildCount(); i++) {
                        ListMenDianActivity.this.layout.getChildAt(i).setSelected(false);
                    }
                    areaId = String.valueOf(mItem.getId());
                    ListMenDianActivity.this.layout.getChildAt(j + 1).setSelected(true);
                    showSearchView();
                    loadData();
                }
            });
            this.layout.addView(layout);
        }
    }

    /**
     * On success the menu is shown, areaId is reset to "0" to match the preselected first entry,
     * the menu is rebuilt and the list reloaded. On failure the message is shown and a full-screen
     * tap retries loadData, not the area request. The parameter shadows the cityId field.
     */
    private void getCityAreas(String cityId) {
        cityService.getPublicCity(cityId, new HttpCallback<ListBean<CityItem>>() {

            @Override
            public void success(ListBean<CityItem> result) {
                layout_menu.setVisibility(View.VISIBLE);
                areaId="0";
                fillMenu(result.getData());
                loadData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.showCustomNullTextView(e.getMessage());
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

    /**
     * Asks the manager for the next page; the manager holds the accumulated entries, so success
     * reads getAllList and pushes the whole list into the existing adapter instead of appending
     * the result. It needs mAdapter from an earlier non-empty load.
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<MenDianItem>>() {

            @Override
            public void success(ListBean<MenDianItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListMenDianActivity.this, e.getMessage());
                onLoad();
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.ibtn_map:
                Intent intent = new Intent(this, MDMapActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_tittle:
                Intent intent2 = new Intent(this, ListCityActivity.class);
                startActivityForResult(intent2, 1000);
                overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the list, drops any retry listener left by an earlier error and shows the loading
     * indicator until the next loadData callback.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Ends both the refresh and load-more animations and sets pull-to-load from the manager's
     * isLastPage, so it may only run after mManager exists.
     */
    private void onLoad() {
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the city picker started with request code 1000. On RESULT_OK the CityItem under
     * "cityItem" sets cityId, clears areaId, retitles the header with the city name and requests
     * the new city's areas; when that request succeeds, getCityAreas sets areaId back to "0" and
     * loads the list again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case RESULT_OK:
                        CityItem cityItem = (CityItem) data.getSerializableExtra("cityItem");
                        cityId = String.valueOf(cityItem.getId());
                        areaId = "";
                        ((TextView) findViewById(R.id.txt_tittle)).setText(cityItem.getName() + "门店");
                        getCityAreas(String.valueOf(cityItem.getId()));
                        loadData();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }
}
