/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves, and for the push
 * service behind it. register() makes a new registration id and delivers it the way the push
 * service does: a com.google.android.c2dm.intent.REGISTRATION broadcast to the app's package with
 * the id in "registration_id". The id that GCMBaseIntentService stores is kept in the app's
 * preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFERENCES = "com.google.android.gcm";

	private GCMRegistrar() {
	}

	/** The stand-in push service runs on any device. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is checked by the host that installs the app. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(REGISTRATION);
		intent.setPackage(context.getPackageName());
		// The sender ids are ignored and the id is made locally, unlike the GCM library, which
		// sends them to the push service for an id.
		intent.putExtra("registration_id", "APA91" + UUID.randomUUID().toString().replace("-", ""));
		context.sendBroadcast(intent);
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString("regId", regId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
