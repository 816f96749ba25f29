/*
 * Stand-in for the ad network behind the Google Mobile Ads views: a load is logged and answered
 * with onAdLoaded later, on the main thread, so a listener set after loadAd is told too.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class AdLoader {
	AdListener listener;

	void load(String what) {
		Log.i("Ads", "loadAd " + what);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
