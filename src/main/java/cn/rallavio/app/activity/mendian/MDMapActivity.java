/*
 * Shows the current city's stores both as markers on a Baidu map and as pages of a ViewPager,
 * keeping the two in step. initData centres the map on Constant.currentCity and loadData fetches
 * up to 1000 entries; initMendianOverlay then adds one marker per entry in list order and
 * fillMDViewpagerData builds one page per entry, so marker, page and mList indexes coincide.
 * Swiping a page or tapping a marker redraws two marker icons through changeCurrentMarker, with
 * oldMarker holding the highlighted one. The activity is registered on EventBus from onCreate to
 * onDestroy and reloads when a LOCATION_BY_CHOOSE event arrives.
 */
package cn.rallavio.app.activity.mendian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.MapMDViewPagerAdapter;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.main.CityItem;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.LocationManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.StringHelper;
import cn.rallavio.app.utils.ZUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MDMapActivity extends BaseActivity implements View.OnClickListener {
    private MapMDViewPagerAdapter mAdapter;
    /**
     * Replaced by the id of Constant.currentCity in initData and in onEvent before each load.
     */
    private String city_id = "330100";
    private MyLocationData myLocationData;
    private LocationManager locationManager = null;
    private OthersService mService;

    private ViewPager viewPager;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    private List<MenDianItem> mList;
    /**
     * Both lists run parallel to mList, one entry per store, and are cleared and refilled on every
     * overlay rebuild.
     */
    private List<LatLng> listGeoPoints = new ArrayList<LatLng>();
    private List<Marker> mMarkerList = new ArrayList<Marker>();

    /**
     * oldMarker is the marker currently drawn as selected; currentMarker is the marker most
     * recently chosen by a swipe or a tap.
     */
    private Marker oldMarker, currentMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_md);
        EventBus.getDefault().register(this);
        mService = new OthersService(MDMapActivity.this);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        // From API 21 the window draws under a transparent status bar, so the top bar is padded by
        // the system status_bar_height dimension to keep its content below the bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
        }
        // initView must come first, since initData moves the map through mBaiduMap.
        initView();
        initData();
    }

    /**
     * The city's location string is split at commas and its first two parts are parsed as doubles
     * for a zoom-12 view; fewer than two parts throws ArrayIndexOutOfBoundsException and a
     * non-numeric part throws NumberFormatException.
     */
    private void initData() {

        String[] location = Constant.currentCity.getLocation().split(",");
        double lng = Double.parseDouble(location[0]);
        double lat = Double.parseDouble(location[1]);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lng, lat), 12);
        mBaiduMap.setMapStatus(u);
        mBaiduMap.animateMapStatus(u);
        city_id = Constant.currentCity.getId();
        loadData();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_city).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setBuildingsEnabled(true);
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

    }

    private void loadData() {
        // Requests page 1 with a page size of 1000 for city_id and area "0", so one request
        // returns up to 1000 entries. Markers are built before the pager so that mMarkerList is
        // full when the page listener indexes into it. On error the pager is hidden, but markers
        // from the previous load stay on the map.
        mService.getMenDianList(city_id, "0", "", 1, 1000, new HttpCallback<ListBean<MenDianItem>>() {
            @Override
            public void success(ListBean<MenDianItem> result) {
                mList = result.getData();
                viewPager.setVisibility(View.VISIBLE);
                initMendianOverlay();
                fillMDViewpagerData(mList);
            }

            @Override
            public void error(Exception e) {
                viewPager.setVisibility(View.GONE);
                showToast(e.getMessage());
            }
        });
    }

    private void fillMDViewpagerData(final List<MenDianItem> list) {
        // A null or empty list removes the previous adapter; the page listener stays in place.
        if (list == null || list.size() == 0) {
            viewPager.setAdapter(null);
            return;
        }
        // Each load creates a new adapter and replaces the single page listener, which captures
        // this list, the same object as mList.
        mAdapter = new MapMDViewPagerAdapter(this, list);
        viewPager.setAdapter(mAdapter);
        ((ViewPager) findViewById(R.id.viewpager)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The page position indexes both this list and mMarkerList; an entry with an empty
                // lat or lng neither moves the map nor changes the highlight.
                MenDianItem item = list.get(position);
                if (!ZUtil.isNullOrEmpty(item.getLat()) && !ZUtil.isNullOrEmpty(item.getLng())) {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng())));
                    mBaiduMap.setMapStatus(u);
                    mBaiduMap.animateMapStatus(u);
                    currentMarker = mMarkerList.get(position);
                    changeCurrentMarker(currentMarker);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addMyLocationOverlay(MyLocationData data) {
        Log.i("tester", "addMyLocationOverlay: TTTTTTTTTTTTTTTTTT");
        if (data != null) {
            System.out.println("locationData != null");
            mBaiduMap.setMyLocationData(data);
        }
    }

    /**
     * Clears every overlay, then returns if the activity is finishing. Otherwise it rebuilds one
     * marker per entry of mList, storing each marker's index under "position" in its extra info,
     * which the click listener and changeCurrentMarker read back.
     */
    private synchronized void initMendianOverlay() {
        mBaiduMap.clear();
        if (isFinishing())
            return;

        {
            listGeoPoints.clear();
            mMarkerList.clear();
            for (int j = 0; j < mList.size(); j++) {
                MenDianItem item = mList.get(j);
                LatLng mLatlng = new LatLng(0, 0);
                if (!StringHelper.isNullOrEmpty(item.getLat() + "") && !StringHelper.isNullOrEmpty(item.getLng() + "")) {
                    // A value that fails to parse leaves the position at (0, 0), so the entry
                    // still gets a marker and indexes stay aligned with the pager.
                    try {
                        mLatlng = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
                    } catch (Exception e) {
                    }
                }
                listGeoPoints.add(mLatlng);
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_map_marker, null);
                TextView txt_title = (TextView) layout.findViewById(R.id.txt_item);
                ZUtil.setTextOfTextView(txt_title, item.getName());
                // The selected state must be set before fromView renders the view into a bitmap,
                // since the icon is a snapshot; only the first marker starts selected.
                txt_title.setSelected(j == 0);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(layout);
                MarkerOptions options = new MarkerOptions().position(mLatlng).icon(descriptor);
                final Marker marker = (Marker) mBaiduMap.addOverlay(options);
                Bundle bundle = new Bundle();
                bundle.putInt("position", j);
                marker.setExtraInfo(bundle);
                mMarkerList.add(marker);
                // The first marker starts as the highlighted one and is raised above the others,
                // matching page 0 of the pager.
                if (j == 0) {
                    oldMarker = marker;
                    oldMarker.setToTop();
                }
            }

            // Tapping a marker moves the pager to its page; when the page changes, onPageSelected
            // also calls changeCurrentMarker, and whichever call runs second finds oldMarker
            // already equal to the marker and draws nothing.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(final Marker marker) {
                    Bundle bundle = marker.getExtraInfo();
                    int position = bundle.getInt("position");
                    viewPager.setCurrentItem(position);
                    currentMarker = marker;
                    changeCurrentMarker(currentMarker);
                    return false;
                }
            });

        }
    }

    private void changeCurrentMarker() {
        if (currentMarker != null) {
            for (int i = 0; i < mMarkerList.size(); i++) {
                if (mMarkerList.get(i).equals(currentMarker)) {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_map_marker, null);
                    TextView txt_title = (TextView) layout.findViewById(R.id.txt_item);
                    ZUtil.setTextOfTextView(txt_title, mList.get(i).getName());
                    txt_title.setSelected(true);
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(layout);
                    currentMarker.setToTop();
                    currentMarker.setIcon(descriptor);
                } else {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_map_marker, null);
                    TextView txt_title = (TextView) layout.findViewById(R.id.txt_item);
                    ZUtil.setTextOfTextView(txt_title, mList.get(i).getName());
                    txt_title.setSelected(false);
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(layout);
                    mMarkerList.get(i).setIcon(descriptor);
                }
            }
        }
    }

    /**
     * Redraws only the previous and the new highlighted marker: the old one gets its name
     * unselected, the new one its name selected and is raised to the top, and oldMarker then moves
     * to it. Nothing changes when either marker is null or both are the same object. Names come
     * from mList at the "position" each marker stored.
     */
    private void changeCurrentMarker(Marker marker) {
        LinearLayout layout;
        TextView txt_title;
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_map_marker, null);
        txt_title = (TextView) layout.findViewById(R.id.txt_item);
        if (oldMarker != null && marker != null) {
            if (oldMarker != marker) {
                Bundle extraInfo_new = marker.getExtraInfo();
                Bundle extraInfo_old = oldMarker.getExtraInfo();
                int position_new = extraInfo_new.getInt("position");
                int position_old = extraInfo_old.getInt("position");

                // One TextView is reused for both icons, so each icon is rendered right after its
                // own text and state are set; swapping these steps would give both markers the
                // same picture.
                ZUtil.setTextOfTextView(txt_title, mList.get(position_old).getName());
                txt_title.setSelected(false);
                BitmapDescriptor descriptor_old = BitmapDescriptorFactory.fromView(txt_title);
                oldMarker.setIcon(descriptor_old);


                ZUtil.setTextOfTextView(txt_title, mList.get(position_new).getName());
                txt_title.setSelected(true);
                marker.setIcon(BitmapDescriptorFactory.fromView(txt_title));
                marker.setToTop();
                oldMarker = marker;
            }
        }
    }

    private void fitPoints(final List<LatLng> listGeoPoints) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng point : listGeoPoints) {
            builder.include(point);
        }

        LatLngBounds bounds = builder.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaiduMap.animateMapStatus(u);
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_city:
                // The city list is started without a request code, so no result comes back to this
                // activity.
                Intent intentC = new Intent(this, ListCityActivity.class);
                startActivity(intentC);
                overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                break;
        }
    }

    /**
     * The greenrobot EventBus registered in onCreate delivers to this handler by its onEvent name.
     * Only LOCATION_BY_CHOOSE is handled, and it reads the new city from Constant.currentCity
     * rather than from the event, so that field must be set before posting. It then recentres at
     * zoom 12 as initData does, labels the city view with the name plus the "市" suffix and reloads
     * markers and pages.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        switch (event.what) {
            case EventType.LOCATION_BY_CHOOSE:
                CityItem item = Constant.currentCity;
                city_id = item.getId();
                mBaiduMap.setMyLocationEnabled(false);
                String[] location = item.getLocation().split(",");
                double lng = Double.parseDouble(location[0]);
                double lat = Double.parseDouble(location[1]);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lng, lat), 12);
                mBaiduMap.setMapStatus(u);
                mBaiduMap.animateMapStatus(u);
                ZUtil.setTextOfTextView(findViewById(R.id.txt_city), item.getName() + "市");
                Log.i("tester_city", item.getName());
                loadData();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to get each lifecycle call forwarded to it, so onResume, onPause and
        // onDestroy each pass theirs on.
        mMapView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // This unregisters the subscription made in onCreate, so events are not delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
