/*
 * Drives the User_Details form. A complete save posts the user record to a local HTTP server that
 * TestHost starts, sets the UserInfo flag and opens NetworkingTermsActivity. A blank or malformed
 * e-mail keeps the form open, while being offline or pressing Not now skips the upload but still
 * moves on.
 */
package com.brabelor.android.cross_promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.brabelor.android.networkingterms.NetworkingTermsActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class User_DetailsTest {

	private static User_Details open(String email) {
		User_Details form = Robolectric.buildActivity(User_Details.class).setup().get();
		form.EdtName.setText("Ada");
		form.EdtCity.setText("Paris");
		form.EdtAge.setText("36");
		form.EdtCountry.setText("France");
		form.EdtEmail.setText(email);
		// Spinner position 1 is what the server later receives as Sex=Female.
		form.spinner.setSelection(1);
		return form;
	}

	/**
	 * The form must already be finishing; getNextStartedActivity consumes the recorded intent, so
	 * each call returns a later start or null.
	 */
	private static String nextScreen(User_Details form) {
		assertTrue(form.isFinishing());
		return shadowOf(form).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void saveSendsCreateAppUserToTheCrossSellServiceAndOpensTheTermsList() throws Exception {
		HttpServer server = TestHost.startServer();
		try {
			User_Details form = open("ada@example.org");
			form.btnSave.performClick();
			assertTrue(TestHost.awaitServer("user 1"));
			// This fixes the field mapping: AppId and AppName come from the app, Platform is
			// fixed, and the rest come from the form in this order.
			assertEquals("user 1 {AppId=Networking Terms12, UserName=Ada, AppName=Networking Terms, Sex=Female, "
					+ "City=Paris, Country=France, Age=36, Email=ada@example.org, Platform=Android}\n", TestHost.serverList());
			assertTrue(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("UserInfo", false));
			assertEquals("Saved successfully...", ShadowToast.getTextOfLatestToast());
			assertEquals(NetworkingTermsActivity.class.getName(), nextScreen(form));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void emailIsCheckedThenOfflineOrNotNowOpenTheTermsList() {
		User_Details form = open("");
		form.btnSave.performClick();
		assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
		form.EdtEmail.setText("ada@example");
		form.btnSave.performClick();
		assertEquals("Please Enter a valid Email", ShadowToast.getTextOfLatestToast());
		// Both e-mail errors stop before any screen starts, so the form neither finishes nor
		// records a next activity.
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());

		// The connection is checked only after the e-mail passes; offline, the form shows a toast,
		// leaves UserInfo false and still opens the terms list.
		TestHost.network(false, false);
		form.EdtEmail.setText("ada@example.org");
		form.btnSave.performClick();
		assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("UserInfo", false));
		assertEquals(NetworkingTermsActivity.class.getName(), nextScreen(form));

		// A second form with an empty e-mail shows that Not now skips the e-mail check altogether.
		User_Details later = open("");
		later.btn_Not_now.performClick();
		assertEquals(NetworkingTermsActivity.class.getName(), nextScreen(later));
	}
}
