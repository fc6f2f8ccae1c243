package com.evrovik.ybtteck.config;

/**
 * Every field here is a static compile-time constant expression, so javac copies its value into
 * each class that uses it, and a changed address takes effect there only after those classes are
 * recompiled.
 */
public class UrlConfig {
	/**
	 * Held as a String rather than a number, so it is compared or sent as text, exactly the single
	 * character given.
	 */
	public static final String TYPE="2";
	/**
	 * A bare file name with no directory part, so its location depends on whatever directory it is
	 * resolved against.
	 */
	public static final String SPLASH_SCREEN_FILE="spalsh_screen_file.txt";
	 /*终端*/
	public final static String URL_CLIENT = "https://www.server.example/ybt/console/mobile/client/";
    /*通用*/
	public final static String URL_COMMON = "https://www.server.example/ybt/console/mobile/common/";
	 /*终端路径*/
	/*登录*/
	public final static String URL_LOGIN="login/";
	/*车辆*/
	public final static String URL_VEHICLEINFO="vehicleInfo/";
	/*救援*/
	public final static String URL_RESCUE="rescue/";
	/*违章查询*/
	public final static String URL_ILLEGAL="illegal/";
	/*个人中心*/
	public final static String URL_INDIVIDUALCENTER="individualCenter/";
	/*周边*/
	public final static String URL_PERIPHERAL="peripheral/";
	/*轮胎*/
	public final static String URL_TIRESHOP="tireShop/";
	/*促销*/
	public final static String URL_SALES="sales/";
	/*通用*/
	/*天气预报*/
    public final static String CS_GET_WEATHER_INFO_URL=URL_COMMON+"getWeather1_3";
	/*获取城市信息*/
    public final static String CS_GET_CITY_URL=URL_COMMON+"getCity";
    /* 获取救援号码*/
    public final static String CS_GET_REGIONAL_URL=URL_COMMON+"getRegional";
    
    /* 获取服务时段与限制号码*/
    public final static String CS_GET_LIMITNUMBER_URL=URL_COMMON+"getLimitNumber1_3";
    /*车辆使用协议*/
    public final static String CS_GET_AGREEMENT_URL=URL_COMMON+"getServiceAgreement";
    /*获取客服电话号码*/
    public final static String CS_GET_SERVICEENGINENO_URL=URL_COMMON+"getServiceEngineNo";
    /*关于我们*/
    public final static String CS_ABOUTUS=URL_COMMON+"aboutUs";
    /*新版本检测*/
    public final static String CS_CHECKVERSION_URL=URL_COMMON+"checkVersion1_3";
    
    
    /*终端*/
    /*注册*/
    public final static String CS_LOGIN_REGIST_URL=URL_CLIENT+URL_LOGIN+"registration1_3";
    /*登录*/
    public final static String CS_LOGIN_DOLOGIN_URL=URL_CLIENT+URL_LOGIN+"login1_3";
    /*注销*/
    public final static String CS_LOGIN_LOGOUT_URL=URL_CLIENT+URL_LOGIN+"logout1_3";
	/*获取密码*/
    public final static String CS_LOGIN_GETPASSWORD_URL=URL_CLIENT+URL_LOGIN+"getPassword1_3";
    
    
    /*获取车辆品牌列表*/
    public final static String CS_VEHICLEINFO_BRANDLIST_URL=URL_CLIENT+URL_VEHICLEINFO+"vehicleBrandList1_2";
    /*获取车辆年款列表*/    
    public final static String CS_VEHICLEINFO_YEARSLIST_URL=URL_CLIENT+URL_VEHICLEINFO+"vehicleYearsList1_2";
    /*获取车辆版本列表*/
    public final static String CS_VEHICLEINFO_VERSIONLIST_URL=URL_CLIENT+URL_VEHICLEINFO+"vehicleVersionList1_2";
    /*获取车辆信息列表*/
    public final static String CS_VEHICLEINFO_VEHICLEINFOLIST_URL=URL_CLIENT+URL_VEHICLEINFO+"vehicleInfoList1_3";
    /*新增更改车辆*/    
    public final static String CS_VEHICLEINFO_CARADDANDCHANGE_URL=URL_CLIENT+URL_VEHICLEINFO+"addVehicleInfo1_3";
    /*获取车辆信息*/
    public final static String CS_VEHICLEINFO_CARGETINFO_URL=URL_CLIENT+URL_VEHICLEINFO+"getVehicleInfo";
    /*删除车辆*/
    public final static String CS_VEHICLEINFO_DELVEHICLEINFO_URL=URL_CLIENT+URL_VEHICLEINFO+"delVehicleInfo1_3";
    /*提交救援*/
    public final static String CS_RESCUE_SUBMIT_URL=URL_CLIENT+URL_RESCUE+"submitRescue1_3";
    /*获取我的订单*/
    public final static String CS_RESCUE_ORDERINFO_URL=URL_CLIENT+URL_RESCUE+"clientOrderInfo1_3";
    /*救援确认交易*/
    public final static String CS_RESCUE_CONFIRMTRANSACTION_URL=URL_CLIENT+URL_RESCUE+"orderHandle";
    
    /*查询违章信息*/
    public final static String CS_ILLEGAL_WZCX_URL=URL_CLIENT+URL_ILLEGAL+"submitIllegalVehicleInfo1_3";
    /*获取延期卡列表*/
    public final static String CS_INDIVIDUALCENTER_GETYANGQI_URL=URL_CLIENT+URL_INDIVIDUALCENTER+"getDelayCardList";
    /*卡激活*/
    public final static String CS_INDIVIDUALCENTER_ACTIVATIONCARD_URL=URL_CLIENT+URL_INDIVIDUALCENTER+"activationCard1_3";
    
    /*获取优惠活动列表*/
    public final static String CS_VEHICLEINFO_GETACTIVITY_URL=URL_CLIENT+URL_VEHICLEINFO+"getMyPreferential";
    /*获取卡类列表*/
    public final static String CS_INDIVIDUALCENTER_GETCARDLIST_URL=URL_CLIENT+URL_INDIVIDUALCENTER+"getCardList1_3";
    /*获取救援列表*/
    public final static String CS_INDIVIDUALCENTER_RESCUERECORDLIST_URL=URL_CLIENT+URL_INDIVIDUALCENTER+"rescueRecordList1_3";
    /*获取周边商铺列表*/
    public final static String CS_PERIPHERAL_SHOWPERIPHERAL_URL="http://yuntuapi.amap.com/datasearch/around";
	/*获取轮胎经销商列表*/
    public final static String CS_TIRESHOP_TIRESHOPLIST=URL_CLIENT+URL_TIRESHOP+"tireShopList";
    /*获取轮胎品牌及信息*/
    public final static String CS_TIRESHOP_TIREDETAILS=URL_CLIENT+URL_TIRESHOP+"tireDetails";
    /*获取车辆品牌促销点列表*/
    public final static String CS_SALES_SALESPROMOTION_URL=URL_CLIENT+URL_SALES+"salesPromotionn";
}
