/*
 * Drives the search tab end to end against a local server that is started before each test and
 * stopped after it. openSearch goes from the landing screen through the search landing screen to
 * one search kind's result screen. names reads the row titles through the list's adapter, and
 * showsAfter waits until both the titles and the filter label match. The tests cover a keyword
 * search that opens a detail screen, the three spinner searches and what each one starts on, and
 * the Network error alert reloading once connectivity returns.
 */
package com.zentevia.prizle.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.prizle.R;
import com.zentevia.prizle.TestApp;
import com.zentevia.prizle.campaigndetail.CampaignDetailActivity;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.landing.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by keyword, contest type, prize category and location, from the search tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/**
	 * A new server for each test, so no test depends on state left behind by another.
	 */
	@Before
	public void setUp() throws Exception {
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	/** Landing screen → search tab → the search kind's button → the result screen it starts. */
	static Activity openSearch(int button) {
		// TestApp.follow returns the activity started from the given one. The search landing
		// screen is checked before the button is pressed, so a wrong tab fails here rather than
		// later.
		Activity landing = TestApp.launch(LandingActivity.class, new Intent());
		landing.findViewById(R.id.nav2a).performClick();
		Activity search = TestApp.follow(landing);
		assertEquals(SearchLandingActivity.class, search.getClass());
		search.findViewById(button).performClick();
		return TestApp.follow(search);
	}

	/** The contest names the result list shows, through its own adapter. */
	static List<String> names(Activity result) {
		// Each row is built fresh through the adapter's getView with no recycled view. This reads
		// every row, including rows the ListView has not laid out.
		ListView list = (ListView) result.findViewById(R.id.list1);
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// If no adapter has been set yet, the result is an empty list instead of an exception.
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(((TextView) a.getView(i, null, list).findViewById(R.id.textView1)).getText().toString());
		return out;
	}

	static String label(Activity result) {
		// txtFilter is the label that states which filter the results match.
		return ((TextView) result.findViewById(R.id.txtFilter)).getText().toString();
	}

	static void showsAfter(final Activity result, String label, String... names) {
		final List<String> want = Arrays.asList(names);
		// Waits until the adapter exists and the titles match in exact order. With no names given,
		// this waits for an empty list.
		TestApp.waitFor(() -> ((ListView) result.findViewById(R.id.list1)).getAdapter() != null && names(result).equals(want));
		assertEquals("Search matched \"" + label + "\"", label(result));
	}

	@Test
	public void keywordListsMatchingContestsAndARowOpensItsDetail() {
		final Activity result = openSearch(R.id.button1);
		// Before any keyword is entered, the result screen lists 13 contests. The test waits for
		// them so the later search starts from a loaded screen.
		TestApp.waitFor(() -> names(result).size() == 13);

		((EditText) result.findViewById(R.id.filterKeyword)).setText("coffee");
		result.findViewById(R.id.btnSearch).performClick();
		showsAfter(result, "coffee", "Logo for a Coffee Brand");
		// Waits for the one row to be laid out, because getChildAt only returns rows that are
		// actually on screen.
		TestApp.waitFor(() -> ((ListView) result.findViewById(R.id.list1)).getChildCount() == 1);
		((ListView) result.findViewById(R.id.list1)).getChildAt(0).performClick();
		// The row click stores the contest id in the static Config.CAMPAIGN_ID before the detail
		// screen starts. For the coffee contest that id is "6".
		assertEquals("6", Config.CAMPAIGN_ID);
		final Activity detail = TestApp.follow(result);
		assertEquals(CampaignDetailActivity.class, detail.getClass());
		TestApp.waitFor(() -> TestApp.visibleTexts(detail.getWindow().getDecorView()).contains("Logo for a Coffee Brand"));

		((EditText) result.findViewById(R.id.filterKeyword)).setText("no such contest");
		result.findViewById(R.id.btnSearch).performClick();
		showsAfter(result, "no such contest");
	}

	@Test
	public void eachSpinnerPostsItsOwnFieldStartingOnItsFirstChoiceOrSingapore() {
		Activity byType = openSearch(R.id.button2);
		// The type search opens on its spinner's first choice, Lucky Draw. Choosing position 1
		// runs the Essay search with no button press.
		showsAfter(byType, "Lucky Draw", "Win S$1,000 Cash", "Share a Meal Lucky Draw");
		((Spinner) byType.findViewById(R.id.filterContest)).setSelection(1);
		showsAfter(byType, "Essay", "Dream Holiday Essay", "My Hometown Essay");

		Activity byCategory = openSearch(R.id.button3);
		// The category search opens on Cash. Position 2 gives Travel.
		showsAfter(byCategory, "Cash", "Win S$1,000 Cash", "Logo for a Coffee Brand", "Logo and Name Card for a Yoga Studio");
		((Spinner) byCategory.findViewById(R.id.filterCategory)).setSelection(2);
		showsAfter(byCategory, "Travel", "Dream Holiday Essay", "My Hometown Essay");

		Activity byLocation = openSearch(R.id.button4);
		// The location search opens already filtered to Singapore. Position 1 gives Malaysia.
		showsAfter(byLocation, "Singapore", "Win S$1,000 Cash", "Dream Holiday Essay", "Snap the City Photo Contest",
				"Hashtag Foodie Hunt", "Best Plate Photo Contest");
		((Spinner) byLocation.findViewById(R.id.filterLocation)).setSelection(1);
		showsAfter(byLocation, "Malaysia", "Dance Video Challenge", "Logo for a Coffee Brand", "Gadget Unboxing Video");
	}

	@Test
	public void networkErrorAlertYesReloads() {
		final Activity result = openSearch(R.id.button1);
		TestApp.waitFor(() -> names(result).size() == 13);
		ConnectivityManager cm = (ConnectivityManager) result.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(cm);
		// The current network is saved so that it can be restored later. Setting it to null makes
		// the app see no connection.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadow.setActiveNetworkInfo(null);

		((EditText) result.findViewById(R.id.filterKeyword)).setText("essay");
		result.findViewById(R.id.btnSearch).performClick();
		// The dialog title is a CharSequence that can be null, so it is prefixed with "" before
		// the comparison.
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Network error".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Click Yes to reload.", shadowOf(alert).getMessage().toString());

		// The network comes back before Yes is pressed, so the reload it triggers can succeed.
		shadow.setActiveNetworkInfo(network);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The reload repeats the pending keyword search, so the essay results appear under the
		// essay label.
		showsAfter(result, "essay", "Dream Holiday Essay", "My Hometown Essay");
	}
}
