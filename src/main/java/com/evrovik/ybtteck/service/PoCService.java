/*
 * Turns each incoming Intent into one background request. onHandleIntent reads an integer worker
 * type from the intent, calls the matching worker's static start method with the whole intent, and
 * sends the Bundle it returns through sendSuccess. The integer constants declared here are the
 * only values the switch recognises, so callers must put one of them under EXTRA_WORKER_TYPE.
 * Failures thrown while a request runs are logged and reported through sendConnexionFailure or
 * sendDataFailure, sometimes with a Bundle carrying detail. The send methods and the extra key
 * come from WorkerService, which this class extends.
 */
package com.evrovik.ybtteck.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.worker.AboutUsWorker;
import com.evrovik.ybtteck.worker.CarAddAndChangeWorker;
import com.evrovik.ybtteck.worker.CarDelWorker;
import com.evrovik.ybtteck.worker.CarGetInfoWorker;
import com.evrovik.ybtteck.worker.CarListWorker;
import com.evrovik.ybtteck.worker.CheckVersionWorker;
import com.evrovik.ybtteck.worker.GetAgreementWorker;
import com.evrovik.ybtteck.worker.GetCityWeatherWorker;
import com.evrovik.ybtteck.worker.GetCityWorker;
import com.evrovik.ybtteck.worker.GetLimitNumberWorker;
import com.evrovik.ybtteck.worker.GetRegionalWorker;
import com.evrovik.ybtteck.worker.GetServiceEngineNoWorker;
import com.evrovik.ybtteck.worker.IllegalVehicleInfoWorker;
import com.evrovik.ybtteck.worker.IndividualActivationCardWorker;
import com.evrovik.ybtteck.worker.IndividualGetCardWorker;
import com.evrovik.ybtteck.worker.IndividualRescueRecordWorker;
import com.evrovik.ybtteck.worker.LoginDoLoginWorker;
import com.evrovik.ybtteck.worker.LoginGetPasswordWorker;
import com.evrovik.ybtteck.worker.LoginLogoutWorker;
import com.evrovik.ybtteck.worker.LoginRegistWorker;
import com.evrovik.ybtteck.worker.RescueConfirmWorker;
import com.evrovik.ybtteck.worker.RescueOrderInfoWorker;
import com.evrovik.ybtteck.worker.RescueSubmitWorker;
import com.evrovik.ybtteck.worker.SalesPromotionWorker;
import com.evrovik.ybtteck.worker.ShowPeripheralWorker;
import com.evrovik.ybtteck.worker.TireDetailsWorker;
import com.evrovik.ybtteck.worker.TireShopListWorker;
import com.evrovik.ybtteck.worker.VehicleInfoBrandListWorker;
import com.evrovik.ybtteck.worker.VehicleInfoGetActivityWorker;
import com.evrovik.ybtteck.worker.VehicleInfoVersionListWorker;
import com.evrovik.ybtteck.worker.VehicleInfoYearsListWorker;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * Adding a request means adding a constant, importing its worker and adding a case that calls
 * start and then sendSuccess; a worker with no case here is never run by this service.
 */
public class PoCService extends WorkerService {
    /**
     * Passed unchanged to the WorkerService constructor; this class reads it nowhere else.
     */
    private static final int MAX_THREADS = 5;

    /**
     * Tag for every Log.e call in the catch blocks, taken from the class's simple name.
     */
    private static final String LOG_TAG = PoCService.class.getSimpleName();

    
    //登录和注册模块
    public static final int WORKER_TYPE_LOGIN_GETPASSWORD    = 101;//用户输入手机号时验证码（登录，修改密码）
    /**
     * Codes are grouped by hundreds per feature area, such as 1xx for login and 2xx for rescue.
     * Each value must stay distinct because they are case labels in one switch, and two equal
     * values would stop the class compiling.
     */
    public static final int WORKER_TYPE_LOGIN_DOLOGIN    = 102;//登录
    public static final int WORKER_TYPE_LOGIN_LOGOUT    = 103;//退出登录
    public static final int WORKER_TYPE_LOGIN_REGIST    = 104;//注册
    
