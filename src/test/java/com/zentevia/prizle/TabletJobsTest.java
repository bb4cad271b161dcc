/*
 * End-to-end tests of the two-pane tablet layouts, run with the xlarge-land qualifiers so
 * activities inflate their large landscape resources, against a fresh local server per test.
 * Static helpers find the fragment in a pane container, poll with TestApp.waitFor until a pane,
 * title or list row appears, and walk view trees for text. The tests click through the landing,
 * search, favourites, sign-in and account screens and assert what each pane shows, whether the
 * share button is visible, and what happens once the network is switched off. Every waiting helper
 * idles the main looper, so later checks on dialogs and toasts see finished work.
 */
package com.zentevia.prizle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zentevia.prizle.account.AccountActivity;
import com.zentevia.prizle.account.AccountFragmentL;
import com.zentevia.prizle.account.ForgetPassActivity;
import com.zentevia.prizle.account.SignInActivity;
import com.zentevia.prizle.account.SignUpFBActivity;
import com.zentevia.prizle.account.SignUpNormalActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailFragment;
import com.zentevia.prizle.campaigndetail.EntryFormFragment;
import com.zentevia.prizle.campaigndetail.VoteFragment;
import com.zentevia.prizle.favourite.FavouriteActivity;
import com.zentevia.prizle.landing.ContestLIstFragment;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.search.SearchResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet jobs, from the landing screen on a large landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletJobsTest {

	@Before
	public void setUp() throws Exception {
		// Every test talks to the server, so one is started before each test; the first start in
		// the JVM also fixes the port the app uses.
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	static Fragment pane(Activity a, int id) {
		// Returns the fragment attached to the container id through the support fragment manager,
		// or null when the pane is empty. The activity must be a FragmentActivity or the cast
		// throws.
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id);
	}

	/** Waits for the pane to show a fragment of the given class and returns its view. */
	static View paneView(Activity a, int id, Class<?> type) {
		// The type and the view are checked together so the wait also covers a transaction that
		// has attached the fragment but not yet created its view.
		TestApp.waitFor(() -> type.isInstance(pane(a, id)) && pane(a, id).getView() != null);
		return pane(a, id).getView();
	}

	/** Waits for the pane to show the loaded detail of the named contest. */
	static View detail(Activity a, int id, String name) {
		// Matching the title, and not only the fragment type, skips an older detail that stays in
		// the pane while the new one loads.
		TestApp.waitFor(() -> pane(a, id) instanceof CampaignDetailFragment && pane(a, id).getView() != null
				&& text(pane(a, id).getView(), R.id.textView1).equals(name));
		return pane(a, id).getView();
	}

	static String text(View root, int id) {
		// Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
		// the id is absent under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		// Only VISIBLE counts, so INVISIBLE and GONE both give false. A VISIBLE view inside a
		// hidden parent still gives true, unlike isShown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits for the list to show the row holding the text and clicks it. */
	static void clickRow(View root, int list, String name) {
		// Rows exist only after the adapter fills and layout runs, so the row is polled for first
		// and then looked up again to click it.
		TestApp.waitFor(() -> row(root, list, name) != null);
		row(root, list, name).performClick();
	}

	static View row(View root, int list, String name) {
		// Only the rows the ListView has laid out as children are searched, so a row scrolled out
		// of view is never found.
		ListView l = (ListView) root.findViewById(list);
		for (int i = 0; i < l.getChildCount(); i++)
			if (TestApp.visibleTexts(l.getChildAt(i)).contains(name)) return l.getChildAt(i);
		return null;
	}

	static View withText(View v, String text) {
		// Depth-first search that returns the first TextView whose whole text equals text. Unlike
		// visibleTexts, it also finds views that are not shown.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The landing screen as the splash screen opens it, with the first featured contest in the pane. */
	static Activity landing() {
		// A plain Intent with no extras opens the landing screen. Waiting for the first featured
		// contest's detail means every caller starts from a filled pane.
		Activity landing = TestApp.launch(LandingActivity.class, new Intent());
		detail(landing, R.id.FragmentContent, "Win S$1,000 Cash");
		return landing;
	}

	@Test
	public void aRecreatedLandingScreenKeepsOneDetailInThePane() {
		// The controller is kept so the same activity can be recreated below.
		ActivityController<LandingActivity> c = Robolectric.buildActivity(LandingActivity.class, new Intent()).setup();
		detail(c.get(), R.id.FragmentContent, "Win S$1,000 Cash");
		// A null active network makes the app find no connection after recreation.
		shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		c.recreate(); // no network: the list can't load and open its first row again
		// Idling runs the restored fragment transactions before the counts are read.
		ShadowLooper.idleMainLooper();
		// One back stack entry and one child view in the container show that the restored detail
		// was neither duplicated nor lost across recreation.
		assertEquals(1, c.get().getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.FragmentContent)).getChildCount());
	}

	static View allByType(Activity landing, int filter) {
		// submenu4a opens the filter choices, and the filter id picks which contest list the pane
		// then shows; the returned view belongs to that list fragment.
		landing.findViewById(R.id.submenu4a).performClick();
		landing.findViewById(filter).performClick();
		return paneView(landing, R.id.FragmentContent, ContestLIstFragment.class);
	}

	static int nav5(Activity a) {
		// Index of the child the nav5 flipper shows. The tests read 0 on the landing screen, 1 on
		// the sign-in and sign-up screens, and 2 once signed in.
		return ((ViewFlipper) a.findViewById(R.id.nav5)).getDisplayedChild();
	}

	@Test
	public void openShareAndBrowseByTypeAndPrizeCategoryInThePane() {
		Activity landing = landing();
		assertTrue(shown(landing, R.id.btnShare));
		// The recommended list is a separate fragment next to the pane; clicking one of its rows
		// replaces the detail in FragmentContent.
		clickRow(landing.findViewById(R.id.RecommendListFragment), R.id.list1, "Dream Holiday Essay");
		detail(landing, R.id.FragmentContent, "Dream Holiday Essay");
		landing.findViewById(R.id.btnShare).performClick();
		// The share dialog's filter1 entry starts a chooser, and the intent it wraps carries the
		// contest name as its subject.
		ShadowDialog.getLatestDialog().findViewById(R.id.filter1).performClick();
		Intent chooser = shadowOf(landing).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Dream Holiday Essay", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

		// filter7 lists video contests, as the VIDEO label checked next shows. While a list is in
		// the pane the share button is hidden.
		View list = allByType(landing, R.id.filter7);
		assertEquals("VIDEO", text(list, R.id.btnPrizeCategory));
		assertFalse(shown(landing, R.id.btnShare));
		clickRow(list, R.id.list1, "Dance Video Challenge");
		View detail = detail(landing, R.id.FragmentContent, "Dance Video Challenge");
		// The back label names the list the detail came from, and back puts that list in the pane
		// again and hides share.
		assertEquals("Back to Video", text(detail, R.id.txtBack));
		assertTrue(shown(landing, R.id.btnShare));
		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(pane(landing, R.id.FragmentContent) instanceof ContestLIstFragment);
		assertFalse(shown(landing, R.id.btnShare));

		// filter8 opens the prize category choices instead of a list.
		landing.findViewById(R.id.filter8).performClick();
		ViewGroup categories = (ViewGroup) landing.findViewById(R.id.layoutPrizeCategory);
		assertTrue(categories.isShown() && shown(landing, R.id.btnPrizeCategory));
		categories.getChildAt(2).performClick(); // Travel
		// The pane is replaced asynchronously, so the wait lasts until a list whose category label
		// reads TRAVEL is attached.
		TestApp.waitFor(() -> pane(landing, R.id.FragmentContent).getView() != null
				&& text(pane(landing, R.id.FragmentContent).getView(), R.id.btnPrizeCategory).equals("TRAVEL"));
		clickRow(pane(landing, R.id.FragmentContent).getView(), R.id.list1, "My Hometown Essay");
		assertEquals("Back to Travel", text(detail(landing, R.id.FragmentContent, "My Hometown Essay"), R.id.txtBack));
		// Tapping the category label wrapper brings the filter choices back, shown by filter8
		// being visible again.
		landing.findViewById(R.id.ButtonPrizeCategoryWrapper).performClick();
		assertTrue(landing.findViewById(R.id.filter8).isShown());
	}

	@Test
	public void joinGoBackAndVoteInThePane() {
		// Signs in first so the join below runs as a signed-in user; the screen this returns is
		// not used.
		TestApp.signIn("jane@example.com", "secret123");
		Activity landing = landing();
		clickRow(allByType(landing, R.id.filter7), R.id.list1, "Dance Video Challenge");
		detail(landing, R.id.FragmentContent, "Dance Video Challenge").findViewById(R.id.btnJoin).performClick();
		View form = paneView(landing, R.id.FragmentContent, EntryFormFragment.class);
		// The entry form hides the share button, and back from the form restores both the detail
		// and the button.
		assertFalse(shown(landing, R.id.btnShare));
		form.findViewById(R.id.btnBack).performClick();
		assertTrue(shown(landing, R.id.btnShare));
		// The detail is awaited again because back replaces the pane asynchronously; join then
		// opens a fresh form.
		detail(landing, R.id.FragmentContent, "Dance Video Challenge").findViewById(R.id.btnJoin).performClick();
		View entry = paneView(landing, R.id.FragmentContent, EntryFormFragment.class);

		// The link field is the first child of the first child of the content group. The indices
		// follow the form's layout, so a layout change breaks this line.
		ViewGroup links = (ViewGroup) entry.findViewById(R.id.content);
		((EditText) ((ViewGroup) links.getChildAt(0)).getChildAt(0)).setText("https://www.youtube.com/watch?v=Ab3dEfGh1jK");
		// The date field is found by its placeholder text, and tapping it opens a
		// DatePickerDialog.
		withText(entry, "Tap to select a date").performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument counts from zero, so 4 appears as month 5 in the day-month-year text
		// polled for below.
		date.updateDate(2024, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.waitFor(() -> withText(entry, "1-5-2024") != null);
		((CheckBox) entry.findViewById(R.id.cb1)).setChecked(true);
		// With a link, a date and cb1 ticked, join submits the entry, and the pane moves on to the
		// vote list.
		entry.findViewById(R.id.btnJoin).performClick();

		ListView votes = (ListView) paneView(landing, R.id.FragmentContent, VoteFragment.class).findViewById(R.id.list);
		TestApp.waitFor(() -> votes.getChildCount() > 0);
		// Once the vote list has rows, the fake view stays hidden and the list is shown.
		assertFalse(shown(landing, R.id.fake));
		assertTrue(votes.isShown());
		votes.getChildAt(0).findViewById(R.id.btnVote1).performClick();
		// The thanks dialog is recognised by its btnOk view; polling waits until it is the latest
		// dialog, after the progress dialogs.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertEquals("Dance Video Challenge", ((TextView) thanks.findViewById(R.id.campaignId)).getText().toString());
		thanks.findViewById(R.id.btnOk).performClick();
		// OK on the thanks dialog starts the landing screen again.
		assertEquals(LandingActivity.class, TestApp.follow(landing).getClass());
	}

	@Test
	public void searchResultsAndDetailShareThePane() {
		Activity landing = landing();
		// nav2a starts the search screen, whose button1 puts the search results fragment in
		// FragmentContent3.
		landing.findViewById(R.id.nav2a).performClick();
		Activity search = TestApp.follow(landing);
		search.findViewById(R.id.button1).performClick();
		View results = paneView(search, R.id.FragmentContent3, SearchResultFragment.class);
		((EditText) results.findViewById(R.id.filterKeyword)).setText("essay");
		results.findViewById(R.id.btnSearch).performClick();
		clickRow(results, R.id.list1, "Dream Holiday Essay");
		View detail = detail(search, R.id.FragmentContent3, "Dream Holiday Essay");
		assertTrue(shown(search, R.id.btnShare));
		// The back label quotes the keyword that was searched, and back returns the pane to the
		// results and hides share.
		assertEquals("back to 'essay' contest list", text(detail, R.id.txtBack));
		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(pane(search, R.id.FragmentContent3) instanceof SearchResultFragment);
		assertFalse(shown(search, R.id.btnShare));
	}

	@Test
	public void favouriteInPaneInviteThenLogOutLeavesFavourites() {
		// The account screen returned by sign-in is used to reach favourites, so they are loaded
		// for that user.
		Activity account = TestApp.signIn("jane@example.com", "secret123");
		account.findViewById(R.id.nav3a).performClick();
		Activity fav = TestApp.follow(account);
		assertEquals(FavouriteActivity.class, fav.getClass());
		// The favourites screen puts a detail in FragmentContent2 without any row being clicked.
		View detail = detail(fav, R.id.FragmentContent2, "Snap the City Photo Contest");
		assertTrue(shown(fav, R.id.btnShare));
		detail.findViewById(R.id.submenu3a).performClick();
		// After submenu3a the invitation root is not shown, while btnInvite still opens the invite
		// dialog.
		assertFalse(detail.findViewById(R.id.layoutInvitationRoot).isShown());
		detail.findViewById(R.id.btnInvite).performClick();
		Dialog invite = ShadowDialog.getLatestDialog();
		// Sending with an empty address only toasts inputemail. The same dialog is then filled in
		// and sent again.
		invite.findViewById(R.id.button1).performClick();
		assertEquals(fav.getString(R.string.inputemail), ShadowToast.getTextOfLatestToast());
		((EditText) invite.findViewById(R.id.txtValue)).setText("friend@example.com");
		invite.findViewById(R.id.button1).performClick();
		// The invitesuccess toast comes after the server replies, so it is polled for. The dialog
		// is closed by then.
		TestApp.waitFor(() -> fav.getString(R.string.invitesuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(invite.isShowing());
		// The server records each invite as a string array, so the check reads what was received
		// and not what the app shows.
		assertEquals("3", TestApp.server.invites().get(0)[0]);
		assertEquals("friend@example.com", TestApp.server.invites().get(0)[1]);

		// Signed in, the flipper shows child 2, and nav5c asks through a dialog whether to log
		// out.
		assertEquals(2, nav5(fav));
		fav.findViewById(R.id.nav5c).performClick();
		Dialog logout = ShadowDialog.getLatestDialog();
		// button2 closes the logout dialog without logging out, so no activity is started.
		logout.findViewById(R.id.button2).performClick();
		assertFalse(logout.isShowing());
		assertNull(shadowOf(fav).getNextStartedActivity());
		fav.findViewById(R.id.nav5c).performClick();
		// button1 confirms the logout, which resets nav5 to 0 and starts the landing screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals(0, nav5(fav));
		assertEquals(LandingActivity.class, TestApp.follow(fav).getClass());
	}

	@Test
	public void signInThroughNav5AndUseTheAccountScreen() throws Exception {
		Activity landing = landing();
		assertEquals(0, nav5(landing));
		// nav5a opens sign-in, and every screen reached from there shows nav5 child 1.
		landing.findViewById(R.id.nav5a).performClick();
		Activity signIn = TestApp.follow(landing);
		assertEquals(1, nav5(signIn));
		signIn.findViewById(R.id.btnSignUp).performClick();
		Activity signUp = TestApp.follow(signIn);
		assertEquals(SignUpFBActivity.class, signUp.getClass());
		assertEquals(1, nav5(signUp));
		signUp.findViewById(R.id.txtEmail).performClick();
		Activity signUpByMail = TestApp.follow(signUp);
		assertEquals(SignUpNormalActivity.class, signUpByMail.getClass());
		assertEquals(1, nav5(signUpByMail));
		// Each follow takes the next intent signIn started. The sign-in screen is still alive, so
		// clicking btnForget queues a fresh intent for the next follow.
		signIn.findViewById(R.id.btnForget).performClick();
		Activity forget = TestApp.follow(signIn);
		assertEquals(ForgetPassActivity.class, forget.getClass());
		assertEquals(1, nav5(forget));

		((EditText) signIn.findViewById(R.id.txtMail)).setText("jane@example.com");
		((EditText) signIn.findViewById(R.id.txtPass)).setText("secret123");
		signIn.findViewById(R.id.btnLogin).performClick();
		// Login runs in the background. peek waits for the started intent without taking it, which
		// leaves it for follow.
		TestApp.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
		Activity account = TestApp.follow(signIn);
		assertEquals(AccountActivity.class, account.getClass());
		assertEquals(2, nav5(account));
		// In the large layout the account screen keeps AccountFragmentL in its own container, and
		// the profile is read from that fragment's view.
		View l = paneView(account, R.id.AccountFragmentL, AccountFragmentL.class);
		TestApp.waitFor(() -> text(l, R.id.txtName).equals("Jane Tan"));

		// Opening the mail row fills the title and message while the mail list stays visible
		// beside them.
		clickRow(l, R.id.mailList, "Welcome");
		assertEquals("Welcome", text(l, R.id.txtTitle));
		assertEquals("Thanks for signing up. Good luck in the contests!", text(l, R.id.txtMessage));
		assertTrue(l.findViewById(R.id.mailList).isShown());

		((EditText) l.findViewById(R.id.txtFirstName)).setText("Janet");
		l.findViewById(R.id.btnUpdate).performClick();
		TestApp.waitFor(() -> account.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));

		// A real JPEG on disk is written so the returned picture decodes.
		File picture = File.createTempFile("photo", ".jpg");
		picture.deleteOnExit();
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		l.findViewById(R.id.imgProfile).performClick();
		// Tapping the photo starts a chooser, and receiveResult hands back the file as if the user
		// had picked it.
		Intent chooser = shadowOf(account).getNextStartedActivity();
		shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The preview dialog's positive button confirms the upload.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once the upload ends, the image tag ends with the server's upload path, and the name
		// shows the first-name change saved earlier.
		TestApp.waitFor(() -> l.findViewById(R.id.imgProfile).getTag().toString().endsWith("/images/up/1.jpg")
				&& text(l, R.id.txtName).equals("Janet Tan"));
		// notAPicture makes the text file decode to null, so this pick fails.
		File notes = TestApp.notAPicture();
		l.findViewById(R.id.imgProfile).performClick();
		shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
		// A file that fails to decode only raises the failedtoloadbitmap toast; no preview dialog
		// is shown for it.
		assertEquals(account.getString(R.string.failedtoloadbitmap), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		TestApp.waitFor(() -> row(l, R.id.historyList, "Win S$1,000 Cash") != null);
		// The campaign text in a history row starts a separate detail activity instead of filling
		// a pane.
		row(l, R.id.historyList, "Win S$1,000 Cash").findViewById(R.id.txtCampaign).performClick();
		assertEquals(CampaignDetailActivity.class, TestApp.follow(account).getClass());

		account.findViewById(R.id.nav5c).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// Logging out from the account screen starts the sign-in screen.
		assertEquals(SignInActivity.class, TestApp.follow(account).getClass());
		// Back leaves the account screen (it holds no AccountFragment with pages to step back through)
		account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key is sent as a down event followed by an up event, and the account screen is
		// then expected to be finishing.
		assertTrue(account.isFinishing());
	}
	@Test
	public void accountScreenPasswordRuleHistoryFilterAndLoggedOutTabs() {
		Activity account = TestApp.signIn("jane@example.com", "secret123");
		View l = paneView(account, R.id.AccountFragmentL, AccountFragmentL.class);
		TestApp.waitFor(() -> text(l, R.id.txtName).equals("Jane Tan"));
		((EditText) l.findViewById(R.id.txtPass)).setText("abcdef");
		((EditText) l.findViewById(R.id.txtRePass)).setText("abcdeg");
		// Mismatched password fields raise a toast instead of sending an update.
		l.findViewById(R.id.btnUpdate).performClick();
		TestApp.waitFor(() -> "Passwords do not match".equals(ShadowToast.getTextOfLatestToast()));

		TestApp.waitFor(() -> row(l, R.id.historyList, "Win S$1,000 Cash") != null);
		l.findViewById(R.id.btnFilter).performClick();
		// The filter choices sit in a popup window, reached through the application shadow's
		// latest popup and not through the activity's views.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter2).performClick();
		l.findViewById(R.id.btnGo).performClick();
		// filter2 followed by btnGo loads expired contests. The joined contest drops out and the
		// label changes to expiredcontest.
		TestApp.waitFor(() -> row(l, R.id.historyList, "Best Plate Photo Contest") != null);
		assertNull(row(l, R.id.historyList, "Win S$1,000 Cash"));
		assertEquals(account.getString(R.string.expiredcontest), text(l, R.id.btnFilter));

		account.findViewById(R.id.nav5c).performClick();
		Dialog logout = ShadowDialog.getLatestDialog();
		// Tapping the dialog's root view closes it without logging out, so nav5 stays at 2.
		logout.findViewById(R.id.root).performClick();
		assertFalse(logout.isShowing());
		assertEquals(2, nav5(account));
		account.findViewById(R.id.nav5c).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// The fragment stays on screen after logout. submenu2a now only toasts pleaseloginfirst,
		// and btnGo gets a login-needed reply and empties the history.
		l.findViewById(R.id.submenu2a).performClick();
		assertEquals(account.getString(R.string.pleaseloginfirst), ShadowToast.getTextOfLatestToast());
		l.findViewById(R.id.btnGo).performClick();
		TestApp.waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast())
				&& row(l, R.id.historyList, "Best Plate Photo Contest") == null);
	}

	@Test
	public void accountScreenOpenedWithoutNetworkSaysItIsNotReady() {
		Activity signedIn = TestApp.signIn("jane@example.com", "secret123");
		// The profile loads while the network is up. The network is cut before nav4a opens the
		// account area a second time.
		TestApp.waitFor(() -> text(paneView(signedIn, R.id.AccountFragmentL, AccountFragmentL.class), R.id.txtName).equals("Jane Tan"));
		shadowOf((ConnectivityManager) signedIn.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		signedIn.findViewById(R.id.nav4a).performClick();
		Activity account = TestApp.follow(signedIn);
		View l = paneView(account, R.id.AccountFragmentL, AccountFragmentL.class);
		// The loading dialog closes once the failed request returns, and the fields then stay
		// empty.
		TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(l, R.id.txtName));
		for (int id : new int[] { R.id.txtDOB, R.id.btnUpdate }) {
			// Counting toasts checks that each click adds exactly one new toast and does not leave
			// an old one in place.
			int n = ShadowToast.shownToastCount();
			l.findViewById(id).performClick();
			assertEquals(n + 1, ShadowToast.shownToastCount());
			assertEquals(account.getString(R.string.contentnotready), ShadowToast.getTextOfLatestToast());
		}
		l.findViewById(R.id.btnFilter).performClick();
		// filter3 sets the label to landing_all even with nothing loaded, and the adapter stays
		// empty.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter3).performClick();
		assertEquals(account.getString(R.string.landing_all), text(l, R.id.btnFilter));
		assertEquals(0, ((ListView) l.findViewById(R.id.historyList)).getAdapter().getCount());
	}

	@Test
	public void noFavouritesLeaveThePaneEmpty() {
		// This second user has no favourites.
		Activity account = TestApp.signIn("sam@example.com", "password1");
		account.findViewById(R.id.nav3a).performClick();
		Activity fav = TestApp.follow(account);
		ListView list = (ListView) fav.findViewById(R.id.list1);
		TestApp.waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		// With an empty list no detail is opened, so the pane holds no fragment and share stays
		// hidden.
		assertNull(pane(fav, R.id.FragmentContent2));
		assertFalse(shown(fav, R.id.btnShare));
	}

	@Test
	public void withoutNetworkThePaneStaysAndTheInviteStaysOpen() {
		Activity landing = landing();
		// landing() already waited for the first detail, so its view is present.
		View detail = pane(landing, R.id.FragmentContent).getView();
		detail.findViewById(R.id.submenu3a).performClick();
		detail.findViewById(R.id.btnInvite).performClick();
		Dialog invite = ShadowDialog.getLatestDialog();
		((EditText) invite.findViewById(R.id.txtValue)).setText("friend@example.com");
		// The network goes away after the address is typed, so only the send meets the missing
		// connection.
		shadowOf((ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		invite.findViewById(R.id.button1).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// A progress dialog shows during the send. When it closes, the invite dialog is still open
		// and the server has recorded no invite.
		TestApp.waitFor(() -> !progress.isShowing());
		assertTrue(invite.isShowing());
		assertTrue(TestApp.server.invites().isEmpty());
		// button2 closes the invite dialog before the filter steps.
		invite.findViewById(R.id.button2).performClick();

		landing.findViewById(R.id.submenu4a).performClick();
		// filter6 tries to load a list offline. A networkerror alert appears, and the pane keeps
		// the detail and the share button.
		landing.findViewById(R.id.filter6).performClick();
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(landing.getString(R.string.networkerror), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(pane(landing, R.id.FragmentContent) instanceof CampaignDetailFragment);
		assertTrue(shown(landing, R.id.btnShare));
	}
}
