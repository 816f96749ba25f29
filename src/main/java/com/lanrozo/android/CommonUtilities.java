/*
 * Holds the values that the push and registration code share, and turns a push message into a
 * broadcast. A screen that wants to show messages only needs to register a receiver for
 * DISPLAY_MESSAGE_ACTION and read EXTRA_MESSAGE.
 */
package com.lanrozo.android;

import android.content.Context;
import android.content.Intent;

/**
 * Values shared by the push and registration code, and the hand-over of push messages to the
 * screens.
 */
public final class CommonUtilities {

	/** Set by Splash from R.string.google_analytics_id. */
	public static String Google_Analytics_ID;

	/** The action of the broadcast that displayMessage sends; a screen registers for it to show it. */
	public static final String DISPLAY_MESSAGE_ACTION = "com.lanrozo.android.DISPLAY_MESSAGE";

	/** The extra of that broadcast that holds the message text. */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Hands a push event's message on to whichever screen is listening for it.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Nothing comes back to the caller, and if no receiver is registered the message is simply
		// not shown.
		context.sendBroadcast(intent);
	}
}
