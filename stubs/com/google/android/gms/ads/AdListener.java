/*
 * Stand-in for Google Mobile Ads' AdListener, which no registry serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
