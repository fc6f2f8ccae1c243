/*
 * Starts every network request of the app as an Intent to PoCService and routes each result back
 * to the screens. A public method packs its arguments as String extras, together with a worker
 * type and a RequestReceiver carrying a fresh id, and returns that id. The service later sends the
 * result to the receiver, which posts it to the main thread and hands it to every registered
 * listener. The listener list and the id counter are the shared state, each guarded by its own
 * lock. Screens register before requesting and remove themselves when destroyed.
 */
package com.evrovik.ybtteck.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.evrovik.ybtteck.bean.CarAddAndChangeBean;
import com.evrovik.ybtteck.bean.CarDelVehicleInfoBean;
import com.evrovik.ybtteck.bean.CarGetInfoBean;
import com.evrovik.ybtteck.bean.CarListBean;
import com.evrovik.ybtteck.bean.GetCityBean;
import com.evrovik.ybtteck.bean.GetWeatherBean;
import com.evrovik.ybtteck.bean.IndividualActivationCardBean;
import com.evrovik.ybtteck.bean.IndividualGetCardBean;
import com.evrovik.ybtteck.bean.IndividualRescueRecordBean;
import com.evrovik.ybtteck.bean.LoginDoLoginBean;
import com.evrovik.ybtteck.bean.LoginGetPasswordBean;
import com.evrovik.ybtteck.bean.LoginLogoutBean;
import com.evrovik.ybtteck.bean.LoginRegistBean;
import com.evrovik.ybtteck.bean.RescueConfirmTransactionBean;
import com.evrovik.ybtteck.bean.RescueOrderInfoBean;
import com.evrovik.ybtteck.bean.RescueSubmitBean;
import com.evrovik.ybtteck.bean.ShowPeripheralBean;
import com.evrovik.ybtteck.bean.TireDetailsBean;
import com.evrovik.ybtteck.bean.VehicleInfoVersionListBean;
import com.evrovik.ybtteck.bean.VehicleInfoYearsListBean;
import com.evrovik.ybtteck.bean.VersionBean;
import com.evrovik.ybtteck.bean.WZCXBean;
import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.service.PoCService;
import com.evrovik.ybtteck.service.WorkerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求管理：每个方法启动一次PoCService请求并返回请求id。
 * <p>
 * One instance per application. Every registered listener gets every result on the main thread,
 * so listeners tell their own results apart by the returned id. Ids count up from 1 and are never
 * 0, because screens compare unassigned (0) ids with the id of a result. Requests may be made
 * from any thread.
 */
public class PoCRequestManager {

	/**
	 * Always called on the main thread, so implementations may touch views directly.
	 */
	public static interface OnRequestFinishedListener {
		/**
		 * resultCode is 0 with the worker's Bundle, or -1 with a Bundle holding the int
		 * WorkerService.EXTRA_ERROR (1 connection, 2 data).
		 */
		void onRequestFinished(int requestId, int resultCode, Bundle payload);
	}

	/**
	 * Replaced rather than reused when from() is given a different application context.
	 */
	private static PoCRequestManager sInstance;

	private final Context mContext;
	/**
	 * Bound to the main looper, so results reach listeners on the UI thread whatever thread the
	 * service replies on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by its own monitor, separate from the lock on this that protects the id counter.
	 */
	private final List<OnRequestFinishedListener> mListeners = new ArrayList<OnRequestFinishedListener>();
	/**
	 * Last id handed out. It is incremented before use, so the first request gets 1.
	 */
	private int mLastRequestId;

	private PoCRequestManager(Context context) {
		mContext = context;
	}

