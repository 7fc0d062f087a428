/*
 * Drives the library as a host app would, under Robolectric. It fakes a signed package with an APK
 * file, binds the root-check service and runs the verification flow. It then calls each check task
 * and device getter directly. Every result is printed rather than asserted, so the run shows the
 * values without checking them.
 */
package com.dalleria.appironlib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.dalleria.appironlib.AppIronManager$1;
import com.dalleria.appironlib.AppIronManager$3;
import com.dalleria.appironlib.device.DeviceInfo;
import com.dalleria.appironlib.service.ServiceBinder;
import com.dalleria.appironlib.services.IsolatedService;
import com.dalleria.appironlib.verify.AppVerifier;
import com.dalleria.appironlib.verify.error.VerifyException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app's calls to the library, run under Robolectric: mvn -q test -Dtest=AppIronExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppIronExample {

	@Test
	public void run() throws Exception {
		// The host app's part: an Activity, a signed app with an APK file, the service's binder.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File apk = File.createTempFile("example", ".apk");
		apk.deleteOnExit();
		// A few bytes are enough, since the APK digest only hashes the file's contents.
		Files.write(apk.toPath(), new byte[] { 0x50, 0x4b, 0x03, 0x04 });
		PackageInfo info = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName());
		info.signatures = new Signature[] { new Signature("3003020107") };
		info.applicationInfo.sourceDir = apk.getPath();
		// Makes bindService for IsolatedService hand back that binder in-process, so ServiceBinder
		// reaches the check without a real service.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, IsolatedService.class), new IsolatedService().onBind(null));

		// The library, called as an app would.
		new ServiceBinder(activity, new AppIronManager$1() {
			public void onResult(boolean result) {
				System.out.println("isolated root check: " + result);
			}
		}).connect();
		// Runs the queued connection callback on the main looper; without this, onResult would not
		// fire before the next step.
		shadowOf(Looper.getMainLooper()).idle();

		AppVerifier verifier = new AppVerifier().setActivity(activity).setAppKey("app-key").setSessionId("session-1")
				.setCallback(new AppIronManager$3() {
					public void onResult(byte[] result) {
						System.out.println("verification result: " + new String(result));
					}
				});
		// AppVerifierTest shows execute ending with code 2 in this setting, so the example prints
		// the code instead of failing.
		try {
			verifier.execute();
		} catch (VerifyException e) {
			System.out.println("verification run: VerifyException " + e.getCode() + " " + e.getMessage());
		}
		// Per AppVerifierTest, the signature value is Base64 text, which is why it prints directly
		// as a String.
		System.out.println("signature digest: " + new String(verifier.signatureTask(true, "challenge").call().getSignature()));
		System.out.println("APK digest: " + new String(verifier.signatureTask(false, "challenge").call().getSignature()));
		System.out.println("rooted device: " + verifier.osCheckTask().call());
		System.out.println("debugger: " + verifier.antiDebugCheckTask().call());
		System.out.println("device id: " + DeviceInfo.getDeviceId(activity));
		System.out.println("model: " + DeviceInfo.getModel());
		System.out.println("OS version: " + DeviceInfo.getOsVersion());
		System.out.println("app version: " + DeviceInfo.getAppVersion(activity));
	}
}
