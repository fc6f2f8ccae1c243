/*
 * Loads and lists the signed-in user's rescue records. init sets up the title bar and a loading
 * dialog, then sends the record-list request through PoCRequestManager and keeps its id, but only
 * if a network is present and SubmitUtil's check of phone and token returns 0. onRequestFinished
 * acts only on a reply carrying that id: it turns each HashMap in the payload's "list" into a
 * RescueRecordModel and sets a new RescueRecordAdapter on the ListView. The activity is registered
 * as a reply listener from onResume until onDestroy.
 */
package com.evrovik.ybtteck.activity.rescue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.RescueRecordAdapter;
import com.evrovik.ybtteck.bean.IndividualRescueRecordResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.model.RescueRecordModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RescueRecordActivity extends Activity implements View.OnClickListener,
		PoCRequestManager.OnRequestFinishedListener {

	NetDialog myDialog;
	private ListView lv_rescue_records;
	private ImageView left;
	private TextView middle;
	private TextView right;
	RescueRecordAdapter adapter;
	private PoCRequestManager mRequestManager;
	/**
	 * Empty-state text: shown when the reply has no records or when the request fails, hidden when
	 * records arrive and again on each onResume.
	 */
	TextView tv_rescueRecords_none;
	// 保存服务请求标识号
	int mRescueRecordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity上面的标题
		setContentView(R.layout.activity_rescue_record);
		init();
		setListeners();
	}

	private void setListeners() {
		// 监听返回键
		left.setOnClickListener(this);
	}

	private void init() {
		lv_rescue_records = (ListView) findViewById(R.id.lv_rescue_records);

		tv_rescueRecords_none = (TextView) findViewById(R.id.tv_rescueRecords_none);
		// 获得标题栏的3个控件
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		middle.setText("救援记录");
		right = (TextView) findViewById(R.id.title_right);
		// Only the back icon and the title are used on this screen.
		right.setVisibility(View.GONE);
		// 初始化服务请求管理类
		mRequestManager = PoCRequestManager.from(RescueRecordActivity.this);

		// Toast 加载等待
		myDialog = new NetDialog(this, 100, 100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		// Built on this activity, so it shows in the activity's own window.
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        
		// 无网络或者无法连接提示语句
		if (StringUtil.isNetworkConnected(RescueRecordActivity.this)) {
		
			String phone = UserUtil.getPhone(RescueRecordActivity.this);
			final String token = UserUtil.getToken(RescueRecordActivity.this);
			
			// 提交前校验，返回0时才发送请求
    		Map<String, String> map = new HashMap<>();
    		map.put(SubmitBean.PHONE, phone);
    		map.put(SubmitBean.TOKEN, token);
    		SubmitUtil su = new SubmitUtil(RescueRecordActivity.this, map);
    		// Any result other than 0 sends no request and shows no dialog, so the list stays
    		// empty.
    		int i = su.submitMes();
			
			if (i == 0) {
				// 获取救援记录
				mRescueRecordList = mRequestManager.rescueRecordList(phone,
						token);
				// The dialog stays up until a reply with the id saved in mRescueRecordList
				// arrives, on either the error or the success path.
				myDialog.show();
			}

		} else {
			// 提示无网络连接
			ToastUtil.showErrorNetToast(RescueRecordActivity.this);

		}
	}

	/**
	 * Only the title bar's back icon has this listener, so any other id falls to default and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 监听返回按钮
		case R.id.title_iv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Every registered screen's replies pass through here, so each branch first compares requestId
	 * with mRescueRecordList; replies for other ids are ignored.
	 */
	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// 服务异常提示 (only for this screen's own request)
		if (resultCode == WorkerService.ERROR_CODE && mRescueRecordList == requestId) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			
			tv_rescueRecords_none.setVisibility(View.VISIBLE);
			// With a payload, the error code stored under EXTRA_ERROR (or -1 when absent) is
			// passed to NetworkErrorLog; without one, a generic server-error toast is shown.
			if (payload != null) {

				// 网络异常时对应提示
				int errorType = payload.getInt(
						WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(this, errorType);

			} else {
				Toast.makeText(RescueRecordActivity.this, "服务器出错！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (mRescueRecordList == requestId) {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				// 服务返回的是ArrayList<HashMap<String,String>>类型："list"
				ArrayList list = payload
						.getParcelableArrayList("list");

				// A reply without a "list" entry is treated as a network failure and the existing
				// adapter is left in place.
				if (list != null) {
					// An empty list still builds an empty adapter below, so any earlier rows are
					// cleared while the empty-state text shows.
					if (list.size() == 0) {
						tv_rescueRecords_none.setVisibility(View.VISIBLE);
					}else{
						tv_rescueRecords_none.setVisibility(View.GONE);
					}
					ArrayList<RescueRecordModel> rescues = new ArrayList<RescueRecordModel>();
					for (int i = 0; i < list.size(); i++) {
						// Each element is cast to HashMap, so every entry of "list" must be one.
						HashMap map = (HashMap) list.get(i);
						RescueRecordModel rescue = new RescueRecordModel();

						// Each field is copied only when its key is present; a missing key leaves
						// that model field at its default.
						if (map
								.containsKey(IndividualRescueRecordResponseBean.ADDRESS)) {
							String address = (String) map
									.get(IndividualRescueRecordResponseBean.ADDRESS);
							rescue.setAddress(address);
						}
						if (map
								.containsKey(IndividualRescueRecordResponseBean.ISCARD)) {
							String isCard = (String) map
									.get(IndividualRescueRecordResponseBean.ISCARD);
							rescue.setIsCard(isCard);
						}
						if (map
								.containsKey(IndividualRescueRecordResponseBean.FACILITATORNAME)) {
							String facilitatorName = (String) map
									.get(IndividualRescueRecordResponseBean.FACILITATORNAME);
							rescue.setFacilitatorName(facilitatorName);
						}
						if (map
								.containsKey(IndividualRescueRecordResponseBean.ORDERCREATETIME)) {
							String orderCreateTime = (String) map
									.get(IndividualRescueRecordResponseBean.ORDERCREATETIME);
							rescue.setOrderCreateTime(orderCreateTime);
						}
						if (map
								.containsKey(IndividualRescueRecordResponseBean.ORDERNUMBER)) {
							String orderNumber = (String) map
									.get(IndividualRescueRecordResponseBean.ORDERNUMBER);
							rescue.setOrderNumber(orderNumber);
						}
						if (map
								.containsKey(IndividualRescueRecordResponseBean.SERVICENAMES)) {
							String serviceNames = (String) map
									.get(IndividualRescueRecordResponseBean.SERVICENAMES);
							rescue.setServiceNames(serviceNames);
						}
						if (map
								.containsKey(IndividualRescueRecordResponseBean.VEHICLENUMBER)) {
							String vehicleNumber = (String) map
									.get(IndividualRescueRecordResponseBean.VEHICLENUMBER);
							rescue.setVehicleNumber(vehicleNumber);
						}

						rescues.add(rescue);
					}

					// A new adapter is built for every successful reply and replaces the previous
					// one.
					adapter = new RescueRecordAdapter(
							RescueRecordActivity.this,
							R.layout.rescue_record_item, rescues);
					lv_rescue_records.setAdapter(adapter);

				} else {
					ToastUtil.showErrorNetToast(RescueRecordActivity.this);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after init on first start, so the empty-state text stays hidden until a reply
		// decides it.
		tv_rescueRecords_none.setVisibility(View.GONE);
		// 注册请求完成接口
		mRequestManager.addOnRequestFinishedListener(this);
	}

	@Override
	public void onDestroy() {
		// 取消请求完成接口注册
		mRequestManager.removeOnRequestFinishedListener(this);
		// The listener is removed before super.onDestroy so no further replies reach this finished
		// screen.
		super.onDestroy();
	}
}
