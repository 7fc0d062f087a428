/*
 * Binds an isolated service, runs its remote check once connected, and hands the boolean outcome
 * to the callback. connect either binds and arms a ten-second main-thread timeout or, when already
 * connected, checks at once. The connection callback, the timeout task and notifyResult share the
 * connected flag, handler and timeout task, and each finishing path unbinds before reporting.
 */
package com.dalleria.appironlib.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalleria.appironlib.AppIronManager$1;
import com.dalleria.appironlib.IIsolatedService;
import com.dalleria.appironlib.services.IsolatedService;

/**
 * <pre>
 * 서비스 바인더 클래스 
 * 격리 서비스를 바인딩하고 원격 체크 결과를 콜백으로 전달함.
 * </pre>
 * 
 */
public class ServiceBinder {
	
	private IIsolatedService remoteService = null;
	private ServiceConnection connection;
	private AppIronManager$1 callback;
	private Activity activity;
	private Handler handler;
	private Runnable timeoutTask;
	/**
	 * Set only on connection and never cleared, so later connect calls go straight to
	 * notifyResult.
	 */
	private boolean connected = false;

	public ServiceBinder(Activity activity,
			AppIronManager$1 callback) {
		this.activity = activity;
		this.callback = callback;
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder binder) {
				remoteService = IIsolatedService.Stub.asInterface(binder);
				connected = true;
				cancelTimeout();
				notifyResult();
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				cancelTimeout();
				// With the connection nulled, a later disconnect skips unbindService.
				connection = null;
			}
		};
	}

	/**
	 * 서비스 연결
	 */
	public void connect() {
		if (!connected) {
			bindAndWait();
		} else {
			notifyResult();
		}
	}

	/**
	 * 서비스 바인딩
	 */
	private void bindAndWait() {
		Intent intent = new Intent(activity, IsolatedService.class);
		activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

		handler = new Handler(Looper.getMainLooper());
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					cancelTimeout();
					disconnect();
					callback.onResult(false);
				}
			}
		};
		// Without a connection within 10000 ms the task unbinds and reports false;
		// onServiceConnected removes it first.
		handler.postDelayed(timeoutTask, 10000);
	}

	/**
	 * 서비스 연결해제
	 */
	public void disconnect() {
		try {
			if (connection != null) {
				activity.unbindService(connection);
			}
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 원격 서비스 체크 실행 후 결과 전달
	 */
	private void notifyResult() {
		boolean result = false;
		try {
			result = remoteService.check();
		} catch (Exception e) {
			e.printStackTrace();
			// This return does not skip finally, so a failed check still unbinds and reports
			// false.
			return;
		} finally {
			disconnect();
			callback.onResult(result);
		}
	}

	private void cancelTimeout() {
		if (handler != null && timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
			handler = null;
			timeoutTask = null;
		}
	}

    // 뒤에서부터 두 개의 키로 번갈아 XOR 하여 문자열을 복원
    public static String decodeString(String s) {
        StringBuilder decoded = new StringBuilder();
        // Works from the end, XORing each trailing character and the one before it with two
        // different masks, inserting at the front to keep order.
        for (int i = s.length() - 1; i >= 0; i--) {
            decoded.insert(0, (char) (s.charAt(i) ^ (4 << 4)));
            if (i - 1 >= 0) {
                decoded.insert(0, (char) (s.charAt(--i) ^ (4 << 4 ^ 3 << 1)));
            }
        }
        return decoded.toString();
	}
}