    //天气模块
    public static final int WORKER_TYPE_GET_WEATHER    = 301;
    
  //救援模块
    public static final int WORKER_TYPE_RESCUE_SUBMIT          = 201;//爱车救援提交
    public static final int WORKER_TYPE_RESCUE_CONFIRM         = 202;//救援确认
    
    /**
     * 204 follows 202 with no 203 constant declared, so an intent carrying 203 reaches the default
     * branch.
     */
    public static final int WORKER_TYPE_RESCUE_ORDERINFO         = 204;//下单后获取订单信息
    
    /**
     * 302 to 307 share the 3xx range with WORKER_TYPE_GET_WEATHER (301) although they sit under
     * the rescue heading. The range is never checked; only the exact value matters in the switch.
     */
    public static final int WORKER_TYPE_GET_LIMITNUMBER          = 302;//获取绑定手机的限号信息
    public static final int WORKER_TYPE_GET_REGIONAL          = 303;//获取各地区的救援电话
    public static final int WORKER_TYPE_GET_GETAGREEMENT          = 304;//获取爱车救援协议
    public static final int WORKER_TYPE_GET_GETSERVICEENGINENO          = 305;//获取服务电话信息
    public static final int WORKER_TYPE_ABOUTUS         = 306;//获取关于我们的信息
    public static final int WORKER_TYPE_GET_CITY          = 307;//获取城市名称
    
  //车辆信息模块
    public static final int WORKER_TYPE_VEHICLEINFO_VEHICLEINFOLIST           = 401;//获取车库中的信息列表
    public static final int WORKER_TYPE_VEHICLEINFO_ADDVEHICLEINFO            = 402;//添加或修改车库中的车辆信息
    public static final int WORKER_TYPE_VEHICLEINFO_BRANDLIST                 = 404;//品牌选择   
    public static final int WORKER_TYPE_VEHICLEINFO_VERSIONLIST               = 405;//车型选择   
    public static final int WORKER_TYPE_VEHICLEINFO_YEARSLIST                 = 406;//年份选择  
    public static final int WORKER_TYPE_VEHICLEINFO_DELVEHICLEINFO            = 407;//删除车辆信息
    public static final int WORKER_TYPE_VEHICLEINFO_GETACTIVITY               = 408;//获取车库活动 
    public static final int WORKER_TYPE_VEHICLEINFO_GETCARINFO                = 409;//查询车辆信息
    
  //用户违章模块
    public static final int WORKER_TYPE_ILLEGAL_ILLEGALVEHICLEINFO                = 501;//获取违章信息跟新事件  
    
//促销模块
    public static final int WORKER_TYPE_SALES_SALESPROMOTION                      = 601;//获取首页促销活动  
    
    
  //外设模块
    public static final int WORKER_TYPE_PERIPHERAL_SHOWPERIPHERAL                 = 701;//外设列表
    
    //我的信息模块
    public static final int WORKER_TYPE_INDIVIDUAL_RESCUERECORD     = 801;//救援记录
    public static final int WORKER_TYPE_INDIVIDUAL_GETCARD        = 802;//获取卡券
    public static final int WORKER_TYPE_INDIVIDUAL_ACTIVATIONCARD   = 803;//激活卡券
    /**
     * 804 has its own code but is served by IndividualGetCardWorker, the same worker as 802.
     */
    public static final int WORKER_TYPE_INDIVIDUAL_YANGQI  = 804;//申请卡券
    
    
    //版本号检测
    public static final int WORKER_TYPE_CHECKVERSION   = 901;//检测版本号
    
    //轮胎门店
    public static final int WORKER_TYPE_TIRESHOPLIST               = 1001;//轮胎门店列表
    /**
     * Highest code, 1002. Codes may run past three digits because the switch tests only exact
     * equality.
     */
    public static final int WORKER_TYPE_TIREDETAILS                = 1002;//轮胎门店详情

    /**
     * Public no-argument constructor, which Android needs to instantiate a declared Service; it
     * fixes the worker limit at MAX_THREADS.
     */
    public PoCService() {
        super(MAX_THREADS);
    }

