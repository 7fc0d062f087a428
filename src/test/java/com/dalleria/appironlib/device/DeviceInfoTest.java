/*
 * Runs under Robolectric. Checks that the device ID is whatever UdidStore saved and the app
 * version is the package versionName. Also checks that hex decoding accepts mixed case and that
 * Base64 encoding passes null through.
 */
package com.dalleria.appironlib.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deviceIdIsStoredUdidAndAppVersionIsVersionName() {
		UdidStore.saveUdid(context, "stored-udid");
		// Edits Robolectric's package record in place, so getAppVersion sees this versionName.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.versionName = "2.4.1";

		assertEquals("stored-udid", DeviceInfo.getDeviceId(context));
		assertEquals("2.4.1", DeviceInfo.getAppVersion(context));
	}

	@Test
	public void hexDecodesAndBase64EncodesOrPassesNull() {
		assertArrayEquals(new byte[] { 0x00, (byte) 0xff, 0x1a }, HexUtil.fromHex("00ff1A"));
		// Two input bytes encode to three Base64 characters plus one = of padding.
		assertEquals("aGk=", new String(Base64Codec.base64Encode("hi".getBytes())));
		assertNull(Base64Codec.base64Encode(null));
	}
}
