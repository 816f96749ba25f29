/*
 * Sends GCM intents through TestHost.push and checks what the service does with them. A
 * registration stores regId and announces it, and a payload is broadcast through
 * CommonUtilities.displayMessage and posted as a notification that opens Splash. Deleted messages
 * and errors are announced with their details.
 */
package com.lanrozo.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brabelor.android.networkingterms.Splash;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	/**
	 * Returns the message of the last broadcast and fails unless that broadcast is a
	 * DISPLAY_MESSAGE_ACTION; with no broadcast at all, get(-1) throws.
	 */
	private static String lastDisplayed() {
		List<Intent> sent = shadowOf(TestHost.app()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, last.getAction());
		return last.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void registrationStoresTheIdAndAPayloadMessageIsDisplayedAndNotified() {
		TestHost.push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "id-10"));
		assertEquals("id-10", UserRegistration.regId);
		assertEquals("From GCM: device successfully registered!", lastDisplayed());

		// The payload extra is the message: it is broadcast as is and also stored under message in
		// the intent that the notification opens.
		TestHost.push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", "New terms added"));
		assertEquals("New terms added", lastDisplayed());
		Notification notification = notifications().get(0);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
		assertEquals("New terms added", opens.getStringExtra("message"));

		// A RECEIVE without a payload posts no notification, so the count stays at 1.
		TestHost.push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("other", "x"));
		assertEquals(1, notifications().size());
	}

	@Test
	public void deletedMessagesAndErrorsAreDisplayed() {
		TestHost.push(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		// The total_deleted count, 3 here, goes into the text, and one notification is posted as
		// well.
		assertEquals("From GCM: server deleted 3 pending messages!", lastDisplayed());
		assertEquals(1, notifications().size());
		// ACCOUNT_MISSING is reported as a plain error, while SERVICE_NOT_AVAILABLE below is
		// reported as recoverable.
		TestHost.push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		assertEquals("From GCM: error (ACCOUNT_MISSING).", lastDisplayed());
		TestHost.push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("From GCM: recoverable error (SERVICE_NOT_AVAILABLE).", lastDisplayed());
	}
}
