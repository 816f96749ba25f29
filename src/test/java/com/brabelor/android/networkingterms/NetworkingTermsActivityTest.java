/*
 * Tests the three ways NetworkingTermsActivity shows terms: the expandable list of groups keyed by
 * a term's first character, the flat list_terms list that search and the favorites item swap in,
 * and the Meaning intent that a tap builds. list_terms is static, so it is read through the class,
 * and favorites come from the vector3 string in favpreference_accounting.
 */
package com.brabelor.android.networkingterms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTermsActivityTest {

	private static NetworkingTermsActivity open() {
		return Robolectric.buildActivity(NetworkingTermsActivity.class).setup().get();
	}

	/**
	 * Joins an adapter's items with commas and no spaces, as in ARP,dns,TCP.
	 */
	private static String items(ListAdapter adapter) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			text.append(i == 0 ? "" : ",").append(adapter.getItem(i));
		}
		return text.toString();
	}

	private static void storeFavorites(String vector) {
		TestHost.app().getSharedPreferences("favpreference_accounting", 1).edit().putString("vector3", vector).commit();
	}

	@Test
	public void termsAreGroupedUnderTheirKeysAndOpeningAGroupClosesTheOthers() {
		NetworkingTermsActivity list = open();
		ExpandableListAdapter groups = list.exp_list.getExpandableListAdapter();
		StringBuilder headers = new StringBuilder();
		for (int i = 0; i < groups.getGroupCount(); i++) {
			headers.append(groups.getGroup(i));
		}
		// Only non-empty groups get a header, so letters without terms, such as C or E, are
		// absent, leaving 19 groups.
		assertEquals("1ABDFGHILMNOPRSTUVW", headers.toString());
		assertEquals("10BASE-T", groups.getChild(0, 0));
		// Indexes count only non-empty groups: 17 is V, and its second term is VPN.
		assertEquals("VPN", groups.getChild(17, 1));

		list.exp_list.expandGroup(1);
		list.exp_list.expandGroup(3);
		// Expanding group 3 collapsed group 1, so at most one group is open at a time.
		assertFalse(list.exp_list.isGroupExpanded(1));
		assertTrue(list.exp_list.isGroupExpanded(3));
	}

	/**
	 * A 280dp-wide mdpi screen, where one dp is one pixel, checks that rows still lay out at that
	 * size.
	 */
	@Test
	@Config(qualifiers = "w280dp-h470dp-mdpi")
	public void groupsAndTheirTermsShowOnAScreen280PixelsWide() {
		NetworkingTermsActivity list = open();
		list.exp_list.expandGroup(1);
		TestHost.idle();
		// Visible rows run header 1, header A, then A's first term, so an expanded group's terms
		// follow its header directly.
		assertEquals("A", ((TextView) list.exp_list.getChildAt(1)).getText());
		assertEquals("Access Point", ((TextView) list.exp_list.getChildAt(2)).getText());
	}

	@Test
	public void searchListsMatchingTermsInAnyCaseAndAnEmptyBoxReturnsToTheGroups() {
		NetworkingTermsActivity list = open();
		list.etSearch.setText("lAn");
		// Matching ignores case and finds the text anywhere in a term, so lAn gives LAN, VLAN and
		// WLAN.
		assertEquals("LAN,VLAN,WLAN", items(NetworkingTermsActivity.list_terms.getAdapter()));
		assertEquals(View.VISIBLE, NetworkingTermsActivity.list_terms.getVisibility());
		assertEquals(View.GONE, list.exp_list.getVisibility());

		list.etSearch.setText("");
		// Clearing the box hides list_terms and shows the groups again.
		assertEquals(View.GONE, NetworkingTermsActivity.list_terms.getVisibility());
		assertEquals(View.VISIBLE, list.exp_list.getVisibility());
	}

	@Test
	public void favoritesItemListsTheStoredFavoritesSortedAndSearchableAndTogglesBack() {
		NetworkingTermsActivity list = open();
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		MenuItem favorites = menu.getItem(1);
		// A search typed and then cleared before the favorites item is chosen must leave no filter
		// behind; with nothing stored, the list is empty and the next selection toggles back.
		list.etSearch.setText("ADDRESS");
		list.etSearch.setText("");
		list.onOptionsItemSelected(favorites);
		assertEquals(0, NetworkingTermsActivity.list_terms.getAdapter().getCount());
		list.onOptionsItemSelected(favorites);

		// Entries are trimmed and sorted ignoring case, so [TCP, dns , ARP] lists as ARP,dns,TCP.
		storeFavorites("[TCP, dns , ARP]");
		list.onOptionsItemSelected(favorites);
		assertEquals("ARP,dns,TCP", items(NetworkingTermsActivity.list_terms.getAdapter()));
		// While favorites show, the item carries the app name and the screen title reads
		// Favorites; both swap back on the next selection.
		assertEquals("Networking Terms", favorites.getTitle());
		assertEquals("Favorites", list.getTitle());

		list.etSearch.setText("D");
		// Search now filters only the favorites: D matches dns and neither ARP nor TCP.
		assertEquals("dns", items(NetworkingTermsActivity.list_terms.getAdapter()));
		list.etSearch.setText("");
		assertEquals("ARP,dns,TCP", items(NetworkingTermsActivity.list_terms.getAdapter()));
		assertEquals(View.VISIBLE, NetworkingTermsActivity.list_terms.getVisibility());

		// A tap passes the favorites array and the tapped index, here 1 for dns, to Meaning.
		list.onItemClick(null, null, 1, 1);
		Intent meaning = shadowOf(list).getNextStartedActivity();
		assertEquals(1, meaning.getIntExtra("position", -1));
		assertArrayEquals(new String[] { "ARP", "dns", "TCP" }, meaning.getStringArrayExtra("terms_array"));

		list.onOptionsItemSelected(favorites);
		assertEquals("Favorites", favorites.getTitle());
		assertEquals(View.VISIBLE, list.exp_list.getVisibility());
	}

	@Test
	public void favoritesStringIsParsedTrimmedAndSortedIgnoringCase() {
		NetworkingTermsActivity list = open();
		storeFavorites("[DNS, arp ,  TCP]");
		// Spaces around entries are dropped even when there are two of them, and [] gives an empty
		// array rather than one empty string.
		assertArrayEquals(new String[] { "arp", "DNS", "TCP" }, list.getFavorite_terms());
		storeFavorites("[]");
		assertArrayEquals(new String[0], list.getFavorite_terms());
	}

	@Test
	public void fillchildrenPacksOnlyTheNonEmptyGroupsInKeyOrder() {
		// Built with new rather than through Robolectric, so onCreate never runs and the key lists
		// start empty; temp is sized for the three groups filled here.
		NetworkingTermsActivity list = new NetworkingTermsActivity();
		list.Z.add("Zone");
		list.FOUR.add("4G");
		list.B.add("BGP");
		list.B.add("Bit");
		list.temp = new String[3][];
		// Keys are walked in header order, digit key first and Z last, and each non-empty list
		// takes the next row, so 4G, B and Z fill rows 0, 1 and 2 with no gaps.
		String[][] children = list.fillchildren();
		assertArrayEquals(new String[] { "4G" }, children[0]);
		assertArrayEquals(new String[] { "BGP", "Bit" }, children[1]);
		assertArrayEquals(new String[] { "Zone" }, children[2]);
	}

	@Test
	public void backAsksBeforeExitingNoStaysAndYesEndsTheApp() {
		NetworkingTermsActivity list = open();
		list.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit Networking Terms?", shadowOf(dialog).getMessage());
		// The negative button only closes the dialog, and the list keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestHost.idle();
		assertFalse(list.isFinishing());

		list.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		assertTrue(list.isFinishing());
		// Yes both finishes the activity and kills the app's process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
