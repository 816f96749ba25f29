/*
 * Checks the CrossPromotion panel's layout and the first page it loads. It also checks that
 * CrossPromotion.CheckInternet and User_Details.CheckInternet agree for every mix of Wi-Fi and
 * mobile state, including a device that reports no info for one of the two types.
 */
package com.brabelor.android.cross_promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

	@Test
	public void panelHasTheAppNameACloseButtonAndThePromotionPage() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The second argument is the app code: the panel shows it without its trailing digits as
		// the title, and the promotion query carries it unchanged.
		CrossPromotion panel = new CrossPromotion(screen, "Networking Terms12");
		assertEquals(panel.linearLayoutTitle, panel.getChildAt(0));
		assertEquals("Networking Terms", panel.textview.getText());
		assertEquals(panel.btnClose, panel.linearLayoutTitle.getChildAt(1));
		// resID is compared with the id resolved by name, so the panel must look up the close
		// drawable in the app's own package.
		assertEquals(screen.getResources().getIdentifier("close", "drawable", screen.getPackageName()), panel.resID);
		// The space in the code is not escaped in the expected address, so the panel must load the
		// query exactly as it was built.
		assertEquals("http://www.examplesoft.example/SendRequest.html?u=Networking Terms12&c=Android",
				shadowOf(panel.webview).getLastLoadedUrl());
	}

	@Test
	public void checkInternetCountsWifiOrMobile() {
		// TestHost.network's second argument is the mobile state: in the last case it alone keeps
		// both checks true once the Wi-Fi info is removed.
		TestHost.network(true, false);
		assertTrue(CrossPromotion.CheckInternet(TestHost.app()));
		assertTrue(User_Details.CheckInternet(TestHost.app()));
		TestHost.network(false, true);
		assertTrue(CrossPromotion.CheckInternet(TestHost.app()));
		assertTrue(User_Details.CheckInternet(TestHost.app()));
		TestHost.network(false, false);
		assertFalse(CrossPromotion.CheckInternet(TestHost.app()));
		assertFalse(User_Details.CheckInternet(TestHost.app()));

		// A device without a mobile radio, then one without Wi-Fi, has no info for that type.
		ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Once null is set for a type, getNetworkInfo returns null for it, as on a device without
		// that radio; both checks must then rely on the other type and not throw.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(CrossPromotion.CheckInternet(TestHost.app()));
		assertFalse(User_Details.CheckInternet(TestHost.app()));
		TestHost.network(false, true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertTrue(CrossPromotion.CheckInternet(TestHost.app()));
		assertTrue(User_Details.CheckInternet(TestHost.app()));
	}
}
