/*
 * Base for a started service that runs each incoming intent on a fixed thread pool. Results go
 * back through a ResultReceiver carried in the intent. onStartCommand counts the intent and queues
 * it. Each task calls the subclass's onHandleIntent; when the running count drops to zero, it
 * stops the service with the newest start id. Subclasses report from onHandleIntent through
 * sendSuccess or one of the two failure methods.
 */
package com.evrovik.ybtteck.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs onHandleIntent for each started intent on a pool of up to maxThreads threads and stops
 * itself once no intent is left. Results go back through the ResultReceiver that
 * PoCRequestManager put into the intent: 0 with the worker's Bundle, or -1 with a Bundle holding
 * the error type.
 */
public abstract class WorkerService extends Service {

	/**
	 * Keys shared by the sender of the intent and the receiver of the result; both sides must use
	 * these exact strings.
	 */
	public static final String EXTRA_WORKER_TYPE = "com.foxykeep.datadroid.extras.workerType";
	public static final String EXTRA_RECEIVER = "com.foxykeep.datadroid.extras.receiver";
	public static final String EXTRA_ERROR = "com.foxykeep.datadroid.extras.error";

	public static final int SUCCESS_CODE = 0;
	public static final int ERROR_CODE = -1;

	public static final int ERROR_TYPE_CONNEXION = 1;
	public static final int ERROR_TYPE_DATA = 2;

	/**
	 * Pool size, fixed at construction; the pool itself is built in onCreate.
	 */
	private final int mMaxThreads;
	private ExecutorService mThreadPool;

	/** Intents started and not yet finished, and the latest start id; guarded by this. */
	private int mRunning;
	private int mLastStartId;

	public WorkerService(int maxThreads) {
		mMaxThreads = maxThreads;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mThreadPool = Executors.newFixedThreadPool(mMaxThreads);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		synchronized (this) {
			mRunning++;
			// Stored under the same lock as the count, so the task that finishes last sees the
			// newest id.
			mLastStartId = startId;
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					onHandleIntent(intent);
				} finally {
					synchronized (WorkerService.this) {
						// A newer start id keeps the service running (stopSelf(id) ignores old ids).
						if (--mRunning == 0) {
							stopSelf(mLastStartId);
						}
					}
				}
			}
		});
		// The system will not restart the service to redeliver these intents if the process is
		// killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Queued tasks still finish, but the pool takes no new ones.
		mThreadPool.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null means the service can only be started, never bound.
		return null;
	}

	/**
	 * Runs on a pool thread, never on the main thread.
	 */
	protected abstract void onHandleIntent(Intent intent);

	protected void sendSuccess(Intent intent, Bundle data) {
		send(intent, SUCCESS_CODE, data);
	}

	protected void sendConnexionFailure(Intent intent, Bundle data) {
		sendFailure(intent, data, ERROR_TYPE_CONNEXION);
	}

	protected void sendDataFailure(Intent intent, Bundle data) {
		sendFailure(intent, data, ERROR_TYPE_DATA);
	}

	private void sendFailure(Intent intent, Bundle data, int errorType) {
		if (data == null) {
			// Creates a Bundle when none is given, so the error type always has a place to go.
			data = new Bundle();
		}
		data.putInt(EXTRA_ERROR, errorType);
		send(intent, ERROR_CODE, data);
	}

	private void send(Intent intent, int resultCode, Bundle data) {
		// With no receiver in the intent, the result is dropped without any error.
		ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
		if (receiver != null) {
			receiver.send(resultCode, data);
		}
	}
}
