/*
 * Shows a route on a Baidu map from the device's current location to a single destination, which
 * is either a store or a venue record passed in the launching intent. onCreate reads the
 * destination, registers one route-result listener, marks the destination and asks for location
 * permission. The first usable location fix becomes the start node and starts a transit search.
 * Each mode tab clears the map and starts a new search; the shared listener draws the first
 * returned route and fills a ViewPager with every route line. A navigation button hands the
 * destination to an installed external map app.
 */
package cn.rallavio.app.activity.mendian;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.TrafficBusVPAdapter;
import cn.rallavio.app.adapter.TrafficVPAdapter;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.find.ChangDiDetail;
import cn.rallavio.app.entity.mendian.MenDianDetail;
import cn.rallavio.app.utils.GPSUtil;
import cn.rallavio.app.utils.WheelHelper;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.MassTransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the back button, the four mode tabs and the navigation button, switching on
 * the view id.
 */
public class MapLineActivity extends BaseActivity implements View.OnClickListener {

    // 百度地图控件
    private MapView mMapView = null;
    /**
     * Every overlay and every clear() goes through this controller, which initMapView takes from
     * mMapView. Each clear() also removes the destination marker.
     */
    private BaiduMap mBaiduMap = null;
    /**
     * Stays false in the shown code, so initMapView keeps the map's my-location layer off. The
     * start point is used only as a route node and is never drawn as a location dot.
     */
    private boolean isNeedLocation = false;                     // 是否需要定位

    /**
     * Created first in onCreate, before searchAllRoute attaches its listener to it. One instance
     * serves all four route modes and is destroyed in onDestroy.
     */
    private RoutePlanSearch mSearch;

    /**
     * Created only after permission is granted. It stays null on denial, which is why onDestroy
     * checks it before stopping.
     */
    private LocationClient mLocationClient;

    /**
     * Row of mode tabs. It is hidden when permission is denied and shown only after a location
     * fix, so a tab tap comes after startNode has been set.
     */
    private LinearLayout layout_menu;
    /**
     * Panel that holds the ViewPager. It is hidden while a search runs, shown when a result is
     * drawn, and resized by the adapters' close-arrow callbacks.
     */
    private RelativeLayout layout_viewpager;
    private TextView txt_drive;
    private TextView txt_bus;
    private TextView txt_bike;
    private TextView txt_walk;
    private LoadStateView mLoadStateView;
    private ViewPager viewPager;

    /**
     * Chooses which of the two detail fields holds the destination; the other stays null. Every
     * lat, lng and name read picks between them with this flag.
     */
    private boolean isChangdi = false;                          // 判断是门店还是场地
    private MenDianDetail mendian_item;
    private ChangDiDetail changdi_item;
    /**
     * Order matters: index 0 is drive, 1 bus, 2 bike and 3 walk, matching the numbers onClick
     * passes to changeWay.
     */
    private List<TextView> wayList;

    /**
     * Null until doLocation accepts its first fix; all four search methods read it.
     */
    PlanNode startNode;
    /**
     * Set by addEndOverlay from the destination coordinates, and set again to the same point each
     * time addEndOverlay runs after a failed search.
     */
    PlanNode endNode;


    /**
     * Created on the first drive, bike or walk result and refilled through setNewData on later
     * ones, so the three modes share one adapter.
     */
    private TrafficVPAdapter mAdapter;          // 其他模式的适配器
    /**
     * Created on the first transit result and refilled on later ones.
     */
    private TrafficBusVPAdapter mBusAdapter;    // 公交的适配器


    /** 打开第三方地图时候的intent参数 **/
    public static final String              TENCENT_PACKAGENAME     = "com.tencent.map";        /** 腾讯地图 **/
    public static final String              GAODE_PACKAGENAME       = "com.autonavi.minimap";   /** 高德地图 **/
    public static final String              BAIDU_PACKAGENAME       = "com.baidu.BaiduMap";     /** 百度地图 **/
    /**
     * Built once in initMapWay. Value 1 marks the Baidu entry and value 2 the entry for
     * GAODE_PACKAGENAME; toDaoHang branches on these values, not on list positions.
     */
    private List<PublicData.NameValue> mapWayList;

