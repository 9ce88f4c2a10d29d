/*
 * Holds the app's network addresses as string constants. Most are built by appending a service
 * path to one shared base address. The H5 page links, the two mall payment endpoints and the
 * payment-return page spell out their own full address instead. Nothing here sends a request;
 * other code reads a constant and uses it as the target of a call or a web view. No field depends
 * on runtime state, so the order in which they are read never matters. Paths carry version
 * segments such as v1, v2, v2_1 and v2_2, and some screens have both an older and a newer
 * constant, for example GET_MAIN_DATA (v2) and GET_MAIN_DATA_NEW (v2_2).
 */
package cn.rallavio.app.service;

/**
 * Declares only static final fields, with no methods and no instance state, so it works as a
 * namespace and its default constructor serves no purpose. Each field is a String built only from
 * literals and other constants of this class, which makes it a compile-time constant in Java.
 * javac copies the value into every class that reads it, so a changed value reaches callers only
 * after those classes are recompiled too. Some strings end in an open parameter that callers
 * complete by appending text directly. USER_LOGIN ends with "?" and WEB_PAY_RETURN ends with
 * "merOrderId=", so the caller adds the query or order id right after them.
 */
public class ServiceUrl {

    public static final String URL_BASE = "https://api.rental.example/";


    //首页数据拉取
    public static final String GET_MAIN_DATA = URL_BASE + "rallavio/v2/index/index";
    //服务数据拉取
    public static final String GET_SERVICE_DATA = URL_BASE + "rallavio/v2/service/index";
    //社区数据拉取
    public static final String GET_QUANZI_DATA = URL_BASE + "rallavio/v1/community/index";
    //发现数据拉取
    public static final String GET_FIND_DATA = URL_BASE + "rallavio/v1/find/index";
    //发现-拱墅数据拉取
    public static final String GET_FIND_GONGSHU = URL_BASE + "rallavio/v1/find/gongshu";
    //发现更多-周边公交接口
    public static final String LIST_GET_BUS = URL_BASE + "rallavio/v1/find/busline";
    //发现更多-周边党建接口
    public static final String LIST_GET_DANG = URL_BASE + "rallavio/v1/find/build";
    //发现更多-周边教育接口
    public static final String LIST_GET_EDU = URL_BASE + "rallavio/v1/find/edu";
    //发现更多-浙里办接口
    public static final String LIST_GET_ZHELIBAN = URL_BASE + "rallavio/v1/find/zheliban";
    //发现更多-周边公共设施接口
    public static final String LIST_GET_FIND_RALLAVIO = URL_BASE + "rallavio/v2/find/rallavio";
    //发现快报列表
    public static final String LIST_GET_NEWS = URL_BASE + "rallavio/v1/media_report/getList";

