/*
 * Exercises the favourites screen opened from the bottom navigation, against the local contest
 * server started before and stopped after each test. Tests reach the screen through openFavourites
 * and read its rows through the list's own adapter with names. They wait with shows until the list
 * holds exactly the expected titles in order, since the rows arrive after the screen opens. The
 * signed-in account starts with two favourites, so deleting one must leave one both on screen and
 * when the screen is opened again.
 */
package com.zentevia.prizle.favourite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites tab, and removing a favourite from it. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteJobsTest {

	@Before
	public void setUp() throws Exception {
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	/** The favourites screen the bottom navigation of from starts. */
	static Activity openFavourites(Activity from) {
		// nav3a is the favourites entry of the bottom bar; follow turns the activity the click
		// requested into the next screen.
		from.findViewById(R.id.nav3a).performClick();
		Activity favourites = TestApp.follow(from);
		assertEquals(FavouriteActivity.class, favourites.getClass());
		return favourites;
	}

	static ListView list(Activity favourites) {
		return (ListView) favourites.findViewById(R.id.list1);
	}

	static List<String> names(Activity favourites) {
		ListView list = list(favourites);
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A null adapter, as when signed out, yields an empty list instead of throwing. Each row
		// is built fresh with getView(i, null, list), so titles come from the adapter's data, not
		// from rows on screen.
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(((TextView) a.getView(i, null, list).findViewById(R.id.textView1)).getText().toString());
		return out;
	}

	static void shows(final Activity favourites, String... names) {
		final List<String> want = Arrays.asList(names);
		// The match is exact and ordered, so extra, missing or reordered rows keep it waiting.
		TestApp.waitFor(() -> list(favourites).getAdapter() != null && names(favourites).equals(want));
	}

	@Test
	public void notSignedInAsksToLogIn() {
		Activity favourites = openFavourites(TestApp.launch(LandingActivity.class, new Intent()));
		TestApp.waitFor(() -> true);
		// Signed out, the screen only toasts and never sets an adapter.
		assertEquals("Please log in to see your favourites.", ShadowToast.getTextOfLatestToast());
		assertNull(list(favourites).getAdapter());
	}

	@Test
	public void signedInListsFavouritesWithDeleteIconsAndARowOpensItsDetail() {
		final Activity favourites = openFavourites(TestApp.signIn("jane@example.com", "secret123"));
		shows(favourites, "Snap the City Photo Contest", "Logo for a Coffee Brand");
		// The adapter can be set before rows are laid out, so the wait also needs both child
		// views.
		TestApp.waitFor(() -> list(favourites).getChildCount() == 2);
		View row = list(favourites).getChildAt(1);
		// Signed in, every row shows its delete button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnDelete).getVisibility());

		// A row tap stores that contest's id in Config.CAMPAIGN_ID; the second row is contest 6.
		row.performClick();
		assertEquals("6", Config.CAMPAIGN_ID);
		final Activity detail = TestApp.follow(favourites);
		assertEquals(CampaignDetailActivity.class, detail.getClass());
		TestApp.waitFor(() -> TestApp.visibleTexts(detail.getWindow().getDecorView()).contains("Logo for a Coffee Brand"));
	}

	@Test
	public void deleteRemovesTheRowHereAndOnTheServer() {
		final Activity favourites = openFavourites(TestApp.signIn("jane@example.com", "secret123"));
		shows(favourites, "Snap the City Photo Contest", "Logo for a Coffee Brand");
		TestApp.waitFor(() -> list(favourites).getChildCount() == 2);

		// Tapping delete on the first row must drop it from the list and toast the removal.
		list(favourites).getChildAt(0).findViewById(R.id.btnDelete).performClick();
		shows(favourites, "Logo for a Coffee Brand");
		assertEquals("Removed from favourites.", ShadowToast.getTextOfLatestToast());

		// Opening favourites again builds a new screen from the server, so the deletion must have
		// reached the server.
		Activity again = openFavourites(favourites);
		shows(again, "Logo for a Coffee Brand");
	}

	@Test
	public void networkErrorAlertYesReloads() {
		Activity account = TestApp.signIn("jane@example.com", "secret123");
		ConnectivityManager cm = (ConnectivityManager) account.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(cm);
		// The current network is saved so it can be restored later, then cleared so the screen
		// sees no connection.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadow.setActiveNetworkInfo(null);

		Activity favourites = openFavourites(account);
		// The title is compared through "" + ..., so a null or CharSequence title still compares
		// as a string.
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Network error".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());

		// Restoring the network before Yes lets the reload succeed and fill the list.
		shadow.setActiveNetworkInfo(network);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shows(favourites, "Snap the City Photo Contest", "Logo for a Coffee Brand");
	}
}
