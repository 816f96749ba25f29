/*
 * Checks through TestHost's logs what the screens pass to the ad and analytics libraries: one
 * banner load per screen shown, activity start and stop events, and the fields each TrackEvent
 * call sends.
 */
package com.brabelor.android.networkingterms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanrozo.android.UserRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

	@Test
	public void bannersLoadOnTheListMeaningAndAboutUsScreens() {
		Robolectric.buildActivity(NetworkingTermsActivity.class).setup();
		Robolectric.buildActivity(AboutUs.class).setup();
		// Meaning needs the terms array and the index of the term to show; a single term at
		// position 0 is enough to build it.
		Intent intent = new Intent().putExtra("terms_array", new String[] { "ARP" }).putExtra("position", 0);
		Robolectric.buildActivity(Meaning.class, intent).setup();
		assertEquals("loadAd banner\nloadAd banner\nloadAd banner\n", TestHost.log("Ads"));
	}

	@Test
	public void screenStartsAndStopsAndEventsReachAnalytics() {
		Robolectric.buildActivity(AboutUs.class).setup().stop();
		Splash.TrackEvent("Meaning Screen", "Screen viewed", "ARP- Meaning viewed", 3L);
		UserRegistration.TrackEvent("User Registration activity", "Button clicked", "Skip clicked", null);
		// A null value is left out of the sent event, whereas 3L goes out as &ev=3.
		assertEquals("activityStart com.brabelor.android.networkingterms.AboutUs\n"
				+ "activityStop com.brabelor.android.networkingterms.AboutUs\n"
				+ "send {&t=event, &ec=Meaning Screen, &ea=Screen viewed, &el=ARP- Meaning viewed, &ev=3}\n"
				+ "send {&t=event, &ec=User Registration activity, &ea=Button clicked, &el=Skip clicked}\n",
				TestHost.log("EasyTracker"));
	}
}
