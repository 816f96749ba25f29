/*
 * Follows Splash from launch. It shows the app name and the cross-promotion panel, logs a hash
 * key, starts the push service, and opens NetworkingTermsActivity with an interstitial after about
 * two seconds. A known registration id is posted with the product code once, and on the next start
 * the UserRegistration_Local flag stops a repeat.
 */
package com.brabelor.android.networkingterms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestHost.app;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrozo.android.GCMIntentService;
import com.lanrozo.android.UserRegistration;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void startShowsSplashAsksForPushIdAndOpensTheTermsListWithAnInterstitial() throws Exception {
		// regId is static and outlives a single test, so each test sets the value it starts from.
		UserRegistration.regId = "";
		TestHost.signApp();
		long started = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		assertEquals("Networking Terms", ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals("Networking Terms", ((TextView) ((ViewGroup) splash.crosspromotion.getChildAt(0)).getChildAt(0)).getText());
		// Replacing double newlines with single ones keeps the check independent of blank lines in
		// the log.
		assertEquals("nmkNzl42OKo8K1TFX2hJKZoLREI=\n", TestHost.log("hash key").replace("\n\n", "\n"));
		TestHost.idle();
		Intent push = shadowOf(app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), push.getComponent().getClassName());
		assertNotNull(push.getStringExtra("registration_id"));

		Intent next = TestHost.nextStartedActivity();
		assertEquals(NetworkingTermsActivity.class.getName(), next.getComponent().getClassName());
		// The next screen starts only after the splash delay, at least 1900 milliseconds after the
		// test began.
		assertTrue(System.currentTimeMillis() - started >= 1900);
		assertTrue(TestHost.log("Ads").contains("interstitial shown"));
	}

	@Test
	public void aKnownRegistrationIdIsSentOnceWithTheProductCode() throws Exception {
		HttpServer server = TestHost.startServer();
		try {
			// Delivering a REGISTRATION intent first stores id-1 as the known id, which this
			// Splash then sends.
			TestHost.push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "id-1"));
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			splash.splashActive = false;
			// The send happens off the test thread, so the test polls the UserRegistration_Local
			// preference and only then reads what the server received.
			assertTrue(TestHost.await(() -> PreferenceManager.getDefaultSharedPreferences(app())
					.getBoolean("UserRegistration_Local", false)));
			assertTrue(TestHost.serverList().contains("regId=id-1, productCode=Networking Terms12"));
			TestHost.nextStartedActivity();
		} finally {
			server.stop(0);
		}
		// A fresh server and a second Splash: with the flag already set, nothing is sent again.
		server = TestHost.startServer();
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			splash.splashActive = false;
			TestHost.nextStartedActivity();
			// The pause gives any background send time to arrive, so an empty list means none was
			// made.
			Thread.sleep(300);
			assertEquals("", TestHost.serverList());
		} finally {
			server.stop(0);
		}
	}
}
