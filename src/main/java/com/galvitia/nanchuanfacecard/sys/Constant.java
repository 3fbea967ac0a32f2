/*
 * Collects compile-time constants for the app: server URLs, request and key strings, category id
 * pairs, database names and paging. Most endpoint URLs are built by appending a path to
 * BASE_APP_URL or BASE_APP_3_URL, so changing either base moves every URL derived from it, while
 * several image and order URLs hard-code the host and do not follow. Every field is a static final
 * primitive or String set by a constant expression, so javac inlines it into callers, and an edit
 * takes effect only after the dependent classes are recompiled. getOffset, the only method, turns
 * a page number into a row offset.
 */
package com.galvitia.nanchuanfacecard.sys;

/**
 * 系统常量数据
 */
public class Constant {
	
	//----------------商品-----------------------
    public static final String PICTURE_HEAD_URL = "http://shop-api.example/gift_imgs/";
    /**
     * Holds the same string as NEARBY_PICTURE_HEAD_URL but is a separate literal; the trailing
     * slash means callers append a bare file name.
     */
    public static final String PICTURE_STORE_HEAD_URL = "http://shop-api.example/shop_imgs/";
    
    //----------------首页-----------------------
    
    /**支付订单*/
    public static final String Payment_order_URL = "https://shop-api.example/app/order/add_order?";
    
    /**
     * This image prefix hard-codes its host, so it does not follow changes to BASE_APP_URL.
     */
    public static final String TYPE_HEAD_URL = "http://shop-api.example/ptype_imgs/";
    /**
     * FAIL and SUCCESS are 0 and 1, so any status int compared against them must use this same
     * encoding.
     */
    public static final int FAIL=0;
    public static final int SUCCESS=1;
    /**
     * A bare key string rather than a URL, like ACCESS_TOKEN and the login and member keys further
     * down.
     */
    public static final String MEMBER = "member";
    /**
     * It has no trailing slash, so any path appended to it must begin with "/".
     */
    public static final String BRIEF_INTRODUCTION_HEAD_URL="http://shop-api.example";
    public static final String NEARBY_PICTURE_HEAD_URL="http://shop-api.example/shop_imgs/";
    /**app服务器地址*/
    public static final String BASE_APP_URL = "https://shop-api.example";
    /**
     * Holds the same text as BASE_APP_URL but is its own literal, so editing one leaves the other
     * unchanged.
     */
    public static final String BaseUrl = "https://shop-api.example";
    /** app3服务器地址 **/
    public static final String BASE_APP_3_URL = "https://shop-api3.example";
    /** 获取当前位置列表 **/
    public static final String CURRENT_LOCATIONS = BASE_APP_3_URL + "/app/agent/agent_list";
    /**获取当前位置名称**/
    public static final String CURRENT_LOCATION_NAME = BASE_APP_3_URL + "/app/agent/agent_info";
    /** 背景广告 **/
    public static final String ADVIERTISEMENT = BASE_APP_URL + "/app/start_imgs";
 	/**美食--馆服务器地址图片*/
    public static final String HOOKWIN_URL = BASE_APP_URL+"/app_imgs/";
	/**美食--馆首页轮播图*/
    public static final String HOOKWIN_HOMEPAGER_RORATE = BASE_APP_URL+"/app/carousel_figure/home_carousel_figure";
	/**美食--馆首页广告位*/
    public static final String HOOKWIN_HOMEPAGER_ADVERTISE = BASE_APP_URL+"/app/advertising/home_ad";
    /**附近商家*/
    public static final String HOOKWIN_NEARBY = BASE_APP_URL+"/app/trader/nearby";

 	//----------------公用-----------------------
    /**API地址**/
    public static final String API_URL = BASE_APP_URL+"/app/";
    /**
     * The value "access_token" is only a key name; no token value is held in this class.
     */
    public static final String ACCESS_TOKEN = "access_token";
    
    //----------------登录注册-----------------------
    /**登录*/
    public static final String LOGIN_URL = BASE_APP_URL+"/app/login_app/login";
    
    /**第三方登录*/
    public static final String LOGIN_URL_REQUEST = BASE_APP_URL+"/app/login_app/login_other";    
    /**
     * Derived from BASE_APP_URL like the login URLs above, so a single change to the base covers
     * the whole login and registration group.
     */
    public static final String RIGSTER_URL = BASE_APP_URL+"/app/register/reg";
    