    //通知公告列表
    public static final String LIST_GET_GONGGAO = URL_BASE + "guashan/v1/service/noticeList";
    //消息列表
    public static final String LIST_GET_MESSAGE = URL_BASE + "guashan/v1/message/getList";
    //图片上传
    public static final String PIC_UPLOAD = URL_BASE + "rallavio/v1/upload/upload";
    //用户登录
    public static final String USER_LOGIN = URL_BASE + "rallavio/v1/account/login?";
    //获取手机验证码
    public static final String GET_MOBILE_YZM = URL_BASE + "guashan/v1/account/sendVerifyCode";
    //用户忘记密码
    public static final String FORGET_USER_PWD = URL_BASE + "guashan/v1/account/forgetPwd";
    //用户修改密码（登陆后）
    public static final String CHANGE_USER_PWD = URL_BASE + "guashan/v1/account/resetPwd";
    //用户修改手机号
    public static final String CHANGE_USER_PHOHE = URL_BASE + "guashan/v1/account/updateMobile";
    //用户申请注销账号
    public static final String USER_LOGOUT = URL_BASE + "user/v1/account/applyCancel";
    //用户微信登录
    public static final String USER_LOGIN_WX = URL_BASE + "guashan/v1/account/wxLogin";
    //版本检测
    public static final String VERSION_GET_NEW = URL_BASE + "guashan/v1/index/checkVersion";
    //项目地点拉取
    public static final String LIST_GET_CHANGDI = URL_BASE + "guashan/v1/ProjectPublic/getList";
    //公寓地点拉取
    public static final String LIST_GET_MENDIAN = URL_BASE + "guashan/v1/project/getList";
    //回头客地点拉取
    public static final String LIST_GET_TEJIA_LOC = URL_BASE + "rallavio/v2_2/room/getProject";
    //回头客接口
    public static final String LIST_GET_TEJIA_LIST = URL_BASE + "rallavio/v2_2/room/roomList";
    //项目预约
    public static final String YUYUE_CHANGDI = URL_BASE + "guashan/v1/ProjectPublic/saveApply";
    //字典项拉取
    public static final String GET_PUBLIC = URL_BASE + "rallavio/v1/cate_option/index";
    //首页获取开屏广告
    public static final String GET_SPLASH_AD = URL_BASE + "guashan/v1/index/openAd";
    //获取首页弹框广告
    public static final String GET_DIALOG_AD = URL_BASE + "guashan/v1/index/tanAd";
    //首页轮播广告
    public static final String GET_MAIN_AD = URL_BASE + "guashan/v1/index/myAd";
    //获取预约记录列表
    public static final String LIST_GET_YUYUE = URL_BASE + "rallavio/v1/user_apply/getList";
    //线上预约活动
    public static final String ONLINE_YUYUE = URL_BASE + "rallavio/v1/user_apply/saveApply";
    //读取城市列表
    public static final String LIST_GET_CITY = URL_BASE + "guashan/v1/city/getList";
    //获取安保报修团队列表
    public static final String LIST_GET_TEAM = URL_BASE + "rallavio/v1/after_sale/groupList";
    //安保报修项目点内部团队信息获取
    public static final String GET_TEAM_INFO = URL_BASE + "rallavio/v1/after_sale/groupinfo";
    //添加安保报修评论
    public static final String ADD_TEAM_PINGLUN = URL_BASE + "rallavio/v1/after_sale/saveAppraise";
    //添加报修
    public static final String ADD_REPAIR = URL_BASE + "rallavio/v1/after_sale/saveRepair";
    //添加投诉
    public static final String ADD_TOUSU = URL_BASE + "rallavio/v1/after_sale/saveComplaint";
    //添加报修、投诉评论和点评评论
    public static final String ADD_PINGJIA = URL_BASE + "rallavio/v2_2/comment/add";
    //维修历史列表
    public static final String LIST_BAOXIU_HISTORY = URL_BASE + "rallavio/v1/after_sale/getRepairList";
    //投诉历史列表
    public static final String LIST_TOUSU_HISTORY = URL_BASE + "rallavio/v1/after_sale/getComplaintList";
    //获取报修详情
    public static final String GET_DETAIL_FIX = URL_BASE + "rallavio/v1/after_sale/getRepairDetail";
    //获取投诉详情
    public static final String GET_DETAIL_TOUSU = URL_BASE + "rallavio/v1/after_sale/getComplaintDetail";
    //报修和投诉、点评叠加评论，获取叠加提示数据
    public static final String GET_BASE_POINT_DATA = URL_BASE + "rallavio/v2_2/comment/getTips";
    //服务评价页面内容拉取
    public static final String GET_PINGJIA_LIST = URL_BASE + "rallavio/v2_2/comment/list";
    //评价页面类型拉取
    public static final String GET_PINGJIA_TYPE = URL_BASE + "rallavio/v2_2/comment/contentType";







