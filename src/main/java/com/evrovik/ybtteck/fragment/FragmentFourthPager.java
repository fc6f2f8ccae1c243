/*
 * Drives an account page: it shows the signed-in phone and the app version, opens the car, rescue
 * record, rescue card and about pages, and handles logout and self-update. Pages that need a
 * session are stored in preIntent while the login screen runs, and onResume replays them once
 * UserUtil reports a finished login. Logout goes through the shared PoCRequestManager, whose
 * results reach onRequestFinished and are matched by mLogoutId. The update download runs on a
 * worker thread and reports back through handler, which either installs the file or shows a toast.
 */
package com.evrovik.ybtteck.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.HomeActivity;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.activity.common.AboutUsActivity;
import com.evrovik.ybtteck.activity.common.LoginActivity;
import com.evrovik.ybtteck.activity.rescue.RescueCardActivity;
import com.evrovik.ybtteck.activity.rescue.RescueRecordActivity;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.bean.LoginLogoutResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.update.DownLoadUtil;
import com.evrovik.ybtteck.util.ColorUtil;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FragmentFourthPager extends Fragment implements View.OnClickListener,
		PoCRequestManager.OnRequestFinishedListener, View.OnTouchListener {
	private static final int SERVER_ERROR = 11;
	private static final int SERVIER_URL_ERROR = 12;
	private static final int IO_ERROR = 13;
	private static final int XML_PARSE_ERROR = 14;
	/**
	 * Codes carried in Message.what to handler. The download thread posts DOWNLOAD_SUCCESS with
	 * the file in obj, or DOWNLOAD_ERROR with no payload.
	 */
	private static final int DOWNLOAD_SUCCESS = 15;
	private static final int DOWNLOAD_ERROR = 16;
	View view;
	NetDialog myDialog;
	RelativeLayout ll1;
	RelativeLayout ll2;
	RelativeLayout ll3;
	RelativeLayout ll4;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	ProgressDialog pd;
	RelativeLayout rl_mine_version;
	FrameLayout rl_mine_icon;

	FinalDb fDb;
	/**
	 * Id returned by loginLogout. onRequestFinished uses it to pick the logout reply out of every
	 * result the shared manager reports.
	 */
	int mLogoutId;
	private PoCRequestManager mRequestManager;
	/**
	 * Page the user asked for while logged out. onResume starts it after login and then clears it.
	 */
	private Intent preIntent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so returning to this fragment reuses it. A
		// reused view is first detached from its old parent, because a view that still has a
		// parent cannot be added to another container.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mine, null);
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		// init, setListeners and setData run on every call, so the loading dialog and the manager
		// are rebuilt each time. setData must run before onResume, which uses mRequestManager.
		init(view);
		setListeners();
		setData();
		return view;
	}

	private void setData() {
		mRequestManager = PoCRequestManager.from(getActivity());
		if (UserUtil.isNew) {
			tv2.setText("V" + getVersion()+"(NEW)");
			// The version row reacts to taps only when UserUtil.isNew is set, so the update dialog
			// can be opened only in that case.
			rl_mine_version.setClickable(true);
		} else {
			tv2.setText("V" + getVersion());
			rl_mine_version.setClickable(false);
		}

		// Whatever sits between the first parentheses is coloured red. For "V2.1(NEW)", start is 4
		// and end is 8.
		String s = tv2.getText().toString();
		if (s.contains("(") && s.contains(")")) {
			SpannableStringBuilder builder = new SpannableStringBuilder(s);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			int start = s.indexOf("(");
			int end = s.indexOf(")");
			// end + 1 is used because the span end is exclusive, so characters 4 through 8,
			// "(NEW)", turn red.
			builder.setSpan(redSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv2.setText(builder);
		}

		fDb = FinalDb.create(getActivity());
	}

	private String getVersion() {
		PackageManager pm = getActivity().getPackageManager();
		// Stays empty if the package lookup fails, which leaves the label as just "V".
		String versionName = "";
		try {
			PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(),
					0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void setListeners() {
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		tv3.setOnClickListener(this);
		rl_mine_version.setOnClickListener(this);
		rl_mine_icon.setOnClickListener(this);
	}

	private void init(View view) {
		ll1 = (RelativeLayout) view.findViewById(R.id.ll_mine_mycar);
		ll2 = (RelativeLayout) view.findViewById(R.id.ll_mine_record);
		ll3 = (RelativeLayout) view.findViewById(R.id.ll_mine_card);
		ll4 = (RelativeLayout) view.findViewById(R.id.ll_mine_aboutUs);
		tv1 = (TextView) view.findViewById(R.id.tv_mine_phone);
		tv2 = (TextView) view.findViewById(R.id.tv_mine_version);
		tv3 = (TextView) view.findViewById(R.id.tv_mine_exit);
		rl_mine_version = (RelativeLayout) view
				.findViewById(R.id.rl_mine_version);
		rl_mine_icon = (FrameLayout) view.findViewById(R.id.rl_mine_icon);
		myDialog = new NetDialog(getActivity(), 100, 100, R.layout.dialog_loading,
				R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	@Override
	public void onResume() {
		// Registered here and removed in onDestroy, so logout results are delivered between those
		// two points.
		mRequestManager.addOnRequestFinishedListener(this);
		super.onResume();
		if (UserUtil.isLogin(getActivity())) {
			tv1.setText(UserUtil.getPhone(getActivity()));
			tv3.setText("退出登陆");
			tv3.setVisibility(View.VISIBLE);
		} else {
			tv1.setText("点击图片登陆");
			tv3.setVisibility(View.GONE);
		}

		// 登陆成功后启动对应的Activity
		if (UserUtil.isLogin(getActivity()) && UserUtil.isLogFin) {
			// The flag is cleared before the stored page starts, so a later resume does not launch
			// it again. The flag is honoured only while a session exists.
			UserUtil.isLogFin = false;
			if (preIntent != null) {
				startActivity(preIntent);
				preIntent = null;
			}
		}

	}

	@Override
	public void onDestroy() {
		mRequestManager.removeOnRequestFinishedListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Read once per click. The car, record and card rows need a session; the about row and the
		// version row do not.
		boolean isLogin = UserUtil.isLogin(getActivity());
		switch (v.getId()) {
		case R.id.rl_mine_icon:
			// The avatar opens login only when nobody is signed in; otherwise tapping it does
			// nothing.
			if (!isLogin) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_mine_mycar:
			Intent intent = new Intent(getActivity(), CarListActivity.class);
			if (isLogin) {
				startActivity(intent);
			} else {
				// Without a session the target page is remembered and the login screen opens
				// instead. onResume starts the remembered page once login finishes.
				preIntent = intent;
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.ll_mine_record:
			Intent intent2 = new Intent(getActivity(),
					RescueRecordActivity.class);
			if (isLogin) {
				startActivity(intent2);
			} else {
				preIntent = intent2;
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.ll_mine_card:
			Intent intent3 = new Intent(getActivity(), RescueCardActivity.class);
			if (isLogin) {
				startActivity(intent3);
			} else {
				preIntent = intent3;
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.rl_mine_version:
			showUpdateDialog();
			break;
		case R.id.ll_mine_aboutUs:
			Intent intent4 = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intent4);

			break;
		case R.id.tv_mine_exit:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("\n您确定退出？\n")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// No request is made while offline; a toast asks the user to check
								// the network.
								if (StringUtil
										.isNetworkConnected(getActivity())) {
									String phone = UserUtil
											.getPhone(getActivity());
									String token = UserUtil
											.getToken(getActivity());
									Map<String, String> map = new HashMap<String, String>();
									map.put(SubmitBean.PHONE, phone);
									map.put(SubmitBean.TOKEN, token);
									SubmitUtil su = new SubmitUtil(
											getActivity(), map);
									// Only a result of 0 from submitMes sends the logout request
									// and shows the loading dialog. Any other result ends the tap
									// with nothing shown here.
									int i = su.submitMes();
									if (i == 0) {
										// The id is kept so the asynchronous reply can be
										// recognised in onRequestFinished.
										mLogoutId = mRequestManager
												.loginLogout(phone, token);
										myDialog.show();
									}
								} else {
									ToastUtil.showToast(getActivity(), "请检查网络");
								}

							}

						});
		Dialog dialog = builder.create();
		dialog.show();

	}

	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// Errors are handled for any request id. The loading dialog closes, and the error type
		// from the payload goes to NetworkErrorLog, or -1 when the key is missing. A null payload
		// gives a generic toast instead.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (payload != null) {
				int errorType = payload.getInt(WorkerService.EXTRA_ERROR, -1);
				NetworkErrorLog.networkErrorOperate(getActivity(), errorType);
			} else {
				Toast.makeText(getActivity(), "服务器出错！", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// Successful replies to other requests are ignored.
			if (mLogoutId == requestId) {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				String message = payload.getString(LoginLogoutResponseBean.M);
				String status = payload.getString(LoginLogoutResponseBean.S);
				ToastUtil.showToast(getActivity(), message);
				// Only status "1" ends the local session: user data is cleared, fDb.dropDb is
				// called, and onResume runs again to redraw the labels as logged out. Any other
				// status only shows the server message.
				if ("1".equals(status)) {
					UserUtil.userLogout(getActivity());
					fDb.dropDb();
					onResume();// 相当于刷新界面
				}
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.getBackground().setColorFilter(
					new ColorMatrixColorFilter(ColorUtil.SCROLL_DOWN));
			break;
		case MotionEvent.ACTION_UP:
			view.getBackground().setColorFilter(null);
			break;
		case MotionEvent.ACTION_CANCEL:
			view.getBackground().setColorFilter(null);
			break;
		}

		// Returning false leaves the event unconsumed, so click handling still runs. The tint set
		// on ACTION_DOWN is removed on ACTION_UP and ACTION_CANCEL, so a touch that is dragged
		// away does not leave the view tinted.
		return false;
	}

	public void showUpdateDialog() {
		// A new horizontal progress dialog is built on each call. It is handed to
		// DownLoadUtil.downLoadFile and dismissed after the download returns.
		pd = new ProgressDialog(getActivity());
		pd.setMessage("正在下载");
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("\n发现新版本，是否现在升级?\n");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The file is written under the external storage directory, so the download starts
				// only when that storage is mounted.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					pd.show();
					// Network and file work run off the main thread, and results go back through
					// handler rather than touching views here.
					new Thread() {
						public void run() {
							// updateInfo is a static field read from HomeActivity; when it is null
							// the thread skips the download and posts no message.
							if (HomeActivity.updateInfo != null) {
								String path = HomeActivity.updateInfo.getUrl();
								String fileName = DownLoadUtil.getFileName(path,
										HomeActivity.updateInfo.getVersion());
								File file = new File(Environment
										.getExternalStorageDirectory(), fileName);
								// A null return is reported as DOWNLOAD_ERROR; otherwise the
								// returned file rides to handler in msg.obj.
								file = DownLoadUtil.downLoadFile(path,
										file.getAbsolutePath(),
										HomeActivity.updateInfo.getVersion(), pd);
								if (file != null) {
									Message message = handler.obtainMessage();
									message.what = DOWNLOAD_SUCCESS;
									message.obj = file;
									message.sendToTarget();
								} else {
									Message message = handler.obtainMessage();
									message.what = DOWNLOAD_ERROR;
									message.sendToTarget();
								}
								pd.dismiss();
							}

						};
					}.start();

				}else{
					Toast.makeText(getActivity(), "sd卡不可用", Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the fragment,
	 * and handleMessage runs on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A download that ends after the fragment has left its activity has no screen to
			// report to; a finished file stays and is installed on the next try.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case SERVER_ERROR:
				Toast.makeText(getActivity(), "服务器内部异常", Toast.LENGTH_LONG)
						.show();
				break;
			case SERVIER_URL_ERROR:
				Toast.makeText(getActivity(), "服务器路径不正确", Toast.LENGTH_LONG)
						.show();
				break;
			case IO_ERROR:
				Toast.makeText(getActivity(), "I/O错误", Toast.LENGTH_LONG).show();
				break;
			case XML_PARSE_ERROR:
				Toast.makeText(getActivity(), "xml解析错误", Toast.LENGTH_LONG)
						.show();
				break;
			case DOWNLOAD_SUCCESS:
				File file = (File) msg.obj;
				// The file posted by the download thread goes straight to installApk.
				installApk(file.getAbsoluteFile());
				break;
			case DOWNLOAD_ERROR:
				Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	protected void installApk(File file) {
		// UserUtil.saveIsFirst is set to true before the installer opens.
		UserUtil.saveIsFirst(getActivity(), true);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// A file Uri with the APK MIME type makes the VIEW intent open the system package
		// installer. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
