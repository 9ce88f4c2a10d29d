// Plain stand-in for the app's backend server: the routing table (URL path -> handler) and the
// handlers. Most lists and details share the generic handlers; the others change the store so that
// the endpoints which read it back show the change.
package cn.rallavio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import static cn.rallavio.server.Store.str;
import static cn.rallavio.server.Store.num;
import static cn.rallavio.server.Store.view;

/**
 * Maps each URL path to a Route that says whether a signed-in user is needed, and find falls back
 * to Accounts.route for paths not in the table. Handlers read parameters through Req and answer
 * JSON, and most are built by the generic factories below. Payment handlers are wrapped by
 * payment(), so a refusal also writes errCode, errMsg and need_pay into r.top before the error is
 * thrown again. pay() adds an order to pay_orders, which payStatus and the Alipay handler later
 * look up by merOrderId.
 */
final class Routes {

    interface Handler {
        JsonElement handle(Req r);
    }

    static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final String V1 = "rallavio/v1/";
    private static final String V2 = "rallavio/v2/";
    private static final String V21 = "rallavio/v2_1/";
    private static final String V22 = "rallavio/v2_2/";

    private static final Map<String, Route> TABLE = new HashMap<>();

    private Routes() {
    }

    static Route find(String path) {
        Route route = TABLE.get(path);
        return route != null ? route : Accounts.route(path);
    }

    /** Answers anyone. */
    private static void open(String path, Handler handler) {
        TABLE.put(path, new Route(false, handler));
    }

    /** Needs the signed-in user (a valid token). */
    private static void user(String path, Handler handler) {
        TABLE.put(path, new Route(true, handler));
    }

    static {
        // start-up, tabs and dictionaries
        open(V1 + "index/checkVersion", object("version"));
        open(V1 + "city/getList", r -> r.page(views(r.store.where("cities", c -> r.p("parent_id").isEmpty()
                ? num(c, "has_project") == 1 : r.p("parent_id").equals(str(c, "parent_id"))))));
        open(V1 + "cate_option/index", object("public_data"));
        open(V1 + "index/openAd", object("splash_ad"));
        open(V1 + "index/tanAd", object("dialog_ad"));
        open(V1 + "index/myAd", all("my_ads"));
        open(V2 + "index/index", Routes::homeOld);
        open(V22 + "index/index", Routes::home);
        open(V1 + "find/index", Routes::findTab);
        open(V1 + "community/index", Routes::communityTab);
        open(V21 + "community/index", Routes::communityTab);
        open(V2 + "service/index", r -> serviceTab(r, "service_data"));
        open(V22 + "service/index", r -> serviceTab(r, "service_data_new"));

        // information and local life (geographic filters are not applied: every record matches)
        open(V1 + "media_report/getList", paged("media", eqOpt("type_id", "type_id")));
        open(V1 + "find/edu", headed("edu", "edu_heads"));
        open(V22 + "find/health", headed("health", "health_heads"));
        open(V22 + "find/job", headed("jobs", "job_heads"));
        open(V1 + "find/build", headed("party_build", null));
        open(V1 + "find/zheliban", all("zheliban"));
        open(V1 + "find/busline", all("buslines"));
        user(V1 + "message/getList", mine("messages"));
        open(V1 + "find/gongshu", object("gongshu"));
        open(V2 + "find/rallavio", all("find_rallavio"));
        open(V1 + "service/noticeList", paged("notices"));
        open(V1 + "shop/getList", paged("shops"));
        open(V1 + "shop/getDetail", detail("shops"));
        open(V22 + "find/shops", paged("street_shops", (r, s) -> eqOpt("industry", "industry").test(r, s)
                && (!"1".equals(r.p("has_picture")) || !str(s, "picture").isEmpty())));
        open(V22 + "find/jobservice", paged("job_services"));
        open(V22 + "find/jobtrain", paged("job_trains"));
        open(V22 + "find/jobcorp", paged("job_corps"));
        open(V22 + "find/sportfeature", paged("sports"));

        // finding a home
        open(V1 + "RoomType/getList", paged("room_types"));
        open(V1 + "ProjectPublic/getList", paged("venues"));
        open(V1 + "ProjectPublic/getDetail", detail("venues"));
        open(V1 + "ProjectPublic/saveApply", Routes::applyVenue);
        open(V1 + "project/getList", paged("projects", (r, p) -> str(p, "name").contains(r.p("name"))
                && eqOpt("city_id", "_city_id").test(r, p) && eqOpt("area_id", "_area_id").test(r, p)));
        open(V21 + "project/getDetail", Routes::projectDetail);
        open(V21 + "project/getManagers", r -> {
            String id = str(r.byId("projects", r.p("id")), "id");
            return every(r, "managers", m -> id.equals(str(m, "project_id")));
        });
        open(V21 + "project/getRoomTypeDetail", Routes::roomTypeDetail);
        open(V21 + "project_recommend/getList", Routes::recommend);
        open(V22 + "room/getProject", all("tejia_projects"));
        open(V22 + "room/roomList", Routes::tejiaRooms);
        open(V22 + "room/roomDetail", detail("tejia_rooms"));
        open(V1 + "user_apply/saveApply", Routes::applyViewing);
        user(V1 + "user_apply/getList", mine("applies"));
        user(V1 + "account/getCollectionList", mine("favourites"));
        user(V1 + "account/addCollection", Routes::addFavourite);
        user(V1 + "account/delCollection", Routes::deleteFavourite);

        // community
        open(V21 + "community/activitiesList", paged("activities", (r, a) -> eq("status", "status").test(r, a)
                && (!"1".equals(r.p("ishot")) || num(a, "ishot") == 1)));
        user(V1 + "community/mySignUpList", r -> r.page(views(r.store.where("activities",
                a -> Store.contains(a.getAsJsonArray("_signed"), r.uid())))));
        open(V1 + "community/secondhandList", paged("secondhand"));
        user(V1 + "community/mySecondhandList", mine("secondhand"));
        open(V1 + "community/secondHandDetail", r -> withComments(r, "secondhand", "secondhand_comments", "goods_id"));
        user(V1 + "community/saveSecondHand", Routes::saveSecondhand);
        user(V1 + "community/deleteSecondhand", r -> deleteOwn(r, "secondhand"));
        user(V1 + "community/saveSecondHandComment", r -> comment(r, "secondhand", "secondhand_comments", "goods_id"));
        open(V1 + "community/circleList", paged("circles"));
        open(V21 + "community/circleDetail", Routes::circleDetail);
        user(V21 + "community/saveCircleComment", r -> comment(r, "circles", "circle_comments", "topic_id"));
        open(V21 + "community/groupList", r -> r.page(groups(r, g -> true)));
        user(V21 + "community/myGroupList", r -> r.page(groups(r, g -> member(g, r))));
        user(V21 + "community/saveGroup", r -> joinGroup(r, true));
        user(V21 + "community/deleteGroup", r -> joinGroup(r, false));
        open(V21 + "community/timeList", r -> r.page(times(r, t -> r.p("group_id").isEmpty()
                || r.p("group_id").equals(str(t, "group_id")))));
        user(V1 + "community/myTimeList", r -> r.page(times(r, r::mine)));
        open(V1 + "community/timeDetail", Routes::timeDetail);
        user(V21 + "community/saveTime", Routes::saveTime);
        user(V1 + "community/deleteTime", r -> deleteOwn(r, "times"));
        user(V1 + "community/saveTimeComment", r -> comment(r, "times", "time_comments", "time_id"));
        user(V1 + "community/setTimePraise", Routes::praise);

        // shopping, orders, points
        user(V1 + "goods/orderListNew", mine("goods_orders"));
        user(V1 + "goods/orderDetail", myDetail("goods_orders"));
        user(V1 + "ShortSubOrder/getList", mine("short_orders"));
        user(V1 + "ShortSubOrder/getDetail", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("invoice", num(r.myById("short_orders", r.p("id")), "invoice"));
            return o;
        });
        user(V1 + "invoice/getInvoiceByOrder", Routes::orderInvoiceDetail);
        open(V1 + "goods/goodsList", paged("mall_goods", eqOpt("category_id", "category_id")));
        open(V1 + "goods/cateList", all("mall_cates"));
        user(V1 + "goods/buyProject", Routes::buyProjects);
        open(V1 + "goods/info", detail("goods"));
        user(V1 + "Integral/list", r -> headed(r.page(views(r.store.where("integral", r::mine))), new JsonArray()));
        user(V1 + "share/getIntegral", Routes::shareReward);
        open(V2 + "Credit/goodsLIst", paged("credit_goods", eqOpt("type", "type")));
        open(V2 + "Credit/goodsInfo", detail("credit_goods"));
        user(V2 + "Credit/addReceive", Routes::redeem);
        user(V2 + "Credit/getIntegral", Routes::creditUser);
        user(V2 + "Credit/wanzhuan", Routes::creditHome);
        user(V2 + "Credit/integralDetail", mine("credit_records"));
        user(V2 + "Credit/listReceive", paged("welfare_codes", (r, w) -> r.mine(w) && eq("status", "status").test(r, w)));
        user(V2 + "Credit/infoReceive", myDetail("welfare_codes"));