    /**短信验证码*/
    public static final String RIGSTER_URL_BASE = BASE_APP_URL+"/app/sms_app/sms_code";
    
    //----------------列表接口---------------------------------------
    
    //美食
    public static final String MS_ID = "972";
    /**
     * Has the same value as MS_ID. Most string ids here have an int twin further down, for example
     * GX_ID "964" and GX_ID_INT 964, and the two must be edited together.
     */
    public static final String MSTD_ID = "972";
    public static final String XCLY_ID = "974";
    public static final String FZC_ID = "630";
    public static final String JD_ID = "960";
    public static final String ETYL_ID = "968";
    public static final String LL_ID = "966";
    public static final String TTC_ID = "826";
    public static final String XXYL_ID = "961";
    public static final String JZ_ID = "963";
    public static final String MJ_ID = "962";
    public static final String DJ_ID = "965";
    public static final String GW_ID = "700";
    public static final String GX_ID = "964";
    public static final String DYP_ID = "969";
    public static final String PMS_ID = "824";
    /**
     * PMS_ID and PXSTH_ID have no int twin among the _INT constants.
     */
    public static final String PXSTH_ID = "673";
    /**
     * Int twin of GW_ID, kept beside the strings instead of with the other _INT constants below.
     */
    public static final int GW_ID_INT = 700;
    
    
    
    public static final String WORD = "word";
    public static final String FRIEND = "friend";
    public static final String FLAG_AUTH = "flag_auth";
    public static final String QQ_IS_LOGIN = "qq_is_login";
    public static final String WX_IS_LOGIN = "wx_is_login";
    /**
     * The value is the bare "openid", unlike the qq_ and wx_ prefixed keys beside it.
     */
    public static final String QQ_OpenID = "openid";


    //----------------客栈列表接口---------------------------------------
    public static final String MYINDENT_URL="http://shop-api.example/app/order/orders";
    public static final String MYINDENT_URL_DETAIL="http://shop-api.example/app/order/order_detail";
    /**
     * Derived from BASE_APP_URL, so it follows host changes that the literal MYINDENT_URL and
     * MYINDENT_URL_DETAIL above do not.
     */
    public static final String ORDER_LIST_URL = BASE_APP_URL + "/app/order_new/orders";
    public static final String ORDER_DETAILS_URL= BASE_APP_URL + "/app/order_new/order_detail";
    /** 订单重新支付 **/
    public static final String REPAYMENT_ORDER_URL = BASE_APP_URL + "/app/order_new/order_pay";
    /**
     * Same path as FOOD_SHOP_LIST_DC_URL, except that one ends in "?" for callers that append a
     * raw query.
     */
    public static final String SHOP_SEARCH = BASE_APP_3_URL + "/api/nclk_app_api/getShops";
    public static final String ORDER_PRE_CREATE_URL = BASE_APP_URL+"/app/order_up/order_preview";
    
    //----------------美食列表接口---------------------------------------
    
    //1、获取美食菜品点餐的栏目列表接口  
    public static final String FOOD_DISHS_ORDERING_DC_URL = BASE_APP_URL+"/app/bespeaks/cate_bespeaks?";
    //2、【美食菜品】外卖下单
    public static final String FOOD_DISHS_TAKEAWAY_DC_URL = BASE_APP_URL+"/app/order/cate_order?";
    //3、【美食】搜索商家
    public static final String FOOD_SHOP_LIST_DC_URL = BASE_APP_3_URL+"/api/nclk_app_api/getShops?";
    //4、【美食】商家分类
    public static final String FOOD_TYPE_DC_URL = BASE_APP_3_URL+"/api/nclk_app_api/getScates?";
    //5、【美食】商家详情
    public static final String FOOD_SHOP_DETAILS_DC_URL = BASE_APP_3_URL+"/api/nclk_app_api/getShopsInfo?";
    //6.美食中首页默认显示栏目列表
    public static final String HOME_TYPES_LIST_URL = BASE_APP_3_URL+"/api/nclk_app_api/getPlate";
    //7、获取今日秒杀的栏目列表接口
    public static final String HOME_TYPES_SECKILLS_URL = BASE_APP_URL + "/app/adve?parentid=20733";
    /** 商家列表预览 **/
    public static final String STORE_LIST = BASE_APP_URL + "/app/bespeaks/seller";
    /** 商家详情预览 **/
    public static final String STORE_DETAIL = BASE_APP_URL + "/app/bespeaks/seller_data";
    /** 套餐图片 **/
    public static final String STORE_COMBO_IMG = BASE_APP_URL + "/product_imgs/";
    /**批量删除进入订单列表预览**/
    public static final String DELIVER_LIST_URL= BASE_APP_3_URL + "/api/deliverys/deliver_list";
    //----------------预定---------------------------------------
    public static final String RESERVATION_HEAD_URL = "http://shop-api.example/product_imgs/";
    /**
     * Built on BASE_APP_3_URL, the second server, not on BASE_APP_URL.
     */
    public static final String CHECK_SHOP_OPEN=BASE_APP_3_URL + "/api/nclk_app_api/shopOpen";
    
   
	//----------------用户中心-----------------------
    public static final String IS_LOGIN = "is_login";
    
