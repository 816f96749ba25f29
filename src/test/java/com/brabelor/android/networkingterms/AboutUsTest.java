/*
 * Covers the links on AboutUs. The e-mail view opens a mail chooser, and the web address and
 * company logo raise a confirm dialog before a browser intent, which a lost connection replaces
 * with a toast. The registration image opens UserRegistration until the UserRegistration
 * preference is set and the screen resumes.
 */
package com.brabelor.android.networkingterms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.lanrozo.android.UserRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	/**
	 * Clicks the view, accepts the latest dialog with its positive button and returns the activity
	 * started as a result, or null when none was.
	 */
	private static Intent confirmRedirect(AboutUs about, View clicked) {
		clicked.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		return shadowOf(about).getNextStartedActivity();
	}

	@Test
	public void contactsOpenMailAndBrowserAndTheRegistrationImageOpensRegistrationUntilRegistered() {
		// regId is static and outlives a single test, so it is set before the screen is built.
		UserRegistration.regId = "id-6";
		ActivityController<AboutUs> controller = Robolectric.buildActivity(AboutUs.class).setup();
		AboutUs about = controller.get();

		about.email.performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "android@examplesoft.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		assertEquals("http://www.examplesoft.example", confirmRedirect(about, about.textViewWebAddress).getDataString());
		TestHost.network(false, false);
		// With the network off, confirming the logo starts nothing, and the toast is the only
		// result.
		assertNull(confirmRedirect(about, about.imageViewCompanyLogo));
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());

		assertEquals(View.VISIBLE, about.imgvwreg.getVisibility());
		about.imgvwreg.performClick();
		assertEquals(UserRegistration.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(about).edit().putBoolean("UserRegistration", true).commit();
		// Pausing and resuming makes the screen read the preference again; the image becomes
		// INVISIBLE rather than GONE, so its space stays in the layout.
		controller.pause().resume();
		assertEquals(View.INVISIBLE, about.imgvwreg.getVisibility());
	}
}
