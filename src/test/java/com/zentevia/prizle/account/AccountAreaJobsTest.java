/*
 * Exercises the account area on the default layout, where a single AccountActivity switches tabs
 * in a content flipper, against a fresh local server per test. Static helpers imported from
 * SignInJobsTest open screens, type into fields, read toasts and settle. The tests cover tab
 * selection, signed-out access, profile edits online and offline, photo upload from a gallery
 * result, the mailbox and the history filter. Results are read from views, toasts, the flipper's
 * displayed child and the global Config fields.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.zentevia.prizle.account.SignInJobsTest.open;
import static com.zentevia.prizle.account.SignInJobsTest.settle;
import static com.zentevia.prizle.account.SignInJobsTest.toast;
import static com.zentevia.prizle.account.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account area, profile, photo, mailbox and history. */
@RunWith(RobolectricTestRunner.class)
public class AccountAreaJobsTest {

	@Before
	public void setUp() throws Exception {
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	/** Opens the account area's tab from the account landing screen and waits for its list or profile. */
	static Activity tab(Activity landing, int button) {
		Activity account = open(landing, button);
		settle();
		return account;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int shown(Activity a) {
		// The displayed child stands for the tab: 0 is the profile, 1 the mailbox, 2 the history
		// and 3 an opened message, as the tests below assert.
		return ((ViewFlipper) a.findViewById(R.id.contentFlipper)).getDisplayedChild();
	}

	@Test
	public void accountAreaFromTheNavigationOpensEachTab() {
		Activity landing = TestApp.launch(LandingActivity.class, new Intent());
		settle();
		Activity accountLanding = open(landing, R.id.nav4a);
		assertEquals(AccountLandingActivity.class, accountLanding.getClass());
		// While signed out, the account landing screen's button4 leads to sign-in.
		assertEquals(SignInActivity.class, open(accountLanding, R.id.button4).getClass());

		// signIn returns the account landing screen, which serves as the menu for the tabs below.
		Activity menu = TestApp.signIn("jane@example.com", "secret123");
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		Activity account = null;
		for (int i = 0; i < 3; i++) {
			account = tab(menu, buttons[i]);
			assertEquals(AccountActivity.class, account.getClass());
			// Each menu button sets Config.ACCOUNT_SUB_MENU_FLAG to a one-based number while the
			// flipper index is zero-based: button2 gives flag 2 and child 1.
			assertEquals(i + 1, Config.ACCOUNT_SUB_MENU_FLAG);
			assertEquals(i, shown(account));
		}
		int[] submenus = { R.id.submenu1a, R.id.submenu2a };
		// The loop reuses the last screen opened, the history tab, and switches to the profile and
		// the mailbox with the sub-menu buttons.
		for (int i : new int[] { 0, 1 }) {
			account.findViewById(submenus[i]).performClick();
			settle();
			assertEquals(i, shown(account));
		}
	}

	@Test
	public void accountAreaSignedOutAsksToLogInFirst() {
		Activity account = open(TestApp.launch(AccountLandingActivity.class, new Intent()), R.id.button1);
		// Opening a tab while signed out gets a login-needed reply. The test waits for that toast
		// before trying the mailbox tab.
		TestApp.waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(account.getString(R.string.pleaseloginfirst), toast(account, R.id.submenu2a));
		// The mailbox click only raises a toast, so the flipper stays on the profile.
		assertEquals(0, shown(account));
	}

	@Test
	public void profileShowsTheAccountAndUpdatesIt() {
		Activity menu = TestApp.signIn("jane@example.com", "secret123");
		Activity account = tab(menu, R.id.button1);
		assertEquals("Jane Tan", text(account, R.id.txtName));
		assertEquals("Tan", text(account, R.id.txtLastName));
		assertEquals("91234567", text(account, R.id.txtContactNo));
		assertEquals("5-3-1990", text(account, R.id.txtDOB));
		// The avatar is checked through the view's tag, which ends with the avatar path served for
		// this user.
		assertTrue(account.findViewById(R.id.imgProfile).getTag().toString().endsWith("/images/avatar-1.png"));

		type(account, R.id.txtFirstName, "Janet");
		type(account, R.id.txtContactNo, "98765432");
		type(account, R.id.txtPass, "newpass1");
		type(account, R.id.txtRePass, "newpass2");
		// Mismatched new passwords stop the update with a toast.
		assertEquals("Passwords do not match", toast(account, R.id.btnUpdate));
		type(account, R.id.txtRePass, "newpass1");
		assertEquals(account.getString(R.string.success), toast(account, R.id.btnUpdate));

		// Reopening the tab reloads from the server, which shows the update was stored; the date
		// of birth is unchanged.
		Activity reloaded = tab(menu, R.id.button1);
		assertEquals("Janet Tan", text(reloaded, R.id.txtName));
		assertEquals("98765432", text(reloaded, R.id.txtContactNo));
		assertEquals("5-3-1990", text(reloaded, R.id.txtDOB));

		ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be restored before signing in again at the end.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = tab(menu, R.id.button1);
		// Offline the profile stays empty, and the date field and the update button only raise the
		// contentnotready toast.
		assertEquals("", text(offline, R.id.txtFirstName));
		assertEquals(offline.getString(R.string.contentnotready), toast(offline, R.id.txtDOB));
		assertEquals(offline.getString(R.string.contentnotready), toast(offline, R.id.btnUpdate));
		Activity history = tab(menu, R.id.button3);
		history.findViewById(R.id.btnFilter).performClick();
		shadowOf(history.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter3).performClick();
		assertEquals(history.getString(R.string.landing_all), text(history, R.id.btnFilter));
		assertEquals(0, ((ListView) history.findViewById(R.id.historyList)).getAdapter().getCount());
		shadowOf(cm).setActiveNetworkInfo(network);
		// Signing in with the new password shows the password change reached the server.
		assertEquals(AccountLandingActivity.class, TestApp.signIn("jane@example.com", "newpass1").getClass());
	}

	@Test
	public void changeThePhotoFromTheGallery() throws Exception {
		Activity account = tab(TestApp.signIn("jane@example.com", "secret123"), R.id.button1);
		File picture = File.createTempFile("photo", ".jpg");
		picture.deleteOnExit();
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		account.findViewById(R.id.imgProfile).performClick();
		Intent chooser = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// receiveResult delivers the file URI as the chooser's result, which opens a preview
		// dialog titled updateprofilephoto.
		shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(account.getString(R.string.updateprofilephoto), shadowOf(preview).getTitle());
		// The count is taken before confirming, so the wait below needs a new toast and not one
		// left from an earlier step.
		int n = ShadowToast.shownToastCount();
		preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.waitFor(() -> ShadowToast.shownToastCount() > n
				&& account.findViewById(R.id.imgProfile).getTag().toString().endsWith("/images/up/1.jpg"));
		assertEquals(account.getString(R.string.success), ShadowToast.getTextOfLatestToast());

		File notes = TestApp.notAPicture();
		account.findViewById(R.id.imgProfile).performClick();
		chooser = shadowOf(account).getNextStartedActivity();
		shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
		// The undecodable file gets a toast and no preview, so the earlier preview dialog stays
		// closed.
		assertEquals(account.getString(R.string.failedtoloadbitmap), ShadowToast.getTextOfLatestToast());
		assertFalse(preview.isShowing());

		// with the server gone the upload ends at its failed attempt and closes its loading dialog
		account.findViewById(R.id.imgProfile).performClick();
		shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The server stops after the preview opens and before the upload is confirmed, so only the
		// upload request fails.
		TestApp.stopServer();
		int m = ShadowToast.shownToastCount();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// An unchanged toast count shows that the failed upload adds no toast.
		assertEquals(m, ShadowToast.shownToastCount());
	}

	@Test
	public void mailboxListsMessagesAndOpensOne() {
		Activity account = tab(TestApp.signIn("jane@example.com", "secret123"), R.id.button2);
		ListView list = (ListView) account.findViewById(R.id.mailList);
		TestApp.waitFor(() -> list.getChildCount() > 0);
		// This user has exactly one message.
		assertEquals(1, list.getAdapter().getCount());
		list.getChildAt(0).performClick();
		assertEquals(3, shown(account));
		assertEquals("Welcome", text(account, R.id.txtTitle));
		assertEquals("Thanks for signing up. Good luck in the contests!", text(account, R.id.txtMessage));
		// onKeyDown returns true because back is consumed. It steps from the opened message to the
		// mailbox list.
		assertTrue(account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shown(account));
	}

	@Test
	public void historyFiltersJoinedContestsAndOpensOne() {
		Activity account = tab(TestApp.signIn("jane@example.com", "secret123"), R.id.button3);
		ListView list = (ListView) account.findViewById(R.id.historyList);
		TestApp.waitFor(() -> list.getChildCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(TestApp.visibleTexts(list).contains("Win S$1,000 Cash"));
		// filter3 shows all joined contests and filter2 the expired ones, giving counts of 2 and
		// then 1, against 1 in the default view.
		int[] filters = { R.id.filter3, R.id.filter2 };
		for (int i = 0; i < 2; i++) {
			account.findViewById(R.id.btnFilter).performClick();
			shadowOf(account.getApplication()).getLatestPopupWindow().getContentView().findViewById(filters[i]).performClick();
			assertEquals(2 - i, list.getAdapter().getCount());
		}
		assertEquals(account.getString(R.string.expiredcontest), text(account, R.id.btnFilter));
		TestApp.waitFor(() -> list.getChildCount() > 0);
		// The remaining row is the expired contest. Tapping its campaign text starts the detail
		// activity and stores that contest's id in Config.CAMPAIGN_ID.
		list.getChildAt(0).findViewById(R.id.txtCampaign).performClick();
		Activity detail = TestApp.follow(account);
		settle();
		assertEquals(CampaignDetailActivity.class, detail.getClass());
		assertEquals("10", Config.CAMPAIGN_ID);

		// A second user with no joined contests gets an empty history.
		Activity empty = tab(TestApp.signIn("sam@example.com", "password1"), R.id.button3);
		assertEquals(0, ((ListView) empty.findViewById(R.id.historyList)).getAdapter().getCount());
	}
}
