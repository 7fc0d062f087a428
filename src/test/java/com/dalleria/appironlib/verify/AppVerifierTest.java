/*
 * Exercises AppVerifier under Robolectric: the whole run, error-code mapping in runTask, the
 * signature and APK digest tasks, the root check and the debugger check. setUp gives every test a
 * fresh activity and a verifier with an app key and session ID. assertCode requires a
 * VerifyException with a given code.
 */
package com.dalleria.appironlib.verify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.dalleria.appironlib.verify.error.VerifyException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppVerifierTest {

	private Activity activity;
	private AppVerifier verifier;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		verifier = new AppVerifier().setActivity(activity).setAppKey("key").setSessionId("session");
	}

	@Test
	public void verificationRunEndsWithCode2WhenServerAddressIsHidden() {
		assertCode(2, new Callable<Object>() {
			public Object call() throws Exception {
				verifier.execute();
				return null;
			}
		});
	}

	@Test
	public void runTaskKeepsVerifyExceptionCodeAndTurnsOtherFailuresIntoCode2() {
		assertCode(5, new Callable<Object>() {
			public Object call() throws Exception {
				return verifier.runTask(new Callable<Object>() {
					public Object call() throws Exception {
						throw new VerifyException(5, "own");
					}
				});
			}
		});
		// Any other exception, here an IllegalStateException, is reported as code 2.
		assertCode(2, new Callable<Object>() {
			public Object call() throws Exception {
				return verifier.runTask(new Callable<Object>() {
					public Object call() {
						throw new IllegalStateException("other");
					}
				});
			}
		});
	}

	@Test
	public void signatureTaskDigestsCertificateOrApkWithChallenge() throws Exception {
		// Before signatures are set the package has none, which the task reports as code 3.
		assertCode(3, verifier.signatureTask(true, "challenge"));

		byte[] certificate = { 0x30, 0x03, 0x02, 0x01, 0x07 };
		File apk = File.createTempFile("app", ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
		PackageInfo info = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName());
		info.signatures = new Signature[] { new Signature(certificate) };
		info.applicationInfo.sourceDir = apk.getPath();

		// The task's value must equal Base64 of SHA-256 over the certificate bytes followed by
		// challenge.
		assertArrayEquals(expected(certificate), verifier.signatureTask(true, "challenge").call().getSignature());
		// With false, the task hashes the APK file at sourceDir instead.
		assertArrayEquals(expected(Files.readAllBytes(apk.toPath())),
				verifier.signatureTask(false, "challenge").call().getSignature());
		assertTrue(verifier.signatureTask(true, "challenge").call().getValid());
	}

	@Test
	public void osCheckTaskFindsTestKeysRootManagerOrForcedCheck() throws Exception {
		assertFalse(verifier.osCheckTask().call());
		// setForceCheck(true) makes the check report root even on an otherwise clean setup.
		assertTrue(new AppVerifier().setActivity(activity).setForceCheck(true).osCheckTask().call());

		ShadowBuild.setTags("release-keys,test-keys");
		assertTrue(verifier.osCheckTask().call());
		// Tags are reset so the next assertion depends only on the installed package.
		ShadowBuild.setTags("release-keys");

		PackageInfo rootManager = new PackageInfo();
		rootManager.packageName = "com.topjohnwu.magisk";
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		// Installing one of the listed root-management package names flips the result.
		packageManager.installPackage(rootManager);
		assertTrue(verifier.osCheckTask().call());
	}

	@Test
	public void antiDebugCheckTaskIsFalseInTestJvm() throws Exception {
		assertFalse(verifier.antiDebugCheckTask().call());
	}

	/**
	 * Mirrors the digest under test: data, then the challenge bytes, hashed and then
	 * Base64-encoded.
	 */
	private static byte[] expected(byte[] data) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(data);
		return Base64.getEncoder().encode(md.digest("challenge".getBytes()));
	}

	private static void assertCode(int code, Callable<?> task) {
		try {
			task.call();
			// fail throws AssertionError, an Error rather than an Exception, so neither catch
			// swallows it.
			fail("VerifyException expected");
		} catch (VerifyException e) {
			assertEquals(code, e.getCode());
		} catch (Exception e) {
			// Any other exception fails the test rather than passing silently.
			throw new AssertionError(e);
		}
	}
}
