/*
 * Builds and sends the app's account, contract, bill, invoice, payment and review requests, one
 * public method per endpoint, on top of BasicService. Each method fills a fresh HashMap of string
 * parameters, turning ints into decimal strings and leaving out certain optional values when
 * ZUtil.isNullOrEmpty reports them as null or empty. It then calls addGeneralParams to add the
 * shared entries and logs the endpoint under the applog tag, usually together with the map as
 * JSON. Most methods pass the map through getRSAParams and call request with a Gson TypeToken for
 * BaseEntity wrapping the callback's type. The payment-info builders use the untyped overload and
 * deliver a String, and the two mall-host methods skip getRSAParams. The class declares no fields,
 * so the calls do not depend on each other's order.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.util.Log;

import cn.rallavio.app.entity.BaseEntity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.ListBean2;
import cn.rallavio.app.entity.RedPointBaseData;
import cn.rallavio.app.entity.hetong.HeTongDetailItem;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.entity.hetong.ZhangDanRiItem;
import cn.rallavio.app.entity.main.OrderItem;
import cn.rallavio.app.entity.mall.Goods;
import cn.rallavio.app.entity.pay.BillDetail;
import cn.rallavio.app.entity.pay.BillItem;
import cn.rallavio.app.entity.pay.ChangePrice;
import cn.rallavio.app.entity.pay.FPBillDetail;
import cn.rallavio.app.entity.pay.FPBillHistoryItem;
import cn.rallavio.app.entity.pay.FPBillItem;
import cn.rallavio.app.entity.pay.MoneyByBill;
import cn.rallavio.app.entity.pay.PayOrderInfo;
import cn.rallavio.app.entity.pingjia.PingJiaItem;
import cn.rallavio.app.entity.pingjia.PingJiaType;
import cn.rallavio.app.entity.user.CollectItem;
import cn.rallavio.app.entity.user.YHQItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.utils.ZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Several methods share a name and differ only in their parameter lists, as getPayEntity does. The
 * compiler picks the overload by argument count, so adding or removing an argument can silently
 * switch which endpoint a call site reaches.
 */
public class PrivateService extends BasicService{


    /**
     * The only constructor. The Context goes straight to BasicService, and request,
     * addGeneralParams and getRSAParams, which every method below calls, are inherited rather than
     * defined here.
     */
    public PrivateService(Context context) {
        super(context);
    }

    //根据账单获取应付金额
    public void getPayMoneyByBill(String zhangdan_id, String coupon,
                                  final HttpCallback<MoneyByBill> callback) {

        // Both keys are put unconditionally, because HashMap accepts null values. A null coupon
        // therefore still becomes a coupon_no entry, and the bill id travels under the plain key
        // id.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",zhangdan_id);
        params.put("coupon_no",coupon);

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/finance/getBillPayMoney" + "  根据优惠券获金额参数--" + new Gson().toJson(params));

        // getRSAParams is evaluated on the map as it stands at this point, so addGeneralParams
        // must already have run for the general entries to be part of its input. The anonymous
        // TypeToken subclass keeps the full generic type BaseEntity<MoneyByBill> at runtime, which
        // Gson needs because erasure would otherwise lose the inner type. The same pattern recurs
        // in every typed request below.
        super.request(1, "https://api.rental-demo.example/rallavio/v1/finance/getBillPayMoney", getRSAParams(params),callback,new TypeToken<BaseEntity<MoneyByBill>>() {
        }.getType());
    }
    //获取收藏列表
    public void getCollectList(int page, int pageSize,
                                final HttpCallback<ListBean<CollectItem>> callback) {

        // Paging values are sent as decimal strings: page 3 and pageSize 20 become "3" and "20".
        // No range check is made, so zero or negative values reach the server unchanged.
        HashMap<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/account/getCollectionList" + "  参数--" + new Gson().toJson(params));

        // The token describes the whole body as BaseEntity wrapping ListBean<CollectItem>, while
        // the callback is typed to the ListBean itself.
        super.request(1, "https://api.rental-demo.example/rallavio/v1/account/getCollectionList", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<CollectItem>>>() {
        }.getType());
    }