        // tenancy: contracts, bills, invoices
        user(V1 + "order/getList", Routes::contracts);
        user(V1 + "order/getListContainCheckin", Routes::contracts);
        user(V1 + "order/getDetail", Routes::contractSections);
        user(V1 + "order/getFinancePlan", Routes::financePlan);
        user(V1 + "order/applyTz", r -> contractState(r, "tz"));
        user(V1 + "order/cancelTz", r -> contractState(r, "cancelTz"));
        user(V1 + "order/applyXz", r -> contractState(r, "xz"));
        user(V1 + "order/cancelXz", r -> contractState(r, "cancelXz"));
        user(V1 + "order/sendOrderPdf", r -> {
            contract(r, r.p("id"));
            r.need("email", "请输入邮箱地址");
            return new JsonObject();
        });
        user(V1 + "policy/getPolicy", Routes::policy);
        user(V22 + "UserRenewalTips/List", mine("renewals"));
        user(V22 + "UserRenewalTips/renewal", Routes::renewal);
        user(V1 + "order/myWifi", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("password", str(contract(r, r.p("id")), "_wifi_password"));
            return o;
        });
        user(V1 + "order/myDoorlock", Routes::doorLock);
        user(V1 + "order/myElecmeter", Routes::meter);
        user(V1 + "order/setElecThreshold", Routes::setThreshold);
        user(V1 + "coupon/getCouponList", Routes::coupons);
        user(V1 + "finance/getList", Routes::bills);
        user(V1 + "finance/getDetail", myDetail("bills"));
        user(V1 + "finance/getBillPayMoney", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("price", Store.money2(billDue(r)));
            return o;
        });
        user(V1 + "invoice/getNotList", Routes::notInvoiced);
        user(V1 + "invoice/getHistoryList", paged("invoices", (r, i) -> r.mine(i) && eqOpt("order_id", "order_id").test(r, i)));
        // bill and parking invoices share the detail screen (DetailFapiaoActivity)
        user(V1 + "invoice/getDetail", r -> Store.detail(r.myById(r.store.find("invoices", "id", r.p("id")) != null
                ? "invoices" : "parking_invoices", r.p("id"))));
        user(V1 + "invoice/saveInvoice", Routes::saveInvoice);
        user(V1 + "invoice/saveInvoiceGoods", Routes::saveGoodsInvoice);
        user(V1 + "invoice/sendInvoice", r -> {
            r.myById("invoices", r.p("id"));
            r.need("email", "请输入邮箱地址");
            return new JsonObject();
        });
        user(V2 + "Prepayment/preElectric", Routes::electricity);
        user(V2 + "Prepayment/preHotWater", r -> {
            String id = str(contract(r, r.p("id")), "id");
            return every(r, "hotwater_plans", h -> id.equals(str(h, "order_id")));
        });

        // services: repairs, complaints, evaluations, teams, cleaning cards, parking
        user(V1 + "after_sale/saveRepair", r -> afterSale(r, "repairs", "repair_type"));
        user(V1 + "after_sale/saveComplaint", r -> afterSale(r, "complaints", "complaint_type"));
        user(V1 + "after_sale/getRepairList", mine("repairs"));
        user(V1 + "after_sale/getComplaintList", mine("complaints"));
        user(V1 + "after_sale/getRepairDetail", myDetail("repairs"));
        user(V1 + "after_sale/getComplaintDetail", myDetail("complaints"));
        open(V1 + "after_sale/groupList", all("teams"));
        open(V1 + "after_sale/groupinfo", r -> view(team(r)));
        user(V1 + "after_sale/saveAppraise", Routes::appraise);
        user(V22 + "comment/list", paged("evaluations", (r, e) -> r.mine(e) && eq("is_comment", "is_comment").test(r, e)));
        open(V22 + "comment/contentType", object("comment_types"));
        user(V22 + "comment/add", Routes::evaluate);
        user(V22 + "comment/getTips", Routes::tips);
        open(V1 + "clean_card/getList", all("clean_shops"));
        user(V1 + "clean_card/myCleanOrder", r -> every(r, "my_clean_cards", r::mine));
        user(V1 + "clean_card/getBuyRecord", r -> every(r, "clean_buy_records", r::mine));
        user(V1 + "clean_card/createOrder", Routes::cleanCardOrder);
        user(V1 + "clean_card/useCleanCard", Routes::useCleanCard);
        user(V2 + "Parking/listCar", mine("cars"));
        user(V2 + "Parking/addCar", Routes::addCar);
        user(V2 + "Parking/delCar", r -> {
            if (r.store.remove("cars", c -> r.mine(c) && str(c, "car_no").equals(r.p("car_no"))) == 0) {
                throw Req.fail("车辆不存在");
            }
            return new JsonObject();
        });
        user(V2 + "Parking/getParkingNow", r -> view(car(r)));
        user(V2 + "Parking/addCoupon", Routes::parkingCoupon);
        user(V2 + "Parking/getMonthly", r -> {
            JsonObject o = r.store.object("parking_monthly").deepCopy();
            o.addProperty("expiry_date", str(car(r), "expiry_date"));
            return o;
        });
        user(V2 + "Parking/parkingRecord", paged("parking_records",
                (r, p) -> r.mine(p) && (!"1".equals(r.p("invoice")) || num(p, "_invoiced") == 0)));
        user(V2 + "Parking/listInvoice", mine("parking_invoices"));
        user(V2 + "Parking/saveInvoice", Routes::parkingInvoice);

        // payments: each creation makes an unpaid order; the status calls report it unpaid
        user(V1 + "signing/createOrder", payment(r -> pay(r, "signing", r.p("id"), contractMoney(r))));
        user(V1 + "signing/createBookOrder", payment(r -> pay(r, "booking", r.p("id"), contractMoney(r))));
        user(V1 + "goods/createGoodsOrder", payment(Routes::payMallGoods));
        user(V2 + "Prepayment/createPayOrder", payment(Routes::payPrepayment));
        user(V2 + "Parking/createPayOrder", payment(Routes::payParking));
        user(V1 + "community/createSignupOrder", payment(r -> pay(r, "activity", r.p("id"),
                Store.money(r.byId("activities", r.p("id")), "general_cost_money"))));
        user(V1 + "clean_card/createPayOrder", payment(r -> {
            JsonObject order = r.store.find("clean_card_orders", "card_order_id", r.p("card_order_id"));
            if (order == null || !r.mine(order)) {
                throw Req.fail("保洁卡订单不存在");
            }
            return pay(r, "clean_card", r.p("card_order_id"), Store.money(order, "money"));
        }));
        open("mobile/PaymentApp/getCode", payment(r -> pay(r, "mall", r.need("order_sn", "订单号不能为空"), 0)));
        user(V1 + "finance/createOrder", payment(Routes::payBill));
        user(V1 + "goods/createOrder", payment(Routes::payScannedGoods));
        user("user/applet/pay/getAlipayH5", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("payUrl", "https://pay.example/alipay/h5?merOrderId=" + str(payOrder(r), "merOrderId"));
            return o;
        });
        user(V1 + "signing/getOrderInfo", Routes::payStatus);
        user(V1 + "community/getPayStatus", Routes::payStatus);
        open("mobile/PaymentApp/returnUrl", Routes::payStatus);

        // uploads (multipart)
        open(V1 + "upload/upload", Routes::upload);
    }

    // ---- generic handlers ----

    private static Handler object(String name) {
        return r -> r.store.object(name).deepCopy();
    }

    /** A whole collection as a plain JSON array. */
    private static Handler all(String collection) {
        return r -> every(r, collection);
    }

    /** A paged list (ListBean) of a collection. */
    private static Handler paged(String collection) {
        return paged(collection, (r, x) -> true);
    }

    /** A paged list (ListBean) of the records that pass the filter. */
    private static Handler paged(String collection, BiPredicate<Req, JsonObject> filter) {
        return r -> r.page(views(r.store.where(collection, x -> filter.test(r, x))));
    }

    /** A paged list of the signed-in user's records. */
    private static Handler mine(String collection) {
        return paged(collection, Req::mine);
    }

    private static Handler detail(String collection) {
        return r -> Store.detail(r.byId(collection, r.p("id")));
    }

    private static Handler myDetail(String collection) {
        return r -> Store.detail(r.myById(collection, r.p("id")));
    }

    /** ListBean2: a page plus the header icons. */
    private static Handler headed(String collection, String heads) {
        return r -> headed(r.page(views(r.store.where(collection, x -> true))),
                heads == null ? new JsonArray() : every(r, heads));
    }

    private static JsonObject headed(JsonObject page, JsonArray head) {
        page.add("head", head);
        return page;
    }

    /** Field equals parameter; an empty or "-1" parameter matches all. */
    private static BiPredicate<Req, JsonObject> eq(String param, String field) {
        return (r, x) -> r.p(param).isEmpty() || "-1".equals(r.p(param)) || r.p(param).equals(str(x, field));
    }

    /** As eq, and "0" (nothing chosen) matches all too. */
    private static BiPredicate<Req, JsonObject> eqOpt(String param, String field) {
        return (r, x) -> "0".equals(r.p(param)) || eq(param, field).test(r, x);
    }

    private static List<JsonObject> views(List<JsonObject> records) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : records) {
            out.add(view(x));
        }
        return out;
    }

    /** The records of a collection (those that pass the filter) as a plain JSON array. */
    private static JsonArray every(Req r, String collection) {
        return every(r, collection, x -> true);
    }

    private static JsonArray every(Req r, String collection, Predicate<JsonObject> filter) {
        return array(views(r.store.where(collection, filter)));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static JsonObject ok() {
        return new JsonObject();
    }

    // ---- tabs ----

    private static JsonElement homeOld(Req r) {
        JsonObject o = r.store.object("main_data").deepCopy();
        o.add("news", every(r, "media", m -> "5".equals(str(m, "type_id"))));
        o.add("edu", every(r, "edu"));
        o.add("health", every(r, "health"));
        o.add("build", every(r, "party_build"));
        return o;
    }

    private static JsonElement home(Req r) {
        JsonObject o = r.store.object("main_data_new").deepCopy();
        o.add("activities", every(r, "activities"));
        o.add("notices", every(r, "notices"));
        return o;
    }

    private static JsonElement findTab(Req r) {
        JsonObject o = new JsonObject();
        o.add("activity", every(r, "media", m -> "3".equals(str(m, "type_id"))));
        o.add("news", every(r, "media", m -> "1".equals(str(m, "type_id"))));
        o.add("story", every(r, "media", m -> "2".equals(str(m, "type_id"))));
        o.add("project", every(r, "projects"));
        o.add("roomtype", every(r, "room_types"));
        o.add("space", every(r, "venues"));
        o.add("work", new JsonArray());
        return o;
    }

    private static JsonElement communityTab(Req r) {
        JsonObject o = r.store.object("community").deepCopy();
        o.add("activities", every(r, "activities"));
        o.add("circle", every(r, "circles"));
        o.add("groups", array(groups(r, g -> true)));
        o.add("secondhand", every(r, "secondhand"));
        o.add("time", array(times(r, t -> true)));
        return o;
    }

    private static JsonElement serviceTab(Req r, String name) {
        JsonObject o = r.store.object(name).deepCopy();
        o.add("group", every(r, "teams"));
        if (o.has("notice")) {
            o.add("notices", every(r, "notices"));
        }
        return o;
    }

    // ---- homes ----

    private static JsonElement projectDetail(Req r) {
        JsonObject project = r.byId("projects", r.p("id"));
        String id = str(project, "id");
        JsonObject o = Store.detail(project);
        o.add("managers", every(r, "managers", m -> id.equals(str(m, "project_id"))));
        o.add("room_type", every(r, "room_types", t -> id.equals(str(t, "project_id"))));
        o.add("other_project", every(r, "projects", p -> !id.equals(str(p, "id"))));
        return o;
    }

    private static JsonElement roomTypeDetail(Req r) {
        JsonObject type = r.byId("room_types", r.p("id"));
        String id = str(type, "id");
        JsonObject o = Store.detail(type);
        o.add("room_type", every(r, "room_types",
                t -> str(t, "project_id").equals(str(type, "project_id")) && !id.equals(str(t, "id"))));
        o.addProperty("is_collected", r.store.first("favourites",
                f -> r.mine(f) && id.equals(str(f, "room_type_id"))) == null ? 0 : 1);
        return o;
    }

    /**
     * Smart check-in: the projects that have a room type of the chosen layout (house_type) whose rent
     * lies in the chosen band (price), both intention options of public_data; interests are not applied.
     */
    private static JsonElement recommend(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject p : r.store.where("projects", x -> r.store.first("room_types", t -> str(t, "project_id").equals(str(x, "id"))
                && optionIs(r, "house_type", "intention_room_type", str(t.getAsJsonObject("_detail"), "house_type_name"))
                && inRange(option(r, "price", "intention_room_price"), num(t, "price_min"))) != null)) {
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.add("name", p.get("name"));
            item.add("cover_img", p.get("picture"));
            item.add("min_pirce", p.get("price_min"));
            item.add("tags", p.get("tags").deepCopy());
            data.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(data.size()));
        o.add("data", data);
        return o;
    }

    /**
     * Discounted rooms through the list's filters: position (city, project), room type, layout, rent,
     * area, orientation, series, lease months and tags, each matched against the public_data option
     * the app sent the value of; order 1 sorts by rent, low first.
     */
    private static JsonElement tejiaRooms(Req r) {
        List<JsonObject> rooms = r.store.where("tejia_rooms", x -> {
            JsonObject d = x.getAsJsonObject("_detail");
            JsonObject project = r.store.find("projects", "id", str(x, "project_id"));
            return eqOpt("project_id", "project_id").test(r, x) && eq("room_type_id", "room_type_id").test(r, d)
                    && (Arrays.asList("", "0").contains(r.p("city_id")) || project == null || r.p("city_id").equals(str(project, "_city_id")))
                    && optionIs(r, "house_type_id", "room_huxing", str(d, "huxing"))
                    && optionIs(r, "orientation", "room_orientation", str(x, "orientation_zh"))
                    && optionIs(r, "series", "room_series", str(d, "series_name"))
                    && inRange(option(r, "price", "room_price"), num(x, "price"))
                    && inRange(option(r, "area", "room_area"), num(x, "area"))
                    && (r.p("sign_month").isEmpty() || r.pInt("sign_month", 0) <= num(d, "max_month"))
                    && tagged(r, x);
        });
        if ("1".equals(r.p("order"))) {
            rooms.sort((a, b) -> Integer.compare(num(a, "price"), num(b, "price")));
        }
        return r.page(views(rooms));
    }

    /** The name of the public_data option the parameter names; null when nothing is chosen. */
    private static String option(Req r, String param, String options) {
        if (r.p(param).isEmpty() || "0".equals(r.p(param))) {
            return null;
        }
        for (JsonElement e : r.store.object("public_data").getAsJsonArray(options)) {
            if (r.p(param).equals(str(e.getAsJsonObject(), "value"))) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static boolean optionIs(Req r, String param, String options, String value) {
        String name = option(r, param, options);
        return name == null || name.equals(value);
    }

    /** A range option's name: "2000元以下", "2000-3000元", "3000元以上". */
    private static boolean inRange(String name, int value) {
        if (name == null) {
            return true;
        }
        String[] n = name.replaceAll("[^0-9-]", "").split("-");
        int low = name.contains("以下") ? 0 : Integer.parseInt(n[0]);
        int high = name.contains("以上") ? Integer.MAX_VALUE : Integer.parseInt(n[n.length - 1]);
        return value >= low && (name.contains("以下") ? value < high : value <= high);
    }

    /** Every chosen room tag (values, comma separated) is among the room's tags. */
    private static boolean tagged(Req r, JsonObject room) {
        for (String value : r.p("tag").split(",")) {
            if (!value.isEmpty()) {
                for (JsonElement e : r.store.object("public_data").getAsJsonArray("room_tags")) {
                    if (value.equals(str(e.getAsJsonObject(), "value"))
                            && !Store.contains(room.getAsJsonArray("tags"), str(e.getAsJsonObject(), "name"))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** The stores the signed-in user lives in (has a contract at): the pick-up choices. */
    private static JsonElement buyProjects(Req r) {
        JsonArray list = new JsonArray();
        java.util.Set<String> lived = new java.util.HashSet<>();
        for (JsonObject c : r.store.where("contracts", r::mine)) {
            lived.add(str(c, "_project_id"));
        }
        for (JsonObject p : r.store.where("projects", x -> lived.contains(str(x, "id")))) {
            JsonObject item = new JsonObject();
            item.addProperty("project_id", str(p, "id"));
            item.addProperty("project_name", str(p, "name"));
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("project_list", list);
        return o;
    }

    /** Viewing appointment; shows in user_apply/getList of the signed-in user. */
    private static JsonElement applyViewing(Req r) {
        JsonObject project = r.byId("projects", r.need("project_id", "请选择门店"));
        JsonObject type = r.store.find("room_types", "id", r.p("room_type_id"));
        return apply(r, project, type == null ? "" : str(type, "name"), str(project, "picture"));
    }

    /** Venue booking; shows in user_apply/getList as well. */
    private static JsonElement applyVenue(Req r) {
        JsonObject venue = r.byId("venues", r.p("public_id"));
        JsonObject project = r.store.find("projects", "id", r.p("project_id"));
        return apply(r, project == null ? r.store.list("projects").get(0).getAsJsonObject() : project,
                str(venue, "name"), str(venue, "cover_img"));
    }

    private static JsonElement apply(Req r, JsonObject project, String what, String picture) {
        if (r.p("name").isEmpty() || r.p("mobile").isEmpty() || r.p("look_time").isEmpty()) {
            throw Req.fail("请填写完整的预约信息");
        }
        JsonObject a = new JsonObject();
        a.addProperty("user_id", r.uid());
        a.add("project_id", project.get("id"));
        a.addProperty("project_name", str(project, "name"));
        a.addProperty("room_type_id", r.pInt("room_type_id", 0));
        a.addProperty("room_type_name", what);
        a.addProperty("picture", picture);
        a.addProperty("price_min", str(project, "price_min"));
        a.addProperty("price_max", str(project, "price_max"));
        a.addProperty("look_time", r.p("look_time"));
        a.addProperty("manager_mobile", str(project, "_tel"));
        a.addProperty("status", 0);
        a.addProperty("status_name", "待看房");
        a.addProperty("stop", 0);
        a.addProperty("show_booking", 0);
        a.addProperty("show_signing", 0);
        a.addProperty("booking_url", "");
        a.addProperty("signing_url", "");
        r.store.add("applies", a);
        return ok();
    }

    private static JsonElement addFavourite(Req r) {
        JsonObject type = r.byId("room_types", r.p("room_type_id"));
        String id = str(type, "id");
        if (r.store.first("favourites", f -> r.mine(f) && id.equals(str(f, "room_type_id"))) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", r.uid());
            f.add("room_type_id", type.get("id"));
            for (String key : Arrays.asList("name", "cover_img", "area_min", "area_max", "price_min", "room_left_count_txt")) {
                f.add(key, type.get(key));
            }
            r.store.add("favourites", f);
        }
        return ok();
    }

    private static JsonElement deleteFavourite(Req r) {
        String id = r.p("id");
        String type = r.p("room_type_id");
        r.store.remove("favourites", f -> r.mine(f)
                && (!id.isEmpty() && Arrays.asList(id.split(",")).contains(str(f, "id"))
                || !type.isEmpty() && type.equals(str(f, "room_type_id"))));
        return ok();
    }

    // ---- community ----

    private static boolean member(JsonObject group, Req r) {
        return Store.contains(group.getAsJsonArray("_members"), r.uid());
    }

    private static List<JsonObject> groups(Req r, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.store.where("groups", filter)) {
            JsonObject v = view(g);
            v.addProperty("is_in", member(g, r) ? 1 : 0);
            out.add(v);
        }
        return out;
    }

    private static JsonElement joinGroup(Req r, boolean join) {
        JsonObject group = r.byId("groups", r.p("group_id"));
        JsonArray members = group.getAsJsonArray("_members");
        if (join != member(group, r)) {
            if (join) {
                members.add(r.uid());
            } else {
                members.remove(new JsonPrimitive(r.uid()));
            }
            group.addProperty("user_num", String.valueOf(num(group, "user_num") + (join ? 1 : -1)));
        }
        return ok();
    }

    private static JsonObject timeView(Req r, JsonObject t) {
        JsonObject v = view(t);
        JsonArray praised = t.getAsJsonArray("_praised");
        v.addProperty("is_praise", Store.contains(praised, r.uid()) ? 1 : 0);
        v.addProperty("praise_num", praised.size());
        return v;
    }

    private static List<JsonObject> times(Req r, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.store.where("times", filter)) {
            out.add(timeView(r, t));
        }
        return out;
    }

    private static JsonElement timeDetail(Req r) {
        JsonObject t = r.byId("times", r.p("id"));
        JsonObject v = timeView(r, t);
        v.add("comments_list", comments(r, "time_comments", "time_id", str(t, "id")));
        return v;
    }

    /** Like / unlike; the reply's id is 0 when the like was removed. */
    private static JsonElement praise(Req r) {
        JsonObject t = r.byId("times", r.p("time_id"));
        JsonArray praised = t.getAsJsonArray("_praised");
        JsonObject o = new JsonObject();
        if (Store.contains(praised, r.uid())) {
            praised.remove(new JsonPrimitive(r.uid()));
            o.addProperty("id", 0);
        } else {
            praised.add(r.uid());
            o.add("id", t.get("id"));
        }
        return o;
    }

    private static JsonElement saveTime(Req r) {
        String content = r.p("content");
        JsonArray pictures = r.store.pictureUrls(r.p("picture_ids"));
        if (content.isEmpty() && pictures.size() == 0) {
            throw Req.fail("请输入内容或添加图片");
        }
        if (!r.p("group_id").isEmpty()) {
            r.byId("groups", r.p("group_id"));
        }
        JsonObject t = author(r, "author_name", "author_avatar");
        t.addProperty("group_id", r.p("group_id"));
        t.addProperty("content", content);
        t.add("picture_list", pictures);
        t.add("_praised", new JsonArray());
        r.store.addFirst("times", t);
        return ok();
    }

    private static JsonElement saveSecondhand(Req r) {
        String title = r.need("title", "请输入标题");
        JsonArray pictures = r.store.pictureUrls(r.p("picture_ids"));
        JsonObject s = author(r, "author_name", "author_avatar");
        s.addProperty("user_name", str(s, "author_name"));
        s.addProperty("user_avatar", str(s, "author_avatar"));
        s.addProperty("title", title);
        s.addProperty("price", r.p("price"));
        s.addProperty("describe", r.p("describe"));
        s.addProperty("picture", pictures.size() > 0 ? pictures.get(0).getAsString() : "");
        s.add("picture_list", pictures);
        r.store.addFirst("secondhand", s);
        return ok();
    }

    /** A new record carrying its author (the signed-in user) and the time. */
    private static JsonObject author(Req r, String nameKey, String avatarKey) {
        JsonObject info = r.user.getAsJsonObject("info");
        JsonObject x = new JsonObject();
        x.addProperty("id", r.store.newId());
        x.addProperty("user_id", r.uid());
        x.addProperty(nameKey, str(info, "nickname"));
        x.addProperty(avatarKey, str(info, "avatar"));
        x.addProperty("project_name", str(r.user, "project_name"));
        x.addProperty("create_time", Store.now());
        return x;
    }

    private static JsonElement deleteOwn(Req r, String collection) {
        JsonObject x = r.byId(collection, r.p("id"));
        if (!r.mine(x)) {
            throw Req.fail("只能删除自己发布的内容");
        }
        r.store.remove(collection, y -> y == x);
        return ok();
    }

    private static JsonArray comments(Req r, String collection, String key, String id) {
        return every(r, collection, c -> id.equals(str(c, key)));
    }

    private static JsonElement withComments(Req r, String collection, String comments, String key) {
        JsonObject x = r.byId(collection, r.p("id"));
        JsonObject v = Store.detail(x);
        v.add("comments_list", comments(r, comments, key, str(x, "id")));
        return v;
    }

    private static JsonElement circleDetail(Req r) {
        JsonObject v = (JsonObject) withComments(r, "circles", "circle_comments", "topic_id");
        JsonArray list = v.getAsJsonArray("comments_list");
        JsonArray avatars = new JsonArray();
        for (JsonElement c : list) {
            avatars.add(str(c.getAsJsonObject(), "user_avatar"));
        }
        v.addProperty("total_comments", list.size());
        v.add("comments_user_avatar", avatars);
        return v;
    }

    private static JsonElement comment(Req r, String target, String comments, String key) {
        JsonObject x = r.byId(target, r.p(key));
        String content = r.need("content", "请输入评论内容");
        JsonObject c = author(r, "user_name", "user_avatar");
        c.add(key, x.get("id"));
        c.addProperty("content", content);
        c.add("picture_list", r.store.pictureUrls(r.p("picture_ids")));
        r.store.add(comments, c);
        return ok();
    }

    // ---- points ----

    private static JsonElement shareReward(Req r) {
        String relate = r.p("relate_table") + ":" + r.p("relate_id");
        JsonArray shared = r.user.has("_shared") ? r.user.getAsJsonArray("_shared") : new JsonArray();
        r.user.add("_shared", shared);
        if (!Store.contains(shared, relate)) {
            shared.add(relate);
            JsonObject info = r.user.getAsJsonObject("info");
            info.addProperty("integral", String.valueOf(num(info, "integral") + 5));
            JsonObject item = new JsonObject();
            item.addProperty("user_id", r.uid());
            item.addProperty("create_time", Store.now());
            item.addProperty("remarks", "分享获得积分");
            item.addProperty("type", 1);
            item.addProperty("val_name", "+5");
            r.store.addFirst("integral", item);
        }
        return ok();
    }

    /** Redeem a points good: a welfare code (status 1, to be used) for the user. */
    private static JsonElement redeem(Req r) {
        JsonObject goods = r.byId("credit_goods", r.p("goods_id"));
        JsonObject d = Store.detail(goods);
        if (num(d, "cate") != 1) {
            throw Req.fail("该商品不支持兑换");
        }
        if (r.store.first("welfare_codes", w -> r.mine(w) && str(w, "goods_id").equals(str(goods, "id"))
                && num(w, "status") == 1) != null) {
            throw Req.fail("您已领取过该福利，请勿重复领取");
        }
        JsonObject w = new JsonObject();
        int id = r.store.newId();
        w.addProperty("id", id);
        w.addProperty("user_id", r.uid());
        w.add("goods_id", goods.get("id"));
        w.addProperty("status", 1);
        for (String key : Arrays.asList("title", "describe", "cover_picture", "shangpu_name", "shangpu_address", "shangpu_mobile")) {
            w.addProperty(key, str(d, key));
        }
        w.addProperty("expire_time", str(d, "end_date"));
        w.addProperty("qrcode_url", "https://img.example/qrcode/" + id + ".png");
        w.addProperty("use_rules", str(d, "use_rules"));
        r.store.add("welfare_codes", w);
        JsonObject detail = goods.getAsJsonObject("_detail");
        detail.addProperty("receive_num", num(detail, "receive_num") + 1);
        return ok();
    }

    private static JsonElement creditUser(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("integral", str(r.user.getAsJsonObject("info"), "integral"));
        o.addProperty("level_icon", str(r.user, "level_icon"));
        o.addProperty("level_name", str(r.user, "level_name"));
        o.addProperty("show", 1);
        return o;
    }

    private static JsonElement creditHome(Req r) {
        JsonObject o = r.store.object("credit_home").deepCopy();
        int points = num(r.user.getAsJsonObject("info"), "integral");
        // credit_levels: the levels in rising order, each from its integral on
        JsonObject next = r.store.first("credit_levels", l -> num(l, "integral") > points);
        o.addProperty("next_text", next == null ? "已是最高信用等级"
                : "再获得" + (num(next, "integral") - points) + "分升级为" + str(next, "name"));
        o.addProperty("integral", str(r.user.getAsJsonObject("info"), "integral"));
        o.addProperty("level_icon", str(r.user, "level_icon"));
        o.add("haowu", every(r, "credit_goods"));
        return o;
    }

    // ---- contracts, bills, invoices ----

    /** One of the user's contracts by id, or the error the app shows. */
    private static JsonObject contract(Req r, String id) {
        JsonObject c = r.store.find("contracts", "id", id);
        if (c == null || !r.mine(c)) {
            throw Req.fail("合同不存在");
        }
        return c;
    }

    /** Filters: status (comma list), prepayment (contracts with that prepaid utility); card_id is not applied. */
    private static JsonElement contracts(Req r) {
        List<String> status = Arrays.asList(r.p("status").split(","));
        String prepayment = r.p("prepayment");
        return r.page(views(r.store.where("contracts", c -> r.mine(c)
                && (r.p("status").isEmpty() || status.contains(str(c, "status")))
                && (prepayment.isEmpty() || Store.contains(c.getAsJsonArray("_prepayment"), prepayment)))));
    }

    /** The contract's detail sections {title, column, data[{key, value}]}, read off the contract. */
    private static JsonElement contractSections(Req r) {
        JsonObject c = contract(r, r.p("id"));
        JsonArray sections = new JsonArray();
        sections.add(section("合同信息", 2, "合同编号", str(c, "contract_no"), "房间", str(c, "name"),
                "开始日期", str(c, "start_date"), "结束日期", str(c, "end_date"), "账单日", str(c, "_bill_day"),
                "状态", str(c, "status_name")));
        sections.add(section("费用信息", 2, "月租金", str(c, "room_price") + "元", "服务费", str(c, "room_service_price") + "元",
                "押金", str(c, "_deposit") + "元", "付款方式", str(c, "_pay_type")));
        return sections;
    }

    private static JsonObject section(String title, int column, String... pairs) {
        JsonArray data = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("key", pairs[i]);
            row.addProperty("value", pairs[i + 1]);
            data.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("column", column);
        o.add("data", data);
        return o;
    }

    /** The billing schedule, one row per bill of the contract. */
    private static JsonElement financePlan(Req r) {
        String id = str(contract(r, r.p("id")), "id");
        List<JsonObject> bills = r.store.where("bills", b -> id.equals(str(b, "order_id")));
        JsonArray out = new JsonArray();
        for (JsonObject b : bills) {
            JsonObject row = new JsonObject();
            row.addProperty("stage", str(b, "periods"));
            row.addProperty("stage_total", String.valueOf(bills.size()));
            row.addProperty("plan_date", str(b, "plan_date"));
            row.addProperty("payment_date", str(b, "_last_pay_date"));
            out.add(row);
        }
        return out;
    }

    /** Move-out / renewal requests and their cancellation, shown by order/getList. */
    private static JsonElement contractState(Req r, String action) {
        JsonObject c = contract(r, r.p("id"));
        int status = num(c, "status");
        switch (action) {
            case "tz":
                if (status != 1) {
                    throw Req.fail("当前合同状态不能申请退租");
                }
                if (r.p("plan_date").isEmpty()) {
                    throw Req.fail("请选择退租日期");
                }
                c.addProperty("status", 2);
                c.addProperty("status_name", "退租申请中");
                c.addProperty("btn_tui_show", 0);
                c.addProperty("btn_xu_show", 0);
                c.addProperty("_plan_date", r.p("plan_date"));
                break;
            case "cancelTz":
                if (status != 2) {
                    throw Req.fail("没有进行中的退租申请");
                }
                active(c);
                break;
            case "xz":
                if (status != 1 || num(c, "btn_xu_show") != 1) {
                    throw Req.fail("当前合同状态不能申请续租");
                }
                if (r.p("end_date").isEmpty()) {
                    throw Req.fail("请选择续租结束日期");
                }
                c.addProperty("status_name", "续租申请中");
                c.addProperty("btn_xu_show", 0);
                c.addProperty("_renew_to", r.p("end_date"));
                break;
            default:
                if (!c.has("_renew_to")) {
                    throw Req.fail("没有进行中的续租申请");
                }
                c.remove("_renew_to");
                active(c);
        }
        return ok();
    }

    private static void active(JsonObject c) {
        c.addProperty("status", 1);
        c.addProperty("status_name", "履行中");
        c.addProperty("btn_tui_show", 1);
        c.addProperty("btn_xu_show", 1);
    }

    private static JsonElement policy(Req r) {
        JsonObject c = r.store.first("contracts", x -> r.mine(x) && str(x, "room_id").equals(r.p("room_id")));
        if (c == null) {
            throw Req.fail("未找到该房间的租约");
        }
        // _prices: the monthly rent and service fee of the contract for each pay type (public_data pay_type)
        JsonObject prices = c.getAsJsonObject("_prices").getAsJsonObject(r.p("pay_type"));
        if (prices == null) {
            throw Req.fail("请选择付款方式");
        }
        return prices.deepCopy();
    }

    /** is_xu 1 renew, 2 renew and sign now (both answer the signing page), 0 decline. */
    private static JsonElement renewal(Req r) {
        JsonObject tip = r.myById("renewals", r.p("id"));
        String isXu = r.p("is_xu");
        tip.addProperty("status", "0".equals(isXu) ? 3 : Integer.parseInt(isXu.isEmpty() ? "1" : isXu));
        JsonObject o = new JsonObject();
        o.addProperty("sign_href", "0".equals(isXu) ? "" : "https://wap.rental.example/signContract/renew.html?app=1&id=" + str(tip, "id"));
        return o;
    }

    private static JsonElement doorLock(Req r) {
        JsonObject c = contract(r, r.p("id"));
        if (!Accounts.useDoorCode(r, r.p("verify_code"))) {
            throw Req.fail("验证码错误或已失效");
        }
        JsonObject o = new JsonObject();
        o.addProperty("door_pwd", str(c, "_door_pwd"));
        o.addProperty("expired_time", str(c, "end_date") + " 12:00:00");
        return o;
    }

    private static JsonElement meter(Req r) {
        JsonObject c = contract(r, r.p("id"));
        JsonObject o = c.getAsJsonObject("_meter").deepCopy();
        String id = str(c, "id");
        JsonObject page = r.page(views(r.store.where("meter_readings", m -> id.equals(str(m, "order_id")))));
        o.add("total", page.get("total"));
        o.add("data", page.get("data"));
        return o;
    }

    private static JsonElement setThreshold(Req r) {
        JsonObject c = contract(r, r.p("id"));
        String number = r.p("number");
        if (!number.matches("\\d+(\\.\\d+)?")) {
            throw Req.fail("请输入正确的提醒度数");
        }
        c.getAsJsonObject("_meter").addProperty("elec_threshold", number);
        return ok();
    }

    /** Coupons: status 0 unused, 1 used/expired, 2 the unused ones usable for a bill (bill_id). */
    private static JsonElement coupons(Req r) {
        String status = r.p("status");
        List<JsonObject> mine = r.store.where("coupons", r::mine);
        JsonObject page = r.page(views(r.store.where("coupons", c -> r.mine(c)
                && ("1".equals(status) ? num(c, "status") != 0 : num(c, "status") == 0))));
        page.add("head", new JsonArray());
        page.addProperty("unused_count", mine.stream().filter(c -> num(c, "status") == 0).count());
        page.addProperty("used_count", mine.stream().filter(c -> num(c, "status") != 0).count());
        return page;
    }

    /** Bills of a contract; type 0 all, 1 unpaid, 2 paid, 3 the current period. */
    private static JsonElement bills(Req r) {
        String type = r.p("type");
        return r.page(views(r.store.where("bills", b -> r.mine(b) && eqOpt("order_id", "order_id").test(r, b)
                && ("1".equals(type) ? num(b, "payment_status") != 2
                : "2".equals(type) ? num(b, "payment_status") == 2
                : !"3".equals(type) || num(b, "_current") == 1))));
    }

    /** What a bill costs after the chosen coupons (coupon_no, comma-joined). */
    private static double billDue(Req r) {
        JsonObject bill = r.myById("bills", r.p("id"));
        double due = Store.money(bill, "money");
        for (String no : r.p("coupon_no").split(",")) {
            JsonObject c = r.store.first("coupons", x -> r.mine(x) && !no.isEmpty() && no.equals(str(x, "coupon_no")));
            if (c != null && num(c, "status") == 0) {
                due -= Store.money(c, "price");
            }
        }
        return Math.max(0, due);
    }

    /** Bill items not yet invoiced (invoice 1 = can be invoiced); plan_nums counts them. */
    private static JsonElement notInvoiced(Req r) {
        String id = str(contract(r, r.p("order_id")), "id");
        List<JsonObject> groups = new ArrayList<>();
        int items = 0;
        for (JsonObject g : r.store.where("fp_bills", f -> id.equals(str(f, "order_id")))) {
            if (g.getAsJsonArray("detail").size() > 0) {
                groups.add(view(g));
                items += g.getAsJsonArray("detail").size();
            }
        }
        JsonObject page = r.page(groups);
        page.addProperty("plan_nums", items);
        return page;
    }

    private static JsonElement saveInvoice(Req r) {
        r.need("invoice_title", "请输入发票抬头");
        r.need("email", "请输入邮箱地址");
        String orderId = r.p("order_id");
        double money = 0;
        if ("1".equals(r.p("rent_type"))) {
            JsonObject order = r.myById("short_orders", orderId);
            // invoice 1 = may be invoiced (the app shows 开票 then), 0 once invoiced
            if (num(order, "invoice") != 1) {
                throw Req.fail("该订单已开票");
            }
            order.addProperty("invoice", 0);
            money = Store.money(order, "money");
        } else {
            String id = str(contract(r, orderId), "id");
            List<String> plans = Arrays.asList(r.p("plan_ids").split(","));
            int taken = 0;
            for (JsonObject g : r.store.where("fp_bills", f -> id.equals(str(f, "order_id")))) {
                JsonArray detail = g.getAsJsonArray("detail");
                for (int i = detail.size() - 1; i >= 0; i--) {
                    JsonObject item = detail.get(i).getAsJsonObject();
                    if (plans.contains(str(item, "id"))) {
                        money += Store.money(item, "money");
                        detail.remove(i);
                        taken++;
                    }
                }
                g.addProperty("money", Store.money2(sum(detail)));
            }
            if (taken == 0) {
                throw Req.fail("请选择需要开票的账单");
            }
        }
        addInvoice(r, "invoices", orderId, money);
        return ok();
    }

    private static double sum(JsonArray items) {
        double total = 0;
        for (JsonElement e : items) {
            total += Store.money(e.getAsJsonObject(), "money");
        }
        return total;
    }

    private static JsonElement saveGoodsInvoice(Req r) {
        r.need("invoice_title", "请输入发票抬头");
        r.need("email", "请输入邮箱地址");
        JsonObject order = r.myById("goods_orders", r.p("order_id"));
        if (num(order, "invoice") != 1) {
            throw Req.fail("该订单已开票");
        }
        order.addProperty("invoice", 0);
        addInvoice(r, "invoices", str(order, "id"), Store.money(order, "price"));
        return ok();
    }

    private static JsonObject addInvoice(Req r, String collection, String orderId, double money) {
        JsonObject inv = new JsonObject();
        int id = r.store.newId();
        inv.addProperty("id", id);
        inv.addProperty("user_id", r.uid());
        inv.addProperty("order_id", orderId);
        inv.addProperty("create_time", Store.now());
        inv.addProperty("invoice_type_name", r.p("bank_card_no").isEmpty() ? "电子普通发票" : "增值税专用发票");
        inv.addProperty("money", Store.money2(money));
        inv.addProperty("status", 0);
        inv.addProperty("status_name", "开票中");
        inv.addProperty("email", r.p("email"));
        JsonArray urls = new JsonArray();
        urls.add("https://img.example/invoice/" + id + ".pdf");
        inv.add("invoice_url", urls);
        r.store.addFirst(collection, inv);
        return inv;
    }

    /** Invoice data of a short-rent (type 1) or scan-to-buy (type 2) order. */
    private static JsonElement orderInvoiceDetail(Req r) {
        boolean shortRent = "1".equals(r.p("type"));
        JsonObject order = r.myById(shortRent ? "short_orders" : "goods_orders", r.p("order_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray(shortRent ? "plan_info" : "goods_list")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(line, "id"));
            item.addProperty("name", shortRent ? "房费 " + str(line, "sdate") : str(line, "title"));
            item.addProperty("invoice_money", str(line, shortRent ? "money" : "price"));
            item.addProperty("money", Store.money(line, shortRent ? "money" : "price"));
            item.addProperty("invoice", 1);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("id", order.get("id"));
        o.add("project_id", order.get("project_id"));
        o.addProperty("invoice_money", str(order, shortRent ? "money" : "price"));
        o.add("detail_list", list);
        return o;
    }

    private static JsonElement electricity(Req r) {
        JsonObject c = contract(r, r.p("id"));
        String id = str(c, "id");
        JsonObject page = r.page(views(r.store.where("elec_prepay", e -> id.equals(str(e, "order_id")))));
        page.add("head", new JsonArray());
        page.addProperty("account_balance", str(c, "_account_balance"));
        return page;
    }

    // ---- services ----

    private static JsonElement afterSale(Req r, String collection, String typeList) {
        JsonObject c = contract(r, r.p("order_id"));
        String describe = r.need("describe", "请填写问题描述");
        String title = "";
        for (JsonElement e : r.store.object("public_data").getAsJsonArray(typeList)) {
            if (str(e.getAsJsonObject(), "value").equals(r.p("type"))) {
                title = str(e.getAsJsonObject(), "name");
            }
        }
        JsonObject x = new JsonObject();
        x.addProperty("id", r.store.newId());
        x.addProperty("user_id", r.uid());
        x.add("order_id", c.get("id"));
        x.addProperty("type", r.p("type"));
        x.addProperty("channel_id", r.p("channel_id"));
        x.addProperty("title", title.isEmpty() ? str(c, "name") : title);
        x.addProperty("content", describe);
        x.addProperty("create_time", Store.now());
        x.addProperty("status", 0);
        x.addProperty("status_name", "待处理");
        x.add("picture", r.store.pictureUrls(r.p("picture_ids")));
        JsonArray log = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("content", "已提交，等待管家处理");
        first.addProperty("create_time", Store.now());
        log.add(first);
        x.add("log_list", log);
        r.store.addFirst(collection, x);
        return ok();
    }

    private static JsonObject team(Req r) {
        JsonObject t = r.store.find("teams", "duty_id", r.p("duty_id"));
        if (t == null) {
            throw Req.fail("数据不存在或已删除");
        }
        return t;
    }

    /** type 0 praise, 1 complaint; shows first in groupinfo's appraises. */
    private static JsonElement appraise(Req r) {
        JsonObject t = team(r);
        String content = r.need("content", "请输入评价内容");
        JsonObject info = r.user.getAsJsonObject("info");
        JsonObject a = new JsonObject();
        int type = "1".equals(r.p("type")) ? 1 : 0;
        a.addProperty("content", content);
        a.addProperty("create_time", Store.now());
        a.addProperty("project_name", str(r.user, "project_name"));
        a.addProperty("type", type == 0 ? "表扬" : "吐槽");
        a.addProperty("type_id", type);
        a.addProperty("user_avatar", str(info, "avatar"));
        a.addProperty("user_name", str(info, "nickname"));
        JsonArray list = t.getAsJsonArray("appraises");
        JsonArray updated = new JsonArray();
        updated.add(a);
        updated.addAll(list);
        t.add("appraises", updated);
        return ok();
    }

    /** Fills in an evaluation (comment/list row by id): is_comment 1 and the scores sent. */
    private static JsonElement evaluate(Req r) {
        JsonObject e = r.myById("evaluations", r.p("id"));
        if (num(e, "is_comment") == 1) {
            throw Req.fail("您已评价过了");
        }
        for (String key : Arrays.asList("service_score", "worker_score", "room_clean_score", "house_type_score",
                "order_answer_score", "time_satisfied", "result_satisfied", "worker_satisfied", "type",
                "violation_cost", "live_score", "project_score", "recommend_friend")) {
            if (!r.p(key).isEmpty()) {
                e.addProperty(key, r.pInt(key, 0));
            }
        }
        e.addProperty("content", r.p("content"));
        JsonArray images = new JsonArray();
        if (r.p("images").startsWith("[")) {
            for (JsonElement i : JsonParser.parseString(r.p("images")).getAsJsonArray()) {
                JsonObject image = new JsonObject();
                image.addProperty("id", str(i.getAsJsonObject(), "id"));
                image.addProperty("url", str(i.getAsJsonObject(), "url"));
                images.add(image);
            }
        }
        e.add("images", images);
        e.addProperty("is_comment", 1);
        return ok();
    }

    /** Red points: evaluations to do, renewal notices open, unpaid hot water, low electricity balance. */
    private static JsonElement tips(Req r) {
        List<String> contracts = new ArrayList<>();
        int elec = 0;
        for (JsonObject c : r.store.where("contracts", r::mine)) {
            contracts.add(str(c, "id"));
            if (Store.money(c, "_account_balance") < Store.money(c.getAsJsonObject("_meter"), "elec_threshold")) {
                elec++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("comment", r.store.where("evaluations", e -> r.mine(e) && num(e, "is_comment") == 0).size());
        o.addProperty("renewal", r.store.where("renewals", x -> r.mine(x) && num(x, "status") == 0).size());
        o.addProperty("hotwater", r.store.where("hotwater_plans",
                h -> contracts.contains(str(h, "order_id")) && num(h, "plan_status") == 0).size());
        o.addProperty("elec", elec);
        return o;
    }

    /** A cleaning card on sale (inside clean_shops) by id, or null. */
    private static JsonObject cleanCard(Req r, String id) {
        for (JsonObject shop : r.store.where("clean_shops", x -> true)) {
            for (JsonElement card : shop.getAsJsonArray("data")) {
                if (str(card.getAsJsonObject(), "id").equals(id)) {
                    return card.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonElement cleanCardOrder(Req r) {
        JsonObject card = cleanCard(r, r.p("card_id"));
        if (card == null) {
            throw Req.fail("保洁卡不存在");
        }
        JsonObject c = contract(r, r.p("order_id"));
        int nums = r.pInt("nums", 0);
        if (nums < 1) {
            throw Req.fail("请选择购买数量");
        }
        JsonObject order = new JsonObject();
        int id = r.store.newId();
        order.addProperty("id", id);
        order.addProperty("card_order_id", "C" + id);
        order.addProperty("user_id", r.uid());
        order.add("card_id", card.get("id"));
        order.add("order_id", c.get("id"));
        order.addProperty("nums", nums);
        order.addProperty("money", Store.money2(Store.money(card, "price") * nums));
        r.store.add("clean_card_orders", order);
        JsonObject o = new JsonObject();
        o.addProperty("card_order_id", "C" + id);
        return o;
    }

    /** Uses one unused visit (plan_list row by id, as the app sends it) of the user's card. */
    private static JsonElement useCleanCard(Req r) {
        String date = r.need("plan_date", "请选择保洁时间");
        for (JsonObject card : r.store.where("my_clean_cards", r::mine)) {
            for (JsonElement e : card.getAsJsonArray("plan_list")) {
                JsonObject plan = e.getAsJsonObject();
                if (str(plan, "id").equals(r.p("id"))) {
                    if (num(plan, "status") == 1 || num(card, "left_times") < 1) {
                        throw Req.fail("该次保洁已使用");
                    }
                    card.addProperty("left_times", num(card, "left_times") - 1);
                    plan.addProperty("status", 1);
                    plan.addProperty("used_time", date);
                    plan.addProperty("comments", r.p("comments"));
                    return ok();
                }
            }
        }
        throw Req.fail("数据不存在或已删除");
    }

    /** The user's car by car_no; an empty car_no (ParkingActivity's first load) means the first car. */
    private static JsonObject car(Req r) {
        JsonObject c = r.store.first("cars", x -> r.mine(x) && (r.p("car_no").isEmpty() || str(x, "car_no").equals(r.p("car_no"))));
        if (c == null) {
            throw Req.fail("未查询到该车辆");
        }
        return c;
    }

    private static JsonElement addCar(Req r) {
        String no = r.p("car_no");
        if (no.length() < 7 || no.length() > 8) {
            throw Req.fail("请输入正确的车牌号");
        }
        if (r.store.first("cars", x -> r.mine(x) && str(x, "car_no").equals(no)) != null) {
            throw Req.fail("该车辆已添加");
        }
        JsonObject car = r.store.object("new_car").deepCopy();
        car.addProperty("user_id", r.uid());
        car.addProperty("car_no", no);
        r.store.add("cars", car);
        return ok();
    }

    /** A parking coupon (barcode, one of parking_coupons) takes its money off the fee now due. */
    private static JsonElement parkingCoupon(Req r) {
        JsonObject car = car(r);
        JsonObject coupon = r.store.find("parking_coupons", "barcode", r.need("barcode", "请扫描或输入优惠券码"));
        if (coupon == null) {
            throw Req.fail("优惠券无效");
        }
        if (num(car, "status") != 1) {
            throw Req.fail("车辆不在场内，无法使用优惠券");
        }
        double total = Store.money(car, "total_money");
        double discount = Math.min(total, Store.money(car, "discount_money") + Store.money(coupon, "money"));
        car.addProperty("discount_money", Store.money2(discount));
        car.addProperty("money", Store.money2(total - discount));
        return ok();
    }

    private static JsonElement parkingInvoice(Req r) {
        r.need("invoice_title", "请输入发票抬头");
        r.need("email", "请输入邮箱地址");
        List<String> ids = Arrays.asList(r.p("ids").split(","));
        double money = 0;
        int taken = 0;
        for (JsonObject p : r.store.where("parking_records", x -> r.mine(x) && ids.contains(str(x, "id")))) {
            if (num(p, "_invoiced") == 0) {
                p.addProperty("_invoiced", 1);
                money += Store.money(p, "pay_money");
                taken++;
            }
        }
        if (taken == 0) {
            throw Req.fail("请选择需要开票的停车记录");
        }
        addInvoice(r, "parking_invoices", "", money);
        return ok();
    }

    // ---- payments ----

    /**
     * The pay screens read the whole reply body, so a refused order also says so at its top level
     * (errCode/errMsg, which they show).
     */
    private static Handler payment(Handler handler) {
        return r -> {
            try {
                return handler.handle(r);
            } catch (Req.ApiError e) {
                r.top.addProperty("errCode", "FAIL");
                r.top.addProperty("errMsg", e.getMessage());
                r.top.addProperty("need_pay", 1);
                throw e;
            }
        };
    }

    /** Makes an unpaid order and answers the keys the pay screens read (also at the reply's top level). */
    private static JsonElement pay(Req r, String kind, String ref, double money) {
        JsonObject order = new JsonObject();
        String merOrderId = "SO" + System.currentTimeMillis() + r.store.newId();
        order.addProperty("merOrderId", merOrderId);
        order.addProperty("kind", kind);
        order.addProperty("ref", ref);
        order.addProperty("user_id", r.uid());
        order.addProperty("pay_money", Store.money2(money));
        order.addProperty("pay_type", r.p("pay_type", "pay_radio"));
        order.addProperty("pay_status", 0);
        order.addProperty("pay_time", "");
        order.addProperty("create_time", Store.now());
        r.store.add("pay_orders", order);
        JsonObject request = new JsonObject();
        request.addProperty("tn", merOrderId);
        request.addProperty("merOrderId", merOrderId);
        request.addProperty("totalAmount", Math.round(money * 100));
        JsonObject o = new JsonObject();
        o.addProperty("errCode", "SUCCESS");
        o.addProperty("errMsg", "");
        o.addProperty("merOrderId", merOrderId);
        o.addProperty("appPayRequest", request.toString());
        o.addProperty("new_call", 0);
        o.addProperty("new_call_alipay", 0);
        o.addProperty("need_pay", 1);
        o.addProperty("nopay_data", "");
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            r.top.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject payOrder(Req r) {
        JsonObject order = r.store.find("pay_orders", "merOrderId", r.p("merOrderId"));
        if (order == null) {
            throw Req.fail("订单不存在");
        }
        return order;
    }

    private static JsonElement payStatus(Req r) {
        JsonObject order = payOrder(r);
        JsonObject o = new JsonObject();
        for (String key : Arrays.asList("pay_status", "pay_money", "pay_time", "pay_type")) {
            o.add(key, order.get(key));
        }
        return o;
    }

    private static double contractMoney(Req r) {
        JsonObject c = r.store.find("contracts", "id", r.p("id"));
        return c == null ? 0 : Store.money(c, "price");
    }

    private static JsonElement payBill(Req r) {
        JsonObject bill = r.myById("bills", r.p("id"));
        if (num(bill, "payment_status") == 2) {
            throw Req.fail("该账单已支付");
        }
        return pay(r, "bill", str(bill, "id"), billDue(r));
    }

    private static JsonElement payMallGoods(Req r) {
        JsonObject goods = r.store.find("mall_goods", "goods_id", r.p("goods_id"));
        if (goods == null) {
            throw Req.fail("商品不存在");
        }
        r.byId("projects", r.need("project_id", "请选择门店"));
        int count = Math.max(1, r.pInt("num", 1));
        return pay(r, "mall_goods", str(goods, "goods_id"), Store.money(goods, "price") * count);
    }

    private static JsonElement payPrepayment(Req r) {
        contract(r, r.p("order_id"));
        double money;
        try {
            money = Double.parseDouble(r.p("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            throw Req.fail("请输入正确的金额");
        }
        if ("2".equals(r.p("prepayment"))) {
            r.byId("hotwater_plans", r.p("bill_id"));
        }
        return pay(r, "prepayment_" + r.p("prepayment"), r.p("order_id"), money);
    }

    /** type 1 the fee now due, type 2 a monthly card of month_num months. */
    private static JsonElement payParking(Req r) {
        JsonObject car = car(r);
        if (!"2".equals(r.p("type"))) {
            if (Store.money(car, "money") <= 0) {
                throw Req.fail("当前无需支付停车费");
            }
            return pay(r, "parking", str(car, "car_no"), Store.money(car, "money"));
        }
        for (JsonElement e : r.store.object("parking_monthly").getAsJsonArray("price_arr")) {
            if (str(e.getAsJsonObject(), "value").equals(r.p("month_num"))) {
                return pay(r, "parking_monthly", str(car, "car_no"), Store.money(e.getAsJsonObject(), "money"));
            }
        }
        throw Req.fail("请选择月卡时长");
    }

    /** Scan-to-buy: goods_list is a JSON array of {id, count}. */
    private static JsonElement payScannedGoods(Req r) {
        double money = 0;
        String list = r.p("goods_list");
        if (list.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                String id = str(line, "id").isEmpty() ? str(line, "goods_id") : str(line, "id");
                int count = num(line, "count") > 0 ? num(line, "count") : num(line, "num");
                money += Store.money(r.byId("goods", id), "price") * count;
            }
        }
        if (money <= 0) {
            throw Req.fail("请选择商品");
        }
        return pay(r, "scan_goods", list, money);
    }

    // ---- uploads ----

    private static JsonElement upload(Req r) {
        if (r.file == null || r.file.bytes.length == 0) {
            throw Req.fail("请选择要上传的图片");
        }
        String id = String.valueOf(r.store.newId());
        r.store.uploads.put(id, r.file);
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(id));
        o.addProperty("url", r.store.fileUrl(id));
        return o;
    }
}
