/*
 * Hosts the four-tab home screen: it swaps tab fragments inside one container and keeps the bottom
 * icons in step. On creation it also starts JPush and, when online, asks PoCRequestManager for a
 * version check. The reply arrives in onRequestFinished, which fills the shared updateInfo and
 * posts to the main-thread handler. That handler compares versions numerically and may open the
 * upgrade dialog. The dialog's download runs on a worker thread and reports back through the same
 * handler, which leads to the package installer. A back press must be repeated within two seconds
 * to finish the activity.
 */
package com.evrovik.ybtteck.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.bean.VersionResponseBean;
import com.evrovik.ybtteck.fragment.FragmentFirstPager;
import com.evrovik.ybtteck.fragment.FragmentFourthPager;
import com.evrovik.ybtteck.fragment.FragmentSecondPager;
import com.evrovik.ybtteck.fragment.FragmentThreadPager;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.update.DownLoadUtil;
import com.evrovik.ybtteck.update.UpdateInfo;
import com.evrovik.ybtteck.util.DataUtil;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.io.File;

/**
 * 首页
 */
public class HomeActivity extends FragmentActivity implements
		View.OnClickListener, PoCRequestManager.OnRequestFinishedListener {

	private FragmentManager fragmentManager;
	ImageView iv_first, iv_second, iv_thread, iv_fourth;
	public LinearLayout  tab;
	private FragmentTransaction transaction;
	String TAG = "homeLog";
	/**
	 * Static lifecycle marker set to "res", "pau" or "des" in onResume, onPause and onDestroy,
	 * readable without a reference to the activity.
	 */
	public static String homeSta = "";
	/**
	 * Guard against re-entering setPager: it is cleared at the start of a switch and set back
	 * after commit, and setData sets it true before the first switch.
	 */
	private boolean canChange;// 切换页面时候是否可以切换页面



	String serverversion;

	private PoCRequestManager mRequestManager;
	/**
	 * Holds the request id returned by checkVersion, so onRequestFinished can tell the version
	 * reply apart from other requests.
	 */
	int mVersion;
	/**
	 * Shared static holder for the server's update data: recreated in each setData call, filled by
	 * onRequestFinished, and read by the handler and the download thread.
	 */
	public static UpdateInfo updateInfo;

	/**
	 * Horizontal progress dialog built in showUpdateDialog, shown while the download thread runs
	 * and passed to DownLoadUtil.downLoadFile.
	 */
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		// init must run before setData, because setData's first setPager call sets the tab icons
		// on the views found here.
		init();
		setData();
		setListeners();

	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// JPush初始化
		try {
			// Wrapped in a try so a JPush failure is only logged and the rest of setup still runs;
			// the notification bar keeps only the latest one notification.
			JPushInterface.init(getApplicationContext());
			JPushInterface.setLatestNotificationNumber(getApplicationContext(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// fragmentManager has to be set before setPager(0) below, which looks up and adds
		// fragments through it.
		fragmentManager = getSupportFragmentManager();
		mRequestManager = PoCRequestManager.from(this);
		// This registration is undone in onDestroy.
		mRequestManager.addOnRequestFinishedListener(this);

		UserUtil.saveIsFirst(this, false);
		canChange = true;
		setPager(0);

		// 获取本地版本号
		String version = getVersion();
		updateInfo = new UpdateInfo();
		// The check is sent only when the network is up and the local version name could be read;
		// otherwise no version request is made.
		if (StringUtil.isNetworkConnected(this) && !StringUtil.isEmpty(version)) {
			mVersion = mRequestManager.checkVersion(version);
		}
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		iv_first.setOnClickListener(this);
		iv_second.setOnClickListener(this);
		iv_thread.setOnClickListener(this);
		iv_fourth.setOnClickListener(this);

	}

	/**
	 * 初始化
	 */
	private void init() {
		iv_first = (ImageView) findViewById(R.id.iv_first);
		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_thread = (ImageView) findViewById(R.id.iv_thread);
		iv_fourth = (ImageView) findViewById(R.id.iv_fourth);
		// The bottom bar that FragmentSecondPager can hide or show through the callbacks set in
		// setPager.
		tab = (LinearLayout) findViewById(R.id.ll1);
	}

	@Override
	public void onClick(View v) {
		// Each icon maps to one page index from 0 to 3; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.iv_first:
			setPager(0);
			break;
		case R.id.iv_second:
			setPager(1);
			break;
		case R.id.iv_thread:
			setPager(2);
			break;
		case R.id.iv_fourth:
			setPager(3);
			break;
		}

	}

	/**
	 * 切换到指定页面
	 */
	public void setPager(int page) {
		// Reselecting the page already shown does nothing, so a repeated tap neither rebuilds nor
		// re-commits.
		if(curPage==page){
			return;
		}
		if (curPage == -1) {
			curPage = 0;
		}
		if (canChange) {
			curPage = page;
			canChange = false;
			setCurrpageIcon(page);
			// frg is the existing fragment for the target page, if any; frg2 is the page currently
			// shown, which is hidden at the end.
			Fragment frg = null;
			Fragment frg2 = null;
			switch (page) {
			case 0:
				frg = fragmentManager.findFragmentByTag(FIRSTPAGE_TAG);
				break;
			case 1:
				frg = fragmentManager.findFragmentByTag(SECONDPAGE_TAG);
				break;
			case 2:
				frg = fragmentManager.findFragmentByTag(THREADPAGE_TAG);
				break;
			case 3:
				frg = fragmentManager.findFragmentByTag(FOURTHPAGE_TAG);
				break;
			}
			transaction = fragmentManager.beginTransaction();
			// fragment always points to the page shown last; it is null only before the first
			// switch in this activity instance.
			if (fragment != null)
				frg2 = fragment;
			else {
				// After a restart the pages that were added come back on their own; all but this one are hidden.
				for (String tag : new String[] { FIRSTPAGE_TAG, SECONDPAGE_TAG, THREADPAGE_TAG, FOURTHPAGE_TAG }) {
					Fragment old = fragmentManager.findFragmentByTag(tag);
					if (old != null && old != frg) {
						transaction.hide(old);
					}
				}
			}
			// An existing fragment is just shown again and keeps its state; only a page never
			// added gets a new instance under its tag in the shared container.
			if (frg != null) {
				
				fragment = frg;
				transaction.show(frg);
			} else {
				switch (page) {
				case 0:
					fragment = new FragmentFirstPager();
					transaction.add(R.id.fl_home_firstPager, fragment, FIRSTPAGE_TAG);
					break;
				case 1:
					fragment = new FragmentSecondPager();
					transaction.add(R.id.fl_home_firstPager, fragment, SECONDPAGE_TAG);
					break;
				case 2:
					fragment = new FragmentThreadPager();
					transaction.add(R.id.fl_home_firstPager, fragment, THREADPAGE_TAG);
					break;
				case 3:
					fragment = new FragmentFourthPager();
					transaction.add(R.id.fl_home_firstPager, fragment, FOURTHPAGE_TAG);
					break;

				}

			}
			// Hiding the previous page instead of removing it keeps every visited tab alive for
			// the next switch.
			if (frg2 != null) {
				transaction.hide(frg2);
			}
			// The tab-bar callbacks are set on every switch to page 1, whether the fragment is new
			// or reused; the cast relies on fragment being the page-1 fragment at this point.
			if (page == 1) {
				((FragmentSecondPager) fragment)
						.setHideAndShow(new FragmentSecondPager.HideAndShowTab() {

							@Override
							public void showTab() {
								DataUtil.startShowAnimation(HomeActivity.this,tab);
							}

							@Override
							public void hideTab() {
								DataUtil.startGoneAnimation(HomeActivity.this,tab);
							}
						});
			}
			// commit is asynchronous, so the fragment changes take effect after this method
			// returns.
			transaction.commit();
			canChange = true;
		}
	}

	// 设置按钮图片
	private void setCurrpageIcon(int curPage) {

		// All four icons are reset to normal first so only the chosen one ends up selected; an
		// index outside 0 to 3 leaves all four normal.
		iv_first.setImageResource(R.drawable.main_bot_btn_home);
		iv_second.setImageResource(R.drawable.main_bot_btn_circum);
		iv_thread.setImageResource(R.drawable.main_bot_btn_activity);
		iv_fourth.setImageResource(R.drawable.main_bot_btn_my);
		switch (curPage) {
		case 0:
			iv_first.setImageResource(R.drawable.main_bot_btn_home_select);
			break;
		case 1:
			iv_second.setImageResource(R.drawable.main_bot_btn_circum_select);
			break;
		case 2:
			iv_thread.setImageResource(R.drawable.main_bot_btn_activity_select);
			break;
		case 3:
			iv_fourth.setImageResource(R.drawable.main_bot_btn_my_select);
			break;
		}

	}

	/**
	 * The tags let findFragmentByTag recover pages that the FragmentManager restored after the
	 * activity was recreated.
	 */
	private final String FIRSTPAGE_TAG = "firstpage";
	private final String SECONDPAGE_TAG = "secondpage";
	private final String THREADPAGE_TAG = "threadpage";
	private final String FOURTHPAGE_TAG = "fourthpage";
	Fragment fragment;

	@Override
	protected void onResume() {
		homeSta = "res";
		super.onResume();
	}
	@Override
	protected void onPause() {
		homeSta = "pau";
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the request manager from calling back into this destroyed activity.
		mRequestManager.removeOnRequestFinishedListener(this);
		homeSta = "des";
		// Stops JPush delivery once the home screen is destroyed.
		JPushInterface.stopPush(this);
	}

	// 上一次点击的页面
	int curPage = -1;

	// 是否点击了退出键
	boolean isExit;

	/**
	 * 监听按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not handed to super, so the activity finishes only through exit().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 判断是否点击了返回键
	 */
	private void exit() {
		// The first press sets isExit and shows a toast; a second press before mHandler clears it
		// 2000 ms later finishes the activity. For example, presses at 0 ms and 1500 ms exit,
		// while presses at 0 ms and 2500 ms just show the toast twice.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}
	/**
	 * 判断是否过两秒
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears the flag; the only one sent here is the delayed message 0 from
			// exit().
			isExit = false;
		}
	};

	/**
	 * Returns the installed versionName, or an empty name if the package lookup fails; setData and
	 * onRequestFinished both compare against it.
	 */
	private String getVersion() {
		PackageManager pm = this.getPackageManager();
		String versionName="";
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			Log.i(TAG, info.versionName);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/** Compares dotted versions part by part, as numbers: "1.0.1" is newer than "1.0", "1.10" than "1.9". */
	private static int compareVersion(String a, String b) {
		// Missing trailing parts count as zero, so "1.0" and "1.0.0" compare equal; the result is
		// the sign of the first differing part.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * Codes handled by handler's switch; the update flow here sends GET_INFO_SUCCESS,
	 * DOWNLOAD_SUCCESS and DOWNLOAD_ERROR.
	 */
	private static final int GET_INFO_SUCCESS = 10;
	private static final int SERVER_ERROR = 11;
	private static final int SERVIER_URL_ERROR = 12;
	private static final int IO_ERROR = 13;
	private static final int XML_PARSE_ERROR = 14;
	private static final int DOWNLOAD_SUCCESS = 15;
	private static final int DOWNLOAD_ERROR = 16;

	/**
	 * Bound to the main thread that created the activity, so the download thread and the request
	 * callback route dialogs, toasts and the install through it.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_INFO_SUCCESS:
				// updateInfo was filled in onRequestFinished just before this message was posted.
				serverversion = updateInfo.getVersion();
				updateInfo.getForced();

				// The reply already differs textually from the local name, but only a numerically
				// higher server version prompts. Server "1.0.10" against local "1.0.9" shows the
				// dialog, while "1.0" against "1.0.0" compares 0 and only sets isNew to false.
				String currentversion = getVersion();
				// server : 1.0.1 current: 1.0.0
				if (compareVersion(serverversion, currentversion) > 0) {
					Log.i(TAG, "版本号不相同，升级对话框");
					UserUtil.isNew = true;
					showUpdateDialog();
				} else {
					UserUtil.isNew = false;
					Log.i(TAG, "版本号相同进入主界面");
				}
				break;
			case SERVER_ERROR:
				Toast.makeText(getApplicationContext(), "服务器内部异常", Toast.LENGTH_LONG).show();
				break;
			case SERVIER_URL_ERROR:
				Toast.makeText(getApplicationContext(), "服务器路径不正确", Toast.LENGTH_LONG).show();
				break;
			case IO_ERROR:
				Toast.makeText(getApplicationContext(), "I/O错误", Toast.LENGTH_LONG).show();
				break;
			case XML_PARSE_ERROR:
				Toast.makeText(getApplicationContext(), "xml解析错误", Toast.LENGTH_LONG).show();
				break;
			case DOWNLOAD_SUCCESS:
				// msg.obj carries the File returned by the download thread.
				File file = (File) msg.obj;
				Log.i(TAG, "文件下载成功:" + file.getAbsolutePath());
				installApk(file.getAbsoluteFile());
				break;
			case DOWNLOAD_ERROR:
				Log.i(TAG, "文件下载失败");
				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}
		}
	};
	/**
	 * Consumes the first Back press (repeat count 0) so neither the upgrade prompt nor the
	 * progress dialog is closed by Back; other keys pass through.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	public void showUpdateDialog() {
		// The progress dialog is built up front but shown only after the user agrees and storage
		// is mounted.
		pd = new ProgressDialog(this);
		pd.setMessage("正在下载");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnKeyListener(keylistener);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("\n发现新版本，是否现在升级?\n");
		builder.setOnKeyListener(keylistener);
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 下载文件apk
						Log.i(TAG, "升级，下载" + updateInfo.getUrl());

						// The APK is saved under the external storage root, so the download starts
						// only when it is mounted; otherwise only a toast appears.
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {

							pd.show();
							new Thread() {
								@Override
								public void run() {

									String path = updateInfo.getUrl();
									// Runs off the main thread because downLoadFile blocks on
									// network I/O; the file name is derived from the URL and the
									// server version.
									String fileName = DownLoadUtil.getFileName(path, serverversion);
									// 存储在sdcard的路径
									File file = new File(
											Environment
													.getExternalStorageDirectory(),
											fileName);
									file = DownLoadUtil.downLoadFile(path,
											file.getAbsolutePath(), serverversion,
											pd);
									// A null result means the download failed; either outcome goes
									// to handler, so the install or the toast runs on the main
									// thread.
									if (file!=null) {
										// 下载成功，发送消息给主线程
										Message message = handler
												.obtainMessage();
										message.what = DOWNLOAD_SUCCESS;
										message.obj = file;
										message.sendToTarget();
									} else {
										Message message = handler
												.obtainMessage();
										message.what = DOWNLOAD_ERROR;
										message.sendToTarget();
									}
									// 隐藏进度条
									pd.dismiss();

								}
							}.start();
						} else {
							Toast.makeText(getApplicationContext(), "sd卡不可用",
									Toast.LENGTH_LONG).show();
						}

					}

				});
		// 不升级
		if ("2".equals(updateInfo.getForced())) {
			// A decline button exists only when forced is "2"; for any other value, including
			// null, the only choice is to upgrade, and Back is swallowed by keylistener.
			builder.setNegativeButton("否",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
		}
		Dialog dialog = builder.create();
		// 点击其他地方不消失
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * 安装apk
	 */
	protected void installApk(File file) {
		// Sets the first-launch flag before handing off to the installer; setData clears it again
		// the next time this screen is created.
		UserUtil.saveIsFirst(getApplicationContext(), true);
		// 隐式意图
		Intent intent = new Intent();
		// 设置action
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// 包含文件
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// NEW_TASK starts the package installer in its own task, given the downloaded APK as a
		// file Uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	@Override
	public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
		// Errors are handled for every request id: a missing payload gets a generic toast,
		// otherwise the error type (-1 if absent) goes to NetworkErrorLog.
		if (resultCode == WorkerService.ERROR_CODE) {
			if (payload != null) {
				int errorType = payload.getInt(
						WorkerService.EXTRA_ERROR, -1);

				NetworkErrorLog.networkErrorOperate(this, errorType);

			} else {
				// Request finished with error but no error message.
				Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();

			}
		} else if (mVersion == requestId) {
			String message = payload.getString(VersionResponseBean.MESSAGE);
			String forced = payload.getString(VersionResponseBean.FORCED);
			String url = payload.getString(VersionResponseBean.URL);
			String version = payload.getString(VersionResponseBean.VERSION);
			getVersion();
			// Only a reply whose version and URL are both present and whose version differs from
			// the installed name is forwarded; handler decides later whether it is actually newer.
			if (!StringUtil.isEmpty(version) && !StringUtil.isEmpty(url)
					&& !version.equals(getVersion())) {
				updateInfo.setForced(forced);
				updateInfo.setMessage(message);
				updateInfo.setUrl(url);
				updateInfo.setVersion(version);
				// Posting hands the upgrade decision to handler, which runs on the main thread.
				Message mes = handler.obtainMessage();
				mes.what = GET_INFO_SUCCESS;
				mes.sendToTarget();
			}
		}
	}
}
