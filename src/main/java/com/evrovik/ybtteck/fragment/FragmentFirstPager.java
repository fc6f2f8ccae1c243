/*
 * Runs the app's home screen: a pager of weather and traffic-limit cards for the current city,
 * plus tiles that open other screens, some only after login. The layout is built once: init, then
 * setData, then setlisteners, since each step uses fields the one before it set. A location fix
 * gives a city name, which is sent to getCity. That response sets the shared DataUtil.cityModel
 * and calls requestWeatherAndLimit, which issues two more requests. onRequestFinished matches each
 * response by its request id and appends the model to the shared DataUtil.wList, which MyAdapter
 * renders. A login started from here finishes in onResume through UserUtil.isLogFin and preIntent.
 */
package com.evrovik.ybtteck.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.activity.common.LoginActivity;
import com.evrovik.ybtteck.activity.common.NetExceptionActivity;
import com.evrovik.ybtteck.activity.common.SelectCityActivity;
import com.evrovik.ybtteck.activity.rescue.RescueHomeActivity;
import com.evrovik.ybtteck.activity.rescue.RescueWaitActivity;
import com.evrovik.ybtteck.activity.tire.TireListActivity;
import com.evrovik.ybtteck.activity.wz.WZCXActivity;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.bean.GetCityResponseBean;
import com.evrovik.ybtteck.bean.GetLimitNumberResponseBean;
import com.evrovik.ybtteck.bean.GetWeatherResponseBean;
import com.evrovik.ybtteck.bean.RescueOrderInfoResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.model.CityModel;
import com.evrovik.ybtteck.model.LimitModel;
import com.evrovik.ybtteck.model.OrderModel;
import com.evrovik.ybtteck.model.WeatherModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.DataUtil;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the request manager's listener for network results, the location listener for city
 * detection and the click listener for every tile and the title city.
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FragmentFirstPager extends Fragment implements OnClickListener,
		OnRequestFinishedListener, AMapLocationListener {

	// Shown while the rescue order request runs; dismissed by the error branch or the order branch
	// of onRequestFinished.
	NetDialog myDialog;// 加载对话框

	// Kept across onCreateView calls, so the layout is inflated and wired only the first time.
	View view;
	Resources resources;
	// 界面控件
	TextView title_city;
	// 4s店、轮胎、救援
	ImageView iv_home_4s, iv_home_tire, iv_home_help;
	// 车辆违章查询
	ImageView iv_home_weizhang;
	private Animation operatingAnim;// 定义动画效果
	private ImageView title_left_image;
	// 轮播图
	ViewPager vp;
	// 轮播图适配器
	MyAdapter adapter;
	// 天气 、 限号
	RelativeLayout rl_wl;
	ImageView iv_dot;
	// Created in setData and set to null by stopLocation; a null value means no more location
	// updates are requested.
	private LocationManagerProxy aMapLocManager = null;
	FinalDb fDb;
	FinalBitmap fb = null;
	boolean isCarInfo;
	TextView tv_wl;// 无天气、限号信息时的提示
	// Screen to open once login completes; onResume starts it and clears it.
	private Intent preIntent;// 之前意图
	// Only REQUEST_CITY is handled in onActivityResult; the end of a REQUEST_LOGIN login is seen
	// in onResume.
	private final int REQUEST_CITY = 1;
	private final int REQUEST_LOGIN = 2;

	// Ids returned by the request manager; onRequestFinished compares each incoming requestId with
	// these to pick a branch.
	private int mCity, mOrder;
	private int mGetWeatherRequestId, mGetXianHaoId;
	private PoCRequestManager mRequestManager;
	// Set in setData and used by MyAdapter.instantiateItem to inflate each card.
	private LayoutInflater inflater;

	private String TAG = FragmentFirstPager.class.getName();

	// A view can have only one parent, so a cached view is first removed from its old container
	// before it is returned again.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup group = (ViewGroup) view.getParent();
			if (group != null) {
				group.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_firstpager, null);
			init(view);
			setData();// 设置界面数据
			setlisteners();// 设置监听
		}
		return view;
	}
	// The city animation gets a linear interpolator so it plays at a constant rate. Weather and
	// limit data are then requested for whatever city DataUtil.cityModel already holds.
	private void setData() {
		// 切换城市的动画
		operatingAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.city_chose);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		adapter = new MyAdapter();
		vp.setAdapter(adapter);
		inflater = LayoutInflater.from(getActivity());
		// Must be created before setlisteners, which starts location updates on it.
		aMapLocManager = LocationManagerProxy.getInstance(getActivity());
		requestWeatherAndLimit();
	}

	// Depends on init for the views and mRequestManager, and on setData for aMapLocManager.
	private void setlisteners() {
		title_city.setOnClickListener(this);
		iv_home_4s.setOnClickListener(this);
		iv_home_tire.setOnClickListener(this);
		iv_home_help.setOnClickListener(this);
		iv_home_weizhang.setOnClickListener(this);
		mRequestManager.addOnRequestFinishedListener(this);
		// Updates come from the "lbs" provider with a 2000 ms time threshold and a 10 m distance
		// threshold; results arrive in onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationData("lbs",
				2000L, 10.0F, this);
		// 轮播图的滑动监听
		vp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The indicator has only two images, for pages 0 and 1; any other position leaves
				// it unchanged.
				if (arg0 == 0) {
					iv_dot.setBackgroundResource(R.drawable.icon_dot_l);
				} else if (1 == arg0) {
					iv_dot.setBackgroundResource(R.drawable.icon_dot_r);
				}
			}
		});
	}

	// Looks up every view and creates the request manager, bitmap loader, database and loading
	// dialog, all before setData runs.
	private void init(View view) {
		// 4s店、轮胎、救援、违章的图标
		iv_home_4s = (ImageView) view.findViewById(R.id.iv_home_4s);
		iv_home_tire = (ImageView) view.findViewById(R.id.iv_home_tire);
		iv_home_help = (ImageView) view.findViewById(R.id.iv_home_help);
		iv_home_weizhang = (ImageView) view.findViewById(R.id.iv_home_weizhang);
		// 标题栏左侧点击区—— 范围时用来显示转动的图标
		title_left_image = (ImageView) view.findViewById(R.id.title_left_image);
		tv_wl = (TextView) view.findViewById(R.id.tv_wl);
		// 请求数据管理器
		mRequestManager = PoCRequestManager.from(getActivity());
		// 异步加载图片
		fb = FinalBitmap.create(getActivity());
		// 数据库框架
		fDb = FinalDb.create(getActivity());
		// 加载对话框
		myDialog = new NetDialog(getActivity(), 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		// Shows the dialog in the activity's own window.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		vp = (ViewPager) view.findViewById(R.id.vp);
		rl_wl = (RelativeLayout) view.findViewById(R.id.rl_wl);
		iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
		// 标题栏显示当前城市
		title_city = (TextView) view.findViewById(R.id.title_city);

	}

	// Each tap builds a press effect that scales a tile to 94% about its centre and back, each
	// part lasting 100 ms with fillAfter so the last frame stays.
	@Override
	public void onClick(View v) {
		// 图像动画
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.94f, 1.0f,
				0.94f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation endAnimation = new ScaleAnimation(0.94f, 1.0f, 0.94f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(100);
		scaleAnimation.setFillAfter(true);
		endAnimation.setDuration(100);
		endAnimation.setFillAfter(true);
		Intent intent;
		switch (v.getId()) {
		// The result from the city picker comes back through onActivityResult with REQUEST_CITY.
		case R.id.title_city:
			title_left_image.startAnimation(operatingAnim);
			intent = new Intent(getActivity(), SelectCityActivity.class);
			startActivityForResult(intent, REQUEST_CITY);
			break;
		case R.id.iv_home_4s:
			iv_home_4s.startAnimation(scaleAnimation);
			iv_home_4s.startAnimation(endAnimation);
			// When logged out, the target screen is saved in preIntent and login opens instead.
			if (UserUtil.isLogin(getActivity())) {
				intent = new Intent(getActivity(), CarListActivity.class);
				startActivity(intent);
			} else {
				preIntent = new Intent(getActivity(), CarListActivity.class);
				intent = new Intent(getActivity(), LoginActivity.class);
				// Login is started for a result. onResume reacts to a finished login through
				// UserUtil.isLogFin and goes on to preIntent.
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			break;
		case R.id.iv_home_tire:
			iv_home_tire.startAnimation(scaleAnimation);
			iv_home_tire.startAnimation(endAnimation);
			intent = new Intent(getActivity(), TireListActivity.class);
			startActivity(intent);
			break;
		// Offline opens the network error screen and a logged-out user goes straight to
		// RescueHomeActivity. A logged-in user first passes SubmitUtil.submitMes, and only a
		// result of 0 sends the order query and shows the dialog. The answer is handled in the
		// mOrder branch of onRequestFinished.
		case R.id.iv_home_help://发起救援
			iv_home_help.startAnimation(scaleAnimation);
			iv_home_help.startAnimation(endAnimation);
			//网络
			if (StringUtil.isNetworkConnected(getActivity())) {
				//用户是否登录
				if(UserUtil.isLogin(getActivity())){
					String phone = UserUtil.getPhone(getActivity());
					String token = UserUtil.getToken(getActivity());
					//提交信息
					Map<String, String> map = new HashMap<String, String>();
					map.put(SubmitBean.PHONE, phone);
					map.put(SubmitBean.TOKEN, token);
					//信息是否完善
					SubmitUtil submitUtil = new SubmitUtil(getActivity(), map);
					// Any nonzero result sends no request and opens no screen from here.
					int result = submitUtil.submitMes();
					if(result == 0){
						String key = "";
						mOrder = mRequestManager.clientOrderInfo(phone, token, key);
						myDialog.show();
					}
				}else{
					Intent intentRescue = new Intent(getActivity(), RescueHomeActivity.class);
					startActivity(intentRescue);
				}
				
			}else{
				Intent neterror = new Intent(getActivity(), NetExceptionActivity.class);
				startActivity(neterror);
			}
			break;
		// Uses the same login gating as the 4S tile; here the press effect starts after the
		// navigation call.
		case R.id.iv_home_weizhang:
			// 先判断用户是否登录
			if (UserUtil.isLogin(getActivity())) {
				intent = new Intent(getActivity(), WZCXActivity.class);
				startActivity(intent);
			} else {
				preIntent = new Intent(getActivity(), WZCXActivity.class);
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			iv_home_weizhang.startAnimation(scaleAnimation);
			iv_home_weizhang.startAnimation(endAnimation);
			break;
		default:
			break;
		}
	}

	// The error code is checked before the request id, so an error from any request dismisses the
	// dialog. A payload error code is passed to NetworkErrorLog, with -1 when the key is missing.
	// A null payload shows a fixed toast instead.
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		if (resultCode == WorkerService.ERROR_CODE) {

			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				int errorCode = payload.getInt(
						WorkerService.EXTRA_ERROR,
						-1);
				NetworkErrorLog.networkErrorOperate(getActivity(), errorCode);
			} else {
				Toast.makeText(getActivity(), "\u670d\u52a1\u5668\u51fa\u9519\uff01", Toast.LENGTH_SHORT).show();
			}
		} else if (mGetWeatherRequestId == requestId) {
			// 天气信息的返回；
			String S = payload.getString(GetWeatherResponseBean.S);
			// Only status "1" is used; any other status leaves the pager as it was.
			if ("1".equals(S)) {
				// 查询城市状态值成功获得该对象的集体值；
				WeatherModel weatherModel = (WeatherModel) payload
						.getSerializable("weather");
				// The model is appended to the shared list, and removeSameList then collapses
				// entries that are equal by their equals method, so asking again for the same city
				// does not add a second card of equal content.
				DataUtil.wList.add(weatherModel);
				removeSameList();
				tv_wl.setVisibility(View.GONE);
				vp.setVisibility(View.VISIBLE);
				// The dot is hidden here, but instantiateItem shows it again when the list holds
				// exactly two cards.
				iv_dot.setVisibility(View.GONE);
				// The adapter's override resets mChildCount, so every current page is rebuilt with
				// the new data.
				adapter.notifyDataSetChanged();
			}
		} else if (mGetXianHaoId == requestId) {
			// 限号信息的返回；
			String S = payload.getString(GetLimitNumberResponseBean.S);
			if ("1".equals(S)) {
				LimitModel limit = (LimitModel) payload
						.getSerializable(GetLimitNumberResponseBean.B);
				DataUtil.wList.add(limit);
				removeSameList();
				tv_wl.setVisibility(View.GONE);
				vp.setVisibility(View.VISIBLE);
				iv_dot.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		} else if(mCity == requestId){
			//请求城市的执行结果
			String S = payload.getString(GetCityResponseBean.S);
			if ("1".equals(S)) {
				// Only the first city in the list is used.
				ArrayList<CityModel> data = (ArrayList) payload
						.getParcelableArrayList("citys");
				DataUtil.cityModel = data.get(0);
				//将城市显示在标题栏
				title_city.setText(DataUtil.cityModel.getCity_name());
				//重新初始化天气和限行信息
				requestWeatherAndLimit();
			}
		}else if(mOrder == requestId){
			// The order is saved through UserUtil before its status is checked. With S "1", status
			// "0", "1" or "2" opens the wait screen and any other status opens the rescue home.
			// Any other S also opens the rescue home.
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			//订单信息
			String M = payload.getString(RescueOrderInfoResponseBean.M);
			String S = payload.getString(RescueOrderInfoResponseBean.S);
			OrderModel order = (OrderModel) payload.getSerializable(RescueOrderInfoResponseBean.B);
			UserUtil.saveOrder(getActivity(), order);
			if("1".equals(S)){
				Intent intent;
				String status = order.getStatus();
				if("1".equals(status) || "2".equals(status) || "0".equals(status)){
					//以最后得订单为准；为完成订单--等待页面
					intent = new Intent(getActivity(), RescueWaitActivity.class);
			        startActivity(intent);
				}else{
					//已完成过的订单--救援首页(照常发起救援)
					intent = new Intent(getActivity(), RescueHomeActivity.class);
			        startActivity(intent);
				}
			}else{
			   //没有订单信息--救援首页
   		        Intent intentRescue = new Intent(getActivity(), RescueHomeActivity.class);
		        startActivity(intentRescue);
			}
		}
	}

	// UserUtil.isLogFin is cleared at once, so one finished login leads to one navigation. The
	// isHidden check leaves a hidden fragment idle, and preIntent is cleared after use so it is
	// not started twice.
	@Override
	public void onResume() {
		super.onResume();
		// 判断是否已登录
		if (UserUtil.isLogin(getActivity()) && UserUtil.isLogFin && !isHidden()) {
			// 1.已登录标识
			UserUtil.isLogFin = false;
			// 2.携带上次的意图
			if (preIntent != null) {
				startActivity(preIntent);
				preIntent = null;
			}
		}
		// Location stops at pause; until the first fix has come it starts again here.
		if (aMapLocManager != null) {
			aMapLocManager.requestLocationData("lbs", 2000L, 10.0F, this);
		}
	}

	// Removing the listener stops the manager from calling back into a destroyed fragment;
	// stopLocation then releases the location proxy.
	@Override
	public void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		stopLocation();
		super.onDestroy();
	}

	// 停止定位
	@Override
	public void onPause() {
		// Only the updates are removed; the proxy is kept so onResume can request them again.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
		}
		super.onPause();
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		// Nulling the proxy marks the location as done, so onResume does not ask again, and lets
		// this run twice without destroying it twice.
		aMapLocManager = null;
	}

	// Each page is a card for one entry of the shared DataUtil.wList: a LimitModel or a
	// WeatherModel.
	private class MyAdapter extends PagerAdapter {
		/**
		 * Number of getItemPosition calls still to answer with POSITION_NONE after a notify. For a
		 * list of 2, notify sets it to 2. Both current pages get POSITION_NONE and are rebuilt,
		 * and later calls fall back to the superclass answer.
		 */
		private int mChildCount = 0;

		@Override
		public int getCount() {// 轮播图的个数；
			return DataUtil.wList.size();
		}

		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				// 返回POSITION_NONE，让ViewPager重新创建页面
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// List size 0 hides the pager, 1 hides the dot and 2 shows it; larger sizes leave
			// visibility unchanged.
			if (DataUtil.wList.size() == 0) {
				vp.setVisibility(View.INVISIBLE);// 不可见
			} else if (DataUtil.wList.size() == 1) {
				vp.setVisibility(View.VISIBLE);// 可见
				iv_dot.setVisibility(View.GONE);
			} else if (DataUtil.wList.size() == 2) {
				vp.setVisibility(View.VISIBLE);// 可见
				iv_dot.setVisibility(View.VISIBLE);
			}
			Object object = DataUtil.wList.get(position);
			if (object instanceof LimitModel) {
				LimitModel limitModel = (LimitModel) object;
				// Limit card: only non-empty today and tomorrow values replace the layout's own
				// text.
				view = inflater.inflate(R.layout.layout_weather_left, null);
				TextView tv_limitToday = (TextView) view
						.findViewById(R.id.limit_today);
				TextView tv_limitTomorrow = (TextView) view
						.findViewById(R.id.limit_tomorrow);
				if (limitModel != null) {
					if (!StringUtil.isEmpty(limitModel.getToday())) {
						tv_limitToday.setText(limitModel.getToday());
					}
					if (!StringUtil.isEmpty(limitModel.getTomorrow())) {
						tv_limitTomorrow.setText(limitModel.getTomorrow());
					}
				}
			} else if (object instanceof WeatherModel) {
				WeatherModel weatherModel = (WeatherModel) object;
				view = inflater.inflate(R.layout.layout_weather_right,
						null);
				TextView weather_nowTemp = (TextView) view
						.findViewById(R.id.weather_nowTemp);
				TextView weather_highTemp = (TextView) view
						.findViewById(R.id.weather_highTemp);
				TextView weather_lowTemp = (TextView) view
						.findViewById(R.id.weather_lowTemp);
				TextView weather_weather = (TextView) view
						.findViewById(R.id.weather_weather);
				TextView weather_xiche = (TextView) view
						.findViewById(R.id.weather_xiche);
				ImageView weather_pic = (ImageView) view
						.findViewById(R.id.weather_pic);
				if (weatherModel != null) {
					// The background is set on the whole pager, not on this page, so the weather
					// card built last decides it. A non-empty key not in this chain keeps the
					// previous background, and an empty key makes it transparent.
					if (!StringUtil.isEmpty(weatherModel.getBackground())) {
						// 背景色的设置
						if ("qing".equals(weatherModel.getBackground())) {
							vp.setBackgroundResource(R.drawable.weather_qingtian);
						} else if ("yin".equals(weatherModel.getBackground())) {
							vp.setBackgroundResource(R.drawable.weather_yintian);
						} else if ("yu".equals(weatherModel.getBackground())) {
							vp.setBackgroundResource(R.drawable.weather_yu);
						} else if ("xue".equals(weatherModel.getBackground())) {
							vp.setBackgroundResource(R.drawable.weather_xue);
						} else if ("mai".equals(weatherModel.getBackground())) {
							vp.setBackgroundResource(R.drawable.weather_mai);
						} else if ("wu".equals(weatherModel.getBackground())) {
							vp.setBackgroundResource(R.drawable.weather_wu);
						} else if ("moren".equals(weatherModel.getBackground())) {
							vp.setBackgroundResource(android.R.color.transparent);
						}
					} else {
						vp.setBackgroundResource(android.R.color.transparent);
					}

					// Each non-empty temperature gets the same unit suffix appended; empty values
					// keep the layout text.
					if (!StringUtil.isEmpty(weatherModel.getNowTemp())) {
						weather_nowTemp.setText(weatherModel.getNowTemp()
								+ "\u2103");
					}
					if (!StringUtil.isEmpty(weatherModel.getHighTemp())) {
						weather_highTemp.setText(weatherModel.getHighTemp()
								+ "\u2103");
					}
					if (!StringUtil.isEmpty(weatherModel.getLowTemp())) {
						weather_lowTemp.setText(weatherModel.getLowTemp()
								+ "\u2103");
					}
					if (!StringUtil.isEmpty(weatherModel.getWeather())) {
						weather_weather.setText(weatherModel.getWeather());
					}
					if (!StringUtil.isEmpty(weatherModel.getXiche())) {
						weather_xiche.setText(weatherModel.getXiche());
					}
					// A pic key not in this chain keeps the layout's default image.
					if (!StringUtil.isEmpty(weatherModel.getPic())) {
						// 天气类型的图标
						if ("qing".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon01_weather_qing);
						} else if ("yin".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon03_weather_yin);
						} else if ("duoyun".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon04_weather_duoyun);
						} else if ("zhenyu".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon05_weather_zhenyu);
						} else if ("leizhenyu".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon06_weather_leizhenyu);
						} else if ("yujiaxue".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon07_weather_yujiaxue);
						} else if ("zhenxue".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon08_weather_zhenxue);
						} else if ("xiaoyu".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon09_weather_xiaoyu);
						} else if ("zhongyu".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon10_weather_zhongyu);
						} else if ("dayu".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon11_weather_dayu);
						} else if ("baoyu".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon12_weather_dabaoyu);
						} else if ("xiaoxue".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon13_weather_xiaoxue);
						} else if ("zhongxue".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon14_weather_zhongxue);
						} else if ("daxue".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon15_weather_daxue);
						} else if ("baoxue".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon16_weather_baoxue);
						} else if ("wu".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon17_weather_wu);
						} else if ("mai".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon18_weather_mai);
						} else if ("sha".equals(weatherModel.getPic())) {
							weather_pic
									.setImageResource(R.drawable.icon19_weather_yangsha);
						}
					}
				}
			}
			// 将item  添加到container内部
			container.addView(view);
			// 将item返回给Adapter(接口规定的)
			return view;
		}

		/**
		 * Pages are the views added in instantiateItem, so the object can be removed directly.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	// 定位回调
	@Override
	public void onLocationChanged(Location location) {

	}

	// This callback, like the other platform location callbacks, does nothing; results are taken
	// only from the AMapLocation overload.
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 
	 * @param amaplocation
	 *            定位成功时 返回定位的数据
	 */
	@Override
	public void onLocationChanged(AMapLocation amaplocation) {
		// The city name is cut before the first occurrence of the escaped marker character. For
		// example, "A" + marker + "B" becomes "A", and a name that starts with the marker becomes
		// empty and is not sent to getCity.
		if (amaplocation != null) {
			String city = amaplocation.getCity();
			if(!StringUtil.isEmpty(city)){
				if (city.contains("\u5e02")) {
					city = city.substring(0, city.indexOf("\u5e02"));
				}
				//检查并请求城市 信息
				if(!StringUtil.isEmpty(city)){
					//请求定位到的城市信息
					if(StringUtil.isNetworkConnected(getActivity())){
						mCity = mRequestManager.getCity("0", city);
					}else{
						ToastUtil.showErrorNetToast(getActivity());
					}
					
				}
				// This runs with the city already stored in DataUtil.cityModel; data for the
				// located city follows when the mCity response calls requestWeatherAndLimit again.
				requestWeatherAndLimit();
				// Only the first fix with a non-empty city is used. Updates are requested when
				// the view is first built and again at each resume until this point, so none
				// arrive after this.
				stopLocation();
			}
		}
	}

	/**
	 * 根据当前城市显示 信息(天气、车辆限行)初始化
	 */
	private void requestWeatherAndLimit() {
		// Both requests need a non-empty city name. When offline, the network toast helper is
		// called once for each request.
		if(!StringUtil.isEmpty(DataUtil.cityModel.getCity_name())){
			title_city.setText(DataUtil.cityModel.getCity_name());
			if (StringUtil.isNetworkConnected(getActivity())) {
				mGetWeatherRequestId = mRequestManager
						.getCityWeather(DataUtil.cityModel.getCity_name());
			} else {
				ToastUtil.showErrorNetToast(getActivity());
			}
		}
		
		if(!StringUtil.isEmpty(DataUtil.cityModel.getCity_name())){
			if (StringUtil.isNetworkConnected(getActivity())) {
				mGetXianHaoId = mRequestManager
						.getLimitNumber(DataUtil.cityModel.getCity_name());
			} else {
				ToastUtil.showErrorNetToast(getActivity());
			}
		}
		
	}

	// Only RESULT_OK answers to REQUEST_CITY are handled; a null city leaves the current one in
	// place.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CITY) {
				//当前选中的城市
				CityModel cityModel = (CityModel) data.getSerializableExtra("city");
				if(cityModel != null){
					//将选中的城市显示在标题栏
					DataUtil.cityModel = cityModel;
					title_city.setText(DataUtil.cityModel.getCity_name());
					//重新初始化天气和限行信息
					requestWeatherAndLimit();
				}
			}
		}
	}
	// 用来去重
		private void removeSameList() {
			// 遍历这个集合
			for (int i = 0; i < DataUtil.wList.size() - 1; i++) {
				// 将跟这个 数据相同的数据删除，只保留一条
				for (int j = i + 1; j < DataUtil.wList.size(); j++) {
					// 判断是否相同
					if (DataUtil.wList.get(i).equals(DataUtil.wList.get(j))) {
						// 如果相同就删除
						DataUtil.wList.remove(i);
						// After removing index i, the i-- and break let the outer i++ check the
						// same index again in the shifted list. The earlier copy is dropped and
						// the later one kept. For example, [W, L, W] drops index 0 to give [L, W],
						// then L and W differ and the loop ends.
						i--;
						break;
					}
				}
			}
		}
}
