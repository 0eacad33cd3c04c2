/*
 * Gathers the server base address and the relative endpoint paths the client calls, plus a few
 * shared literals for charset, empty text and page length. Everything is static. HOST alone can
 * change at run time. The final String and int fields are compile-time constants that the compiler
 * copies into every class using them, so editing one means rebuilding those callers.
 */
package com.net.api;

/**
 * API-接口地址
 *
 */
public class ApiConstants {

    /**
     * Base address, read once when the class loads from the api.host system property, or the
     * built-in default when that property is unset. It ends with a slash and the paths below start
     * without one, so HOST + LOGIN gives the base followed by public/login. Being non-final, it is
     * read at each use, so assigning it later affects only addresses built afterward.
     */
    public static String HOST = System.getProperty("api.host", "http://203.0.113.10/api/");
    /**
     * Shared key name, kept as a literal beside the paths.
     */
    public static final String KEY_UID = "uid";

    /**
     * Each path below is relative to HOST. The prefix before the slash and its letter case (app/,
     * public/, member/, Member/, Reservation/, Shop/) stay exactly as written, since this class
     * applies no normalisation.
     */
    public static final String LOGIN = "public/login";//登录
    public static final String GOOD_TYPE = "app/good_type";//分类
    public static final String GOODS_DETAIL = "app/goodsdetail";//商品详情
    public static final String GOOD_SPECIFICATIONS = "app/good_specifications";//规格
    public static final String COLLECTION_LIST = "app/collection_list";//收藏列表
    public static final String COLLECTION = "app/collection";//收藏
    public static final String UNCOLLECTION = "app/uncollection";//取消收藏
    public static final String COLLECTION_TYPE = "app/collection_type";//收藏分类
    public static final String PAYMENT = "app/payment";//支付方式
    public static final String PAY = "app/pay";//支付
    public static final String PAY2 = "app/pay2";//支付
    public static final String RECHARGE = "member/recharge";//充值
    public static final String DISTRIBUTION_LIST = "app/distribution_list";//分销列表
    public static final String GET_FREIGHT = "app/get_freight";//获取邮费
    public static final String CREATE_ORDER = "app/createorder";//订单生成
    public static final String COMMENT = "app/comment";//评价
    public static final String ORDER_LIST = "app/order_list";//订单列表
    public static final String SELLER_ORDERS = "Reservation/sellerOrders";//卖家订单列表
    public static final String SELLER_ORDERS_EDIT = "Reservation/sellerOrders_edit";//编辑卖家订单
    public static final String ORDER_DETAILS = "app/order_details";//订单详情
    public static final String STATUS_SAVE = "app/status_save";//订单状态保存
    public static final String DELETE_ORDER = "app/delorder";//删除订单
    public static final String COMMENT_SAVE = "app/comment_save";//订单评价保存
    public static final String ADDRESS_LIST = "app/addresslist";//订单地址列表
    public static final String COUPON = "app/coupon";//优惠券
    public static final String NOTICE = "app/notice";//消息
    public static final String PRIVATE_MESSAGE = "app/sixin";//私信
    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Same literal host as the default inside HOST, but fixed: setting api.host changes HOST and
     * leaves this value as it is.
     */
    public static final String HOST_IP = "203.0.113.10";
    /**
     * Empty string literal shared as a constant rather than repeated inline.
     */
    public static final String EMPTY_STRING = "";
    /**
     * Fixed page length of 20 items, inlined into callers as a compile-time constant.
     */
    public static final int PAGE_SIZE = 20;
    public static final String UPDATE_TGID = "app/update_tgid";//更新推送ID
    public static final String SEND_SMS = "public/send_sms";//发送短信
    public static final String REGISTER = "public/regist";//注册
    public static final String GRVP = "app/grvp";
    public static final String RESET_PASSWORD = "public/resetPwd";//重置密码
    public static final String SITE_INFO = "index/siteinfo";//站点信息
    public static final String MEMBER = "member/member";//获取用户资料
    public static final String MEMBER_UPDATE = "member/update";//更新用户资料
    public static final String ALL_COUNT = "app/allcount";
    public static final String SELLER_COUNT = "app/seller_count";
    public static final String ADDRESS = "app/address";//收货地址
    public static final String ORDER_REFUND = "app/order_refund";//退款
    public static final String REFUND_DETAILS = "app/refund_details";//退款详情
    public static final String SELLER_REFUND_DETAILS = "app/seller_refund_details";//卖家退款详情
    public static final String SELLER_REFUND_EDIT = "app/seller_refund_edit";//卖家退款管理
    public static final String REFUND_REASON = "app/refund_reason";//退款原因
    public static final String INDEX_IMG = "app/index_img";//首页图片
    public static final String MY_TJ = "app/my_tj";
    public static final String DJ_COUPON = "app/dj_coupon";
    public static final String GOOD_LIST = "app/good_list";//商品列表
    public static final String DELETE_PRIVATE_MESSAGE = "app/del_sixin";//删除私信
    public static final String MY_TEAM = "app/myteam";//我的团队
    public static final String AREA_LIST = "app/arealist";//地区列表
    public static final String CATEGORY = "app/category";//分类
    public static final String FOLLOW = "app/follow";//关注列表
    public static final String DO_FOLLOW = "app/do_follow";//关注
    public static final String DO_FAVOUR = "app/do_favour";//点赞
    public static final String POST = "app/post";
    public static final String INDEX = "app/index";
    public static final String DELETE_POST = "app/del_post";//删除
    public static final String DETAILS_LIST = "app/deatails_list";//详情列表
    public static final String DO_REVIEWS = "app/do_reviews";//评论
    public static final String REVIEWS = "app/reviews";//评论列表
    public static final String MONEY_LOG = "Member/money_log";//资金记录
    public static final String CREDIT_LOG = "app/credit_log";//积分记录
    public static final String BANK_CARD = "member/bank_card";//银行卡
    public static final String WITHDRAW = "member/withdraw";//提现
    public static final String SERVICE_FEE = "member/shouxufei";//手续费
    public static final String PRODUCTS = "member/products";
    public static final String BECOME_MERCHANT = "app/become_merchant";//成为商家
    public static final String BRAND = "Shop/brand";
    public static final String WX_EVALUATION = "app/wx_evaluation";//评论
    public static final String SEE_STATE = "app/see_state";//是否查看过
    public static final String HELP_DETAILS = "app/helpdetails";//帮助详情
    public static final String FEEDBACK = "app/feedback";//意见反馈
}