    /**用户id*/
    public static final String MEMBER_ID = "member_id";
    /**
     * Member keys are bare strings; the value "member_id" differs from MEMBER's "member", so the
     * two keys never collide.
     */
    public static final String MEMBER_RANKS = "member_ranks";
    /**会员账户*/
    public static final String MEMBER_USERCOUNT = "member_usercount";
    /**会员昵称*/
    public static final String MEMBER_NICKNAME = "member_nickname";
    
    /**
     * REQUEST_CODE 1000 and RESULT_CODE 100 are plain ints; the sender and the receiver must use
     * the same constant for a match.
     */
    public static final int REQUEST_CODE = 1000;
    public static final int RESULT_CODE = 100;
	public static final String IMG_UPLOAD = BASE_APP_URL + "/app/imgupload";
	public static final String SUBMIT_ORDER = BASE_APP_URL+"/app/bespeaks/bespeaks_from";
    public static final String SUBMIT_ORDER_FILM = BASE_APP_URL + "/app/order/moves_order";

    /** 修改密码（找回密码） **/
    public static final String CHANGE_PWD = BASE_APP_URL + "/app/member/updpwd";
    public static final String REQUST_MEMBER_INFO = BASE_APP_URL + "/app/member/member_data";
    public static final String ADD_MEMBER_INFO = BASE_APP_URL + "/app/member/add_member";
	public static final String ADD_JYK = BASE_APP_URL + "/app/jyk/add_jyk";
	public static final String ADD_RECHARGE = BASE_APP_URL +"/app/jyk/add_recharge";
	public static final String GET_RECHARGE = BASE_APP_URL + "/app/jyk/get_recharge";
	public static final String GET_JYK = BASE_APP_URL+"/app/jyk/get_jyk";

    public static final String ORDER_COMMENT = BASE_APP_URL+"/app/order_up/order_comment";

	/**
	 * MEMBER_PHONE and DEFAULT_SHOP_ID are key strings, not URLs, even though they sit among the
	 * endpoints.
	 */
	public static final String MEMBER_PHONE = "member_phone";
	public static final String DEFAULT_SHOP_ID = "default_shop_id";

	/** 新增收货地址 **/
	public static final String CREATE_SHIPPING_ADDRESS = BASE_APP_URL + "/app/address/add_address";
	/** 收货地址列表 **/
	public static final String SHIPPING_ADDRESS = BASE_APP_URL + "/app/address/address_list";
	/** 删除收货地址 **/
	public static final String SHIPPING_ADDRESS_DELETE = BASE_APP_URL + "/app/address/del_address";
	/** 修改收货地址 **/
	public static final String SHIPPING_ADDRESS_UPDATE = BASE_APP_URL + "/app/address/upd_address";
	/** 默认收货地址 **/
	public static final String DEFAULT_DELIVERY_ADDRESS_URL = BASE_APP_URL + "/app/address/default_address?";
	/**投诉订单 **/
	public static final String ORDER_COMPLAINTS = BASE_APP_URL+"/app/order_up/order_complaints";
	public static final String ORDER_CREATE_URL = BASE_APP_URL+"/app/order_up/order_create_pro";

