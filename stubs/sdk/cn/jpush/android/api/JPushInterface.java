// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (push notifications).
// The push service is not rebuilt: only the members the app calls, with the SDK's action and
// extra names. The registration id is generated once and kept for the install.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_ID = "registration_id";

	/**
	 * Only creates the local id; the SDK's init also starts its push service.
	 */
	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static void setLatestNotificationNumber(Context context, int number) {
		// No push service, so there are no notifications to limit.
	}

	public static void stopPush(Context context) {
		// No push service to stop.
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	/**
	 * A non-empty id, the same on every call for this install.
	 */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, "");
		if (id.length() == 0) {
			// A random id made on the device, never one issued by JPush.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