    //我的合同列表接口
    public static final String LIST_GET_HETONG = URL_BASE + "guashan/v1/order/getList";
    //我的合同列表（含同住人）
    public static final String LIST_GET_HETONG_CHOOSE_WITH_TONGZHUREN = URL_BASE + "guashan/v1/order/getListContainCheckin";
    //我的时光列表
    public static final String LIST_GET_TIME_HISTORY = URL_BASE + "guashan/v1/community/myTimeList";
    //我的圈子报名活动列表
    public static final String LIST_GET_ACTIVITY_MY = URL_BASE + "guashan/v1/community/mySignUpList";
    //我的保洁卡列表
    public static final String LIST_GET_BAOJIEKA_MY = URL_BASE + "rallavio/v1/clean_card/myCleanOrder";
    //我的保洁卡销售记录
    public static final String LIST_GET_BAOJIEKA_MY_BUY = URL_BASE + "rallavio/v1/clean_card/getBuyRecord";
    //我的闲置历史列表
    public static final String LIST_GET_XIANZHI_HISTORY = URL_BASE + "guashan/v1/community/mySecondhandList";
    //我的圈子查询
    public static final String LIST_GET_SHEQUN_MY = URL_BASE + "rallavio/v2_1/community/myGroupList";
    //我的收藏列表
    public static final String LIST_GET_COLLECT = URL_BASE + "guashan/v1/account/getCollectionList";
    // 增加我的收藏
    public static final String ADD_COLLECT = URL_BASE + "guashan/v1/account/addCollection";
    //删除我的收藏
    public static final String DELETE_COLLECT = URL_BASE + "guashan/v1/account/delCollection";
    //我的优惠券列表
    public static final String LIST_GET_YHQ = URL_BASE + "guashan/v1/coupon/getCouponList";
    //我的合同-详情接口
    public static final String GET_HETONG_DETAIL = URL_BASE + "guashan/v1/order/getDetail";
    //我的合同详情-时间表
    public static final String GET_HETONG_ZHANGDANRI_DETAIL = URL_BASE + "guashan/v1/order/getFinancePlan";
    //我的合同详情-门锁密码查询
    public static final String GET_DOOR_LOCK = URL_BASE + "guashan/v1/order/myDoorlock";
    //我的合同详情-设置电表阈值
    public static final String SET_DIANBIAO_FAZHI = URL_BASE + "guashan/v1/order/setElecThreshold";
    //我的合同详情电表度数查询
    public static final String GET_MY_DIANBIAO = URL_BASE + "guashan/v1/order/myElecmeter";
    //我的合同详情-wi-fi密码查询
    public static final String INFO_WIFI = URL_BASE + "guashan/v1/order/myWifi";
    //我的合同详情-对应管家电话查询
    public static final String INFO_GUANJIA = URL_BASE + "guashan/v1/order/myManager";
    //续租（申请中的）
    public static final String XUZU_APPLY = URL_BASE + "guashan/v1/order/applyXz";
    //续租（取消）
    public static final String XUZU_CANCEL = URL_BASE + "guashan/v1/order/cancelXz";
    //退租（申请中的）
    public static final String TUIZU_APPLY = URL_BASE + "guashan/v1/order/applyTz";
    //退租（取消）
    public static final String TUIZU_CANCEL = URL_BASE + "guashan/v1/order/cancelTz";
    //短租列表
    public static final String LIST_GET_DUANZU = URL_BASE + "guashan/v1/ShortSubOrder/getList";
    //短租详情
    public static final String GET_DUANZU_DETAIL = URL_BASE + "guashan/v1/ShortSubOrder/getDetail";
    //短租扫码购详情
    public static final String GET_DUANZU_SAOMAGOU_DETAIL = URL_BASE + "guashan/v1/invoice/getInvoiceByOrder";
    //前往支付宝签署租住合同接口
    public static final String PAY_ENTITY = URL_BASE + "guashan/v1/signing/createOrder";
    //前往支付宝签署预定房屋接口
    public static final String PAY_ENTITY7 = URL_BASE + "guashan/v1/signing/createBookOrder";
    //查询支付订单支付状态接口
    public static final String PAY_GET_ORDERINFO = URL_BASE + "guashan/v1/signing/getOrderInfo";
    //获取支付宝H5支付地址
    public static final String GET_ALIPAY_URL = URL_BASE + "user/applet/pay/getAlipayH5";
    //查询账单接口
    public static final String LIST_GET_BILL = URL_BASE + "guashan/v1/finance/getList";
    //账单明细查询
    public static final String GET_DETAIL_BILL = URL_BASE + "guashan/v1/finance/getDetail";
    //发起支付账单接口
    public static final String PAY_ENTITY2 = URL_BASE + "guashan/v1/finance/createOrder";
    //查询账单应付金额
    public static final String GET_MONEYPAY_BY_BILL = URL_BASE + "guashan/v1/finance/getBillPayMoney";
    // 查询未开发票列表
    public static final String LIST_GET_BILL_FP = URL_BASE + "guashan/v1/invoice/getNotList";
    // 查询发票开票历史记录
    public static final String LIST_GET_BILL_FP_HISTORY = URL_BASE + "guashan/v1/invoice/getHistoryList";
    // 物品采购分类拉取
    public static final String LIST_GET_MALL_GOODS_MENU = URL_BASE + "guashan/v1/goods/cateList";
    // 物品采购商品列表拉取
    public static final String LIST_GET_MALL_GOODS = URL_BASE + "guashan/v1/goods/goodsList";
    // 商品信息拉取
    public static final String GET_GOODS_INFO = URL_BASE + "rallavio/v1/goods/info";
    // 商品购买选择门店
    public static final String GET_GOODS_CHOOSE_MENDIAN = URL_BASE + "guashan/v1/goods/buyProject";
    // 物品采购点击购买接口
    public static final String PAY_ENTITY8 = URL_BASE + "guashan/v1/goods/createGoodsOrder";
    // 商品提交支付接口
    public static final String PAY_ENTITY3 = URL_BASE + "guashan/v1/goods/createOrder";
    //物品采购订单详情查询接口
    public static final String GET_GOODS_ORDER_DETAIL = URL_BASE + "guashan/v1/goods/orderDetail";
    //扫码购订单列表
    public static final String LIST_GET_SAOMAGOU = URL_BASE + "guashan/v1/goods/orderListNew";
    //商品付款成功网页加载
    public static final String WEB_PAY_RETURN = "https://wap.rental.example/signContract/payReturn?app=1&merOrderId=";
    //圈子社群信息拉取
    public static final String LIST_GET_SHEQUN = URL_BASE + "rallavio/v2_1/community/groupList";
    //参加社群
    public static final String DO_ENTER_SHEQUN = URL_BASE + "rallavio/v2_1/community/saveGroup";
    //退出社群
    public static final String DO_OUT_SHEQUN = URL_BASE + "rallavio/v2_1/community/deleteGroup";


