/*
 * Fetches the car list for the stored phone and token and shows it in a list. The static flag
 * UserUtil.isChoseCar picks the mode: either a car is picked and returned to the caller, or its
 * details open in CarInfoActivity. Each request goes through PoCRequestManager, and its returned
 * id is kept in mCars, mCar or mRescueCard. onRequestFinished matches a reply's requestId against
 * these ids to pick the branch that handles it. A list reply rebuilds the adapter and the pos
 * selection array, and outside choose mode it chains a rescue-card lookup that fills
 * rl_carinfo_yangchang. The shared NetDialog stays up while a request is pending.
 */
package com.evrovik.ybtteck.activity.car;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.rescue.RescueCardActivity;
import com.evrovik.ybtteck.adapter.CarListAdapter;
import com.evrovik.ybtteck.bean.CarGetInfoResponseBean;
import com.evrovik.ybtteck.bean.CarListResponseBean;
import com.evrovik.ybtteck.bean.IndividualGetCardResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.bean.VehicleInfoGetActivityResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.model.RescueCardModel;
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
 * 车辆列表管理界面
 */
@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CarListActivity extends Activity implements OnClickListener, OnRequestFinishedListener {

	private ImageView left;
	private TextView middle, right;
	
	int mActivity;//判断活动状态
	/**
	 * These hold request ids handed back by PoCRequestManager. onRequestFinished compares each
	 * reply's requestId with them, so each field must be set from the call that sends its request.
	 */
	int mCars;//车辆列表
	int mCar;
	int mRescueCard;
	private RelativeLayout rl_carinfo_yangchang;
	private TextView tv_carinfo_candNumber, tv_carinfo_cardTime;
	
	private PoCRequestManager mRequestManager;
	ListView lv_carinfo_infos;
	CarModel choseCar;
	CarListAdapter adapter;
	/**
	 * Replaced wholesale by the list in each successful car-list reply, so it only ever holds the
	 * latest server result.
	 */
	ArrayList vehicles;
    private Dialog newCardDialog;
    AlertDialog.Builder builder;
    /**
     * Holds one slot per vehicle, with 1 marking the chosen row. The same array goes to
     * CarListAdapter, and onItemClick and resetPos write into it before notifyDataSetChanged.
     */
    int[] pos;
    /**
     * These request codes let onActivityResult tell a return from CarInfoActivity apart from one
     * from CarAddActivity.
     */
    private int REQUESTCODE_CARINFO = 1;
    private int REQUESTCODE_CARADD = 2;
    private String TAG = "com.evrovik.ybtteck.view.CarInfoActivity";
	NetDialog myDialog;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_mycar);
		builder = new AlertDialog.Builder(this);
		// init must run first, because setData writes the title views and getCarList shows
		// myDialog, and both are created in init.
		init();
		setData();
		setListeners();
	}
    
	private void setData() {
		// These are static flags shared with other screens. isLastCar starts false until a list
		// reply counts the vehicles.
		UserUtil.isCarList = true;
		UserUtil.isLastCar = false;
		vehicles = new ArrayList();
		// The manager must exist before getCarList sends a request and before onResume registers
		// this activity as its listener.
		mRequestManager = PoCRequestManager.from(this);
		
		middle.setText("我的爱车");
		if (UserUtil.isChoseCar) {//判断是否选择车辆活动
			right.setText("确认选择");
		}else{
			right.setText("添加车辆");
		}
		
		getCarList();
	}

	private void setListeners() {
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		lv_carinfo_infos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// adapter is only assigned once a list reply arrives, so rows, and therefore
				// clicks, exist only after that.
				choseCar = (CarModel) adapter.getItem(position);
				if (choseCar != null) {
					if (UserUtil.isChoseCar) {//如果是点击列表进入活动则不跳车辆信息，直接返回
						// This keeps a single selection: if row 0 was marked and row 2 is clicked,
						// {1,0,0} becomes {0,0,1}. choseCar is kept so the title confirm button
						// can use it.
						resetPos();
						pos[position] = 1;
						adapter.notifyDataSetChanged();
					}else{
						getCarInfo(choseCar.getVehicleId());
					}
				}
				
			}
		});
	}
	private void init() {
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		right = (TextView) findViewById(R.id.title_right);
		lv_carinfo_infos = (ListView) findViewById(R.id.lv_carinfo_infos);
		
		rl_carinfo_yangchang = (RelativeLayout) findViewById(R.id.rl_carinfo_yangchang);
		tv_carinfo_candNumber = (TextView) findViewById(R.id.tv_carinfo_candNumber);
		tv_carinfo_cardTime = (TextView) findViewById(R.id.tv_carinfo_cardTime);
		
		// Built on this activity, so it shows in the activity's own window.
		myDialog=new NetDialog(this, 100, 100, R.layout.dialog_loading, R.style.Theme_dialog);//自定义dialog
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// All five share buttons come from the dialog built in showVehicleActivity, and each
			// one only closes that dialog.
			case R.id.ib_activity_xinlang:
				if (newCardDialog != null) {
					newCardDialog.dismiss();
				}
				break;
	
			case R.id.ib_activity_weixin:
				if (newCardDialog != null) {
					newCardDialog.dismiss();
				}
				break;
	
			case R.id.ib_activity_weixinpengyou:
				if (newCardDialog != null) {
					newCardDialog.dismiss();
				}
				break;
	
			case R.id.ib_activity_qqkongjian:
				if (newCardDialog != null) {
					newCardDialog.dismiss();
				}
				break;
	
			case R.id.ib_activity_qq:
				if (newCardDialog != null) {
					newCardDialog.dismiss();
				}
				break;
			case R.id.title_iv:
				finish();
				break;
			case R.id.title_right:
				// In choose mode the confirm button fetches full details for choseCar. The mCar
				// branch of onRequestFinished then returns that car to the caller.
				if (UserUtil.isChoseCar) {
					intent = new Intent();
					if (choseCar != null) {
						getCarInfo(choseCar.getVehicleId());
					}else{
						ToastUtil.showToast(getApplicationContext(), "您未选择车辆");
					}
				}else{
					// In add mode the button opens CarAddActivity. A RESULT_OK return makes
					// onActivityResult reload the list.
					intent = new Intent(getApplicationContext(),CarAddActivity.class);
					startActivityForResult(intent, REQUESTCODE_CARADD);
				}
				
				break;
			default:
				break;
		}
		
	}
	/**
	 * 回调
	 */
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// The error code is checked before any requestId, so a failed request of any kind closes
		// the dialog here. The error type passed to NetworkErrorLog is -1 when the extra is
		// absent.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorType);
			}else{
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
		}else if (mCars == requestId) {//请求车辆列表
			String S = payload.getString(CarListResponseBean.S);
			String M = payload.getString(CarListResponseBean.M);
			// A status string of "1" marks success. Any other value closes the dialog and shows
			// the server message M.
			if ("1".equals(S)) {
				vehicles = payload.getParcelableArrayList(CarListResponseBean.B);
				// isLastCar is true for zero or one vehicle, so a list of size 1 sets it to true.
				if (vehicles.size() <= 1) {
					UserUtil.isLastCar = true;
				}else{
					UserUtil.isLastCar = false;
				}
				// pos is rebuilt at the new size on every reply, so earlier marks are dropped,
				// while choseCar keeps the last clicked car.
				pos=new int[vehicles.size()];
				adapter = new CarListAdapter(this, R.layout.lv_car,vehicles,pos);
				lv_carinfo_infos.setAdapter(adapter);
				// In choose mode the rescue-card lookup is skipped, so the loading dialog is
				// closed here. Otherwise it stays open until the rescue-card reply closes it, or
				// until that lookup cannot be sent.
				if (UserUtil.isChoseCar) {//如果是点击列表进入活动则不查阳气，直接返回
					if (myDialog.isShowing()) {
						myDialog.dismiss();
					}
					rl_carinfo_yangchang.setVisibility(View.GONE);
					return;
				}else{//查询阳气信息
					if (StringUtil.isNetworkConnected(this)) {
						String phone = UserUtil.getPhone(this);
						String token = UserUtil.getToken(this);
						//后台验证用户状态
						Map<String, String> map = new HashMap<String, String>();
						
						map.put(SubmitBean.PHONE, phone);
						map.put(SubmitBean.TOKEN, token);
						SubmitUtil su = new SubmitUtil(this, map);
						int i = su.submitMes();
						// The lookup is sent only when submitMes returns 0. Any other result
						// closes the dialog and sends nothing.
						if (i == 0) {
							mRescueCard = mRequestManager.getCardYangqi(phone, token);
						} else if (myDialog.isShowing()) {
							myDialog.dismiss();
						}
						
					}else{
						myDialog.dismiss();
						ToastUtil.showErrorNetToast(this);
					}
				}
			} else {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), M);
			}
		}else if (mActivity == requestId) {
			// When the status is not 1, the first-add-vehicle flag is saved as false. The message
			// string is read but not used.
			int STATUS = payload.getInt(VehicleInfoGetActivityResponseBean.STATUS);
			payload.getString(VehicleInfoGetActivityResponseBean.MESSAGE);
			if (STATUS != 1) {
				UserUtil.saveIsFirstAddVehicle(CarListActivity.this, false);
			}

		}else if (mCar == requestId) {//请求车辆信息
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			String S = payload.getString(CarGetInfoResponseBean.S);
			String M = payload.getString(CarGetInfoResponseBean.M);
			if ("1".equals(S)) {
				// The car comes back as a Serializable under CarGetInfoResponseBean.B and is
				// passed on under the extra key "car".
				CarModel car = (CarModel) payload.getSerializable(CarGetInfoResponseBean.B);
				// In choose mode the car goes back to the caller as RESULT_OK and this screen
				// closes. Otherwise CarInfoActivity opens, and its RESULT_OK return triggers a
				// list reload.
				if (UserUtil.isChoseCar) {//选择车辆
					Intent intent = new Intent();
					intent.putExtra("car", car);
					setResult(RESULT_OK, intent);
					finish();
				}else{//跳转车辆信息活动做修改和删除
					Intent intent = new Intent(this, CarInfoActivity.class);
					intent.putExtra("car", car);
					startActivityForResult(intent, REQUESTCODE_CARINFO);
				}
			}else{
				ToastUtil.showToast(getApplicationContext(), M);
			}
		}else if (mRescueCard ==requestId) {//请求救援卡信息
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			ArrayList<RescueCardModel> cards = payload.getParcelableArrayList(IndividualGetCardResponseBean.B);
			String s = payload.getString(IndividualGetCardResponseBean.S);
			// A status of "0" hides the panel. Any other status shows it, and only the first card
			// fills it. With an empty card list the panel shows but its text is not updated.
			if ("0".equals(s)) {
				rl_carinfo_yangchang.setVisibility(View.GONE);
			}else {
				rl_carinfo_yangchang.setVisibility(View.VISIBLE);
				if (cards.size() > 0) {
					RescueCardModel ybtCard = cards.get(0);
					if (ybtCard != null) {
						tv_carinfo_candNumber.setText("救援卡卡号:"+ybtCard.getNumber());
						tv_carinfo_cardTime.setText("有效期至:"+ybtCard.getFailureTime());
					}
				}
				
			}
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener stays registered while the activity is paused, and it is removed only in
		// onDestroy.
		mRequestManager.addOnRequestFinishedListener(this);
	}
	
	void showVehicleActivity(String MESSAGE) {

        // This builds a dialog with the given message. Its link opens RescueCardActivity and
        // closes this screen, and its share buttons route to this activity's onClick.
        View view = View.inflate(this, R.layout.get_activity_dialog, null);
        TextView activity_messge = (TextView) view.findViewById(R.id.activity_messge);
        activity_messge.setText(MESSAGE);
        LinearLayout goto_card_submit = (LinearLayout) view.findViewById(R.id.goto_card_submit);
        goto_card_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarListActivity.this, RescueCardActivity.class);
                startActivity(intent);
                finish();

            }
        });
        /** 微信朋友圈分享 */
        ImageButton ib_weixinpengyou = (ImageButton) view.findViewById(R.id.ib_activity_weixinpengyou);
        ib_weixinpengyou.setOnClickListener(this);

        /** 微信分享 */
        ImageButton ib_weixin = (ImageButton) view.findViewById(R.id.ib_activity_weixin);
        ib_weixin.setOnClickListener(this);

        /** Qq空间 */
        ImageButton ib_qqkongjian = (ImageButton) view.findViewById(R.id.ib_activity_qqkongjian);
        ib_qqkongjian.setOnClickListener(this);

        /** qq */
        ImageButton ib_qq = (ImageButton) view.findViewById(R.id.ib_activity_qq);
        ib_qq.setOnClickListener(this);

        /** 新浪微博 */
        ImageButton ib_xinlang = (ImageButton) view.findViewById(R.id.ib_activity_xinlang);
        ib_xinlang.setOnClickListener(this);

        // The shared builder is reused, so each call creates a new dialog and replaces the one
        // held in newCardDialog.
        builder.setView(view);
        newCardDialog = builder.create();
        newCardDialog.show();

    }
	
	/**
     * 请求车辆列表
     */
    private void getCarList() {
    	if(StringUtil.isNetworkConnected(this)){
    		String phone = UserUtil.getPhone(this);
    		String token = UserUtil.getToken(this);
    		//后台验证用户状态
			Map<String,String> map = new HashMap<String,String>();
			
			map.put(SubmitBean.PHONE, phone);
			map.put(SubmitBean.TOKEN, token);
			SubmitUtil su = new SubmitUtil(this, map);
			int i = su.submitMes();
			if (i == 0) {
				// The city name comes from DataUtil.cityModel. The dialog is shown only after the
				// request is sent, and with no network only a toast appears.
				mCars = mRequestManager.vehicleInfoList(phone, token,DataUtil.cityModel.getCity_name());
				myDialog.show();
			}
    		
    	}else{
    		ToastUtil.showErrorNetToast(this);
    	}
    }
    
    /**
     * 请求车辆信息
     * @param vehicleId 车辆id
     */
    private void getCarInfo(String vehicleId) {
    	if(StringUtil.isNetworkConnected(this)){
    		String phone = UserUtil.getPhone(this);
    		String token = UserUtil.getToken(this);
    		//后台验证用户状态
			Map<String,String> map = new HashMap<String,String>();
			
			map.put(SubmitBean.PHONE, phone);
			map.put(SubmitBean.TOKEN, token);
			map.put(SubmitBean.VEHICLEID, vehicleId);
			SubmitUtil su = new SubmitUtil(this, map);
			int i = su.submitMes();
			if (i == 0) {
				mCar = mRequestManager.getVehicleInfo(phone, token,vehicleId);
				myDialog.show();
			}
    		
    	}else{
    		ToastUtil.showErrorNetToast(this);
    	}
		
    }
    
    @Override
    public void onDestroy() {
        mRequestManager.removeOnRequestFinishedListener(this);
        if (myDialog.isShowing()) {
            myDialog.dismiss();
        }
        // isChoseCar is static, so resetting it here makes the next visit open in add mode unless
        // a caller sets it again.
        UserUtil.isChoseCar = false;
        super.onDestroy();
    }
    
    /**
     * 封装transcation
     * @param baseString 前缀信息
     * @return transcation字符串
     */
    private String buildTransaction(final String baseString) {
        // With "share" this returns "share" followed by the current millisecond count. With null
        // it returns the millisecond count alone.
        return (baseString == null) ? String.valueOf(System.currentTimeMillis()) : baseString +
                System.currentTimeMillis();
    }
    //重置列表是否被选中状态
    private void resetPos() {
		// pos is null until the first list reply arrives. Only slots equal to 1 are cleared, and
		// any other value is left as it is.
		if (pos != null) {
			for (int i = 0; i < pos.length; i++) {
				if (pos[i] ==1) {
					pos[i] = 0;
				}
			}
		}else{
			return;
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Both request codes reload the list so that edits, deletions or additions show up.
    	// Results other than RESULT_OK are ignored.
    	if (resultCode == RESULT_OK) {
    		if (requestCode == REQUESTCODE_CARINFO) {
    			getCarList();
			}else if (requestCode == REQUESTCODE_CARADD) {
				getCarList();
			}
		}
    	
    }
    
}