    /**
     * Handles one request per intent. Each case takes the same two steps: run the worker, which
     * returns its result Bundle before the next line runs, then hand that Bundle and the original
     * intent to sendSuccess.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	// A missing extra yields -1, which no constant equals, so the intent falls to the default
    	// branch.
    	int workerType = intent.getIntExtra(EXTRA_WORKER_TYPE, -1);

        try {
            // The switch matches exact int values, so the order of the cases does not matter. Each
            // code maps to one worker, though one worker may serve several codes.
            switch (workerType) 
            {
             //登录和注册模块
                case WORKER_TYPE_LOGIN_GETPASSWORD:
                {
                    // sendSuccess sits inside the try after start returns, so it runs only when
                    // the worker finished without throwing. Any exception skips it and goes to a
                    // catch block, and an exception thrown by sendSuccess itself lands in those
                    // same blocks.
                    Bundle result = LoginGetPasswordWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                case WORKER_TYPE_LOGIN_DOLOGIN:
                {
                    Bundle result = LoginDoLoginWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                case WORKER_TYPE_LOGIN_LOGOUT:
                {
                    Bundle result = LoginLogoutWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                case WORKER_TYPE_LOGIN_REGIST:
                {
                    Bundle result = LoginRegistWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
            //天气模块
                case WORKER_TYPE_GET_WEATHER:
                {
                    Bundle result = GetCityWeatherWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                
                
            //救援申请
                case WORKER_TYPE_RESCUE_SUBMIT:
                {
                    Bundle result = RescueSubmitWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                case WORKER_TYPE_RESCUE_CONFIRM:
                {
                    Bundle result = RescueConfirmWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                case WORKER_TYPE_RESCUE_ORDERINFO:
                {
                    Bundle result = RescueOrderInfoWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                case WORKER_TYPE_GET_LIMITNUMBER:
                {
                    Bundle result = GetLimitNumberWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
    		 //	获取各地区的救援电话
                case WORKER_TYPE_GET_REGIONAL:
                {
                    Bundle result = GetRegionalWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
    		 //	获取爱车救援协议
                case WORKER_TYPE_GET_GETAGREEMENT:
                {
                    Bundle result = GetAgreementWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                 //	获取服务电话信息
                case WORKER_TYPE_GET_GETSERVICEENGINENO:
                {
                    Bundle result = GetServiceEngineNoWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                //	获取关于我们的信息
                case WORKER_TYPE_ABOUTUS:
                {
                    Bundle result = AboutUsWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
    		 //	获取城市名称
                case WORKER_TYPE_GET_CITY:
                {
                    Bundle result = GetCityWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
                //车库整车信息
                case WORKER_TYPE_VEHICLEINFO_VEHICLEINFOLIST:
                {
                    Bundle result = CarListWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }	
     
              //添加或修改车库中的车辆信息
                case WORKER_TYPE_VEHICLEINFO_ADDVEHICLEINFO:
                {
                	Bundle result = CarAddAndChangeWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }
              //品牌的网络请求
                case WORKER_TYPE_VEHICLEINFO_BRANDLIST:
                {
                    Bundle result = VehicleInfoBrandListWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }	
              //车型的网络请求
                case WORKER_TYPE_VEHICLEINFO_VERSIONLIST:
                {
                    Bundle result = VehicleInfoVersionListWorker.start(intent);
                    sendSuccess(intent, result);
                    break;
                }	
              //年份的网络请求
                case WORKER_TYPE_VEHICLEINFO_YEARSLIST:
                {
                	 Bundle result = VehicleInfoYearsListWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
              //删除车辆
                case WORKER_TYPE_VEHICLEINFO_DELVEHICLEINFO:
                {
                	 Bundle result = CarDelWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
                //获取车库里的活动
                case WORKER_TYPE_VEHICLEINFO_GETACTIVITY:
                {
                	 Bundle result = VehicleInfoGetActivityWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
                //查询车辆信息
                case WORKER_TYPE_VEHICLEINFO_GETCARINFO:
                {
                	 Bundle result = CarGetInfoWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
                
                
              //获取违章信息
                case WORKER_TYPE_ILLEGAL_ILLEGALVEHICLEINFO:
                {
                	 Bundle result = IllegalVehicleInfoWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
                //促销模块
                case WORKER_TYPE_SALES_SALESPROMOTION:
                {
                	 Bundle result = SalesPromotionWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
            //外设模块
                case WORKER_TYPE_PERIPHERAL_SHOWPERIPHERAL:
                {
                	 Bundle result = ShowPeripheralWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
               //救援记录
                case WORKER_TYPE_INDIVIDUAL_RESCUERECORD:
                {
                	 Bundle result = IndividualRescueRecordWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }
                
              //获取卡券
                case WORKER_TYPE_INDIVIDUAL_GETCARD:
                {
                	 Bundle result = IndividualGetCardWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }	
              //激活卡券
                case WORKER_TYPE_INDIVIDUAL_ACTIVATIONCARD:
                {
                	 Bundle result = IndividualActivationCardWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }
                
              //申请卡券，与获取卡券使用同一个请求
                case WORKER_TYPE_INDIVIDUAL_YANGQI:
                {
                	 // The worker receives the intent carrying 804 instead of 802, so any
                	 // difference between the two requests has to be read from the intent.
                	 Bundle result = IndividualGetCardWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }
                
              //检测版本号
                case WORKER_TYPE_CHECKVERSION:
                {
                	 Bundle result = CheckVersionWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }
                
              //轮胎门店列表
                case WORKER_TYPE_TIRESHOPLIST:
                {
                	 Bundle result = TireShopListWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }
                
                case WORKER_TYPE_TIREDETAILS:
                {
                	 Bundle result = TireDetailsWorker.start(intent);
                     sendSuccess(intent, result);
                    break;
                }
                
                // Unknown codes, including -1, are dropped silently: no worker runs and no send
                // method is called, so a caller waiting for a reply gets none.
                default: {
                	break;
                }
            }
        } catch (IllegalStateException e) {
            // IllegalStateException extends RuntimeException, so this clause must stay above the
            // RuntimeException one. Here it counts as a connection failure; placed below, it would
            // be unreachable and the class would not compile.
            Log.e(LOG_TAG, "IllegalStateException", e);
            sendConnexionFailure(intent, null);
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException", e);
            // Only this failure sends the exception object itself, under the key "IOException", so
            // the receiver can inspect the cause; it fits putSerializable because Throwable is
            // Serializable.
            Bundle bundle = new Bundle();
            bundle.putSerializable("IOException", e);
            sendConnexionFailure(intent, bundle);
        } catch (URISyntaxException e) {
            Log.e(LOG_TAG, "URISyntaxException", e);
            // A malformed URI counts as a connection failure, sent with no detail Bundle.
            sendConnexionFailure(intent, null);
        } catch (RestClientException e) {
            Log.e(LOG_TAG, "RestClientException", e);
            Bundle bundle = new Bundle();
            // The status from RestClientException goes out as an int under "errorStatus"; the
            // receiver gets only this number, not the exception or its message.
            bundle.putInt("errorStatus", e.getErrorStatus());
            sendConnexionFailure(intent, bundle);
        } catch (ParserConfigurationException e) {
            Log.e(LOG_TAG, "ParserConfigurationException", e);
            // Parser setup and JSON errors go to sendDataFailure rather than sendConnexionFailure,
            // with no Bundle, so the receiver can tell these apart from the connection-side
            // failures above but learns nothing more.
            sendDataFailure(intent, null);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "JSONException", e);
            sendDataFailure(intent, null);
        } catch (RuntimeException e) {
            // Last catch-all for unchecked exceptions, such as a NullPointerException inside a
            // worker or inside sendSuccess, reported as a data failure. Errors are not caught and
            // leave onHandleIntent unreported.
            Log.e(LOG_TAG, "RuntimeException", e);
            sendDataFailure(intent, null);
        }
    }
}
