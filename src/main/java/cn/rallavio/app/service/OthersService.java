/*
 * Builds and sends one HTTP call per public method, covering list, detail and action endpoints, on
 * top of BasicService. Every method follows the same path. It fills a HashMap of string parameters
 * for one route and lets addGeneralParams append the shared fields. It then logs the whole map as
 * JSON under the tag apilog and hands the URL, the map passed through getRSAParams, the caller's
 * HttpCallback and a Gson TypeToken to the inherited request. The TypeToken names the BaseEntity
 * envelope and its payload type, which must match the callback's type argument. The class keeps no
 * fields of its own, and getHuoDongList is the only method that reads shared state, the static
 * Constant.currentCity.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.util.Log;

import cn.rallavio.app.entity.BaseEntity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.MessageItem;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.dingdan.DuanZuItem;
import cn.rallavio.app.entity.dingdan.DuanzuSaomaKaipiaoDetail;
import cn.rallavio.app.entity.dingdan.GoodsOrderDetail;
import cn.rallavio.app.entity.dingdan.SaoMaItem;
import cn.rallavio.app.entity.dingdan.XuZuDanItem;
import cn.rallavio.app.entity.find.ChangDi;
import cn.rallavio.app.entity.find.ChangDiDetail;
import cn.rallavio.app.entity.find.HuXingItem;
import cn.rallavio.app.entity.jifen.FuLiMaDetail;
import cn.rallavio.app.entity.jifen.FuLiMaItem;
import cn.rallavio.app.entity.jifen.JiFenBaseInfo;
import cn.rallavio.app.entity.jifen.JiFenMingXiItem;
import cn.rallavio.app.entity.jifen.JiFenUserBaseInfo;
import cn.rallavio.app.entity.jifen.JifenGoodsDetail;
import cn.rallavio.app.entity.jifen.JifenGoodsItem;
import cn.rallavio.app.entity.main.BusItem;
import cn.rallavio.app.entity.main.ChuangYeChangDiItem;
import cn.rallavio.app.entity.main.ChuangYeFuwuItem;
import cn.rallavio.app.entity.main.DangJianItem;
import cn.rallavio.app.entity.main.EduItem;
import cn.rallavio.app.entity.main.FindRallavio;
import cn.rallavio.app.entity.main.GongShuInfo;
import cn.rallavio.app.entity.main.HealthItem;
import cn.rallavio.app.entity.main.JiFenItem;
import cn.rallavio.app.entity.main.JiuYePeiXunItem;
import cn.rallavio.app.entity.main.JobItem;
import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.entity.main.ShopsItem;
import cn.rallavio.app.entity.main.YunDongItem;
import cn.rallavio.app.entity.main.ZhelibanItem;
import cn.rallavio.app.entity.mall.GoodsNew;
import cn.rallavio.app.entity.mall.GoodsNewMD;
import cn.rallavio.app.entity.mall.GoodsNewMenu;
import cn.rallavio.app.entity.mendian.FangXingDetail;
import cn.rallavio.app.entity.mendian.MenDianDetail;
import cn.rallavio.app.entity.mendian.MenDianGuanJiaItem;
import cn.rallavio.app.entity.mendian.MenDianItem;
import cn.rallavio.app.entity.quanzi.QuanziActivity;
import cn.rallavio.app.entity.quanzi.QuanziGroup;
import cn.rallavio.app.entity.quanzi.QuanziHuati;
import cn.rallavio.app.entity.quanzi.QuanziHuatiDetail;
import cn.rallavio.app.entity.quanzi.QuanziTime;
import cn.rallavio.app.entity.quanzi.QuanziTimeDetail;
import cn.rallavio.app.entity.quanzi.QuanziXianZhi;
import cn.rallavio.app.entity.quanzi.QuanziXianZhiDetail;
import cn.rallavio.app.entity.service.GonggaoItem;
import cn.rallavio.app.entity.service.ShangPu;
import cn.rallavio.app.entity.service.ShangPuDetail;
import cn.rallavio.app.entity.service.ZhiHuiRuZhuData;
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.rallavio.app.entity.tejiaroom.TeJiaRoomItem;
import cn.rallavio.app.entity.tejiaroom.WeiZhiItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 服务接口实现
 */
public class OthersService extends BasicService {
    /**
     * Hands the Android Context to BasicService; this class declares no fields, so construction is
     * only the superclass setup that request and the parameter helpers rely on.
     */
    public OthersService(Context context) {
        super(context);
    }



