/*
 * Overrides the one hook GCMBroadcastReceiver uses to pick its service, returning
 * GCMIntentService's full class name so every push intent it receives is handed there.
 */
package com.lanrozo.android;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Routes push intents to com.lanrozo.android.GCMIntentService, which is not in the app's package
 * where GCMBroadcastReceiver looks by default.
 */
public class GCMReceiver extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getName();
	}
}
