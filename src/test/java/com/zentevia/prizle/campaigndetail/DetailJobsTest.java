/*
 * Robolectric tests of a contest's detail screen, each opened the way a user opens it, by clicking
 * a landing list row, against a fresh test server. clickRow picks the row whose tag under
 * R.id.button1 equals the contest id, optionally after choosing a filter from the "All" tab. open
 * then follows to the detail screen and waits until the title text is filled. The other helpers
 * tap the entries tab, build entry rows straight from the adapter, collect the invitation boxes,
 * and drive the share dialog. Its buttons filter1, filter2 and filter3 share the contest, add it
 * to favourites and report it.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevia.prizle.R;
import com.zentevia.prizle.TestApp;
import com.zentevia.prizle.favourite.FavouriteActivity;
import com.zentevia.prizle.global.AppPreferences;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.landing.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs on a phone: a contest's detail screen, opened from a landing list row. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

	@Before
	public void setUp() throws Exception {
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	/** Clicks the landing row of contest id, after the "All" tab's filter filterId (0: featured list). */
	static void clickRow(Activity landing, int filterId, String id) {
		final ListView list = (ListView) landing.findViewById(R.id.list1);
		// The landing list loads asynchronously, so clicking must wait for both an adapter and
		// laid-out rows.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		if (filterId != 0) {
			// A filter change is detected by a new adapter instance, not by the row count, which
			// may stay the same.
			final Object before = list.getAdapter();
			landing.findViewById(R.id.submenu4a).performClick();
			landing.findViewById(filterId).performClick();
			TestApp.waitFor(() -> list.getAdapter() != before && list.getChildCount() > 0);
		}
		// Only laid-out rows are searched, so the contest must be among the rows currently drawn.
		// Otherwise the AssertionError is thrown.
		for (int i = 0; i < list.getChildCount(); i++)
			if (id.equals(list.getChildAt(i).getTag(R.id.button1))) { list.getChildAt(i).performClick(); return; }
		throw new AssertionError("no row for contest " + id);
	}

	/** Opens contest id from the landing list as a user does, and waits for its details. */
	static Activity open(int filterId, String id) {
		return open(TestApp.launch(LandingActivity.class, new Intent()), filterId, id);
	}

	static Activity open(Activity landing, int filterId, String id) {
		clickRow(landing, filterId, id);
		Activity detail = TestApp.follow(landing);
		assertEquals(CampaignDetailActivity.class, detail.getClass());
		waitLoaded(detail);
		return detail;
	}

	static void waitLoaded(Activity detail) {
		// The title starts empty and is filled only when the details arrive, so a non-empty title
		// marks the load as done.
		TestApp.waitFor(() -> text(detail, R.id.textView1).length() > 0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the entries tab and waits for the entry rows to be laid out. */
	static ListView entries(Activity d) {
		d.findViewById(R.id.submenu2a).performClick();
		final ListView list = (ListView) d.findViewById(R.id.listEntry);
		TestApp.waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	/** Entry row i as the list's adapter draws it (the phone's list shows only the first rows). */
	static View entryRow(ListView list, int i) {
		// Passing a null convertView makes the adapter build a fresh view, so rows beyond the
		// drawn children can be inspected.
		return list.getAdapter().getView(i, null, list);
	}

	static List<String> shown(Activity a, int id) {
		return TestApp.visibleTexts(a.findViewById(id));
	}

	static List<EditText> inviteBoxes(Activity d) {
		ViewGroup boxes = (ViewGroup) d.findViewById(R.id.layoutInvitation);
		List<EditText> out = new ArrayList<EditText>();
		// Each invitation row is a group whose first child is the e-mail box.
		for (int i = 0; i < boxes.getChildCount(); i++) out.add((EditText) ((ViewGroup) boxes.getChildAt(i)).getChildAt(0));
		return out;
	}

	/** Taps the header's share button and then the share dialog's button filterId. */
	static void share(Activity d, int filterId) {
		d.findViewById(R.id.btnShare).performClick();
		// The share dialog shows as soon as the button is clicked, and any of its buttons
		// dismisses it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(filterId).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void viewContest() {
		Activity d = open(R.id.filter5, "2");
		assertEquals("Dream Holiday Essay", text(d, R.id.textView1));
		assertEquals("By Wanderlust Travel", text(d, R.id.textView2));
		assertEquals("Travel", text(d, R.id.txtCat));
		assertEquals("$3,000", text(d, R.id.lbl1));
		assertEquals("58", text(d, R.id.lbl2));
		assertEquals("LIVE", text(d, R.id.lbl4));
		// A live contest hides the winner announcement.
		assertFalse(d.findViewById(R.id.txtAnnounce).isShown());
		assertTrue(text(d, R.id.lbl3).endsWith("days left"));
		assertTrue(text(d, R.id.txtDesc).startsWith("Write about the trip"));
		assertEquals("Return flights to Tokyo for two", text(d, R.id.txtFirstPrize));
		// For this contest the second prize row shows and the third is gone.
		assertEquals(View.VISIBLE, d.findViewById(R.id.layoutSecond).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.layoutThird).getVisibility());
		assertEquals("Travel pillow", text(d, R.id.txtConsolation));
		assertTrue(d.findViewById(R.id.btnJoin).isShown());
		AppPreferences pref = new AppPreferences(d);
		assertEquals("2", pref.getPref(Config.PREF_CAMPAIGN_ID));
		// Opening the detail stores the contest id and the contest's raw XML under PREF_CD.
		assertTrue(pref.getPref(Config.PREF_CD).contains("<CampaignName>Dream Holiday Essay</CampaignName>"));

		d.findViewById(R.id.submenu4a).performClick();
		// The submenu4a tab shows the contest rules in the content switcher.
		assertTrue(shown(d, R.id.contentSwitcher).containsAll(java.util.Arrays.asList("16 years and above", "Original essays only, at most 300 words.")));
		ListView list = entries(d);
		assertEquals(2, list.getAdapter().getCount());
		List<String> row = TestApp.visibleTexts(list.getChildAt(0));
		assertEquals("Northern lights", row.get(0));
		assertTrue(row.get(1).startsWith("I have always wanted to see the aurora from a glass igloo"));
		// Row 1 lies outside the drawn children, so it is built through the adapter.
		assertEquals("Around Japan by train", ((TextView) entryRow(list, 1).findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void expiredContestsShowTheirBadgeWinnersAndVideos() {
		Activity d = open(R.id.filter7, "12");
		assertEquals("EXPIRED", text(d, R.id.lbl4));
		assertEquals("Winner announced!", text(d, R.id.txtAnnounce));
		assertFalse(d.findViewById(R.id.btnJoin).isShown());
		ListView list = entries(d);
		assertFalse(d.findViewById(R.id.btnJoin).isShown());
		assertEquals(2, list.getAdapter().getCount()); // two videos a row; the second video won
		assertTrue(list.getChildAt(0).findViewById(R.id.imgWinner).isShown());
		assertEquals(View.GONE, entryRow(list, 1).findViewById(R.id.imgWinner).getVisibility());
		// The first row's second thumbnail opens that video with ACTION_VIEW.
		list.getChildAt(0).findViewById(R.id.imgThumb2).performClick();
		Intent video = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/watch?v=Tt4Yy5Uu6Ii", video.getDataString());

		d = open(R.id.filter6, "10");
		list = entries(d);
		assertEquals(2, list.getAdapter().getCount());
		// A photo contest row shows only its title and caption.
		assertEquals("[Chilli crab, At the east coast]", TestApp.visibleTexts(list.getChildAt(0)).toString());
		assertTrue(list.getChildAt(0).findViewById(R.id.imgWinner).isShown());
		assertEquals(View.GONE, entryRow(list, 1).findViewById(R.id.imgWinner).getVisibility());
	}

	@Test
	public void luckyDrawHidesEntriesAndDesignContestShowsItsContent() {
		Activity d = open(0, "1");
		// A lucky draw hides the entries tab and leaves the entry list empty.
		assertFalse(d.findViewById(R.id.submenu2).isShown());
		assertEquals(0, ((ListView) d.findViewById(R.id.listEntry)).getAdapter().getCount());
		assertEquals("S$250 cash", text(d, R.id.txtThirdPrize));
		assertTrue(d.findViewById(R.id.submenu3).isShown());

		d = open(R.id.filter10, "6");
		assertTrue(d.findViewById(R.id.submenu2).isShown());
		List<String> design = shown(d, R.id.layout_design_content);
		assertTrue(design.toString(), design.contains("Classic") && design.contains("Modern") && design.contains("Cups, signboard, website"));
	}

	@Test
	public void shareOpensTheChooser() {
		Activity d = open(0, "2");
		share(d, R.id.filter1);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("How do you want to share?", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Dream Holiday Essay", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends with the contest's public page, keyed by contest id 2.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/support/contest.php?id=2"));
	}

	@Test
	public void addToFavouritesNeedsSignInThenShowsInFavourites() {
		Activity d = open(0, "2");
		share(d, R.id.filter2);
		// Without a sign-in, adding to favourites is refused at once by a toast.
		assertEquals("Please log in first.", ShadowToast.getTextOfLatestToast());

		// The test signs in, then reaches landing through the nav bar, so the detail opens within
		// the signed-in session. The "Success" toast comes from the server, so it is waited for.
		Activity account = TestApp.signIn("sam@example.com", "password1");
		account.findViewById(R.id.nav1a).performClick();
		Activity landing = TestApp.follow(account);
		d = open(landing, 0, "2");
		share(d, R.id.filter2);
		TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

		landing.findViewById(R.id.nav3a).performClick();
		Activity fav = TestApp.follow(landing);
		assertEquals(FavouriteActivity.class, fav.getClass());
		final ListView list = (ListView) fav.findViewById(R.id.list1);
		TestApp.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Exactly one favourite exists, the contest just added.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(TestApp.visibleTexts(list).contains("Dream Holiday Essay"));
	}

	@Test
	public void reportOpensTheReportPage() {
		Activity d = open(0, "2");
		share(d, R.id.filter3);
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Config.URI_REPORT, web.getDataString());
	}

	@Test
	public void inviteFriends() throws Exception {
		Activity d = open(0, "2");
		d.findViewById(R.id.submenu3a).performClick();
		// The invite tab starts with four boxes, and sending with all of them empty is refused by
		// a toast.
		assertEquals(4, inviteBoxes(d).size());
		d.findViewById(R.id.btnInvite).performClick();
		assertEquals("Please enter an email address.", ShadowToast.getTextOfLatestToast());

		d.findViewById(R.id.addEmail).performClick();
		List<EditText> boxes = inviteBoxes(d);
		assertEquals(5, boxes.size());
		// The second and fifth boxes are filled with empty boxes between them. The empty ones are
		// skipped, and after sending the form goes back to four empty boxes.
		boxes.get(1).setText("amy@example.com");
		boxes.get(4).setText("bob@example.com");
		d.findViewById(R.id.btnInvite).performClick();
		TestApp.waitFor(() -> "Invitation sent.".equals(ShadowToast.getTextOfLatestToast()));
		boxes = inviteBoxes(d);
		assertEquals(4, boxes.size());
		for (EditText box : boxes) assertEquals("", box.getText().toString());
		List<String[]> invites = TestApp.server().invites();
		assertEquals(2, invites.size());
		// Each server record is {contest id, e-mail}, kept in box order.
		assertEquals("2 amy@example.com", invites.get(0)[0] + " " + invites.get(0)[1]);
		assertEquals("2 bob@example.com", invites.get(1)[0] + " " + invites.get(1)[1]);
	}

	@Test
	public void networkErrorAlertReloads() {
		Activity landing = TestApp.launch(LandingActivity.class, new Intent());
		clickRow(landing, 0, "2");
		ConnectivityManager cm = (ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The network is cut after the row click and before the detail starts, so the detail's
		// first load fails and its title stays empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity d = TestApp.follow(landing);
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Network error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network error", shadowOf(alert).getTitle().toString());
		assertEquals("", text(d, R.id.textView1));
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network restored, the alert's positive button reloads the details.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitLoaded(d);
		assertEquals("Dream Holiday Essay", text(d, R.id.textView1));
	}
}