    //我的钱包接口
    public static final String GET_MY_WALLET = URL_BASE + "guashan/v1/account/getAccount";
    //发票申请保存
    public static final String APPLY_FAPIAO = URL_BASE + "guashan/v1/invoice/saveInvoice";
    //扫码购发票申请保存
    public static final String APPLY_FAPIAO_SAOMAGOU = URL_BASE + "guashan/v1/invoice/saveInvoiceGoods";
    //保存发票发送邮箱
    public static final String APPLY_FAPIAO_SEND = URL_BASE + "guashan/v1/invoice/sendInvoice";
    //短租合同发送邮箱
    public static final String APPLY_HETONG_SEND = URL_BASE + "guashan/v1/order/sendOrderPdf";
    //停车费发票申请保存
    public static final String APPLY_FAPIAO_PARKING = URL_BASE + "guashan/v2/Parking/saveInvoice";

    //发票详情查询
    public static final String GET_DETAIL_FAPIAO = URL_BASE + "guashan/v1/invoice/getDetail";
    //用户信息修改
    public static final String CHANGE_USER_INFO = URL_BASE + "guashan/v1/account/updateUserInfo";

    //发现更多-周边商铺列表
    public static final String LIST_GET_SHANGPU = URL_BASE + "guashan/v1/shop/getList";
    //发现更多-周边商铺详情
    public static final String GET_SHANGPU_DETAIL = URL_BASE + "guashan/v1/shop/getDetail";
    //分享获取积分
    public static final String GET_SHARE_JIFEN = URL_BASE + "guashan/v1/share/getIntegral";

