/*
 * Receives JPush broadcasts and branches on the action: custom messages are printed, delivered
 * notifications have their JSON extras parsed by jsonPer into a string map, and tapped
 * notifications open the home or rescue-wait screens depending on static state strings those
 * activities expose. onReceive stores its Context in a field that onRequestFinished later uses for
 * error reporting, so that callback relies on onReceive having run first.
 */
package com.evrovik.ybtteck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrovik.ybtteck.activity.HomeActivity;
import com.evrovik.ybtteck.activity.rescue.RescueWaitActivity;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.service.WorkerService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPReceiver extends BroadcastReceiver implements PoCRequestManager.OnRequestFinishedListener{
	private Context context;
	FinalDb fDb;
	PoCRequestManager mRequest;
	public static String ORDERSTATUSCHANGE = "com.evrovik.helpwait.orderStatusChange";
	private String TAG = "com.evrovik.jreceiver.log";
	private int mOrdInfo;
	private Intent mIntent;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Kept because onRequestFinished gets no Context of its own.
		this.context = context;
		fDb = FinalDb.create(context);
		mRequest = PoCRequestManager.from(context);
		Log.d(TAG, "onReceive - " + intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			
		}else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{//自定义消息到达
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		}else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
			String jPushExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Map<String, String> extras = null;
			try{
				extras = jsonPer(jPushExtras);
			}catch(JSONException je) {
				// A malformed payload only prints the trace; extras stays null and the block below
				// is skipped.
				je.printStackTrace();
			}
			if(extras != null) {
				//orderNumber -> 工单号	status -> 工单状态 	name -> 服务商名字
				String orderNum = extras.get("orderNumber");
				String ordStatus = extras.get("status");
				String SPName = extras.get("name");
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			/*
			 * 点击通知后，根据首页和救援等待页面的状态打开相应页面
			 */
			if(HomeActivity.homeSta.equals("des")) {
				// Home is started before the wait screen so the wait screen ends up on top;
				// NEW_TASK is required because a receiver's Context is not an Activity.
				Intent mIntent = new Intent(context, HomeActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
				Intent mIntent2 = new Intent(context, RescueWaitActivity.class);
				mIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent2);
			}else if(RescueWaitActivity.waitSta.equals("des")) {
				Intent mIntent = new Intent(context, RescueWaitActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			}else if(RescueWaitActivity.waitSta.equals("pau")) {
				Intent mIntent = new Intent(context, RescueWaitActivity.class);
				// CLEAR_TOP reuses an existing RescueWaitActivity in the task and finishes the
				// activities above it; if no state matches, the tap opens nothing.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			}
			
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
	//处理极光返回的json数据
	Map<String, String> jsonPer(String str) throws JSONException {
		// Only type, status, orderNumber and name are copied, and each only when present, so a
		// missing key reads as null from the map; input that is not a JSON object throws to the
		// caller.
		JSONObject jsonObject = new JSONObject(str);
		Map<String,String> map = new HashMap<String,String>();
		String type_;				//消息类型
		String status_;				//工单状态
		String orderNum_;			//工单号
		String name_;				//服务商名字
		if(jsonObject.has("type")) {
			type_ = jsonObject.getString("type");
			map.put("type", type_);
		}
		if(jsonObject.has("status")) {
			status_ = jsonObject.getString("status");
			map.put("status", status_);
		}
		if(jsonObject.has("orderNumber")) {
			orderNum_ = jsonObject.getString("orderNumber");
			map.put("orderNumber", orderNum_);
		}
		if(jsonObject.has("name")) {
			name_ = jsonObject.getString("name");
			map.put("name", name_);
		}
		
		return map;
	}

	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// Any result other than the error code, including success, is ignored.
		if(resultCode == WorkerService.ERROR_CODE )
		{
			if(payload!=null){
				// -1 is passed when the payload carries no error type.
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR,-1);
				NetworkErrorLog.networkErrorOperate(context,errorType);
			}else
			{
				Toast.makeText(context, "服务器出错！", Toast.LENGTH_SHORT).show();
			}
			
			
		}
	}

}
