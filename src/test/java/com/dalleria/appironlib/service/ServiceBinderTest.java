/*
 * Checks that ServiceBinder reaches IsolatedService over its binder, passes the check result to
 * the callback, and unbinds after each answer.
 */
package com.dalleria.appironlib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.dalleria.appironlib.services.IsolatedService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ServiceBinderTest {

	@Test
	public void isolatedCheckAnswersOverBinderAndUnbinds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowApplication application = shadowOf(activity.getApplication());
		application.setComponentNameAndServiceForBindService(
				new ComponentName(activity, IsolatedService.class), new IsolatedService().onBind(null));
		List<Boolean> results = new ArrayList<>();

		// results::add serves as the callback, so results records each answer in order.
		new ServiceBinder(activity, results::add).connect();
		// Idling delivers the connection callback queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// Adding test-keys to the tags flips the second check to true, giving false then true.
		ShadowBuild.setTags("release-keys,test-keys");
		new ServiceBinder(activity, results::add).connect();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(false, true), results);
		// Two unbound connections show that each ServiceBinder released its binding.
		assertEquals(2, application.getUnboundServiceConnections().size());
	}
}
