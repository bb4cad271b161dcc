/*
 * Robolectric tests that drive the account screens through their views against a test server that
 * is started before each test and stopped after it. The helpers type into fields, click, and then
 * wait for the toast or the started screen that follows, so each step sees the result of the one
 * before. open hands the started intent to TestApp.follow, which gives the next screen. The
 * Facebook tests supply their identity through socialauth.* system properties, which tearDown
 * clears. Results are checked through the toasts and through the account id and token stored in
 * AppPreferences.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.zentevia.prizle.R;
import com.zentevia.prizle.TestApp;
import com.zentevia.prizle.global.AppPreferences;
import com.zentevia.prizle.landing.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by e-mail or Facebook, create an account, reset a password. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

	@Before
	public void setUp() throws Exception {
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
		// The social identity is cleared after every test, so a test that sets none starts with no
		// identity from an earlier test.
		clearIdentity();
	}

	/**
	 * Clears the four socialauth.* properties that the Facebook test sets. The same test calls it
	 * on its own before checking that a click with no identity is refused.
	 */
	static void clearIdentity() {
		for (String k : new String[] { "email", "name", "id", "dob" }) System.clearProperty("socialauth." + k);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the toast that follows. */
	static String toast(Activity a, int id) {
		// The count is taken before the click, so the wait ends only when a new toast appears,
		// whether it comes from a local check or from a finished request. A toast left over from
		// an earlier step cannot end it.
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		TestApp.waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and launches the screen it starts. */
	static Activity open(Activity a, int id) {
		a.findViewById(id).performClick();
		// The test peeks rather than gets, so the started intent stays queued for TestApp.follow
		// to pick up.
		TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return TestApp.follow(a);
	}

	/** Lets the screen's pending request finish: its loading dialog is no longer showing. */
	static void settle() {
		// A null latest dialog also counts as settled, because then no loading dialog was ever
		// shown.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	static String pref(Activity a, String key) {
		// Keys are stored under the package prefix. Tests compare against "" for a key that was
		// never written.
		return new AppPreferences(a).getPref("com.zentevia.prizle." + key);
	}

	@Test
	public void signInByEmailFromTheHeader() {
		Activity landing = TestApp.launch(LandingActivity.class, new Intent());
		// The landing screen's own load must end before its header button is clicked.
		settle();
		Activity signIn = open(landing, R.id.btnLoginViaHeader);
		assertEquals(SignInActivity.class, signIn.getClass());
		type(signIn, R.id.txtMail, "jane@example.com");
		type(signIn, R.id.txtPass, "secret123");
		Activity account = open(signIn, R.id.btnLogin);
		// The toast can be read directly here because open has already waited for the next screen,
		// and by then the success toast has been shown.
		assertEquals(signIn.getString(R.string.loginsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(AccountLandingActivity.class, account.getClass());
		assertEquals("1", pref(account, "acc_id"));
		assertFalse(pref(account, "token").isEmpty());
	}

	@Test
	public void signInChecksTheFieldsAndShowsTheServersRefusalAndTheNetworkError() {
		Activity signIn = TestApp.launch(SignInActivity.class, new Intent());
		// The checks fire in a fixed order: empty e-mail, then empty password, then e-mail format.
		// Each step fills just enough to reach the next check, and an address with no dot in its
		// domain fails the format check.
		assertEquals(signIn.getString(R.string.provideemail), toast(signIn, R.id.btnLogin));
		type(signIn, R.id.txtMail, "jane@example.com");
		assertEquals(signIn.getString(R.string.providepassword), toast(signIn, R.id.btnLogin));
		type(signIn, R.id.txtMail, "jane@example");
		type(signIn, R.id.txtPass, "secret123");
		assertEquals(signIn.getString(R.string.validemail), toast(signIn, R.id.btnLogin));
		type(signIn, R.id.txtMail, "jane@example.com");
		type(signIn, R.id.txtPass, "wrong");
		// The server's refusal text is shown as it is, no screen opens, and no token is stored.
		assertEquals("Invalid email or password", toast(signIn, R.id.btnLogin));
		assertNull(shadowOf(signIn).getNextStartedActivity());
		assertEquals("", pref(signIn, "token"));

		// Clearing the active network info makes the app see no connection. The saved value is put
		// back once the alert is checked.
		ConnectivityManager cm = (ConnectivityManager) signIn.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		signIn.findViewById(R.id.btnLogin).performClick();
		// The wait matches on the alert's title, since an earlier dialog could still be the latest
		// one.
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& signIn.getString(R.string.networkerror).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(signIn.getString(R.string.networkerror), shadowOf(alert).getTitle());
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	@Test
	public void facebookSignsUpThenSignsInOnBothScreensAndARefusalStaysPut() {
		System.setProperty("socialauth.email", "fay@example.com");
		System.setProperty("socialauth.name", "Fay Bee");
		System.setProperty("socialauth.id", "1001");
		System.setProperty("socialauth.dob", "05/20/1992");
		Activity signIn = TestApp.launch(SignInActivity.class, new Intent());
		// With an identity set, the Facebook button alone creates the account and signs in to
		// account id 3.
		Activity account = open(signIn, R.id.btnFB);
		assertEquals(AccountLandingActivity.class, account.getClass());
		assertEquals(signIn.getString(R.string.loginsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("3", pref(account, "acc_id"));

		// On a second visit through the sign-up screen, that screen starts with no stored account
		// id. Its Facebook button then lands on the same account 3 rather than making a new one.
		Activity signUp = open(TestApp.launch(SignInActivity.class, new Intent()), R.id.btnSignUp);
		assertEquals(SignUpFBActivity.class, signUp.getClass());
		assertEquals("", pref(signUp, "acc_id"));
		account = open(signUp, R.id.btnFB);
		assertEquals(AccountLandingActivity.class, account.getClass());
		assertEquals("3", pref(account, "acc_id"));
		assertFalse(pref(account, "token").isEmpty());

		clearIdentity();
		Activity refused = TestApp.launch(SignInActivity.class, new Intent());
		refused.findViewById(R.id.btnFB).performClick();
		// The condition is already true, so the request gets a single pass of waitFor before the
		// test checks that nothing opened and no id was stored.
		TestApp.waitFor(() -> true);
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertEquals("", pref(refused, "acc_id"));
	}

	@Test
	public void createAnAccountThenSignInWithIt() {
		Activity signUpFB = open(TestApp.launch(SignInActivity.class, new Intent()), R.id.btnSignUp);
		// On the Facebook sign-up screen, clicking the e-mail field opens the ordinary sign-up
		// form.
		Activity signUp = open(signUpFB, R.id.txtEmail);
		assertEquals(SignUpNormalActivity.class, signUp.getClass());
		type(signUp, R.id.txtName, "Nina Ng");
		// The address is typed with mixed case, a plus sign and a hyphen, and the same text must
		// then sign in.
		type(signUp, R.id.txtEmail, "Nina+prizle@Mail.Example-2.com");
		type(signUp, R.id.txtPass, "nina1234");
		type(signUp, R.id.txtRePass, "nina1234");
		Activity signIn = open(signUp, R.id.btnCreate);
		assertEquals(signUp.getString(R.string.createdsuccessfully), ShadowToast.getTextOfLatestToast());
		assertEquals(SignInActivity.class, signIn.getClass());
		type(signIn, R.id.txtMail, "Nina+prizle@Mail.Example-2.com");
		type(signIn, R.id.txtPass, "nina1234");
		assertEquals(AccountLandingActivity.class, open(signIn, R.id.btnLogin).getClass());
		// The new account's id can be read through the sign-in screen because it is stored in
		// shared preferences.
		assertEquals("3", pref(signIn, "acc_id"));
	}

	@Test
	public void createAnAccountChecksEachFieldAndATakenEmail() {
		Activity signUp = TestApp.launch(SignUpNormalActivity.class, new Intent());
		// The order is name, e-mail, password, repeated password, e-mail format, password length,
		// match, and then the server. Each step fixes only what reaches the next toast. No dialog
		// is shown for a local refusal, so no request is sent.
		assertEquals(signUp.getString(R.string.inputyourname), toast(signUp, R.id.btnCreate));
		assertNull(ShadowDialog.getLatestDialog());
		type(signUp, R.id.txtName, "Nina Ng");
		assertEquals(signUp.getString(R.string.provideemail), toast(signUp, R.id.btnCreate));
		type(signUp, R.id.txtEmail, "nina@example");
		assertEquals(signUp.getString(R.string.providepassword), toast(signUp, R.id.btnCreate));
		type(signUp, R.id.txtPass, "nina");
		assertEquals(signUp.getString(R.string.passwordvalidation), toast(signUp, R.id.btnCreate));
		type(signUp, R.id.txtRePass, "nina");
		assertEquals(signUp.getString(R.string.validemail), toast(signUp, R.id.btnCreate));
		type(signUp, R.id.txtEmail, "jane@example.com");
		// A four-character password fails the length check, and the eight-character one passes it.
		assertEquals(signUp.getString(R.string.passwordchar), toast(signUp, R.id.btnCreate));
		type(signUp, R.id.txtPass, "nina1234");
		assertEquals(signUp.getString(R.string.passwordsame), toast(signUp, R.id.btnCreate));
		type(signUp, R.id.txtRePass, "nina1234");
		// An address that is already registered passes every local check and is refused by the
		// server with its own message.
		assertEquals("Email already registered", toast(signUp, R.id.btnCreate));
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void resetAPasswordFromSignIn() {
		Activity forget = open(TestApp.launch(SignInActivity.class, new Intent()), R.id.btnForget);
		assertEquals(ForgetPassActivity.class, forget.getClass());
		type(forget, R.id.txtMail, "jane@example.com");
		// The reset screen is tried with a known address, an unknown one, a malformed one and an
		// empty one. Only the first two reach the server.
		assertEquals(forget.getString(R.string.forgetpasswordsuccess), toast(forget, R.id.btnSubmit));
		type(forget, R.id.txtMail, "nobody@example.com");
		assertEquals("Email not found", toast(forget, R.id.btnSubmit));
		type(forget, R.id.txtMail, "nobody");
		assertEquals(forget.getString(R.string.validemail), toast(forget, R.id.btnSubmit));
		type(forget, R.id.txtMail, "");
		assertEquals(forget.getString(R.string.inputemail), toast(forget, R.id.btnSubmit));
	}
}