    //获取预约List
    public void getOrderList(int page, int pageSize,
                                 final HttpCallback<ListBean<OrderItem>> callback) {

        // Same paging shape as getCollectList, but a different endpoint, with the list entries
        // parsed as OrderItem.
        HashMap<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/user_apply/getList" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/user_apply/getList", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<OrderItem>>>() {
        }.getType());
    }


    //获取合同列表
    public void getHeTongList(int page, int pageSize,String status,String card,String prepayment,
                              final HttpCallback<ListBean<HeTongItem>> callback) {

        // page and page_size are always sent. The three filter arguments are optional and handled
        // one by one below.
        HashMap<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));
        // Each of the three filters is included only when ZUtil.isNullOrEmpty returns false.
        // Passing null or "" for status, card or prepayment removes that filter from the request
        // instead of sending an empty value, and card is sent under the key card_id.
        if(!ZUtil.isNullOrEmpty(status)){
            params.put("status",status);
        }
        if(!ZUtil.isNullOrEmpty(card)){
            params.put("card_id",card);
        }
        if(!ZUtil.isNullOrEmpty(prepayment)){
            params.put("prepayment",prepayment);
        }

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/getList" + "  获取合同列表参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/getList", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<HeTongItem>>>() {
        }.getType());
    }


    //获取合同选择列表-(支持同住人)
    public void getHeTongChooseListWithTongzhuren(int page, int pageSize,String status,String card,String prepayment,
                              final HttpCallback<ListBean<HeTongItem>> callback) {

        // Builds the same map as getHeTongList, with the same optional filters and wire keys; only
        // the endpoint and log label differ. Editing one filter rule leaves the two methods out of
        // step unless both are changed.
        HashMap<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));
        if(!ZUtil.isNullOrEmpty(status)){
            params.put("status",status);
        }
        if(!ZUtil.isNullOrEmpty(card)){
            params.put("card_id",card);
        }
        if(!ZUtil.isNullOrEmpty(prepayment)){
            params.put("prepayment",prepayment);
        }

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/getListContainCheckin" + "  获取合同选择列表(支持同住人)参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/getListContainCheckin", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<HeTongItem>>>() {
        }.getType());
    }






    //获取优惠券列表
    public void getYHQList( String type_id,int status, int page, int pageSize,
                              final HttpCallback<ListBean2<YHQItem>> callback) {

        // Nothing here is optional. The type_id argument is sent under the key bill_id, and the
        // int status becomes its decimal string, so status 0 is sent as "0".
        HashMap<String,String> params = new HashMap<>();
        params.put("status",String.valueOf(status));
        params.put("bill_id",type_id);
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/coupon/getCouponList" + "  参数--" + new Gson().toJson(params));

        // The only request in this class whose list is read as ListBean2 instead of ListBean.
        // Callers therefore receive a HttpCallback<ListBean2<YHQItem>>.
        super.request(1, "https://api.rental-demo.example/rallavio/v1/coupon/getCouponList", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean2<YHQItem>>>() {
        }.getType());
    }



    //获取账单列表
    public void getBillList(String order_id,int type, int page, int pageSize,
                            final HttpCallback<ListBean<BillItem>> callback) {

        // order_id is put as given, even when null. The int type is stringified alongside the
        // paging values, so type 2 with page 1 and pageSize 10 sends "2", "1" and "10".
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order_id);
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));
        params.put("type",String.valueOf(type));

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/finance/getList" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/finance/getList", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<BillItem>>>() {
        }.getType());
    }


    //获取我的-账单详情
    public void getBillDetail(String id,
                                final HttpCallback<BillDetail> callback) {

        // A single bill id under the key id. The result arrives as one BillDetail rather than a
        // list.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",id);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/finance/getDetail" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/finance/getDetail", getRSAParams(params),callback,new TypeToken<BaseEntity<BillDetail>>() {
        }.getType());
    }

    //获取发票详情
    public void getFaPiaoDetail(String id,
                              final HttpCallback<FPBillDetail> callback) {

        // Same single-id shape as getBillDetail, but against the invoice detail endpoint, parsed
        // as FPBillDetail.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",id);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/invoice/getDetail" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/invoice/getDetail", getRSAParams(params),callback,new TypeToken<BaseEntity<FPBillDetail>>() {
        }.getType());
    }





    //获取开发票列表
    public void getFPBillList(String order_id, int page, int pageSize,
                              final HttpCallback<ListBean<FPBillItem>> callback) {

        // order_id plus paging, all put unconditionally. Items are parsed as FPBillItem.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order_id);
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/invoice/getNotList" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/invoice/getNotList", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<FPBillItem>>>() {
        }.getType());
    }



    //获取已开发票列表
    public void getFPBillHistoryList( String order_id,int page, int pageSize,
                              final HttpCallback<ListBean<FPBillHistoryItem>> callback) {

        // Identical keys to getFPBillList. Only the endpoint and the item type, FPBillHistoryItem,
        // differ.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order_id);
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/invoice/getHistoryList" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/invoice/getHistoryList", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<FPBillHistoryItem>>>() {
        }.getType());
    }


    //申请开发票
    public void applyKaiFaPiao(String order_id,String bill_ids, String apply_from, String title, String card_nos,
                                    String email, String address,String custom_tel, String bank_name, String account_no, String note,
                                    final HttpCallback<EntityString> callback) {

        // Argument names and wire keys differ: bill_ids goes out as plan_ids, card_nos as
        // invoice_number and address as company_address. Likewise custom_tel becomes company_tel,
        // account_no becomes bank_card_no and note becomes remark. Every value except apply_from
        // is put even when null.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order_id);
        params.put("plan_ids",bill_ids);
        // When apply_from is null or empty, the rent_type key is absent from the map rather than
        // sent with an empty value.
        if(!ZUtil.isNullOrEmpty(apply_from))
            params.put("rent_type",apply_from);
        params.put("invoice_title",title);
        params.put("invoice_number",card_nos);
        params.put("email",email);
        params.put("company_address",address);
        params.put("company_tel",custom_tel);
        params.put("bank_name",bank_name);
        params.put("bank_card_no",account_no);
        params.put("remark",note);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/invoice/saveInvoice" + "  申请开发票");

        // The log call just before this writes only the endpoint and a label, not the parameter
        // map, unlike most methods here.
        super.request(1, "https://api.rental-demo.example/rallavio/v1/invoice/saveInvoice", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    //申请开发票-扫码购
    public void applyKaiFaPiaoSaoMaGou(String order_id,String bill_ids, String title, String card_nos,
                               String email, String address,String custom_tel, String bank_name, String account_no,
                               final HttpCallback<EntityString> callback) {

        // Uses the same invoice keys as applyKaiFaPiao, but sends bill_ids under project_id and
        // has no rent_type or remark. It posts to its own endpoint, and success comes back as an
        // EntityString.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order_id);
        params.put("project_id",bill_ids);
        params.put("invoice_title",title);
        params.put("invoice_number",card_nos);
        params.put("email",email);
        params.put("company_address",address);
        params.put("company_tel",custom_tel);
        params.put("bank_name",bank_name);
        params.put("bank_card_no",account_no);
        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/invoice/saveInvoiceGoods" + "  申请开发票-扫码购");

        super.request(1, "https://api.rental-demo.example/rallavio/v1/invoice/saveInvoiceGoods", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }


    //发送发票
    public void sendKaiFaPiao( String bill_id,String email,
                              final HttpCallback<EntityString> callback) {

        // The invoice id is sent under id, together with the target email address. Both are put
        // unconditionally.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",bill_id);
        params.put("email",email);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/invoice/sendInvoice" + "  发送发票参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/invoice/sendInvoice", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    //发送合同
    public void sendHeTong( String bill_id,String email,
                               final HttpCallback<EntityString> callback) {

        // Same two-key shape as sendKaiFaPiao: the contract id under id plus the email, against a
        // contract endpoint.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",bill_id);
        params.put("email",email);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/sendOrderPdf" + "  下载合同参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/sendOrderPdf", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }



    //获取商品信息
    public void getGoodsInfo( String pro_room_goods_id,
                           final HttpCallback<Goods> callback) {

        // pro_room_goods_id is sent under the key id. The body's data is parsed into a single
        // Goods.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",pro_room_goods_id);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/goods/info" + "  获取商品信息--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/goods/info", getRSAParams(params),callback,new TypeToken<BaseEntity<Goods>>() {
        }.getType());
    }



    //添加收藏
    public void addCollect( String room_type_id,
                           final HttpCallback<EntityString> callback) {

        // Only the room type id is sent; no collection id is needed to add one.
        HashMap<String,String> params = new HashMap<>();
        params.put("room_type_id",room_type_id);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/account/addCollection" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/account/addCollection", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }



    //删除收藏
    public void deleteCollect( String collect_id, String room_type_id,
                            final HttpCallback<EntityString> callback) {

        // Either identifier may be given, since each is included only when non-empty. A caller can
        // delete by collection id, by room type id, or both. If both are null or empty, the
        // request carries only the general parameters.
        HashMap<String,String> params = new HashMap<>();
        if(!ZUtil.isNullOrEmpty(collect_id))
            params.put("id",collect_id);
        if(!ZUtil.isNullOrEmpty(room_type_id))
            params.put("room_type_id",room_type_id);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/account/delCollection" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/account/delCollection", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }



    //添加预约
    public void addYuyue( String project_id, String people_type_id,
                               String roomno, String name, String mobile,String sex,String date, String remark,
                               final HttpCallback<EntityString> callback) {

        // people_type_id is sent as room_type_id, roomno as room_id and date as look_time. All
        // values are put even when null.
        HashMap<String,String> params = new HashMap<>();
        params.put("project_id",project_id);
        params.put("room_type_id",people_type_id);
        params.put("room_id",roomno);
        params.put("name",name);
        params.put("mobile",mobile);
        params.put("sex",sex);
        params.put("look_time",date);
        params.put("remark",remark);
        // apply_from is not a method argument; it is always the fixed string "23" for every
        // booking made through this method.
        params.put("apply_from", "23");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/user_apply/saveApply" + "  在线签约参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/user_apply/saveApply", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }


    //获取AliPayH5支付的url
    public void getAliPayH5Url( String qianyue_id,
                          final HttpCallback<EntityString> callback) {

        // The id is sent under merOrderId, the same key getPayOrderInfo uses, and the result is an
        // EntityString.
        HashMap<String,String> params = new HashMap<>();
        params.put("merOrderId",qianyue_id);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/user/applet/pay/getAlipayH5" + "获取支付宝H5支付Url  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/user/applet/pay/getAlipayH5", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }





    //获取支付信息-合同
    public void getPayEntity( String qianyue_id,String payType,
                          final HttpCallback<String> callback) {

        // This and every payment-info builder below use the request overload without a TypeToken,
        // with a HttpCallback<String>. The callback therefore receives the response as a String
        // for the caller to parse, and each builder adds isH5 set to "1".
        HashMap<String,String> params = new HashMap<>();
        params.put("id",qianyue_id);
        params.put("pay_type",payType);
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/signing/createOrder" + "  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v1/signing/createOrder", getRSAParams(params),callback);
    }

    //获取支付信息-预定订单
    public void getPayEntityByBookOrder( String qianyue_id,String payType,
                              final HttpCallback<String> callback) {

        // Same keys and values as the two-argument getPayEntity. Only the endpoint differs, so the
        // choice between the two decides which kind of order is created.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",qianyue_id);
        params.put("pay_type",payType);
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/signing/createBookOrder" + " 预定 参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v1/signing/createBookOrder", getRSAParams(params),callback);
    }

    //获取支付信息 - 居家好物
    public void getPayEntityByMallGoods( String project_id,String goods_id,String num,String payType,
                              final HttpCallback<String> callback) {

        // num is passed through as the caller's string, without any numeric check, so any count
        // formatting must be done before the call.
        HashMap<String,String> params = new HashMap<>();
        params.put("goods_id",goods_id);
        params.put("pay_type",payType);
        params.put("project_id",project_id);
        params.put("isH5","1");
        params.put("num",num);   // 物品个数

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/goods/createGoodsOrder" + " 获取支付信息 -  居家好物  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v1/goods/createGoodsOrder", getRSAParams(params),callback);
    }


    //获取支付信息 - 电费
    public void getPayEntityByDianFei( String order_id,String money,String pay_type,
                                         final HttpCallback<String> callback) {

        // Shares its endpoint with getPayEntityByReShuiFei. The two requests differ only in the
        // prepayment value and in bill_id, which only the hot-water call sends. money is sent as
        // the caller's string.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order_id);
        params.put("money",money);
        params.put("pay_type",pay_type);
        params.put("prepayment","1");   // 1 电费 2热水
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v2/Prepayment/createPayOrder" + " 获取支付信息 -  电费  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v2/Prepayment/createPayOrder", getRSAParams(params),callback);
    }

    //获取热水费的支付信息
    public void getPayEntityByReShuiFei( String order_id,String bill_id,String money,String pay_type,
                                       final HttpCallback<String> callback) {

        // Adds bill_id on top of the keys used by getPayEntityByDianFei; everything else,
        // including the endpoint, is the same.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order_id);
        params.put("bill_id",bill_id);
        params.put("money",money);
        params.put("pay_type",pay_type);
        params.put("prepayment","2");   // 1 电费  2 热水
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v2/Prepayment/createPayOrder" + " 获取支付信息 -  热水费  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v2/Prepayment/createPayOrder", getRSAParams(params),callback);
    }

    //获取支付信息 - 停车场
    public void getPayEntityByParking( String type,String car_no,String month_num,String payType,
                                         final HttpCallback<String> callback) {

        // All four values are strings supplied by the caller, month_num included, so no numeric
        // conversion happens here.
        HashMap<String,String> params = new HashMap<>();
        params.put("type",type);
        params.put("car_no",car_no);
        params.put("month_num",month_num);
        params.put("pay_type",payType);
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v2/Parking/createPayOrder" + " 获取支付信息 -  停车场  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v2/Parking/createPayOrder", getRSAParams(params),callback);
    }

    //获取支付信息 - 活动报名
    public void getPayEntityByActivity( String activity_id,String payType,
                                         final HttpCallback<String> callback) {

        // The only builder that sends isapp set to "1" in addition to isH5. The activity id is
        // sent as id.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",activity_id);
        params.put("pay_type",payType);
        params.put("isapp","1");
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/community/createSignupOrder" + "  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v1/community/createSignupOrder", getRSAParams(params),callback);
    }



    //获取支付信息 - 保洁次卡
    public void getPayEntityByBaoJieCard( String cardid,String paytype,
                                        final HttpCallback<String> callback) {

        // The card argument is sent under card_order_id rather than id.
        HashMap<String,String> params = new HashMap<>();
        params.put("card_order_id",cardid);
        params.put("pay_type",paytype);
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/clean_card/createPayOrder" + "  获取支付信息参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v1/clean_card/createPayOrder", getRSAParams(params),callback);
    }

    //获取支付信息 - 商城订单，参数不经RSA处理
    public void getPayEntityByMall( String order_sn,String pay_radio,
                                          final HttpCallback<String> callback) {

        // pay_radio and order_sn are put as given, and the general parameters are still added
        // before the request.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_sn",order_sn);
        params.put("pay_radio",pay_radio);
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://mall.rental-demo.example/mobile/PaymentApp/getCode" + "  参数--" + new Gson().toJson(params));

        // The map is passed to request without getRSAParams, so what request receives is exactly
        // the map that was just logged.
        super.request(1,"https://mall.rental-demo.example/mobile/PaymentApp/getCode", params,callback);
    }


    //支付 -- 获取支付信息
    public void getPayEntity( String qianyue_id,String payType,String coupon,
                              final HttpCallback<String> callback) {

        // This overload of getPayEntity is selected by the extra coupon argument. It adds
        // coupon_no, even when null, and posts to a different endpoint from the two-argument
        // version, so the two are not interchangeable.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",qianyue_id);
        params.put("pay_type",payType);
        params.put("coupon_no",coupon);
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/finance/createOrder" + "  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v1/finance/createOrder", getRSAParams(params),callback);
    }

    //支付 -- 获取支付信息(多个)
    public void getPayEntityByGoods( String goods_list,String payType,
                              final HttpCallback<String> callback) {

        // goods_list must already be a single pre-built string; this method does not serialize any
        // collection itself.
        HashMap<String,String> params = new HashMap<>();
        params.put("goods_list",goods_list);
        params.put("pay_type",payType);
        params.put("isH5","1");

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/goods/createOrder" + "  参数--" + new Gson().toJson(params));

        super.request(1,"https://api.rental-demo.example/rallavio/v1/goods/createOrder", getRSAParams(params),callback);
    }

    //查询支付订单信息
    public void getPayOrderInfo( String qianyue_id,
                                 final HttpCallback<PayOrderInfo> callback) {

        // Order status lookup keyed by merOrderId, parsed as PayOrderInfo. It pairs with the
        // payment-info builders above, which do not themselves return a typed status.
        HashMap<String,String> params = new HashMap<>();
        params.put("merOrderId",qianyue_id);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/signing/getOrderInfo" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/signing/getOrderInfo", getRSAParams(params),callback,new TypeToken<BaseEntity<PayOrderInfo>>() {
        }.getType());
    }

    //活动支付查询
    public void getPayOrderByActivityInfo( String merOrderId,
                                           final HttpCallback<PayOrderInfo> callback) {

        // Same key and result type as getPayOrderInfo, but against the activity payment status
        // endpoint.
        HashMap<String,String> params = new HashMap<>();
        params.put("merOrderId",merOrderId);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/community/getPayStatus" + "  活动支付查询 参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/community/getPayStatus", getRSAParams(params),callback,new TypeToken<BaseEntity<PayOrderInfo>>() {
        }.getType());
    }

    //商城支付查询，参数不经RSA处理
    public void getPayOrderByMallInfo( String merOrderId,
                                       final HttpCallback<PayOrderInfo> callback) {

        // Same key and result type as getPayOrderInfo, but sent to the mall host.
        HashMap<String,String> params = new HashMap<>();
        params.put("merOrderId",merOrderId);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://mall.rental-demo.example/mobile/PaymentApp/returnUrl" + "  参数--" + new Gson().toJson(params));

        // The only call here that uses the typed request overload together with a map that has not
        // been through getRSAParams.
        super.request(1, "https://mall.rental-demo.example/mobile/PaymentApp/returnUrl", params,callback,new TypeToken<BaseEntity<PayOrderInfo>>() {
        }.getType());
    }

    //获取合同详情
    public void getHetongDetail( String hetongid,
                          final HttpCallback<List<HeTongDetailItem>> callback) {

        // The response data is a list, parsed as BaseEntity<List<HeTongDetailItem>>, so one
        // contract id yields a list of detail items rather than a single object.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",hetongid);

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/getDetail" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/getDetail", getRSAParams(params),callback,new TypeToken<BaseEntity<List<HeTongDetailItem>>>() {
        }.getType());
    }

    //获取合同账单日详情
    public void getHetongZhangDanRiDetail( String hetongid,
                                 final HttpCallback<List<ZhangDanRiItem>> callback) {

        // Uses the same contract id key as getHetongDetail. The result is the contract's list of
        // ZhangDanRiItem entries.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",hetongid);

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/getFinancePlan" + "  获取合同账单日详情参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/getFinancePlan", getRSAParams(params),callback,new TypeToken<BaseEntity<List<ZhangDanRiItem>>>() {
        }.getType());
    }

    //申请退租
    public void applyTuizu( String hetongid,String date,String reasonID,String note,
                            final HttpCallback<EntityString> callback) {

        // date goes out as plan_date, reasonID as reason_id and note as describe. None of the four
        // is optional, so nulls are put as null values.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",hetongid);
        params.put("plan_date",date);
        params.put("reason_id",reasonID);
        params.put("describe",note);

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/applyTz" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/applyTz", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }


    //撤销退租
    public void cancelTuizu( String hetongid,
                            final HttpCallback<EntityString> callback) {

        // Only the contract id is sent, under the same id key that applyTuizu uses.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",hetongid);

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/cancelTz" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/cancelTz", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    //申请续租
    public void applyXuzu( String hetongid,String date,
                            final HttpCallback<EntityString> callback) {

        // The requested new date is sent as end_date next to the contract id.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",hetongid);
        params.put("end_date",date);

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/applyXz" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/applyXz", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    //撤销续租
    public void cancelXuzu( String hetongid,
                           final HttpCallback<EntityString> callback) {

        // Mirrors cancelTuizu: the contract id alone, under id, against the renewal-cancel
        // endpoint.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",hetongid);

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/order/cancelXz" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/order/cancelXz", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    //获取换房信息
    public void getChangePrice( String  roomID, String userID, String start_date, String end_date, String type,
                                final HttpCallback<ChangePrice> callback) {

        // start_date is the only optional value and is left out when null or empty. end_date,
        // pay_type (taken from type), room_id and user_id are always put.
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomID);
        params.put("user_id",userID);
        params.put("pay_type",type);
        if(!ZUtil.isNullOrEmpty(start_date))
            params.put("start_date",start_date);
        params.put("end_date",end_date);

        // 默认参数
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v1/policy/getPolicy" + "  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v1/policy/getPolicy", getRSAParams(params),callback,new TypeToken<BaseEntity<ChangePrice>>() {
        }.getType());
    }

    //获取评价列表
    public void getPingjiaList( int is_comment,int page, int pageSize,
                            final HttpCallback<ListBean<PingJiaItem>> callback) {

        // is_comment is an int stringified like the paging values, so is_comment 1 with page 1 and
        // pageSize 10 sends "1", "1" and "10".
        HashMap<String,String> params = new HashMap<>();
        params.put("is_comment",String.valueOf(is_comment));
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(pageSize));

        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v2_2/comment/list" + "   获取评价列表  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v2_2/comment/list", getRSAParams(params),callback,new TypeToken<BaseEntity<ListBean<PingJiaItem>>>() {
        }.getType());
    }
    //获取评价 类型
    public void getPingjiaType( final HttpCallback<PingJiaType> callback) {

        // Starts from an empty map, so the request holds only what addGeneralParams adds.
        HashMap<String,String> params = new HashMap<>();


        // get general params
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v2_2/comment/contentType" + "   获取评价 类型  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v2_2/comment/contentType", getRSAParams(params),callback,new TypeToken<BaseEntity<PingJiaType>>() {
        }.getType());
    }
    //添加评价，按评价场景 scene 附带不同的评分字段
    public void addPingJia( int scene,int id,int service_score,int worker_score,int room_clean_score,int house_type_score,
                            int order_answer_score,int live_score,int project_score,
                             String content,String images,int violation_cost,int recommend_friend,int type,
                            int time_satisfied,int result_satisfied,int worker_satisfied,
                                final HttpCallback<EntityString> callback) {

        // Only id, service_score, content and images are sent for every scene. scene itself is
        // never put into the map, and int arguments that the matching branch does not use are
        // dropped.
        HashMap<String,String> params = new HashMap<>();


        params.put("id",String.valueOf(id));
        params.put("service_score",String.valueOf(service_score));
        params.put("content",content);
        params.put("images",images);

        // The branches are separate ifs, but because scene holds one value at most one of them
        // runs; a scene outside 1 to 10 sends only the four common keys. For example, scene 9 with
        // worker_score 5, room_clean_score 4 and project_score 3 adds "5", "4" and "3" under those
        // keys, while house_type_score is ignored.
        if(scene==1){
            params.put("worker_score",String.valueOf(worker_score));
            params.put("room_clean_score",String.valueOf(room_clean_score));
            params.put("house_type_score",String.valueOf(house_type_score));
        }
        // Scenes 2 and 3 share this branch. They differ from scene 1 by sending order_answer_score
        // in place of house_type_score.
        if(scene==2||scene==3){
            params.put("worker_score",String.valueOf(worker_score));
            params.put("worker_score",String.valueOf(worker_score));
            params.put("room_clean_score",String.valueOf(room_clean_score));
            params.put("order_answer_score",String.valueOf(order_answer_score));
        }
        // Scenes 4, 5 and 6 each have their own branch but add the same three satisfaction values.
        // Changing one of these branches alone makes those scenes diverge.
        if(scene==4){
            params.put("time_satisfied",String.valueOf(time_satisfied));
            params.put("result_satisfied",String.valueOf(result_satisfied));
            params.put("worker_satisfied",String.valueOf(worker_satisfied));
        }
        if(scene==5){
            params.put("time_satisfied",String.valueOf(time_satisfied));
            params.put("result_satisfied",String.valueOf(result_satisfied));
            params.put("worker_satisfied",String.valueOf(worker_satisfied));
        }
        if(scene==6){
            params.put("time_satisfied",String.valueOf(time_satisfied));
            params.put("result_satisfied",String.valueOf(result_satisfied));
            params.put("worker_satisfied",String.valueOf(worker_satisfied));
        }
        // Scenes 7 and 8 send identical keys: type and violation_cost plus the worker and live
        // scores.
        if(scene==7){
            params.put("type",String.valueOf(type));
            params.put("violation_cost",String.valueOf(violation_cost));
            params.put("worker_score",String.valueOf(worker_score));
            params.put("live_score",String.valueOf(live_score));
        }
        if(scene==8){
            params.put("type",String.valueOf(type));
            params.put("violation_cost",String.valueOf(violation_cost));
            params.put("worker_score",String.valueOf(worker_score));
            params.put("live_score",String.valueOf(live_score));
        }
        // Scene 9 adds project_score, the only scene that uses that argument.
        if(scene==9){
            params.put("worker_score",String.valueOf(worker_score));
            params.put("room_clean_score",String.valueOf(room_clean_score));
            params.put("project_score",String.valueOf(project_score));
        }
        // Beyond the common keys, scene 10 sends no score, only type, recommend_friend and
        // violation_cost.
        if(scene==10){

            params.put("type",String.valueOf(type));
            params.put("recommend_friend",String.valueOf(recommend_friend));
            params.put("violation_cost",String.valueOf(violation_cost));
        }

        // Called after every scene key is in place, so both the logged map and the map handed to
        // getRSAParams include the general entries.
        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v2_2/comment/add" + "   添加评价  参数--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v2_2/comment/add", getRSAParams(params),callback,new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    //获取红点数据
    public void getRedPointData(final HttpCallback<RedPointBaseData> callback) {

        // Like getPingjiaType, the map starts empty, so only the general parameters are sent. The
        // result is parsed as RedPointBaseData.
        HashMap<String,String> params = new HashMap<>();

        addGeneralParams(params);
        //log params
        Log.i("applog", "https://api.rental-demo.example/rallavio/v2_2/comment/getTips" + "  红点基础数据--" + new Gson().toJson(params));

        super.request(1, "https://api.rental-demo.example/rallavio/v2_2/comment/getTips", getRSAParams(params),callback,new TypeToken<BaseEntity<RedPointBaseData>>() {
        }.getType());
    }

}