    //获取圈子活动列表
    public static final String LIST_GET_ACTIVITY = URL_BASE + "rallavio/v2_1/community/activitiesList";
    //报名活动
    public static final String PAY_ENTITY5 = URL_BASE + "guashan/v1/community/createSignupOrder";
    //支付状态获取
    public static final String PAY_GET_ORDERINFO_BY_ACTIVITY = URL_BASE + "guashan/v1/community/getPayStatus";
    //获取社群闲置列表
    public static final String LIST_GET_XIANZHI = URL_BASE + "guashan/v1/community/secondhandList";
    //删除闲置
    public static final String DELETE_XIANZHI = URL_BASE + "guashan/v1/community/deleteSecondhand";
    //获取时光列表
    public static final String LIST_GET_TIME = URL_BASE + "rallavio/v2_1/community/timeList";
    //获取话题列表
    public static final String LIST_GET_HUATI = URL_BASE + "guashan/v1/community/circleList";
    //保存闲置评论
    public static final String ADD_XIANZHI_PINGLUN = URL_BASE + "guashan/v1/community/saveSecondHandComment";
    //点赞时光
    public static final String ADD_TIME_ZAN = URL_BASE + "guashan/v1/community/setTimePraise";
    //删除时光
    public static final String DELETE_TIME = URL_BASE + "guashan/v1/community/deleteTime";


    //获取社群保洁卡列表
    public static final String LIST_GET_BAOJIEKA = URL_BASE + "rallavio/v1/clean_card/getList";
    //保洁卡订单提交申请下单
    public static final String GET_BAOJIE_ORDER = URL_BASE + "rallavio/v1/clean_card/createOrder";
    //保洁卡预约核销
    public static final String USE_BAOJIE_CARD = URL_BASE + "rallavio/v1/clean_card/useCleanCard";
    //保洁卡支付订单提交申请下单
    public static final String PAY_ENTITY6 = URL_BASE + "rallavio/v1/clean_card/createPayOrder";
    //保存时光评论
    public static final String ADD_TIME_PINGLUN = URL_BASE + "guashan/v1/community/saveTimeComment";
    //保存话题评论
    public static final String ADD_HUATI_PINGLUN = URL_BASE + "rallavio/v2_1/community/saveCircleComment";
    //获取话题详情数据
    public static final String GET_HUATI_DETAIL = URL_BASE + "rallavio/v2_1/community/circleDetail";
    //获取时光详情
    public static final String GET_TIME_DETAIL = URL_BASE + "guashan/v1/community/timeDetail";
    //获取闲置详情
    public static final String GET_XIANZHI_DETAIL = URL_BASE + "guashan/v1/community/secondHandDetail";
    //发布时光
    public static final String ADD_TIME = URL_BASE + "rallavio/v2_1/community/saveTime";
    //发布闲置
    public static final String ADD_XIANZHI = URL_BASE + "guashan/v1/community/saveSecondHand";
    //项目地点详情
    public static final String GET_CHANGDI_DETAIL = URL_BASE + "guashan/v1/ProjectPublic/getDetail";
    //公寓详情
    public static final String GET_MENDIAN_DETAIL = URL_BASE + "rallavio/v2_1/project/getDetail";
    //回头客房型详情
    public static final String GET_TEJIA_ROOM_DETAIL = URL_BASE + "rallavio/v2_2/room/roomDetail";
    //房型详情
    public static final String GET_ROOM_DETAIL = URL_BASE + "rallavio/v2_1/project/getRoomTypeDetail";
    //获取积分
    public static final String LIST_GET_JIFEN = URL_BASE + "guashan/v1/Integral/list";
    //获取房型列表
    public static final String LIST_GET_HUXING = URL_BASE + "guashan/v1/RoomType/getList";
    //发现更多-分类列表
    public static final String LIST_GET_JOB = URL_BASE + "rallavio/v2_2/find/job";
    public static final String LIST_GET_HEALTH = URL_BASE + "rallavio/v2_2/find/health";
    public static final String LIST_GET_SHOPS = URL_BASE + "rallavio/v2_2/find/shops";
    public static final String LIST_GET_JIUYE_PEIXUN = URL_BASE + "rallavio/v2_2/find/jobtrain";
    public static final String LIST_GET_CHUANGYE_FUWU = URL_BASE + "rallavio/v2_2/find/jobservice";
    public static final String LIST_GET_CHUANGYE_CHANGDI = URL_BASE + "rallavio/v2_2/find/jobcorp";
    public static final String LIST_GET_YUNDONG = URL_BASE + "rallavio/v2_2/find/sportfeature";