	/**获取收藏列表**/
	public static final String PREFERENCE_LIST_URL= BASE_APP_3_URL + "/api/business/pro_special_list";


	/**查询类型**/
	public static final String QUERY_TYPE_URL =  BASE_APP_URL + "/app/select/select_count?";
	/**查询商品**/
	public static final String QUERY_PORDUCT_URL =  BASE_APP_URL + "/app/select/select_list?";
	/**查询商品内部二维码扫描**/
	public static final String TWO_CODE_SCANNING_URL =  BASE_APP_URL + "/app/select/select_code?";

	/** 立即购买 **/
	public static final String PAYMENT_ORDER_URL2 = BASE_APP_URL+"/app/bespeaks/buy_bespeak";
	/**立即购买3*/
	public static final String PAYMENT_ORDER_URL3 = BASE_APP_URL+"/app/order/neworder?";
	/**预约商家列表**/
	public static final String  MAKE_APPOINTMENT_LIST_URL= BASE_APP_URL + "/app/bespeaks/seller?";
	/**预约商家详情**/
	public static final String  BOOKING_BUSINESS_DETAILS_URL= BASE_APP_URL + "/app/bespeaks/seller_data?";
	
	/** 商品分类列表预览 **/
	public static final String COMMODITY_CLASSIFICATION_URL = BASE_APP_URL + "/app/products_app/product_type?";
	/**
	 * Unlike COMMODITY_CLASSIFICATION_URL above, this has no trailing "?", so callers that append
	 * a query add the separator themselves.
	 */
	public static final String COMMODITY_CLASSIFICATION_URL_XCLY = BASE_APP_URL + "/app/bespeaks/tourism_type";
	
	/** 商品列表预览 **/
	public static final String COMMODITY_LIST_URL = BASE_APP_URL + "/app/products_app/products?";
	
	/** 商品详情预览 **/
	public static final String PRODUCT_DETAIL_URL = BASE_APP_URL + "/app/products_app/product_detail?";
	/** 商家优惠预览 **/
	public static final String PREFERENTIAL_BUSINESS_URL = BASE_APP_URL + "/app/preferential/shops?";
	/** 检查版本 **/
	public static final String CHECK_UPDATE_URL = BASE_APP_URL + "/app/login_app/app_upgrade";
	
	/**查询外卖**/
	public static final String SHOPPING_CAR_URL = BASE_APP_URL + "/app/cart/cart_list?";
	/**添加外卖**/
	public static final String SHOPPING_CAR_Add_URL = BASE_APP_URL + "/app/cart/inst_cart_product?";
	
	/**删除外卖**/
	public static final String SHOPPING_CAR_DEL_URL = BASE_APP_URL + "/app/cart/del_cart?";
	
	/**修改外卖**/
	public static final String SHOPPING_CAR_MODIFY_URL = BASE_APP_URL + "/app/cart/upd_cart?";
	
	
	
	

	//-----------------------------购物车------------------------------------
	/**查看购物车**/
    public static final String CAR_LIST_URL = BASE_APP_URL + "/app/cart/cart_list";
	/**添加**/
    public static final String CAR_ADD_URL = BASE_APP_URL + "/app/cart/insert_cart_product";
	/**删除**/
    public static final String CAR_DEL_URL = BASE_APP_URL + "/app/cart/del_cart";
	/**更新**/
    public static final String CAR_UDATE_URL = BASE_APP_URL + "/app/cart/upd_cart";

	/**店铺评价列表**/
	public static final String ORDER_COMMENT_LIST_URL = BASE_APP_URL+"/app/order_up/shop_comment_list";


	/**
	 * 订单取消
	 */
	public static final String ORDER_CANCLE_URL = BASE_APP_URL + "/app/order_up/order_cancel";
	
	//-----------------------------订单退货------------------------------------
	/**订单退货**/
	public static final String ORDER_BACK_URL = BASE_APP_URL + "/app/order_up/order_refund";
	
