/*
 * Covers the landing screen and its sections against the local contest server: the featured,
 * popular and ending-soon lists, browsing by type or prize category, the bottom navigation and the
 * exit prompt. The ViewFlipper landingContent, read by shownPage, shows the result list on page 0,
 * the type menu on page 1 and the prize-category menu on page 2. Back from a result walks 0 to 2
 * to 1 before asking to exit. Tab and navigation ViewSwitchers show child 1 when selected. Shared
 * state in Config and RecommendListFragment.SCREEN_STATE is checked directly as the screens set
 * it.
 */
package com.zentevia.prizle.landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.zentevia.prizle.R;
import com.zentevia.prizle.SplashActivity;
import com.zentevia.prizle.TestApp;
import com.zentevia.prizle.account.AccountLandingActivity;
import com.zentevia.prizle.account.SignInActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailActivity;
import com.zentevia.prizle.favourite.FavouriteActivity;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.search.SearchLandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs on a phone: the landing lists, browsing "All", moving between sections, exit. */
@RunWith(RobolectricTestRunner.class)
public class LandingJobsTest {

	@Before
	public void setUp() throws Exception {
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	/** The landing screen as SplashActivity opens it, once the server's lists are in. */
	private static LandingActivity landing() {
		// Waits for the list's adapter, so callers read rows only after the server's first list
		// has arrived.
		LandingActivity a = TestApp.launch(LandingActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.list1);
		TestApp.waitFor(() -> list.getAdapter() != null);
		return a;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The titles of all rows, each made by the list's own adapter. */
	private static List<String> names(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list1);
		List<String> out = new ArrayList<String>();
		// The list must already have an adapter; rows come from getView(i, null, list), so the
		// titles do not depend on what is laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString());
		return out;
	}

	/** The texts a user sees in row i once the list has laid it out with the given title. */
	private static List<String> row(Activity a, int i, String title) {
		ListView list = (ListView) a.findViewById(R.id.list1);
		// The wait needs row i laid out and already showing title, so a row still holding the
		// previous list's text is not read.
		TestApp.waitFor(() -> list.getChildCount() > i
				&& ((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString().equals(title));
		return TestApp.visibleTexts(list.getChildAt(i));
	}

	private static void back(Activity a) {
		// Only ACTION_DOWN is sent, so the screens must react to the back key on that event alone.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static int shownPage(Activity a) {
		return ((ViewFlipper) a.findViewById(R.id.landingContent)).getDisplayedChild();
	}

	@Test
	public void featuredPopularAndEndingSoonListsAndARowOpensTheDetail() {
		LandingActivity a = landing();
		// The first list has three contests. Row 0's visible texts run title, presenter, joined
		// count, days left, status and prize.
		assertEquals(Arrays.asList("Win S$1,000 Cash", "Dream Holiday Essay", "Snap the City Photo Contest"), names(a));
		assertEquals(Arrays.asList("Win S$1,000 Cash", "Presented by Lion City Bank", "342 joined", "20 days left", "LIVE", "$1,750"),
				row(a, 0, "Win S$1,000 Cash"));

		// The second tab becomes selected and holds 13 contests, ended ones among them marked
		// Ended and EXPIRED.
		click(a, R.id.submenu2a);
		assertEquals(1, ((ViewSwitcher) a.findViewById(R.id.submenu2)).getDisplayedChild());
		assertEquals(13, names(a).size());
		assertEquals(Arrays.asList("Best Plate Photo Contest", "Presented by Hungry Go Where", "288 joined", "Ended", "EXPIRED", "$600"),
				row(a, 1, "Best Plate Photo Contest"));
		ListView list = (ListView) a.findViewById(R.id.list1);
		// Each label's background is checked by the resource it was created from: the expire
		// drawable for an ended row, btn_detail3 for a live one.
		assertEquals(R.drawable.btn_detail_expire, shadowOf(list.getChildAt(1).findViewById(R.id.lbl3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_detail3, shadowOf(list.getChildAt(0).findViewById(R.id.lbl3).getBackground()).getCreatedFromResId());

		// The third tab lists all ten of its contests in its own order.
		click(a, R.id.submenu3a);
		assertEquals(Arrays.asList("Dance Video Challenge", "Snap the City Photo Contest", "Hashtag Foodie Hunt", "Brochure for a Bike Shop",
				"Win S$1,000 Cash", "Festival Poster Graphic", "Logo for a Coffee Brand", "Logo and Name Card for a Yoga Studio",
				"Dream Holiday Essay", "Share a Meal Lucky Draw"), names(a));

		// The row must be laid out before it can be clicked; the tap sets Config.CAMPAIGN_ID to
		// that contest's id, "4" here.
		row(a, 0, "Dance Video Challenge");
		list.getChildAt(0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(CampaignDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", Config.CAMPAIGN_ID);
	}

	@Test
	public void networkErrorAlertWhoseYesReloadsAndContentNotReady() {
		// The network is taken away before launch, so the first load meets no connection.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		LandingActivity a = TestApp.launch(LandingActivity.class, new Intent());
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Network error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Click Yes to reload.", shadowOf(alert).getMessage());

		// While nothing has loaded, switching tabs only toasts.
		click(a, R.id.submenu2a);
		assertEquals("Content is not ready yet.", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Yes retries the load; with the network back, the first list's three rows arrive.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView list = (ListView) a.findViewById(R.id.list1);
		TestApp.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		shadowOf(cm).setActiveNetworkInfo(null); // a type search meets the same alert
		// submenu4a opens the type menu and filter5 picks a type, whose search checks the network
		// again.
		click(a, R.id.submenu4a);
		click(a, R.id.filter5);
		// The wait needs a dialog other than the first alert, so the earlier one cannot end it.
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != alert
				&& "Network error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	@Test
	public void emptyListsSayNoContest() throws Exception {
		// The running server is stopped so it can start again from an empty seed file. The
		// property is cleared in finally, even if the start throws, so later starts use their
		// usual seed.
		TestApp.stopServer();
		File empty = File.createTempFile("no-contests", ".txt");
		empty.deleteOnExit();
		System.setProperty("server.seed", empty.getPath());
		try {
			TestApp.startServer();
		} finally {
			System.clearProperty("server.seed");
		}
		LandingActivity a = landing();
		assertEquals(0, names(a).size());
		// An empty first list shows no rows and the no-contest toast.
		assertEquals("No contest found.", ShadowToast.getTextOfLatestToast());

		// The toast record is reset so the wait below ends only on a toast raised by the type
		// search.
		ShadowToast.reset();
		click(a, R.id.submenu4a);
		click(a, R.id.filter4);
		TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No contest found.", ShadowToast.getTextOfLatestToast());
		// An empty type search still moves to the result page.
		assertEquals(0, shownPage(a));
	}

	@Test
	public void browseByContestTypeAndBackThroughTheLevels() {
		LandingActivity a = landing();
		click(a, R.id.submenu4a);
		assertEquals(1, shownPage(a));
		// Opening the type menu sets the fragment's shared SCREEN_STATE to SCREEN_ALL_1.
		assertEquals(RecommendListFragment.SCREEN_ALL_1, RecommendListFragment.SCREEN_STATE);

		// filter1 to filter3 are not in the type table below; each gives a list judged here only
		// by its first titles.
		click(a, R.id.filter1);
		assertEquals("Best Plate Photo Contest", names(a).get(1));
		click(a, R.id.submenu4a);
		click(a, R.id.filter2);
		assertEquals(Arrays.asList("Dance Video Challenge", "Snap the City Photo Contest"), names(a).subList(0, 2));
		click(a, R.id.submenu4a);
		click(a, R.id.filter3);
		assertEquals(Arrays.asList("Dream Holiday Essay", "Snap the City Photo Contest"), names(a).subList(0, 2));

		// Each entry holds the filter id, the value Config.PRIZE_CATEGORY must then hold, and the
		// expected titles in order. filter8 is absent because it opens the prize-category menu
		// instead.
		Object[][] types = {
				{R.id.filter4, "LUCKY DRAW", "Win S$1,000 Cash", "Share a Meal Lucky Draw"},
				{R.id.filter5, "ESSAY", "Dream Holiday Essay", "My Hometown Essay"},
				{R.id.filter6, "PHOTO", "Snap the City Photo Contest", "Best Plate Photo Contest"},
				{R.id.filter7, "VIDEO", "Dance Video Challenge", "Gadget Unboxing Video"},
				{R.id.filter9, "INSTAGRAM", "Hashtag Foodie Hunt"},
				{R.id.filter10, "LOGO", "Logo for a Coffee Brand"},
				{R.id.filter11, "LOGO & NAME CARD", "Logo and Name Card for a Yoga Studio"},
				{R.id.filter12, "BROCHURE", "Brochure for a Bike Shop"},
				{R.id.filter13, "GRAPHIC", "Festival Poster Graphic"}};
		for (Object[] t : types) {
			click(a, R.id.submenu4a);
			ListView list = (ListView) a.findViewById(R.id.list1);
			// The old adapter is kept so the wait ends only once the new result list has been set.
			Object before = list.getAdapter();
			click(a, (Integer) t[0]);
			TestApp.waitFor(() -> list.getAdapter() != before);
			assertEquals(t[1], Config.PRIZE_CATEGORY);
			assertEquals(Arrays.asList(t).subList(2, t.length), names(a));
			assertEquals(0, shownPage(a));
			// The type tab stays shown as selected while a result list is up.
			assertEquals(1, ((ViewSwitcher) a.findViewById(R.id.submenu4)).getDisplayedChild());
		}

		// After a type search the state is SCREEN_ALL_RESULT; back then goes to page 2, then page
		// 1, and only the third back asks to exit.
		assertEquals(RecommendListFragment.SCREEN_ALL_RESULT, RecommendListFragment.SCREEN_STATE);
		back(a);
		assertEquals(2, shownPage(a));
		back(a);
		assertEquals(1, shownPage(a));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); // no exit asked yet
		back(a);
		assertEquals("Exit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void browseByPrizeCategory() {
		LandingActivity a = landing();
		click(a, R.id.submenu4a);
		click(a, R.id.filter8);
		// filter8 opens page 2, where the six prize-category buttons appear in this order.
		assertEquals(2, shownPage(a));
		LinearLayout categories = (LinearLayout) a.findViewById(R.id.layoutPrizeCategory);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < categories.getChildCount(); i++) labels.add(((Button) categories.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("Cash", "Electronics", "Travel", "Shopping Vouchers", "Food & Dining", "Lifestyle"), labels);

		ListView list = (ListView) a.findViewById(R.id.list1);
		Object before = list.getAdapter();
		// Child 5 is Lifestyle. Picking it filters the list, shows the category in the
		// prizleFilter heading and stores it in Config.PRIZE_CATEGORY.
		categories.getChildAt(5).performClick();
		TestApp.waitFor(() -> list.getAdapter() != before);
		assertEquals(Arrays.asList("Dance Video Challenge", "Festival Poster Graphic"), names(a));
		TextView title = (TextView) a.findViewById(R.id.prizleFilter);
		assertTrue(title.isShown());
		assertEquals("Lifestyle", title.getText().toString());
		assertEquals("Lifestyle", Config.PRIZE_CATEGORY);
		assertEquals(0, shownPage(a));

		// Back from a category result goes to page 2, then page 1, as after a type search.
		back(a);
		assertEquals(2, shownPage(a));
		back(a);
		assertEquals(1, shownPage(a));
	}

	private static void assertHighlighted(Activity a, int nav) {
		// Exactly the switcher numbered nav (1 to 4) must show child 1, and the others 0; the
		// assertion message names the failing one, e.g. nav3.
		int[] ids = {R.id.nav1, R.id.nav2, R.id.nav3, R.id.nav4};
		for (int i = 0; i < ids.length; i++)
			assertEquals("nav" + (i + 1), i + 1 == nav ? 1 : 0, ((ViewSwitcher) a.findViewById(ids[i])).getDisplayedChild());
	}

	@Test
	public void movingBetweenSectionsAndTheHeaderLoginButton() {
		Activity a = landing();
		assertHighlighted(a, 1);
		// Signed out, the header login button starts SignInActivity.
		click(a, R.id.btnLoginViaHeader);
		assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Each entry holds the nav button, the screen it must start and the nav number that screen
		// highlights. a is moved to each new screen, so the next click is made on it.
		Object[][] steps = {{R.id.nav2a, SearchLandingActivity.class, 2}, {R.id.nav3a, FavouriteActivity.class, 3},
				{R.id.nav4a, AccountLandingActivity.class, 4}, {R.id.nav1a, LandingActivity.class, 1}};
		for (Object[] s : steps) {
			click(a, (Integer) s[0]);
			a = TestApp.follow(a);
			assertEquals(s[1], a.getClass());
			assertHighlighted(a, (Integer) s[2]);
		}

		// Once signed in, the same header button leads to the account screen instead.
		Activity account = TestApp.signIn("jane@example.com", "secret123");
		click(account, R.id.btnLoginViaHeader);
		assertEquals(AccountLandingActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnTheSectionScreensAsksBeforeExit() {
		LandingActivity browsed = landing(); // Home opened again after a type result list asks too
		ListView list = (ListView) browsed.findViewById(R.id.list1);
		// A type search runs first, then Home is reached by way of Search, so the Home screen
		// checked is one opened again after browsing.
		Object before = list.getAdapter();
		click(browsed, R.id.submenu4a);
		click(browsed, R.id.filter5);
		TestApp.waitFor(() -> list.getAdapter() != before);
		click(browsed, R.id.nav2a);
		Activity search = TestApp.follow(browsed);
		click(search, R.id.nav1a);
		Activity home = TestApp.follow(search);

		// Search, favourites and account are launched directly, with no browsing first.
		Activity[] screens = {home, TestApp.launch(SearchLandingActivity.class, new Intent()),
				TestApp.launch(FavouriteActivity.class, new Intent()), TestApp.launch(AccountLandingActivity.class, new Intent())};
		for (Activity a : screens) {
			back(a);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Exit", shadowOf(ask).getTitle());
			assertEquals("Are you sure?", shadowOf(ask).getMessage());
			// No dismisses the prompt; after the main looper has run its posted work, nothing has
			// been started.
			ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertNull(shadowOf(a).peekNextStartedActivity());

			back(a);
			// Yes must start SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and an exit extra of
			// true. The flag is checked by masking, so other flags may also be set.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			Intent exit = shadowOf(a).getNextStartedActivity();
			assertEquals(SplashActivity.class.getName(), exit.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
			assertTrue(exit.getBooleanExtra("exit", false));
		}
	}
}
