/*
 * Checks the static Utilities helpers against one screen. isOnline follows the connection state
 * and both toasts show their text. The shared pgdialog opens and closes through each pair of
 * calls, and showDialog with a message leaves it closed and shows an alert titled with the app
 * name, which OK dismisses.
 */
package com.brabelor.android.networkingterms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void onlineToastsProgressDialogsAndTheAlertWithOk() {
		Activity screen = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertTrue(Utilities.isOnline(screen));
		TestHost.network(false, false);
		assertFalse(Utilities.isOnline(screen));

		Utilities.showToast(screen, "Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		Utilities.showNetworkErrotToast(screen);
		assertEquals("Please check network connection ...", ShadowToast.getTextOfLatestToast());

		Utilities.showDialog(screen);
		assertTrue(Utilities.pgdialog.isShowing());
		// hideProgressDialog and dismissDialog both close the dialog; after dismissDialog, no
		// dialog shown so far is still open.
		Utilities.hideProgressDialog();
		assertFalse(Utilities.pgdialog.isShowing());
		Utilities.showProgressDialog(screen);
		assertTrue(Utilities.pgdialog.isShowing());
		Utilities.dismissDialog();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}

		Utilities.showDialog(screen);
		// The message overload leaves the progress dialog opened just before closed, and keeps the
		// alert in the static alertDialog.
		Utilities.showDialog(screen, "Saved");
		assertFalse(Utilities.pgdialog.isShowing());
		AlertDialog alert = Utilities.alertDialog;
		assertEquals("Saved", shadowOf(alert).getMessage());
		assertEquals("Networking Terms", shadowOf(alert).getTitle());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		assertFalse(alert.isShowing());
	}
}
