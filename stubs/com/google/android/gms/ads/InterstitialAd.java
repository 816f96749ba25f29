/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry serves. Loads go to the
 * stand-in ad network (AdLoader); show() logs that the interstitial was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private final AdLoader loader = new AdLoader();
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		loader.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loader.load("interstitial " + adUnitId);
	}

	public void show() {
		Log.i("Ads", "interstitial shown " + adUnitId);
	}
}
