/*
 * Bound service whose binder answers check() by running the su-path check and then the build-tag
 * check, returning true if either one hits. Both checks always run, and the installed-app check is
 * not used here.
 */
package com.dalleria.appironlib.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalleria.appironlib.IIsolatedService;
import com.dalleria.appironlib.wrapper.OSVerifyWrapper;

/**
 * <pre>
 * 격리 프로세스에서 루팅 검사를 수행하는 서비스
 * </pre>
 */
public class IsolatedService extends Service {

	private final IIsolatedService.Stub binder = new IIsolatedService.Stub() {
		@Override
		public boolean check() {
			OSVerifyWrapper osVerifyWrapper = new OSVerifyWrapper();

			boolean result = osVerifyWrapper.check_system_first();
			return osVerifyWrapper.check_system_second() || result;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
