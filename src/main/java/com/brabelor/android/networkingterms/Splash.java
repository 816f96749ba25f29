/*
 * Shows the splash layout for about two seconds, then posts an interstitial ad request to the UI
 * thread and starts NetworkingTermsActivity before closing itself. While starting, it stores its
 * context in a static field, which TrackEvent uses to send analytics from any screen, and it runs
 * push-notification setup. The registration id is sent to the server until an upload succeeds, and
 * a preference flag records that success so later launches skip the upload. It also logs the
 * hashes of the signing certificates.
 */
package com.brabelor.android.networkingterms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lanrozo.android.CommonUtilities;
import com.lanrozo.android.GCMReceiver;
import com.lanrozo.android.ServerUtilities;
import com.lanrozo.android.UserRegistration;
import com.brabelor.android.cross_promotion.CrossPromotion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class displays Splash screen to the user
 */
public class Splash extends Activity {

	Boolean splashActive = true;
	/**
	 * Splash length in milliseconds, counted by the splash thread in 100 ms steps.
	 */
	long splashEnd=2000;
	boolean paused = false;
	
	public static String PACKAGE_NAME;
	/**
	 * Set in onCreate; TrackEvent depends on it, so events sent before any Splash is created have
	 * no context.
	 */
	static Context context;
	static int flagPRessed = 0;
	
	public static String appname = "Networking Terms12";
	public static String className = ".NetworkingTermsActivity";
	ServerUtilities serverutility;
	UserRegistration userinfo;
	boolean userInfo;
	public String ApplicationProductCode ="Networking Terms12";
	boolean buserInfo;
	GCMReceiver mConnReceiver;
		
	InterstitialAd interstitialAd;
	CrossPromotion crosspromotion;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		context = this;
		crosspromotion = new CrossPromotion(Splash.this, appname);
		
		PACKAGE_NAME = getApplicationContext().getPackageName();
		// Use for Google Analytics
		CommonUtilities.Google_Analytics_ID = getString(R.string.google_analytics_id);

	   try{
	    	
	    	mConnReceiver=new GCMReceiver();
			userinfo =new UserRegistration();
			
			serverutility =new ServerUtilities(context);
			userinfo.doPushNotifiacationProcess(context);	
			
			serverutility.settingProductCode(ApplicationProductCode);
			SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(context);
			try{
				// True once a server upload has succeeded; see savePushNotificationDetails.
				buserInfo=prefs.getBoolean("UserRegistration_Local", false);
	    	}catch (Exception e) {
				e.printStackTrace();
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}
	   GetKeyHash();
	   // Uploads only when a registration id exists and no earlier upload was recorded.
	   if(!UserRegistration.regId.equals("") && buserInfo == false){
		   
			savePushNotificationDetails();
		}
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					long waited = 0;
					// With the defaults this ends after 20 sleeps of 100 ms, or sooner once
					// splashActive is false; sleeps taken while paused is true do not count toward
					// the total.
					while (splashActive && (waited < splashEnd)) {
						sleep(100);
						if (!paused) {
							waited += 100;
						}
					}
					// The ad objects are built on the UI thread; the intent below is started from
					// this worker thread without waiting for the ad.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Log.i("run", "in run ");
							
							showAdd();

						}
					});
										
					
					Intent intent = new Intent(context,NetworkingTermsActivity.class );
					context.startActivity(intent);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Runs even when the sleep is interrupted, so the splash closes in either
					// case.
					finish();		
					interrupt();
				}
			}
		};


		splashThread.start();

	}
	
	
	// Function use for Push Notification service Start 
	
	public void savePushNotificationDetails() {
		
		// Skipped entirely when offline; the flag stays false, so the next launch tries again.
		if (Utilities.isOnline(Splash.this)) { 
			
			Thread threadsaveInServer = new Thread(new Runnable() { 
				
				@Override 
				public void run() { 
				
					try { 
						if(UserRegistration.regId!=null){
							// The network call runs off the UI thread, and the flag is written
							// only on a true result.
							Boolean bflagSaved=serverutility.SendDataToServer(UserRegistration.regId);
							if(bflagSaved){
								SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(Splash.this);
								SharedPreferences.Editor prefsEditor = prefs.edit();	
								prefsEditor.putBoolean("UserRegistration_Local", true);
								prefsEditor.commit();
								}
							}
						}catch (Exception e) {
					e.printStackTrace();
				} 
				} 
			});
			threadsaveInServer.start();
		
		}
	}
	private void showAdd() {
		Log.i("showAdd", "in showAdd ");
		interstitialAd = new InterstitialAd(Splash.this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		// The ad is shown as soon as it loads; a failed load just leaves no ad.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}
	
	// Logs the SHA hash of each signing certificate of the app
	private void GetKeyHash() {
		try
		{
		PackageInfo info = getPackageManager().getPackageInfo("com.brabelor.android.networkingterms", PackageManager.GET_SIGNATURES);
		for (Signature signature: info.signatures) {
		 // "SHA" selects SHA-1. Base64.DEFAULT appends a line break to the logged text.
		 MessageDigest md = MessageDigest.getInstance("SHA");
		 md.update(signature.toByteArray());
		 String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
		 Log.e("hash key", keyHash);
		 }
		}catch (PackageManager.NameNotFoundException e) {
		Log.e("name not found", e.toString());
		}catch (NoSuchAlgorithmException e) {
		Log.e("no such an algorithm", e.toString());
		}catch (Exception e) {
		Log.e("exception", e.toString());
		}
	}	

	
	// Function use for Google Analytics
	
	@Override
	protected void onStop() {		
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	@Override 
	public void onStart() { 
		super.onStart(); 
		EasyTracker.getInstance(this).activityStart(this);
		TrackEvent("Splash screen", "Screen viewed", "App Start", null);
	}	
	/**
	 * Sends one analytics event through the static context; value may be null when the event has
	 * no number.
	 */
	public static void TrackEvent(String category, String action, String label, Long value) {
		EasyTracker easyTracker = EasyTracker.getInstance(context); 
		easyTracker.send(MapBuilder
			     .createEvent(category,     // Event category (required)
			                  action,  // Event action (required)
			                  label,   // Event label
			                  value)            // Event value
			     .build()
			 );
	}
}