    //	获取新闻列表
    public void getNewsOrStoryList(int type_id, int page, int page_size, final HttpCallback<ListBean<NewsOrStoryItem>> callback) {
        // Calls the v1 media_report list route and reads a ListBean page of NewsOrStoryItem.
        // type_id, page and page_size go out as decimal strings, so type 3, page 2 and page_size
        // 10 become "3", "2" and "10". No range check is made, so zero or negative values are sent
        // as given.
        String API = "media_report/getList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type_id", String.valueOf(type_id));
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        // The map is logged after addGeneralParams, so the log line includes the shared fields as
        // well. It is the map handed to getRSAParams, not what that method returns.
        Log.i("apilog",API_URL+"  参数--"+new Gson().toJson(params));
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseEntity<ListBean<NewsOrStoryItem>> at runtime despite erasure. It must describe the
        // same payload the callback declares, because request receives only this Type to read the
        // reply.
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<NewsOrStoryItem>>>() {
                }.getType());
    }

    //  获取教育列表
    public void getEduList(int page, int page_size, final HttpCallback<ListBean2<EduItem>> callback) {
        // Unlike the news list, this route returns a ListBean2 page, and is_head is fixed to "1"
        // instead of coming from the caller. The health and job lists below send the same fixed
        // flag, but on the v2_2 prefix.
        String API = "find/edu";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_head", "1");
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 获取 教育 列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean2<EduItem>>>() {
                }.getType());
    }

    //   获取健康列表
    public void getHealthList(int page, int page_size, final HttpCallback<ListBean2<HealthItem>> callback) {
        // Sends the same parameter set as getEduList, but the URL uses the v2_2 prefix. Changing
        // the prefix selects a different server route, so it has to stay in step with the
        // HealthItem shape the callback expects.
        String API = "find/health";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_head", "1");
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 获取 健康 列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean2<HealthItem>>>() {
                }.getType());
    }

    //    获取 就业列表
    public void getJobList(int page, int page_size, final HttpCallback<ListBean2<JobItem>> callback) {
        // Mirrors getHealthList on the find/job route. page and page_size are not checked, so page
        // 0 is sent as "0".
        String API = "find/job";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_head", "1");
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 获取 就业 列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean2<JobItem>>>() {
                }.getType());
    }

    //  获取浙里办 列表
    public void getZhelibanList(final HttpCallback<List<ZhelibanItem>> callback) {
        // Takes no caller parameters, so the map holds only what addGeneralParams adds. The
        // payload is a bare List rather than a paged bean, so there is no page number to advance.
        String API = "find/zheliban";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 获取 浙里办 列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<List<ZhelibanItem>>>() {
                }.getType());
    }

    //  获取 瓜山巴士 列表
    public void getBusList(final HttpCallback<List<BusItem>> callback) {
        // Has the same shape as getZhelibanList: no paging keys, and the reply is read straight
        // into a List of BusItem.
        String API = "find/busline";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 获取 瓜山巴士 列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<List<BusItem>>>() {
                }.getType());
    }

    //   获取 党建 列表
    public void getDangList(int page, int page_size, final HttpCallback<ListBean2<DangJianItem>> callback) {
        // Paged like the education list but without the is_head flag, and the result is a
        // ListBean2 page of DangJianItem.
        String API = "find/build";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 获取 党建 列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean2<DangJianItem>>>() {
                }.getType());
    }

    //   获取 消息 列表
    public void getMessageList(int page, int page_size, final HttpCallback<ListBean<MessageItem>> callback) {
        // Reads a ListBean page of MessageItem from the v1 message route; only the two paging keys
        // come from the caller.
        String API = "message/getList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 获取消息列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<MessageItem>>>() {
                }.getType());
    }

    //   发现拱墅
    public void getFindGongShu(final HttpCallback<GongShuInfo> callback) {
        // Returns one GongShuInfo object instead of a list. With no caller inputs, repeated calls
        // differ only in what addGeneralParams puts in the map.
        String API = "find/gongshu";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  发现拱墅参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<GongShuInfo>>() {
                }.getType());
    }
    //   发现瓜山
    public void getFindRallavio(final HttpCallback<List<FindRallavio>> callback) {
        // The only method here whose URL is built on the plain v2 prefix. The reply is a bare
        // List, not a paged bean.
        String API = "find/rallavio";
        String API_URL = "https://api.housing.example/rallavio/v2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  发现瓜山参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<List<FindRallavio>>>() {
                }.getType());
    }

    //    获取房型列表
    public void getHuXingList(String city_id, String area_id, String region_id, int page, int page_size, final HttpCallback<ListBean<HuXingItem>> callback) {
        // city_id, area_id and region_id are put exactly as given. A null String is stored in the
        // HashMap as a null value rather than left out, unlike the optional search text in
        // getMenDianList.
        String API = "RoomType/getList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        params.put("area_id", area_id);
        params.put("region_id", region_id);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  房型列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<HuXingItem>>>() {
                }.getType());
    }

    //    获取场地列表
    public void getChangDiList(String city_id, String area_id, String region_id, int page, int page_size, final HttpCallback<ListBean<ChangDi>> callback) {
        // Uses the same location and paging keys as getHuXingList against the ProjectPublic list
        // route, and the reply is a ListBean page of ChangDi.
        String API = "ProjectPublic/getList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        params.put("area_id", area_id);
        params.put("region_id", region_id);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  共享场地参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<ChangDi>>>() {
                }.getType());
    }

    //    获取场地详情
    public void getChangDiDetail(int changdi_id, final HttpCallback<ChangDiDetail> callback) {
        // The int id is sent under the generic key id, so 42 becomes "42".
        String API = "ProjectPublic/getDetail";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(changdi_id));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取场地详情参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ChangDiDetail>>() {
                }.getType());
    }

    //   场地预约
    public void yuyueChangDi(int project_id, int changdi_id, String name, String mobile, String date, String remark, final HttpCallback<EntityString> callback) {
        // changdi_id goes out under public_id rather than id, and date goes out under look_time.
        // apply_from is fixed at 23 for every call from this method, and name, mobile and remark
        // are put without any change.
        String API = "ProjectPublic/saveApply";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("project_id", String.valueOf(project_id));
        params.put("public_id", String.valueOf(changdi_id));
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("look_time", date);
        params.put("remark", remark);
        params.put("apply_from", String.valueOf(23));
        addGeneralParams(params);
        // The JSON written here includes the name, mobile and remark values the caller passed in.
        Log.i("apilog", API_URL + "  场地预约参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //    获取门店列表
    public void getMenDianList(String city_id, String area_id, String seachTxt, int page, int page_size, final HttpCallback<ListBean<MenDianItem>> callback) {
        // Filters the store list by city_id and area_id, both put as given, plus an optional name
        // search.
        String API = "project/getList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        params.put("area_id", area_id);
        // The name key is added only when ZUtil.isNullOrEmpty returns false. Null or empty search
        // text therefore drops the filter instead of sending an empty name.
        if (!ZUtil.isNullOrEmpty(seachTxt))
            params.put("name", seachTxt);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取门店列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<MenDianItem>>>() {
                }.getType());
    }

    //  获取门店详情
    public void getMendianDetail(String id, final HttpCallback<MenDianDetail> callback) {
        // This detail call, the manager list and the room-type detail below all take a String id
        // and use the v2_1 prefix.
        String API = "project/getDetail";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取门店详情参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<MenDianDetail>>() {
                }.getType());
    }

    //   获取门店管家列表
    public void getMendianGuanJiaList(String id, final HttpCallback<List<MenDianGuanJiaItem>> callback) {
        // Sends the same id key as getMendianDetail but reads a bare List of MenDianGuanJiaItem
        // instead of a single object.
        String API = "project/getManagers";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取门店管家参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<List<MenDianGuanJiaItem>>>() {
                }.getType());
    }

    //    获取房间详情
    public void getRoomDetail(String id, final HttpCallback<FangXingDetail> callback) {
        // The route is project/getRoomTypeDetail and the reply is read as FangXingDetail, so the
        // id passed here must be one that route accepts.
        String API = "project/getRoomTypeDetail";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取房间详情参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<FangXingDetail>>() {
                }.getType());
    }

    //    门店、房型分享成功后获取奖励积分
    public void getShareScore(String relate_id, String relate_table, final HttpCallback<EntityString> callback) {
        // relate_id and relate_table are passed through as strings with no check. The reply is
        // only an EntityString, so no updated score object comes back to the caller.
        String API = "share/getIntegral";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("relate_id", relate_id);
        params.put("relate_table", relate_table);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  门店、房型分享奖积分 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }


//    获取活动列表
    public void getHuoDongList(int ishot, int status, int page, int page_size, final HttpCallback<ListBean<QuanziActivity>> callback) {
        // ishot and status are converted from int to string, so ishot 1 and status 0 become "1"
        // and "0".
        String API = "community/activitiesList";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ishot", String.valueOf(ishot));
        params.put("status", String.valueOf(status));
        params.put("page", String.valueOf(page));
        // Reads the static Constant.currentCity when the call is made, so the city must be set
        // first. If currentCity is null, the getId call throws NullPointerException before any
        // request starts.
        params.put("city_id", Constant.currentCity.getId());
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  圈子活动参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziActivity>>>() {
                }.getType());
    }

    //    获取我的活动列表
    public void getMyHuoDongList(int page, int page_size, final HttpCallback<ListBean<QuanziActivity>> callback) {
        // Shares the QuanziActivity item type with getHuoDongList but sends only paging keys, with
        // no city, and uses the v1 prefix.
        String API = "community/mySignUpList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取我的活动列表  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziActivity>>>() {
                }.getType());
    }

    //     闲置列表
    public void getXianZhiList(int page, int page_size, final HttpCallback<ListBean<QuanziXianZhi>> callback) {
        // A paged list on community/secondhandList. getXianZhiHistoryList below uses the same keys
        // and item type on a different route.
        String API = "community/secondhandList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  闲置列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziXianZhi>>>() {
                }.getType());
    }

    //     闲置 - 历史列表
    public void getXianZhiHistoryList(int page, int page_size, final HttpCallback<ListBean<QuanziXianZhi>> callback) {
        // Differs from getXianZhiList only in the route, so both hand the caller the same
        // ListBean<QuanziXianZhi> shape.
        String API = "community/mySecondhandList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  闲置历史列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziXianZhi>>>() {
                }.getType());
    }

    //     话题 - 列表
    public void getHuaTiList(int page, int page_size, final HttpCallback<ListBean<QuanziHuati>> callback) {
        // Reads the topic list on the v1 prefix, while the topic detail and comment calls further
        // down use v2_1.
        String API = "community/circleList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  话题列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziHuati>>>() {
                }.getType());
    }


    //      获取社群列表
    public void getSheQunList(int page, int page_size, final HttpCallback<ListBean<QuanziGroup>> callback) {
        // A paged group list on v2_1 with the same item type as getMySheQunList.
        String API = "community/groupList";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取社群列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziGroup>>>() {
                }.getType());
    }

    //      获取社群列表 - 我的
    public void getMySheQunList(int page, int page_size, final HttpCallback<ListBean<QuanziGroup>> callback) {
        // Differs from getSheQunList only in the route name.
        String API = "community/myGroupList";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取社群列表-我的  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziGroup>>>() {
                }.getType());
    }

    //       进社群
    public void doJoinSheQun(String group_id, final HttpCallback<EntityString> callback) {
        // Joining and leaving both send only group_id and read an EntityString, so neither call
        // returns updated group data to refresh from.
        String API = "community/saveGroup";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group_id", group_id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  进社群  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      退社群
    public void doOutSheQun(String group_id, final HttpCallback<EntityString> callback) {
        // Counterpart of doJoinSheQun on community/deleteGroup. No local membership check is made,
        // so the outcome depends entirely on the server reply.
        String API = "community/deleteGroup";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group_id", group_id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  退社群  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      获取话题详情
    public void getHuatiDetail(int huati_id, final HttpCallback<QuanziHuatiDetail> callback) {
        // Takes the topic id as an int under the key id. addHuatiPinglun below takes it as a
        // String under topic_id.
        String API = "community/circleDetail";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(huati_id));
        addGeneralParams(params);
        Log.i("apilog", API_URL+"  获取话题详情参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<QuanziHuatiDetail>>() {
                }.getType());
    }

    //       添加话题评论
    public void addHuatiPinglun(String huati_id, String content, String picture_ids, final HttpCallback<EntityString> callback) {
        // picture_ids is passed as a single string with no splitting or joining here, so the
        // caller must build it in the format the route reads.
        String API = "community/saveCircleComment";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topic_id", huati_id);
        params.put("content", content);
        params.put("picture_ids", picture_ids);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  添加话题评论参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //       获取时光列表
    public void getTimeList(String group_id, int page, int page_size, final HttpCallback<ListBean<QuanziTime>> callback) {
        // Reads a ListBean page of QuanziTime on v2_1, optionally narrowed to one group.
        String API = "community/timeList";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        // group_id is optional: null or empty text drops the key. The same call therefore serves
        // both the unfiltered list and one group's list.
        if (!ZUtil.isNullOrEmpty(group_id))
            params.put("group_id", group_id);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  时光列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziTime>>>() {
                }.getType());
    }

    //       获取时光 - 历史列表
    public void getTimeHistoryList(int page, int page_size, final HttpCallback<ListBean<QuanziTime>> callback) {
        // Uses v1, while getTimeList uses v2_1, but both read ListBean<QuanziTime>, so items from
        // either can be handled the same way.
        String API = "community/myTimeList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  时光历史列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<QuanziTime>>>() {
                }.getType());
    }

    //      获取时光详情
    public void getTimeDetail(int time_id, final HttpCallback<QuanziTimeDetail> callback) {
        // The int id is converted to a string under the key id, so 7 becomes "7".
        String API = "community/timeDetail";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(time_id));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取时光详情参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<QuanziTimeDetail>>() {
                }.getType());
    }

    //       添加时光评论
    public void addTimePinglun(int time_id, String content, final HttpCallback<EntityString> callback) {
        // Takes time_id as an int, unlike addHuatiPinglun, and sends no picture field with the
        // comment.
        String API = "community/saveTimeComment";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time_id", String.valueOf(time_id));
        params.put("content", content);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  添加时光评论参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //       添加时光点赞
    public void addTimeZan(int time_id, final HttpCallback<EntityString> callback) {
        // Sends only the post id. No local state records the like, so two calls send two identical
        // requests, and the server reply alone decides the result.
        String API = "community/setTimePraise";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time_id", String.valueOf(time_id));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  添加时光点赞参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      发布时光
    public void AddTime(String group_id, String content, String picture_ids, final HttpCallback<EntityString> callback) {
        // Puts group_id, content and picture_ids as given. Unlike getTimeList, group_id is put
        // even when it is null or empty.
        String API = "community/saveTime";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group_id", group_id);
        params.put("content", content);
        params.put("picture_ids", picture_ids);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  添加时光参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      删除时光
    public void DeleteTime(String id, final HttpCallback<EntityString> callback) {
        // Takes the id as a String even though the detail and comment calls use int ids, and puts
        // it unchanged.
        String API = "community/deleteTime";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  删除时光参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      获取闲置详情
    public void getXianZhiDetail(int goods_id, final HttpCallback<QuanziXianZhiDetail> callback) {
        // The int goods_id is sent under the key id here, but under goods_id in addXianZhiPinglun.
        String API = "community/secondHandDetail";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(goods_id));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取闲置详情参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<QuanziXianZhiDetail>>() {
                }.getType());
    }

    //       添加闲置评论
    public void addXianZhiPinglun(int goods_id, String content, final HttpCallback<EntityString> callback) {
        // goods_id goes out as a decimal string beside the comment text, which is put unchanged.
        String API = "community/saveSecondHandComment";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", String.valueOf(goods_id));
        params.put("content", content);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  添加闲置评论参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      添加闲置
    public void AddXianZhi(String title, String price, String describe, String picture_ids, final HttpCallback<EntityString> callback) {
        // price is a String and is not parsed, so a value like "12.50" is sent exactly as typed.
        // All four fields go out without checks.
        String API = "community/saveSecondHand";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("price", price);
        params.put("describe", describe);
        params.put("picture_ids", picture_ids);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  添加闲置参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      删除闲置
    public void DeleteXianZhi(String id, final HttpCallback<EntityString> callback) {
        // Removes a listing by String id, mirroring DeleteTime, and reads only an EntityString
        // back.
        String API = "community/deleteSecondhand";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  删除闲置参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      获取公告列表
    public void getGonggaoList(int page, int page_size, final HttpCallback<ListBean<GonggaoItem>> callback) {
        // A paged v1 list parsed into ListBean<GonggaoItem>, with only the two paging keys from
        // the caller.
        String API = "service/noticeList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取公告列表参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<GonggaoItem>>>() {
                }.getType());
    }

    //      获取扫码购列表
    public void getSaoMaGouList(int page, int page_size, final HttpCallback<ListBean<SaoMaItem>> callback) {
        // Reads the route orderListNew into ListBean<SaoMaItem>; getGoodsOrderDetail below reads a
        // single order.
        String API = "goods/orderListNew";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  扫码购列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<SaoMaItem>>>() {
                }.getType());
    }

    //      获取扫码购订单详情
    public void getGoodsOrderDetail(String id, final HttpCallback<GoodsOrderDetail> callback) {
        // Sends the String id unchanged and reads one GoodsOrderDetail.
        String API = "goods/orderDetail";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  扫码购订单详情 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<GoodsOrderDetail>>() {
                }.getType());
    }

    //      获取短租、扫码购开票信息
    public void getDuanzuSoamaKaipiaoDetail(String order_id, String type, final HttpCallback<DuanzuSaomaKaipiaoDetail> callback) {
        // order_id and type are both passed through unchecked. This method does not map type to
        // any fixed value, so the caller decides which order kind the route looks up.
        String API = "invoice/getInvoiceByOrder";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id);
        params.put("type", type);
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 短租、扫码购 开票信息 中间页  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<DuanzuSaomaKaipiaoDetail>>() {
                }.getType());
    }
    //      获取短租状态详情
    public void getDuanzuStatusDetail(String id, final HttpCallback<EntityString> callback) {
        // The reply is declared as EntityString rather than a detail type, so only what
        // EntityString holds reaches the callback.
        String API = "ShortSubOrder/getDetail";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + " 短租状态详情 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //      获取短租列表
    public void getDuanZuList(int page, int page_size, final HttpCallback<ListBean<DuanZuItem>> callback) {
        // A paged v1 list on ShortSubOrder/getList with no filter beyond paging.
        String API = "ShortSubOrder/getList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  短租列表 参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<DuanZuItem>>>() {
                }.getType());
    }

    //      获取我的积分列表
    public void getMyJiFenList(int page, int page_size, final HttpCallback<ListBean2<JiFenItem>> callback) {
        // Uses Integral/list with ListBean2 paging. The credit calls further down use a different
        // path root and ListBean.
        String API = "Integral/list";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  我的积分列表  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean2<JiFenItem>>>() {
                }.getType());
    }

    //      获取商铺列表
    public void getShangPuList(String city_id, int page, int page_size, final HttpCallback<ListBean<ShangPu>> callback) {
        // city_id is the only filter and is put even when it is null; paging is converted from
        // int.
        String API = "shop/getList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取商铺列表  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<ShangPu>>>() {
                }.getType());
    }

    //      获取商铺详情
    public void getShangPuDetail(int shangpu_id, final HttpCallback<ShangPuDetail> callback) {
        // The int shangpu_id is sent under the key id, so 15 becomes "15".
        String API = "shop/getDetail";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(shangpu_id));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取商铺详情  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ShangPuDetail>>() {
                }.getType());
    }

    //      获取智慧入住门店列表
    public void getZhiHuiRuZhuMenDianList(int sex, PublicData.NameValue age_nv,
                                          PublicData.NameValue huxing_nv, PublicData.NameValue price_nv,
                                          String interest, final HttpCallback<ZhiHuiRuZhuData> callback) {
        // Builds its filter from the caller's choices on the v2_1 project_recommend route and
        // reads one ZhiHuiRuZhuData.
        String API = "project_recommend/getList";
        String API_URL = "https://api.housing.example/rallavio/v2_1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        // sex is sent as the decimal form of the int, so 1 becomes "1".
        params.put("sex", String.valueOf(sex));
        // The keys for the three NameValue options come from each option's getType, not from fixed
        // strings. If two options share a type, the later put replaces the earlier value, and a
        // null option throws NullPointerException here.
        params.put(age_nv.getType(), String.valueOf(age_nv.getValue()));
        params.put(huxing_nv.getType(), String.valueOf(huxing_nv.getValue()));
        params.put(price_nv.getType(), String.valueOf(price_nv.getValue()));
        // interest is one String put as given; no joining of several interests happens in this
        // method.
        params.put("interest", interest);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  智慧入住 匹配门店  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ZhiHuiRuZhuData>>() {
                }.getType());
    }

    //      获取居家好物商品列表
    public void getMallGoodsList(String menu_id, int page, int page_size, final HttpCallback<ListBean<GoodsNew>> callback) {
        // menu_id is renamed on the wire to category_id; page and page_size are converted from
        // int.
        String API = "goods/goodsList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_id", menu_id);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  居家好物列表  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<GoodsNew>>>() {
                }.getType());
    }

    //      获取居家好物 - menu项
    public void getMallGoodsMenuList(final HttpCallback<List<GoodsNewMenu>> callback) {
        // Takes no inputs and reads a bare List of GoodsNewMenu, so there is no paging for the
        // menu.
        String API = "goods/cateList";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  居家好物 - menu  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<List<GoodsNewMenu>>>() {
                }.getType());
    }

    //      获取商品信息
    public void getChooseMenDian(final HttpCallback<GoodsNewMD> callback) {
        // Sends only the general parameters to goods/buyProject and reads a single GoodsNewMD.
        String API = "goods/buyProject";
        String API_URL = "https://api.housing.example/rallavio/v1/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取商品信息--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<GoodsNewMD>>() {
                }.getType());
    }

    //   获取 街区商铺 列表
    public void getBlockStreetShops(int has_picture, int industry, int page, int page_size, final HttpCallback<ListBean<ShopsItem>> callback) {
        // has_picture and industry go out as decimal strings beside paging, so 1 and 3 become "1"
        // and "3".
        String API = "find/shops";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("has_picture", String.valueOf(has_picture));
        params.put("industry", String.valueOf(industry));
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  街区商铺列表--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<ShopsItem>>>() {
                }.getType());
    }


    //   获取 创业服务 列表
    public void getChuangYeFuWu(int page, int page_size, final HttpCallback<ListBean<ChuangYeFuwuItem>> callback) {
        // This and the next two methods are paged v2_2 find routes that differ only in path and
        // item type.
        String API = "find/jobservice";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  创业服务--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<ChuangYeFuwuItem>>>() {
                }.getType());
    }

    //   获取 就业培训 列表
    public void getJiuYePeiXun(int page, int page_size, final HttpCallback<ListBean<JiuYePeiXunItem>> callback) {
        // Uses the same keys as getChuangYeFuWu on find/jobtrain, reading
        // ListBean<JiuYePeiXunItem>.
        String API = "find/jobtrain";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  就业培训--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<JiuYePeiXunItem>>>() {
                }.getType());
    }

    //   获取 创业场地 列表
    public void getChuangYeChangdi(int page, int page_size, final HttpCallback<ListBean<ChuangYeChangDiItem>> callback) {
        // Uses the same keys again on find/jobcorp, reading ListBean<ChuangYeChangDiItem>.
        String API = "find/jobcorp";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  创业场地--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<ChuangYeChangDiItem>>>() {
                }.getType());
    }

    //  获取 运动 列表
    public void getYunDongList(final HttpCallback<ListBean<YunDongItem>> callback) {
        // Paging is fixed here rather than set by the caller. Page "1" with page_size "500" means
        // one request asks for up to 500 items, and later pages are never requested by this
        // method.
        String API = "find/sportfeature";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("page_size", "500");
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  运动--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<YunDongItem>>>() {
                }.getType());
    }

    //    获取信用积分商品列表
    public void getJiFenGoods(int type, int page, int page_size, final HttpCallback<ListBean<JifenGoodsItem>> callback) {
        // The credit calls from here to getFuLiMaDetail join the host root with a path that starts
        // with a slash, instead of the versioned prefix used above.
        String API = "/guashan/v2/Credit/goodsLIst";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        // type is sent beside paging, so type 2, page 1 and page_size 20 become "2", "1" and "20".
        params.put("type", String.valueOf(type));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  信用积分商品--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<JifenGoodsItem>>>() {
                }.getType());
    }

    //    获取信用积分商品-详情
    public void getJiFenGoodsDetail(String id, final HttpCallback<JifenGoodsDetail> callback) {
        // Sends the String id unchanged and reads one JifenGoodsDetail.
        String API = "/guashan/v2/Credit/goodsInfo";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  信用积分商品--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<JifenGoodsDetail>>() {
                }.getType());
    }

    //    领取福利
    public void getGoods(String goods_id, final HttpCallback<EntityString> callback) {
        // Sends only goods_id and reads an EntityString, so no balance or item data comes back
        // from this call.
        String API = "/guashan/v2/Credit/addReceive";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  领取福利--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    //    获取用户信用积分
    public void getUserXinYongJiFen(final HttpCallback<JiFenUserBaseInfo> callback) {
        // Takes no caller inputs and reads one JiFenUserBaseInfo for the current session's general
        // parameters.
        String API = "/guashan/v2/Credit/getIntegral";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  用户积分信息--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<JiFenUserBaseInfo>>() {
                }.getType());
    }

    //    获取信用积分基础信息
    public void getXinYongJiFenBase(final HttpCallback<JiFenBaseInfo> callback) {
        // Also takes no inputs, and reads one JiFenBaseInfo from the Credit/wanzhuan path.
        String API = "/guashan/v2/Credit/wanzhuan";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  信用积分基础信息--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<JiFenBaseInfo>>() {
                }.getType());
    }

    //   获取积分列表
    public void getJiFenList(int page, int page_size, final HttpCallback<ListBean<JiFenMingXiItem>> callback) {
        // Reads a ListBean page of JiFenMingXiItem from the credit path, separate from the
        // Integral/list call in getMyJiFenList.
        String API = "/guashan/v2/Credit/integralDetail";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  我的积分列表  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<JiFenMingXiItem>>>() {
                }.getType());
    }

    //      获取福利码列表
    public void getFuLiMaList(int status, int page, int pageSize, final HttpCallback<ListBean<FuLiMaItem>> callback) {
        // The camel-case pageSize parameter is still sent under page_size like the others, and
        // status is converted from int beside it.
        String API = "/guashan/v2/Credit/listReceive";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", String.valueOf(status));
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "   福利码列表  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<FuLiMaItem>>>() {
                }.getType());
    }

    //      获取福利码详情
    public void getFuLiMaDetail(String id, final HttpCallback<FuLiMaDetail> callback) {
        // Sends the String id unchanged and reads one FuLiMaDetail.
        String API = "/guashan/v2/Credit/infoReceive";
        String API_URL = "https://api.housing.example/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "   福利码详情  参数--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<FuLiMaDetail>>() {
                }.getType());
    }