    // 获取停车费月卡数据
    public static final String GET_YUEKA_DATA = URL_BASE + "guashan/v2/Parking/getMonthly";
    // 获取车辆列表-停车缴费
    public static final String GET_PARKING_CAR_LIST = URL_BASE + "guashan/v2/Parking/listCar";
    // 手动增加车辆号码
    public static final String GET_ADD_CAR = URL_BASE + "guashan/v2/Parking/addCar";
    // 添加停车优惠券
    public static final String GET_ADD_CAR_YHQ = URL_BASE + "guashan/v2/Parking/addCoupon";
    // 删除车牌号
    public static final String GET_DEL_CAR = URL_BASE + "guashan/v2/Parking/delCar";
    // 获取车辆支付历史
    public static final String GET_CAR_PAY_HISTORY = URL_BASE + "guashan/v2/Parking/parkingRecord";
    // 获取停车发票历史
    public static final String GET_PARKING_FAPIAO_HISTORY = URL_BASE + "guashan/v2/Parking/listInvoice";
    //获取车辆正在进行的停车记录
    public static final String GET_INFOMATION_PARKING = URL_BASE + "guashan/v2/Parking/getParkingNow";

    //获取管家列表
    public static final String GET_GUANJIA_LIST = URL_BASE + "rallavio/v2_1/project/getManagers";
    //获取政策信息
    public static final String GET_CHANGE_PRICE = URL_BASE + "guashan/v1/policy/getPolicy";

    //--------------------------------------------
    // 预交热水费信息
    public static final String LIST_GET_RESHUIFEI = URL_BASE + "/guashan/v2/Prepayment/preHotWater";
    // 预交电费信息
    public static final String LIST_GET_DIANFEI = URL_BASE + "/guashan/v2/Prepayment/preElectric";
    // 预缴费用支付下单
    public static final String PAY_ENTITY9 = URL_BASE + "guashan/v2/Prepayment/createPayOrder";
    // 停车费支付下单
    public static final String PAY_ENTITY10 = URL_BASE + "guashan/v2/Parking/createPayOrder";

    // 推荐项目列表
    public static final String LIST_GET_ZHIHUI_RUZHU_DATA = URL_BASE + "rallavio/v2_1/project_recommend/getList";


    //--------------------------------------------

    //*****************************************************************************积分商城
    //拉取积分商品接口（获取底部数据）
    public static final String LIST_GET_XINYONG_JIFEN_BASE = URL_BASE + "/guashan/v2/Credit/wanzhuan";
    //拉取积分商品列表
    public static final String LIST_GET_XINYONG_GOODS = URL_BASE + "/guashan/v2/Credit/goodsLIst";
    //获取信用分明细
    public static final String LIST_GET_XINYONG_JIFEN_MINGXI = URL_BASE + "/guashan/v2/Credit/integralDetail";

    //获取个人信用积分
    public static final String LIST_GET_USER_XINYONG_JIFEN = URL_BASE + "/guashan/v2/Credit/getIntegral";

    //获取信用积分商品详情
    public static final String LIST_GET_XINYONG_GOODS_DETAIL = URL_BASE + "/guashan/v2/Credit/goodsInfo";

    //兑换积分商品
    public static final String LIST_GET_XINYONG_GOODS_GET = URL_BASE + "/guashan/v2/Credit/addReceive";

    //获取待领取福利码
    public static final String LIST_MY_FULIMA = URL_BASE + "/guashan/v2/Credit/listReceive";

    //获取福利码详情信息
    public static final String GET_DETAIL_FULIMA = URL_BASE + "/guashan/v2/Credit/infoReceive";



    // 商城支付获取支付码
    public static final String PAY_ENTITY4 = "http://mall.rental.example/mobile/PaymentApp/getCode";
    // 商城支付结果查询
    public static final String PAY_GET_ORDERINFO_BY_MALL = "http://mall.rental.example/mobile/PaymentApp/returnUrl";

