/*
 * Builds and sends the app's repair, complaint, service-team, room-device, cleaning-card,
 * prepayment and parking requests. Every public method follows the same path. It fills a new
 * String-to-String map with its arguments and lets the base class add its general parameters. It
 * then logs the URL and the map as JSON under the tag dev_log. Finally it calls request with the
 * code 1, the URL, the map passed through getRSAParams, the caller's callback and a Gson type for
 * the reply. The class declares no fields of its own, so its methods need no set call order.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.util.Log;

import cn.rallavio.app.entity.BaseEntity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.service.BaoJieCardMyItem;
import cn.rallavio.app.entity.service.BaoJieDianItem;
import cn.rallavio.app.entity.service.BaoJieHistoryItem;
import cn.rallavio.app.entity.service.CarPayHistoryItem;
import cn.rallavio.app.entity.service.FixOrTousuDetail;
import cn.rallavio.app.entity.service.FixOrTousuItem;
import cn.rallavio.app.entity.service.InfoDianbiao;
import cn.rallavio.app.entity.service.InfoRoomLock;
import cn.rallavio.app.entity.service.InfoWifi;
import cn.rallavio.app.entity.service.ParkingCar;
import cn.rallavio.app.entity.service.ParkingFaPiaoHistorItem;
import cn.rallavio.app.entity.service.ParkingInfo;
import cn.rallavio.app.entity.service.ParkingYueKaInfo;
import cn.rallavio.app.entity.service.TeamItem;
import cn.rallavio.app.entity.service.YuJiaoDianFei;
import cn.rallavio.app.entity.service.YuJiaoReShuiFei;
import cn.rallavio.app.http.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method needs only its own arguments and returns nothing. The reply goes to request together
 * with a BaseEntity type whose type argument matches the callback's type, so callback and type
 * token must be changed together.
 */
public class ServiceService extends BasicService {

    /**
     * The Context is only forwarded to BasicService; this class keeps no copy of it.
     */
    public ServiceService(Context mCtx) {
        super(mCtx);
    }

    /**
     * Submits a repair report. The caller's hetong_id is sent under the key order_id, and
     * picture_ids is passed as one string exactly as given.
     */
    public void AddRepair(String type, String hetong_id, String describe, String picture_ids, final HttpCallback<EntityString> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("order_id", hetong_id);
        map.put("describe", describe);
        // A fixed channel_id of "0" is sent here, while AddTousu sends "1" with otherwise
        // identical keys; only this value and the endpoint separate a repair from a complaint.
        map.put("channel_id", "0");
        map.put("picture_ids", picture_ids);
        // General parameters are added before logging and before getRSAParams, so both the log
        // line and the sent map include them; moving this call after request would send the
        // request without them.
        super.addGeneralParams(map);
        // The log shows the whole map as JSON, so any value put into the map before this line
        // appears in the device log.
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/saveRepair" + "  参数--" + new Gson().toJson(map));
        // The anonymous TypeToken subclass keeps the full generic type BaseEntity<EntityString> at
        // run time, which a plain class literal would lose to erasure.
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/saveRepair",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    /**
     * Submits a complaint with the same keys as AddRepair, again sending hetong_id as order_id.
     */
    public void AddTousu(String type, String hetong_id, String describe, String picture_ids, final HttpCallback<EntityString> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("order_id", hetong_id);
        map.put("describe", describe);
        // The value "1" is what marks this as the complaint channel in the shared key set.
        map.put("channel_id", "1");
        map.put("picture_ids", picture_ids);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/saveComplaint" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/saveComplaint",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    /**
     * Pages through repair history. The ints are turned into strings, so page 2 with pageSize 10
     * becomes "2" and "10" in the map. The reply is a ListBean of FixOrTousuItem, the same item
     * type the complaint history uses.
     */
    public void getBaoxiuHistory(int page, int pageSize, final HttpCallback<ListBean<FixOrTousuItem>> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/getRepairList" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/getRepairList",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ListBean<FixOrTousuItem>>>() {
                }.getType());
    }

    /**
     * Complaint history paging, identical in keys and reply type to getBaoxiuHistory, differing
     * only in the endpoint.
     */
    public void getTousuHistory(int page, int pageSize, final HttpCallback<ListBean<FixOrTousuItem>> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/getComplaintList" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/getComplaintList",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ListBean<FixOrTousuItem>>>() {
                }.getType());
    }