//    获取特价房间 - 位置
    public void getTeJiaRoomWeizhiData(final HttpCallback<List<WeiZhiItem>> callback) {

        // Takes no inputs and reads a bare List of WeiZhiItem from the v2_2 room route.
        String API = "room/getProject";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  特价房间 - 位置信息--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<List<WeiZhiItem>>>() {
                }.getType());

    }

    //       获取特价房间列表
    public void getTeJiaRoomList(String city_id, String project_id, String fangxing_id, String house_type_id, String paixu, String price, String area,
                                 String fengge, String chaogxiang, String sign_month, String tag_id, String lat, String lng, int page, int page_size, final HttpCallback<ListBean<TeJiaRoomItem>> callback) {
        // Every filter String is put with no null or empty check, unlike the optional name in
        // getMenDianList, so a null filter becomes a null map value.
        String API = "room/roomList";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        params.put("project_id", project_id);
        params.put("house_type_id", house_type_id);
        // Several parameters are renamed on the wire. fangxing_id goes out as room_type_id, paixu
        // as order, fengge as series, chaogxiang as orientation and tag_id as tag.
        params.put("room_type_id", fangxing_id);
        params.put("order", paixu);
        params.put("price", price);
        params.put("area", area);
        params.put("series", fengge);
        params.put("orientation", chaogxiang);
        params.put("sign_month", sign_month);
        // project_id is put a second time with the same value. A HashMap keeps one entry per key,
        // so this line leaves the map unchanged.
        params.put("project_id", project_id);
        params.put("tag", tag_id);
        // lat and lng are Strings passed through as given, so no number formatting or range check
        // happens here.
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取特价房间列表--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<TeJiaRoomItem>>>() {
                }.getType());
    }

    //       获取特价房间 - 详情
    public void getTeJiaRoomData(String room_id, final HttpCallback<TeJiaRoomDetail> callback) {
        // room_id is sent under the key id and the reply is read as one TeJiaRoomDetail.
        String API = "room/roomDetail";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", room_id);
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  特价房间 - 详情--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<TeJiaRoomDetail>>() {
                }.getType());

    }

    //   获取续租单 - 列表
    public void getXuZuDanList(int page, int page_size, final HttpCallback<ListBean<XuZuDanItem>> callback) {
        // A paged v2_2 list on UserRenewalTips/List, reading ListBean<XuZuDanItem>.
        String API = "UserRenewalTips/List";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  获取续租单列表--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<XuZuDanItem>>>() {
                }.getType());
    }

    //    续租单 - 续租  不续租
    public void doXuZuDan(String xuzudan_id, int is_xu, final HttpCallback<EntityString> callback) {
        // is_xu carries the renewal choice as an int string, so 1 becomes "1". This method does
        // not limit it to any set of values, and the reply is only an EntityString.
        String API = "UserRenewalTips/renewal";
        String API_URL = "https://api.housing.example/rallavio/v2_2/" + API;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", xuzudan_id);
        params.put("is_xu", String.valueOf(is_xu));
        addGeneralParams(params);
        Log.i("apilog", API_URL + "  续租单 -  续租  不续租--" + new Gson().toJson(params));
        super.request(1, API_URL, super.getRSAParams(params),
                callback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

}