	/**
	 * 数据库相关常量
	 */
	public static final String DB_NAME = "nclk.db";
	/**
	 * Version 1 of the database named by DB_NAME; the S_ constants after it are lowercase key
	 * strings with an s_ prefix, grouped under the same heading.
	 */
	public static final int DB_VERSION = 1;
	public static final String S_ID = "s_id";
	public static final String S_NUM = "s_num";
	public static final String S_PRICE = "s_price";
	public static final String S_NAME = "s_name";
	/**判断页面切换**/
	public static final String IS_PAGE_CHANGE = "is_page_change";
	public static final String TAB_SHOPPING_CART = "tab_shopping_cart";
	/**获取订单信息**/
	public static final String N_ORDER_DETAILS_URL = BASE_APP_URL + "/app/shops/order_detail";
	/**获取套餐信息**/
	public static final String RESERVATION_SERVICE_LIST_URL = BASE_APP_URL+"/app/bespeaks/newset_meal?";

	/**查看订单评价表情**/
	public static final String COMMENT_TAGS_URL= BASE_APP_URL + "/app/order_up/comment_tab";

    //----------------美食列表搜索接口---------------------------------------
    //1、带上搜索条件，添加在下列的URL后面。
    public static final String COMMENT_HOT_KEY= BASE_APP_3_URL + "/api/business/sear_key";


    /** 百度推送需要的信息 **/
    public static final String BD_CHANNELID = "bd_channelid";
    /**
     * The values are only the key names themselves, such as "bd_userid", not the ids they label.
     */
    public static final String BD_USERID = "bd_userid";
    public static final String BD_API_KEY = "bd_api_key";

	/**查看全部评价表情**/
	public static final String COMMENT_TOTAL_TAGS_URL= BASE_APP_URL + "/app/order_up/shop_comment_summary";
	/** 设置主页 **/
	public static final String TURN_BACK = "turn_back";

	/**
	 * Despite the name, #4d4d4d is a dark grey in #RRGGBB form, which Color.parseColor accepts.
	 */
	public static final String COLOR_BLACK = "#4d4d4d";

	/**------------------------------------------------------------------------
	 *		*****请不要修改常量，除非你知道你在干什么错请在下面添加***
	 * -------------------------------------------------------------------------
     */
	public static final int GX_ID_INT = 964;// 新的广雅ID添加限制
	/**
	 * Each _INT below mirrors the string id with the same prefix above; keep both values equal
	 * when either one changes.
	 */
	public static final int FZC_ID_INT = 630;// 新的房车ID添加限制
	public static final int JD_ID_INT = 960;// 新的家电ID添加限制
	public static final int ETYL_ID_INT = 968;// 新的儿童教育ID添加限制
	public static final int LL_ID_INT = 966;// 新的旅游ID添加限制
	public static final int TTC_ID_INT = 826;// 新的天天菜ID添加限制
	public static final int XXYL_ID_INT = 961;// 新的休闲娱乐ID添加限制
	public static final int JZ_ID_INT = 963;// 新的装修ID添加限制
	public static final int DJ_ID_INT = 965;// 新的购舍ID添加限制
	public static final int MJ_ID_INT = 962;// 新的美妆ID添加限制
	public static final int DYP_ID_INT = 969;// 新的订阅牌ID添加限制
	/**
	 * It has no trailing comment, but it pairs with XCLY_ID "974" in the same way.
	 */
	public static final int XCLY_ID_INT = 974;

	/**
	 * Int twin of MS_ID and MSTD_ID, which are both "972".
	 */
	public static final int MS_ID_INT = 972;
	/**套餐列表**/
	public static final String STORE_COMBO = BASE_APP_URL+"/app/bespeaks/set_meal";
	/**删除配置Key**/
	public static final String IS_DATA_INIT = "is_data_init_";

    /**查询附近门店*/
    public static final String SHOP_LIST_URL = BASE_APP_3_URL+"/api/nclk_app_api/getShopsList";

    /** 商家类型 **/
    public static final int Type_yuyu = 1;
    /**
     * The type codes run from 1 to 3 with no 0 value, so an int field left at its default of 0
     * matches none of them.
     */
    public static final int Type_food = 2;
    public static final int Type_goods = 3;

    /** 每页条数 **/
    public static final int PAGE_COUNT = 16;

    /** 根据页码（从1开始）计算偏移量 **/
    public static int getOffset(int page) {
        // There is no range check: page 1 gives 0, page 3 gives (3 - 1) * 16 = 32, and page 0
        // gives -16.
        return (page - 1) * PAGE_COUNT;
    }
}
