/*
 * Exercises Meaning as NetworkingTermsActivity opens it. A child tap yields the intent that fills
 * the pager, each page shows a term and its meaning, and swiping moves strCurrentTerm and rebuilds
 * the favorites item. Favorites are a bracketed list string under vector3 in
 * favpreference_accounting, which Meaning reads and rewrites.
 */
package com.brabelor.android.networkingterms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MeaningTest {

	/** Opens Meaning the way the list does for a tap on a group's term. */
	private static Meaning openFromGroup(int group, int child) {
		NetworkingTermsActivity list = Robolectric.buildActivity(NetworkingTermsActivity.class).setup().get();
		// The child index is passed as the row id too, and the list's own handler builds the terms
		// array and position, so the pager gets what a real tap gives.
		list.onChildClick(list.exp_list, null, group, child, child);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// visible attaches the window so the pager lays out and creates its pages.
		return Robolectric.buildActivity(Meaning.class, intent).setup().visible().get();
	}

	private static String page(Meaning meaning, int position) {
		TestHost.idle();
		// Pages are found by their Integer position tag; findViewWithTag returns null for a page
		// not yet created, and the lookup below would then throw.
		View page = meaning.findViewById(R.id.viewPager).findViewWithTag(position);
		return ((TextView) page.findViewById(R.id.textViewTerm)).getText() + ": "
				+ ((TextView) page.findViewById(R.id.textViewMeaning)).getText();
	}

	private static String favorites() {
		// Returns the stored favorites string, or empty when nothing has been saved.
		return TestHost.app().getSharedPreferences("favpreference_accounting", 1).getString("vector3", "");
	}

	private static void select(Meaning meaning, String title) {
		RoboMenu menu = new RoboMenu(meaning);
		meaning.onCreateOptionsMenu(menu);
		// Item 1 is the favorites toggle, and its title tells which action selecting it will take.
		assertEquals(title, menu.getItem(1).getTitle());
		meaning.onOptionsItemSelected(menu.getItem(1));
	}

	@Test
	public void tappingAGroupTermShowsItsMeaningAndSwipingShowsItsNeighbour() {
		// Group 1 holds the A terms, so child 1 is ARP at pager index 1, with Access Point at
		// index 0.
		Meaning meaning = openFromGroup(1, 1);
		assertEquals("ARP: Address Resolution Protocol: finds the MAC address that belongs to an IPv4 address on the local network.",
				page(meaning, 1));
		assertEquals("ARP", meaning.strCurrentTerm);

		((ViewPager) meaning.findViewById(R.id.viewPager)).setCurrentItem(0);
		assertEquals("Access Point: A device that lets wireless clients join a wired network.", page(meaning, 0));
		assertEquals("Access Point", meaning.strCurrentTerm);
	}

	@Test
	public void addToFavoritesStoresTheTermAndRemoveTakesItOut() {
		select(openFromGroup(9, 0), "Add to Favorites");
		// Group 9 is M, whose first term is MAC Address; favorites are stored in list toString
		// form, and the next add from group 3 (D, child 1 DNS) is appended in the order added, not
		// sorted.
		assertEquals("[MAC Address]", favorites());
		assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

		select(openFromGroup(3, 1), "Add to Favorites");
		assertEquals("[MAC Address, DNS]", favorites());

		Meaning meaning = openFromGroup(9, 0);
		select(meaning, "Remove from Favorites");
		assertEquals("[DNS]", favorites());
		assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
		// Removing also finishes the screen, which adding does not.
		assertTrue(meaning.isFinishing());
	}

	@Test
	public void swipingRebuildsTheFavoritesItemForTheTermOnThePage() {
		// Access Point is stored as a favorite beforehand, so the item's title must differ between
		// page 0 and page 1.
		TestHost.app().getSharedPreferences("favpreference_accounting", 1).edit().putString("vector3", "[Access Point]").commit();
		Meaning meaning = openFromGroup(1, 1);
		ViewPager pager = (ViewPager) meaning.findViewById(R.id.viewPager);
		pager.setCurrentItem(0);
		TestHost.idle();
		assertEquals("Remove from Favorites", shadowOf(meaning).getOptionsMenu().getItem(1).getTitle());
		pager.setCurrentItem(1);
		TestHost.idle();
		assertEquals("Add to Favorites", shadowOf(meaning).getOptionsMenu().getItem(1).getTitle());

		pager.setCurrentItem(0);
		TestHost.idle();
		// Selecting the rebuilt item on page 0 acts on Access Point, the term on that page, not on
		// ARP, the term Meaning opened with, so the stored list becomes [].
		meaning.onOptionsItemSelected(shadowOf(meaning).getOptionsMenu().getItem(1));
		assertEquals("[]", favorites());
	}

	@Test
	public void splitStringDropsEmptyPieces() {
		// Leading, trailing and doubled separators give no empty strings; text without the
		// separator comes back whole, and an empty string gives an empty array.
		assertArrayEquals(new String[] { "a", "b" }, Meaning.splitString(",a,,b,", ','));
		assertArrayEquals(new String[] { "a b" }, Meaning.splitString("a b", ','));
		assertArrayEquals(new String[0], Meaning.splitString("", ','));
	}
}