    /**
     * Fetches one repair record by id. It shares the FixOrTousuDetail reply type with
     * getTousuDetail, so a change to that entity affects both detail screens.
     */
    public void getFixDetail(String id, final HttpCallback<FixOrTousuDetail> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/getRepairDetail" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/getRepairDetail",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<FixOrTousuDetail>>() {
                }.getType());
    }

    /**
     * Fetches one complaint record by id into the same FixOrTousuDetail shape used for repairs.
     */
    public void getTousuDetail(String id, final HttpCallback<FixOrTousuDetail> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/getComplaintDetail" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/getComplaintDetail",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<FixOrTousuDetail>>() {
                }.getType());
    }

    /**
     * Asks for the Wi-Fi details tied to the given id and parses them into InfoWifi.
     */
    public void getWifiInfo(String id, final HttpCallback<InfoWifi> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/order/myWifi" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/order/myWifi",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<InfoWifi>>() {
                }.getType());
    }

    /**
     * Requests the door-lock details for an id. The verify_code value travels in the request map
     * along with the id.
     */
    public void getRoomLockInfo(String id, String verify_code, final HttpCallback<InfoRoomLock> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("verify_code", verify_code);
        super.addGeneralParams(map);
        // the verification code is kept out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        // Only the copy loses verify_code. The map handed to getRSAParams below still holds it, so
        // the server receives the code while the log line does not.
        logMap.remove("verify_code");
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/order/myDoorlock" + "  参数--" + new Gson().toJson(logMap));
        // The full map, including verify_code, is the one sent.
        super.request(1, "https://api.service-backend.example/rallavio/v1/order/myDoorlock",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<InfoRoomLock>>() {
                }.getType());
    }

    /**
     * Fetches electricity-meter data for an id. It takes page and pageSize like the history lists,
     * but the reply is parsed as a single InfoDianbiao object, not a ListBean.
     */
    public void getDianbiaoInfo(String id, int page, int pageSize, final HttpCallback<InfoDianbiao> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/order/myElecmeter" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/order/myElecmeter",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<InfoDianbiao>>() {
                }.getType());
    }

    /**
     * Sends a threshold value for the meter identified by id. number is passed as a string
     * unchanged, so any range check must happen before this call.
     */
    public void setDianbiaoFazhi(String id, String number, final HttpCallback<EntityString> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("number", number);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/order/setElecThreshold" + "  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/order/setElecThreshold",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }


    /**
     * Loads the service-team list. The map holds only the general parameters, and the reply is a
     * bare List<TeamItem> inside BaseEntity rather than a ListBean.
     */
    public void getTeamList(final HttpCallback<List<TeamItem>> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/groupList" + "  服务团队列表参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/groupList",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<List<TeamItem>>>() {
                }.getType());
    }

    /**
     * Looks up one team by its duty_id and parses the reply as a single TeamItem.
     */
    public void getTeamInfo(int duty_id, final HttpCallback<TeamItem> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        // The int duty_id is sent as its decimal string, so 15 becomes "15".
        map.put("duty_id",String.valueOf(duty_id));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/groupinfo" + "  服务团队详情参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/groupinfo",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<TeamItem>>() {
                }.getType());
    }


    /**
     * Posts a review of a team. The content text and the int type go in the same map as duty_id.
     */
    public void addTeamPingjia(int duty_id,String content,int type, final HttpCallback<EntityString> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("duty_id",String.valueOf(duty_id));
        map.put("content",content);
        // type is converted like duty_id, so a value of 1 is sent as "1".
        map.put("type",String.valueOf(type));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/after_sale/saveAppraise" + "  添加服务团队评价参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/after_sale/saveAppraise",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }


    /*****************************保洁卡**********************************/
    public void getBaoJieKaList(final HttpCallback<List<BaoJieDianItem>> httpCallback) {

        // Lists the cleaning cards on offer. The map carries only the general parameters, and the
        // reply is a bare list of BaoJieDianItem.
        Map<String, String> map = new HashMap<String, String>();
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/clean_card/getList" + "  保洁卡列表--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/clean_card/getList",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<List<BaoJieDianItem>>>() {
                }.getType());
    }

    /**
     * Lists the current user's cleaning cards. No user id is added here, so the request carries
     * nothing beyond what addGeneralParams supplies.
     */
    public void getMyBaoJieKaList(final HttpCallback<List<BaoJieCardMyItem>> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/clean_card/myCleanOrder" + "  我的保洁卡列表--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/clean_card/myCleanOrder",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<List<BaoJieCardMyItem>>>() {
                }.getType());
    }

    /**
     * Lists the user's cleaning-card purchase records as BaoJieHistoryItem entries, with no paging
     * parameters.
     */
    public void getMyBaoJieKaHistoryList(final HttpCallback<List<BaoJieHistoryItem>> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/clean_card/getBuyRecord" + "  我的保洁卡购买列表--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/clean_card/getBuyRecord",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<List<BaoJieHistoryItem>>>() {
                }.getType());
    }

    /**
     * Uses a cleaning card. It sends the card id, a planned date and free-text comments, all as
     * strings passed through unchanged, so any date format must already match what the server
     * expects.
     */
    public void doUseBaoJieCard(String id, String plan_date, String comments, final HttpCallback<EntityString> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("plan_date", plan_date);
        map.put("comments", comments);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/clean_card/useCleanCard" + "  使用保洁卡--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/clean_card/useCleanCard",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    /**
     * Creates a cleaning-card order from a card id, an order id and a count. nums is already a
     * string here, unlike the int paging arguments elsewhere, so the caller does the conversion.
     */
    public void getBaoJieCardOrder(String card_id, String order_id, String nums, final HttpCallback<EntityString> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("card_id", card_id);
        map.put("order_id", order_id);
        map.put("nums", nums);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v1/clean_card/createOrder" + "  获取保洁卡订单--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v1/clean_card/createOrder",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    /*****************************预缴电费和热水费**********************************/
    public void getDianFeiYuJiaoList(String id, int page, int pageSize, final HttpCallback<ListBean2<YuJiaoDianFei>> httpCallback) {
        // Pages through electricity prepayment records for an id. The reply is wrapped in
        // ListBean2 rather than ListBean, so the two list wrappers cannot be swapped without
        // changing this type token.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example//rallavio/v2/Prepayment/preElectric" + " 电费预缴  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example//rallavio/v2/Prepayment/preElectric",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ListBean2<YuJiaoDianFei>>>() {
                }.getType());
    }

    /**
     * Fetches hot-water prepayment data for an id. Unlike the electricity call it has no paging
     * and expects a bare List<YuJiaoReShuiFei>.
     */
    public void getReShuiFeiuYuJiaoList(String id, final HttpCallback<List<YuJiaoReShuiFei>> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example//rallavio/v2/Prepayment/preHotWater" + " 热水费预缴  参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example//rallavio/v2/Prepayment/preHotWater",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<List<YuJiaoReShuiFei>>>() {
                }.getType());
    }

    /*****************************停车场缴费**********************************/
    public void getParkingMoney(String car_no, final HttpCallback<ParkingInfo> httpCallback) {
        // Looks up the current parking charge for a plate number given in car_no and parses it
        // into ParkingInfo.
        Map<String, String> map = new HashMap<String, String>();
        map.put("car_no", car_no);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/getParkingNow" + "  获取停车场缴费--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/getParkingNow",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ParkingInfo>>() {
                }.getType());
    }

    /**
     * Binds a vehicle by its plate string. The same car_no key is used by delete, coupon and
     * monthly-card calls.
     */
    public void addCar(String car_no, final HttpCallback<EntityString> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("car_no", car_no);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/addCar" + "  添加车辆--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/addCar",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    /**
     * Unbinds the vehicle with the given plate. Its map has the same layout as addCar, and only
     * the endpoint differs.
     */
    public void deleteCar(String car_no, final HttpCallback<EntityString> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("car_no", car_no);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/delCar" + "  解绑车辆--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/delCar",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    /**
     * Attaches a parking coupon, sent as barcode, to the vehicle named by car_no.
     */
    public void addCarYHQ(String car_no, String barcode, final HttpCallback<EntityString> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("car_no", car_no);
        map.put("barcode", barcode);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/addCoupon" + "  添加停车优惠券--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/addCoupon",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }

    /**
     * Lists the user's bound vehicles as a ListBean of ParkingCar, with no paging arguments
     * despite the ListBean wrapper.
     */
    public void getMyParkingCar(final HttpCallback<ListBean<ParkingCar>> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/listCar" + "  获取车辆列表--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/listCar",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ListBean<ParkingCar>>>() {
                }.getType());
    }

    /**
     * Fetches monthly-card details for one plate into ParkingYueKaInfo.
     */
    public void getParkingYueKaInfo(String car_no, final HttpCallback<ParkingYueKaInfo> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("car_no", car_no);
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/getMonthly" + "  停车月卡信息--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/getMonthly",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ParkingYueKaInfo>>() {
                }.getType());
    }

    /**
     * Pages through parking payment records, with an extra int filter named invoice sent alongside
     * page and page_size.
     */
    public void getCarPayHistory(int invoice, int page, int pageSize, final HttpCallback<ListBean<CarPayHistoryItem>> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        // invoice is stringified like the paging values, so passing 0 sends "0"; the map has three
        // entries plus the general parameters.
        map.put("invoice",String.valueOf(invoice));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/parkingRecord" + "  获取停车缴费记录--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/parkingRecord",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ListBean<CarPayHistoryItem>>>() {
                }.getType());
    }

    /**
     * Pages through parking invoice history with page and page_size only, parsed into
     * ParkingFaPiaoHistorItem entries.
     */
    public void getFPParkingHistoryList(int page, int pageSize, final HttpCallback<ListBean<ParkingFaPiaoHistorItem>> httpCallback) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        super.addGeneralParams(map);
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/listInvoice" + " 获取开发票停车历史列表 参数--" + new Gson().toJson(map));
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/listInvoice",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<ListBean<ParkingFaPiaoHistorItem>>>() {
                }.getType());
    }

    /**
     * Requests an invoice for the parking records listed in ids. The title, tax number, email,
     * company address and phone, and bank name and card number are all sent as given.
     */
    public void applyKaiFaPiao(String ids, String invoice_title,
                            String invoice_number, String email, String company_address, String company_tel, String bank_name, String bank_card_no,
                            final HttpCallback<EntityString> httpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", ids);
        map.put("invoice_title", invoice_title);
        map.put("invoice_number", invoice_number);
        map.put("email", email);
        map.put("company_address", company_address);
        map.put("company_tel", company_tel);
        map.put("bank_name", bank_name);
        map.put("bank_card_no", bank_card_no);
        super.addGeneralParams(map);
        // the invoice, contact and bank details are kept out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        // Each listed key is removed only from the log copy. After this loop the copy holds ids
        // plus the general parameters, so adding a new sensitive key to the request also means
        // adding it to this array.
        for (String key : new String[]{"invoice_title", "invoice_number", "email", "company_address", "company_tel", "bank_name", "bank_card_no"}) {
            logMap.remove(key);
        }
        // Logs the reduced copy, which still shows ids so the records the request covers can be
        // traced.
        Log.i("dev_log", "https://api.service-backend.example/rallavio/v2/Parking/saveInvoice" + "  申请开发票参数--" + new Gson().toJson(logMap));
        // The untouched map with every invoice and bank field is the one passed to getRSAParams
        // and sent.
        super.request(1, "https://api.service-backend.example/rallavio/v2/Parking/saveInvoice",
                super.getRSAParams(map), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
                }.getType());
    }



}