    // 获取圈子页面数据
    public static final String GET_QUANZI_DATA_NEW = URL_BASE + "rallavio/v2_1/community/index";
    // 获取服务页面数据
    public static final String GET_SERVICE_DATA_NEW = URL_BASE + "rallavio/v2_2/service/index";
    // 获取首页数据
    public static final String GET_MAIN_DATA_NEW = URL_BASE + "rallavio/v2_2/index/index";
    // 获取续租单状态
    public static final String GET_XUZUDAN_LIST = URL_BASE + "rallavio/v2_2/UserRenewalTips/List";
    // 保存续租单是否选择
    public static final String SAVE_XUZUDAN_YES_OR_NO = URL_BASE + "rallavio/v2_2/UserRenewalTips/renewal";










    //**************************************************************************************************
    //H5网页地址

    //服务协议
    public static final String WEB_LANDSEA_XIEYI = "https://wap.rental.example/index/serviceAgreements.html?app=1";
    //隐私政策
    public static final String WEB_LANDSEA_ZHENGCE = "https://wap.rental.example/index/privacyAgreementsGs.html?app=1";



    //在线客服地址
    public static final String WEB_ZAIXIANKEFU = "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID#/";
    //项目合作地址
    public static final String WEB_XIANGMUHEZUO = "https://mp.weixin.qq.com/s/GViernMHCweVDZN1whM-ZA?app=1";
    //关于我们
    public static final String WEB_ABOUT_US = "https://wap.rental.example/news/about.html";
    //常见问题
    public static final String WEB_CHANGJIAWENTI = "https://wap.rental.example/news/normalQuestion.html";
    //常见问题咨询
    public static final String WEB_CHANGJIAWENTI_ZIXUN = "https://m.rental.example/news/complaintQuestion";
    //模拟面试
    public static final String WEB_MONI_MIANSHI = "https://zv0l5yui2qnj0hw2.mikecrm.com/QtWzJFI?app=1";
    //签约预定租住
    public static final String WEB_QIANYUE_YUDING = "https://wap.rental.example/signContract/appSign.html?app=1";
    //入住指南
    public static final String WEB_RUZHUZHINAN = "https://wap.rental.example/news/checkInGuide.html";
    //停车缴费
    public static final String WEB_TINGCHEJIAOFEI = "http://app2.carsafe.cn/c13664wly/BarCode/BarcodeScanResult.aspx?a=0&t=7&k=0&app=1";
    //商城
    public static final String WEB_LANDSEA_MALL = "https://mall.rental.example/mobile?app=1";
    //入住规范
    public static final String WEB_RUZHU_GUIFAN = "https://wap.rental.example/news/standard.html";
    //老带新
    public static final String WEB_LAO_DAI_XIN = "https://m.rental.example/RecommendNew";
    //乐约会
    public static final String WEB_QIYUHUI = "https://m.rental.example/qiyue/index?app=1";
    //使用权益
    public static final String WEB_SHIYOU_QUANYI = "https://wap.rental.example/news/interests.html";
    //积分规则
    public static final String WEB_XINYONG_JIFEN_RULES = "https://wap.rental.example/integral/index.html?app=1";
    //信用服务协议
    public static final String WEB_XINYONG_FUWU_XIEYI = "https://m.rental.example/index/creditAgreementsGs";
    //如何获取积分
    public static final String WEB_XINYONG_JIFE_RUHEHUOQU = "https://wap.rental.example/integral/how.html?app=1";
    //毕业生活动
    public static final String WEB_BIYESHENG = "https://m.rental.example/student/index?app=1";
    //就业岗位
    public static final String WEB_JIUYE_GANGWEI = "https://wow.liepin.com/t1005795/1564ac33.html?app=1";
    //垃圾分类查询
    public static final String WEB_LAJI_FENLEI = "https://service.hzbanshi.cn/hzbs-rubbish/#/rubbishSearch";

    //接驳巴士
    public static final String WEB_JIEBOBASHI = "https://wap.rental.example/gs_station/bus.html?direction=0&app=1";
    //合同详情页面
    public static final String hetongdetail = "https://wap2.rental.example/signContract/info.html?id=1000007&code=YOUR_CONTRACT_CODE&from=singlemessage&isappinstalled=0";
}