	/**
	 * Synchronized on the class, so two first calls from different threads build only one
	 * instance. The instance keeps the application context, never an activity. A different
	 * application context gets a fresh manager with no listeners and with ids starting again at 1.
	 */
	public static synchronized PoCRequestManager from(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new PoCRequestManager(app);
		}
		return sInstance;
	}

	/**
	 * Adding a listener that is already registered keeps the single entry.
	 */
	public void addOnRequestFinishedListener(OnRequestFinishedListener listener) {
		synchronized (mListeners) {
			// The check means a listener is never called twice for one result, even if a screen
			// registers again on each request.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void removeOnRequestFinishedListener(OnRequestFinishedListener listener) {
		synchronized (mListeners) {
			// Removing a listener that is not registered does nothing.
			mListeners.remove(listener);
		}
	}

	/**
	 * Carries one request's id; the service hands it the result on its worker thread, and it
	 * posts the delivery to the main thread. It stays in this process, so the Bundle reaches the
	 * listeners as the worker built it, without being parcelled.
	 */
	private class RequestReceiver extends ResultReceiver {
		private final int mRequestId;

		RequestReceiver(int requestId) {
			// A null Handler makes onReceiveResult run on whichever thread calls send, which is
			// why the delivery is posted again below.
			super(null);
			mRequestId = requestId;
		}

		@Override
		protected void onReceiveResult(final int resultCode, final Bundle resultData) {
			// Posting keeps every listener call on the main thread, in the order the results
			// arrive.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A copy, so a listener may add or remove listeners from its callback.
					List<OnRequestFinishedListener> listeners;
					synchronized (mListeners) {
						listeners = new ArrayList<OnRequestFinishedListener>(mListeners);
					}
					for (OnRequestFinishedListener listener : listeners) {
						// Every listener gets the same Bundle instance, so a change one listener
						// makes to it is seen by the next.
						listener.onRequestFinished(mRequestId, resultCode, resultData);
					}
				}
			});
		}
	}

	/**
	 * Starts the worker of the given type with the String extras given as key, value pairs.
	 */
	private int request(int workerType, String... extras) {
		int requestId;
		// The increment is locked on this, so two threads requesting at once always get different
		// ids.
		synchronized (this) {
			requestId = ++mLastRequestId;
		}
		Intent intent = new Intent(mContext, PoCService.class);
		intent.putExtra(WorkerService.EXTRA_WORKER_TYPE, workerType);
		// Extras come as key, value pairs, so their count must be even. An odd count makes
		// extras[i + 1] throw ArrayIndexOutOfBoundsException. For example, loginLogout passes four
		// strings and puts two extras: i = 0 adds the phone and i = 2 adds the token.
		for (int i = 0; i < extras.length; i += 2) {
			// A null value is stored as is, and the key is still present in the Intent.
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// Each request gets its own receiver, which is how the id travels back with the result
		// without the service knowing it.
		intent.putExtra(WorkerService.EXTRA_RECEIVER, new RequestReceiver(requestId));
		// When called on the main thread, the result cannot be delivered before the caller stores
		// the id, because delivery is posted to that same thread.
		mContext.startService(intent);
		return requestId;
	}

	//登录和注册模块
	public int loginGetPassword(String phone) {
		return request(PoCService.WORKER_TYPE_LOGIN_GETPASSWORD, LoginGetPasswordBean.PHONE, phone);
	}

	/**
	 * The worker also sends "mobileType", which callers do not pass: the app's UrlConfig.TYPE.
	 */
	public int loginDoLogin(String phone, String password, String token) {
		// Four pairs, eight strings; the key of the last pair is a literal rather than a
		// LoginDoLoginBean constant.
		return request(PoCService.WORKER_TYPE_LOGIN_DOLOGIN, LoginDoLoginBean.PHONE, phone,
				LoginDoLoginBean.PASSWORD, password, LoginDoLoginBean.TOKEN, token,
				"mobileType", UrlConfig.TYPE);
	}

	public int loginLogout(String phone, String token) {
		return request(PoCService.WORKER_TYPE_LOGIN_LOGOUT, LoginLogoutBean.PHONE, phone,
				LoginLogoutBean.TOKEN, token);
	}

	public int loginRegist(String vehicleNumber, String brandId, String versionId, String yearsId,
			String phone, String password, String token) {
		// Eight pairs. MOBILETYPE is filled from UrlConfig.TYPE, as in loginDoLogin, not from an
		// argument.
		return request(PoCService.WORKER_TYPE_LOGIN_REGIST, LoginRegistBean.VEHICLENUMBER,
				vehicleNumber, LoginRegistBean.BRANDID, brandId, LoginRegistBean.VERSIONEID,
				versionId, LoginRegistBean.YEARSID, yearsId, LoginRegistBean.PHONE, phone,
				LoginRegistBean.PASSWORD, password, LoginRegistBean.TOKEN, token,
				LoginRegistBean.MOBILETYPE, UrlConfig.TYPE);
	}

	//天气、限号、城市
	public int getCityWeather(String city) {
		return request(PoCService.WORKER_TYPE_GET_WEATHER, GetWeatherBean.CITY, city);
	}

	/**
	 * Uses the same city key as getCityWeather; only the worker type differs.
	 */
	public int getLimitNumber(String city) {
		return request(PoCService.WORKER_TYPE_GET_LIMITNUMBER, GetWeatherBean.CITY, city);
	}

	/**
	 * Without a city name the worker asks for every city.
	 */
	public int getCity(String provinceId) {
		return request(PoCService.WORKER_TYPE_GET_CITY, GetCityBean.PROVINCEID, provinceId);
	}

	public int getCity(String provinceId, String cityName) {
		return request(PoCService.WORKER_TYPE_GET_CITY, GetCityBean.PROVINCEID, provinceId,
				GetCityBean.CITYNAME, cityName);
	}

	//救援模块
	public int submitRescue(String phone, String token, String serviceIds, String isCard,
			String vehicleNumber, String longitude, String latitude, String range, String address) {
		return request(PoCService.WORKER_TYPE_RESCUE_SUBMIT, RescueSubmitBean.PHONE, phone,
				RescueSubmitBean.TOKEN, token, RescueSubmitBean.SERVICEIDS, serviceIds,
				RescueSubmitBean.ISCARD, isCard, RescueSubmitBean.VEHICLENUMBER, vehicleNumber,
				RescueSubmitBean.LONGITUDE, longitude, RescueSubmitBean.LATITUDE, latitude,
				RescueSubmitBean.RANGE, range, RescueSubmitBean.ADDRESS, address);
	}

	public int rescueConfirmTransaction(String phone, String token, String orderNumber,
			String action) {
		return request(PoCService.WORKER_TYPE_RESCUE_CONFIRM, RescueConfirmTransactionBean.PHONE,
				phone, RescueConfirmTransactionBean.TOKEN, token,
				RescueConfirmTransactionBean.ORDERNUMBER, orderNumber,
				RescueConfirmTransactionBean.ACTION, action);
	}

	public int clientOrderInfo(String phone, String token, String orderNumbers) {
		return request(PoCService.WORKER_TYPE_RESCUE_ORDERINFO, RescueOrderInfoBean.PHONE, phone,
				RescueOrderInfoBean.TOKEN, token, RescueOrderInfoBean.ORDERNUMBERS, orderNumbers);
	}

	//车辆信息模块
	public int vehicleInfoList(String phone, String token, String city) {
		return request(PoCService.WORKER_TYPE_VEHICLEINFO_VEHICLEINFOLIST, CarListBean.PHONE,
				phone, CarListBean.TOKEN, token, CarListBean.CITY, city);
	}

	/**
	 * Adds a car when vehicleId is empty, otherwise changes that car.
	 */
	public int addAndChangeCarInfo(String phone, String token, String vehicleId,
			String vehicleNumber, String engineNumber, String classno, String brandId,
			String versionId, String yearId, String tireWide, String tireFlat, String tireDiameter) {
		// Twelve pairs. One worker type serves both adding and changing, and vehicleId alone
		// decides which.
		return request(PoCService.WORKER_TYPE_VEHICLEINFO_ADDVEHICLEINFO,
				CarAddAndChangeBean.PHONE, phone, CarAddAndChangeBean.TOKEN, token,
				CarAddAndChangeBean.VEHICLEID, vehicleId, CarAddAndChangeBean.VEHICLENUMBER,
				vehicleNumber, CarAddAndChangeBean.ENGINENUMBER, engineNumber,
				CarAddAndChangeBean.CLASSNO, classno, CarAddAndChangeBean.BRANDID, brandId,
				CarAddAndChangeBean.VERSIONID, versionId, CarAddAndChangeBean.YEARSID, yearId,
				CarAddAndChangeBean.TIREWIDE, tireWide, CarAddAndChangeBean.TIREFLAT, tireFlat,
				CarAddAndChangeBean.TIREDIAMETER, tireDiameter);
	}

	public int vehicleBrandList() {
		// No extras: the loop in request runs zero times, and only the worker type and the
		// receiver are sent.
		return request(PoCService.WORKER_TYPE_VEHICLEINFO_BRANDLIST);
	}

	public int vehicleVersionList(String brandId, String brandName) {
		return request(PoCService.WORKER_TYPE_VEHICLEINFO_VERSIONLIST,
				VehicleInfoVersionListBean.BRANDID, brandId, VehicleInfoVersionListBean.BRANDNAME,
				brandName);
	}

	public int vehicleYearsList(String versionId, String versionName) {
		return request(PoCService.WORKER_TYPE_VEHICLEINFO_YEARSLIST,
				VehicleInfoYearsListBean.VERSIONID, versionId,
				VehicleInfoYearsListBean.VERSIONNAME, versionName);
	}

	public int delVehicleInfo(String phone, String token, String vehicleId) {
		return request(PoCService.WORKER_TYPE_VEHICLEINFO_DELVEHICLEINFO,
				CarDelVehicleInfoBean.PHONE, phone, CarDelVehicleInfoBean.TOKEN, token,
				CarDelVehicleInfoBean.VEHICLEID, vehicleId);
	}

	public int getVehicleInfo(String phone, String token, String vehicleId) {
		return request(PoCService.WORKER_TYPE_VEHICLEINFO_GETCARINFO, CarGetInfoBean.PHONE, phone,
				CarGetInfoBean.TOKEN, token, CarGetInfoBean.VEHICLEID, vehicleId);
	}

	//违章查询
	public int wzCaXun(String vehicleNumber, String engineno, String cityCode, String classno) {
		return request(PoCService.WORKER_TYPE_ILLEGAL_ILLEGALVEHICLEINFO, WZCXBean.VEHICLENUMBER,
				vehicleNumber, WZCXBean.ENGINENO, engineno, WZCXBean.CITYCODE, cityCode,
				WZCXBean.CLASSNO, classno);
	}

	//促销、周边
	public int salesPromotion() {
		// Also sends no extras; FragmentThreadPager matches its result by the id returned here.
		return request(PoCService.WORKER_TYPE_SALES_SALESPROMOTION);
	}

	public int showPeripheral(String center, String key, String radius, String tableid) {
		// Every argument, radius and center included, is passed on as text; the manager never
		// parses or checks any value.
		return request(PoCService.WORKER_TYPE_PERIPHERAL_SHOWPERIPHERAL, ShowPeripheralBean.CENTER,
				center, ShowPeripheralBean.KEY, key, ShowPeripheralBean.RADIUS, radius,
				ShowPeripheralBean.TABLEID, tableid);
	}

	//我的信息模块
	public int rescueRecordList(String phone, String token) {
		return request(PoCService.WORKER_TYPE_INDIVIDUAL_RESCUERECORD,
				IndividualRescueRecordBean.PHONE, phone, IndividualRescueRecordBean.TOKEN, token);
	}

	public int getCardList(String phone, String token) {
		return request(PoCService.WORKER_TYPE_INDIVIDUAL_GETCARD, IndividualGetCardBean.PHONE,
				phone, IndividualGetCardBean.TOKEN, token);
	}

	public int activationCard(String phone, String token, String cardNumber, String cardPassword) {
		return request(PoCService.WORKER_TYPE_INDIVIDUAL_ACTIVATIONCARD,
				IndividualActivationCardBean.PHONE, phone, IndividualActivationCardBean.TOKEN,
				token, IndividualActivationCardBean.CARDNUMBER, cardNumber,
				IndividualActivationCardBean.CARDPASSWORD, cardPassword);
	}

	/**
	 * A non-empty "yangqi" makes the card worker ask for the delay-card list.
	 */
	public int getCardYangqi(String phone, String token) {
		// Sends the same keys as getCardList plus YANGQI fixed to "1", but under its own worker
		// type.
		return request(PoCService.WORKER_TYPE_INDIVIDUAL_YANGQI, IndividualGetCardBean.PHONE,
				phone, IndividualGetCardBean.TOKEN, token, IndividualGetCardBean.YANGQI, "1");
	}

	//版本号检测
	public int checkVersion(String version) {
		return request(PoCService.WORKER_TYPE_CHECKVERSION, VersionBean.VERSION, version);
	}

	//轮胎门店
	public int tireShopList() {
		return request(PoCService.WORKER_TYPE_TIRESHOPLIST);
	}

	public int tireDetails(String id) {
		return request(PoCService.WORKER_TYPE_TIREDETAILS, TireDetailsBean.ID, id);
	}
}