    /**
     * Extra keys read in onCreate. The boolean under PARAMS_IS_CHANGDI decides which of the two
     * serializable details is read.
     */
    public static final String              PARAMS_MENDIAN_DETAIL                   = "mendianDetail";
    public static final String              PARAMS_CHANGDI_DETAIL                   = "changdiDetail";
    public static final String              PARAMS_IS_CHANGDI                       = "is_changdi";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_line);

        // The search object must exist before searchAllRoute registers its listener on it.
        mSearch = RoutePlanSearch.newInstance();

        // A missing flag defaults to false, so the store detail is read.
        isChangdi = fromIntent.getBooleanExtra(PARAMS_IS_CHANGDI, false);

        if (isChangdi){
            changdi_item = (ChangDiDetail)fromIntent.getSerializableExtra(PARAMS_CHANGDI_DETAIL);
        } else {
            mendian_item = (MenDianDetail)fromIntent.getSerializableExtra(PARAMS_MENDIAN_DETAIL);
        }

        // Only registers the result listener; no search is sent until a location fix arrives.
        searchAllRoute();

        initView();

        // Needs the destination field read above, because addEndOverlay parses its coordinates.
        initMapView();

        // Runs after initView because its permission callback touches layout_menu.
        initData();

        initMapWay();

    }

    private void initView(){

        mLoadStateView          = (LoadStateView)findViewById(R.id.load_state_view);
        layout_menu             = (LinearLayout)findViewById(R.id.layout_menu);
        layout_viewpager        = (RelativeLayout)findViewById(R.id.layout);
        viewPager               = (ViewPager) findViewById(R.id.viewpager);
        txt_bike                = (TextView)findViewById(R.id.txt_bike);
        txt_bus                 = (TextView)findViewById(R.id.txt_bus);
        txt_drive               = (TextView)findViewById(R.id.txt_drive);
        txt_walk                = (TextView)findViewById(R.id.txt_walk);

        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        wayList = new ArrayList<>();
        wayList.add(txt_drive);
        wayList.add(txt_bus);
        wayList.add(txt_bike);
        wayList.add(txt_walk);

        // The bus tab starts selected because the first search after a fix is a transit search.
        wayList.get(1).setSelected(true);

        txt_drive.setOnClickListener(this);
        txt_bus.setOnClickListener(this);
        txt_bike.setOnClickListener(this);
        txt_walk.setOnClickListener(this);

    }

    /**
     * Turns on the building layer and hides the zoom and scale controls before marking the
     * destination.
     */
    private void initMapView() {

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mapview);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setBuildingsEnabled(true);

        mBaiduMap.setMyLocationEnabled(isNeedLocation);

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        addEndOverlay();    // 给终点添加标记

    }

    /**
     * Parses the destination's lat and lng strings; a non-numeric value makes Double.parseDouble
     * throw, and so does null. It sets endNode, adds the marker and centres the map there at zoom
     * level 12. The failure paths in searchAllRoute call it too, to bring back a marker that
     * changeWay's clear() removed.
     */
    private void addEndOverlay(){

        BitmapDescriptor end_bd = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_map_end);

        LatLng end_latlng;

        if (isChangdi) {
            end_latlng = new LatLng(Double.parseDouble(changdi_item.getLat()), Double.parseDouble(changdi_item.getLng()));

        } else {

            end_latlng = new LatLng(Double.parseDouble(mendian_item.getLat()), Double.parseDouble(mendian_item.getLng()));
        }

        endNode = PlanNode.withLocation(end_latlng);   // 创建终点信息对象

        MarkerOptions endMarkerOptions = new MarkerOptions()
                .position(end_latlng)
                .icon(end_bd);
        mBaiduMap.addOverlay(endMarkerOptions);
        // The same status update is applied at once and then animated, so the view is already
        // centred when the animation runs.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(end_latlng, 12);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mBaiduMap.animateMapStatus(mapStatusUpdate);

    }

    /**
     * Shows an explanation dialog while the system permission request is pending, and dismisses it
     * on both outcomes.
     */
    private void initData() {

        final PermissionsDialog permissionsDialog = new PermissionsDialog(this, getResources().getString(R.string.permissions_location_1),getResources().getString(R.string.permissions_location_2), R.style.dialog_center) ;
        permissionsDialog.show();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {

                    if (granted) {
                        permissionsDialog.dismiss();
                        doLocation();
                    }else {
                        permissionsDialog.dismiss();
                        showMessageDialog(getResources().getString(R.string.permissions_gps_failed));
                        // With no start point no route can be searched, so the tabs are hidden;
                        // only the marker and the navigation button remain usable.
                        layout_menu.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 定位
     */
    private void doLocation() throws Exception {

        mLocationClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // "bd09ll" asks for coordinates in the system the map and the route search use, so the fix
        // can go straight into a PlanNode.
        option.setCoorType("bd09ll");
        // The client is stopped after the first valid fix, so this interval only matters until
        // such a fix arrives.
        int span = 5000;                    // 默认定位5秒更新一次
        option.setScanSpan(span);
        // Address and device direction are requested, but the listener below reads only latitude,
        // longitude and the fix type.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);   // 需要设备方向
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                Log.i("MapLine", "onReceiveLocation: " + bdLocation.getLatitude() + "--" + bdLocation.getLongitude());

                int locType = bdLocation.getLocType();
                // Only GPS, network and offline fix types are accepted. Any other type returns
                // early, and the client keeps trying at the scan interval.
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation) {
                    return;
                }

                LatLng start_latlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                startNode = PlanNode.withLocation(start_latlng);   // 创建起点信息对象

                // The tabs become usable only now that startNode is set.
                layout_menu.setVisibility(View.VISIBLE);

                searchMasstransit();                               // 默认搜索公交
                // Stopping after one fix means later tab switches all reuse this single start
                // point.
                mLocationClient.stop();                            // 定位成功之后，次同步关闭定位
            }
        });

        mLocationClient.start();
    }

    /**
     * Registers one listener for every mode. The walking, driving and biking handlers share a
     * shape: a null result or any error shows a toast, hides the loader and restores the marker. A
     * null result stops there; a non-null error falls through, and the ambiguous-address case also
     * shows a dialog and returns. Only NO_ERROR reaches drawing.
     */
    private void searchAllRoute(){

        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {

                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    if (result == null) {
                        return;
                    }
                }
                // Reached only with a non-null result, because a null one has already returned
                // above.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    changeSelected(result);
                }

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    if (result == null) {
                        return;
                    }
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                // Transit results go to busLineShow rather than changeSelected, because they use a
                // separate adapter type.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    Log.i("MapLine", "onGetMassTransitRouteResult: " + result.getRouteLines().size());
                    List<MassTransitRouteLine> route = result.getRouteLines();
                    for (int i = 0; i < route.size(); i++) {
                        Log.i("MapLine", "steps.size()  " + result.getRouteLines().get(i).getNewSteps().size());
                    }
                    busLineShow(result);
                }
            }

            // masstransitSearch reports through onGetMassTransitRouteResult, so this callback has
            // nothing to handle.
            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    if (result == null) {
                        return;
                    }
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    changeSelected(result);
                }
            }

            // No indoor search is sent from this class, so this callback stays empty.
            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    if (result == null) {
                        return;
                    }
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    changeSelected(result);
                }
            }
        });

    }

    /**
     * Clears the map, draws the first route line, shows the panel with one page per line, and sets
     * up redrawing on swipe.
     */
    private void busLineShow(final MassTransitRouteResult result) {

        mBaiduMap.clear();
        mLoadStateView.setVisibility(View.GONE);
        MassTransitRouteOverlay routeOverlay = new MassTransitRouteOverlay(mBaiduMap);
        // Index 0 is the first returned line, matching the page the ViewPager shows first.
        routeOverlay.setData(result.getRouteLines().get(0));
        routeOverlay.addToMap();
        routeOverlay.zoomToSpan();

        if (mBusAdapter == null){
            mBusAdapter = new TrafficBusVPAdapter(this, result.getRouteLines());
        }else {
            mBusAdapter.setNewData(result.getRouteLines());
        }

        layout_viewpager.setVisibility(View.VISIBLE);
        // Setting this adapter replaces any adapter that changeSelected set for the drive, bike or
        // walk modes.
        viewPager.setAdapter(mBusAdapter);

        // onShowClick is left empty; only the close arrow changes the layout.
        mBusAdapter.setOnArrowListener(new TrafficBusVPAdapter.setOnArrowListener() {

            @Override
            public void onShowClick(View view, int pos) {

            }

            @Override
            public void onCloseClick(View view, int pos) {

                // Toggles the panel height. Under 300dp it is raised fully: a 400dp panel placed
                // below the map with a -400dp top margin covers the map's bottom 400dp. Otherwise
                // it is lowered, so only 115dp of it rises over the map's bottom edge.
                if (layout_viewpager.getMeasuredHeight() < ZUtil.dp2px(300)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_viewpager.getLayoutParams();
                    layoutParams.height = ZUtil.dp2px(400);
                    layoutParams.setMargins(0, -ZUtil.dp2px(400), 0, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.mapview);
                    layout_viewpager.setLayoutParams(layoutParams);
                } else {
                    // The 150dp height given to the constructor is replaced by 400dp on the next
                    // line.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ZUtil.dp2px(150));
                    params.height = ZUtil.dp2px(400);
                    params.setMargins(0, -ZUtil.dp2px(115), 0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.mapview);
                    layout_viewpager.setLayoutParams(params);
                }

                Log.i("MapLine", "getHeight: " + viewPager.getHeight());
                Log.i("MapLine", "getMeasuredHeight: " + viewPager.getMeasuredHeight());
            }
        });

        // Page index equals route-line index. Swiping to page 2, for example, clears the map and
        // draws getRouteLines().get(2), so the destination marker is not redrawn.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mBaiduMap.clear();
                final MassTransitRouteOverlay overlay = new MassTransitRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(position));
                overlay.addToMap();
                overlay.zoomToSpan();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void changeSelected(final SearchResult result){

        mLoadStateView.setVisibility(View.GONE);

        if (result instanceof BikingRouteResult) {
            BikingRouteOverlay routeOverlay = new BikingRouteOverlay(mBaiduMap);
            // Registering the overlay as the marker click listener lets it handle taps on its own
            // markers.
            mBaiduMap.setOnMarkerClickListener(routeOverlay);
            routeOverlay.setData(((BikingRouteResult) result).getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
            layout_viewpager.setVisibility(View.VISIBLE);
        }else if (result instanceof WalkingRouteResult) {
            WalkingRouteOverlay routeOverlay = new WalkingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(routeOverlay);
            routeOverlay.setData(((WalkingRouteResult) result).getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
            layout_viewpager.setVisibility(View.VISIBLE);
        }else if(result instanceof DrivingRouteResult) {
            DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(routeOverlay);
            routeOverlay.setData(((DrivingRouteResult) result).getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
            layout_viewpager.setVisibility(View.VISIBLE);
        }
        if (mAdapter == null){
            mAdapter = new TrafficVPAdapter(this, result);
        }else {
            mAdapter.setNewData(result);
        }
        // Replaces the transit adapter if busLineShow set one earlier.
        viewPager.setAdapter(mAdapter);

        mAdapter.setOnArrowListener(new TrafficVPAdapter.setOnArrowListener() {

            @Override
            public void onShowClick(View view, int pos) {

            }

            @Override
            public void onCloseClick(View view, int pos) {

                if (layout_viewpager.getMeasuredHeight() < ZUtil.dp2px(300)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_viewpager.getLayoutParams();
                    layoutParams.height = ZUtil.dp2px(400);
                    layoutParams.setMargins(0, -ZUtil.dp2px(400), 0, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.mapview);
                    layout_viewpager.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ZUtil.dp2px(150));
                    params.height = ZUtil.dp2px(400);
                    params.setMargins(0, -ZUtil.dp2px(115), 0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.mapview);
                    layout_viewpager.setLayoutParams(params);
                }

                Log.i("MapLine", "getHeight: " + viewPager.getHeight());
                Log.i("MapLine", "getMeasuredHeight: " + viewPager.getMeasuredHeight());
            }
        });

        if (result instanceof DrivingRouteResult) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mBaiduMap.clear();
                    final DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(((DrivingRouteResult) result).getRouteLines().get(position));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                    Log.i("MapLine", "========================驾车========================= ");
                    // getDistance is logged with a metre suffix; the loop logs each step's
                    // instructions, and nothing else reads them.
                    Log.i("MapLine", "Distance: " + ((DrivingRouteResult) result).getRouteLines().get(position).getDistance() + "  米");
                    for (int i = 0; i < ((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().size(); i++) {
                        Log.i("MapLine", "步骤  " + i + "   " + ((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().get(i).getInstructions());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            viewPager.setOnPageChangeListener(null);
        }
    }

    /**
     * Moves the tab highlight, clears the map, shows the loader, hides the panel and sends the
     * search for the chosen mode. The result arrives later through the listener set in
     * searchAllRoute. For example, changeWay(2) selects wayList.get(2), the bike tab, and calls
     * searchBiking.
     */
    private void changeWay(int numWay){

        // Every tab is deselected first, so exactly one tab stays highlighted after the call.
        for (int i = 0; i < wayList.size(); i++){
            wayList.get(i).setSelected(false);
        }

        wayList.get(numWay).setSelected(true);

        mBaiduMap.clear();
        mLoadStateView.showLoadingView();
        // The panel stays hidden until the new result is drawn or a failure is handled.
        layout_viewpager.setVisibility(View.GONE);

        switch (numWay){

            case 0:
                searchDriving();                // 搜索驾车路线
                break;

            case 1:
                searchMasstransit();            // 搜索公交路线
                break;

            case 2:
                searchBiking();                 // 搜索骑行路线
                break;

            case 3:
                searchWalking();                // 搜索步行路线
                break;

        }
    }


    @Override
    public void onClick(View v) {

        // The tab ids map to the wayList indices 0 to 3, which are also the cases in changeWay.
        switch (v.getId()){

            case R.id.ibtn_reback:
                goback();
                break;

            case R.id.txt_drive:
                changeWay(0);
                break;

            case R.id.txt_bus:
                changeWay(1);
                break;

            case R.id.txt_bike:
                changeWay(2);
                break;

            case R.id.txt_walk:
                changeWay(3);
                break;

            // The click listener for txt_daohang is set in initMapWay, not initView.
            case R.id.txt_daohang:
                toDaoHang();
                break;
        }

    }

    /**
     * 去导航
     */
    private void toDaoHang() {
        // An empty list, meaning neither map app was found when onCreate ran, shows a toast
        // instead of the picker.
        if (mapWayList.size() > 0){
            WheelHelper.showWheelDialog(this, changeListToStrings(mapWayList),
                    null, null, null, null, getResources().getString(R.string.choose_daohang),
                    new WheelHelper.onWheelIndexListener() {
                        @Override
                        public void onOK(String string, int index_0, int index_1, int index_2, int index_3, int status) {

                            // index_0 is the picked row, and its stored value, not the row index,
                            // chooses the app. If only the GAODE_PACKAGENAME app is installed, row
                            // 0 holds value 2 and takes the second branch.
                            if (mapWayList.get(index_0).getValue() == 1){
                                // Intent.getIntent parses an intent: URI that carries the raw
                                // destination lat and lng, the encoded destination name and the
                                // encoded app name. A parse failure only prints the stack trace,
                                // and nothing is launched.
                                try {
                                    // 百度地图
                                    Intent intent = Intent.getIntent(String.format("intent://map/direction?destination=latlng:%s,%s|name:%s&mode=driving&region=&src=%s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", isChangdi ? changdi_item.getLat() : mendian_item.getLat(), isChangdi ? changdi_item.getLng() : mendian_item.getLng(), Uri.encode(isChangdi ? changdi_item.getName() : mendian_item.getName()), Uri.encode(getResources().getString(R.string.app_name))));
                                    startActivity(intent);


                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }else if (mapWayList.get(index_0).getValue() == 2) {
                                // The destination strings go through GPSUtil.bd09_To_Gcj02 first,
                                // and its two returned values are used as dlat and dlon. Parsing
                                // throws here on non-numeric coordinates, as it does in
                                // addEndOverlay.
                                double[] gaode_location = GPSUtil.bd09_To_Gcj02(Double.parseDouble(isChangdi?changdi_item.getLat():mendian_item.getLat()), Double.parseDouble(isChangdi?changdi_item.getLng():mendian_item.getLng()));
                                String url = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&dev=0&t=0", gaode_location[0], gaode_location[1], Uri.encode(isChangdi ? changdi_item.getName() : mendian_item.getName()));
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setData(Uri.parse(url));
                                // Pinning the package sends the VIEW intent only to that app, not
                                // to any app that accepts the URI.
                                intent.setPackage(GAODE_PACKAGENAME);
                                startActivity(intent);
                            }
                        }
                    });
        }else {
            showToast(getResources().getString(R.string.tip_map_daohang));
        }
    }

    /**
     * Checks the two map apps in a fixed order, Baidu first, so when both are installed Baidu is
     * row 0 in the picker.
     */
    private void initMapWay(){

        mapWayList = new ArrayList<>();

        if(ZUtil.isPackageInstalled(this, BAIDU_PACKAGENAME)){ // 检测是否安装百度地图
            PublicData.NameValue nameValue = new PublicData.NameValue();
            nameValue.setName(getResources().getString(R.string.map_baidu));
            nameValue.setValue(1);
            mapWayList.add(nameValue);
        }

        if(ZUtil.isPackageInstalled(this, GAODE_PACKAGENAME)){ // 检测是否安装高德地图
            PublicData.NameValue nameValue = new PublicData.NameValue();
            nameValue.setName(getResources().getString(R.string.map_gaode));
            nameValue.setValue(2);
            mapWayList.add(nameValue);
        }

        // The navigation button is wired here, after mapWayList exists, so toDaoHang never sees it
        // null.
        findViewById(R.id.txt_daohang).setOnClickListener(this);

    }

    /**
     * Each search method builds a plan option from the fix-derived startNode and the marker's
     * endNode and returns at once; results arrive in the listener from searchAllRoute.
     */
    private void searchMasstransit(){

        mSearch.masstransitSearch(new MassTransitRoutePlanOption()
                .from(startNode).to(endNode));

    }

    private void searchDriving(){

        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(startNode)
                .to(endNode));
    }

    private void searchWalking(){

        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(startNode)
                .to(endNode));

    }

    /**
     * The ridingType value is passed through as it stands.
     */
    private void searchBiking(){

        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(startNode)
                .to(endNode).ridingType(0));

    }

    /**
     * Forwards resume to the map view as its lifecycle requires, and to the analytics agent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Mirrors onResume for the map view and the analytics agent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Releases the location layer, the location client if permission created one, the route search
     * and the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mSearch.destroy();

        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Adds nothing beyond the base class behaviour.
        super.onRestart();
    }

}
