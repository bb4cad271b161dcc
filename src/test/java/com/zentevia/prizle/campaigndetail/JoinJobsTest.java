/*
 * Robolectric tests of joining a contest, from the detail's Join button through each contest
 * type's entry form to the vote screen or the thank-you dialog, ending on landing. Native graphics
 * mode gives real bitmaps, so picked pictures can be encoded, decoded and measured. Most tests
 * sign in as a user with no joins, open a contest from the landing "All" tab filter, and find each
 * answer view as the sibling after its label. submit reads only the toast shown at once, so local
 * checks are asserted directly while server replies are waited for. Some tests restart the server
 * with an edited seed file named by server.seed, and tearDown clears that property.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.prizle.R;
import com.zentevia.prizle.TestApp;
import com.zentevia.prizle.account.SignInActivity;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.WebActivity;
import com.zentevia.prizle.landing.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join on a contest's detail, the entry form of each contest type, the vote, the thank-you. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoinJobsTest {

	@Before
	public void setUp() throws Exception {
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
		// A test that points the server at an edited seed must not change the data seen by later
		// tests.
		System.clearProperty("server.seed");
	}

	/** Signs in as sam (nothing joined) and opens the landing screen from the nav bar. */
	static Activity landing() {
		Activity account = TestApp.signIn("sam@example.com", "password1");
		account.findViewById(R.id.nav1a).performClick();
		return loaded(TestApp.follow(account));
	}

	static Activity loaded(Activity landing) {
		// The landing list fills asynchronously, so the screen counts as loaded once it has rows.
		TestApp.waitFor(() -> ((ListView) landing.findViewById(R.id.list1)).getChildCount() > 0);
		return landing;
	}

	/** Opens the contest named name from the landing "All" tab's contest-type filter. */
	static Activity detail(Activity landing, int filter, String name) {
		landing.findViewById(R.id.submenu4a).performClick();
		landing.findViewById(filter).performClick();
		final ListView list = (ListView) landing.findViewById(R.id.list1);
		final View[] row = new View[1];
		// The filtered list reloads asynchronously, so the wait repeats until a row shows the
		// name. When several rows match, the last one wins.
		TestApp.waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++)
				if (TestApp.visibleTexts(list.getChildAt(i)).contains(name)) row[0] = list.getChildAt(i);
			return row[0] != null;
		});
		row[0].performClick();
		final Activity detail = TestApp.follow(landing);
		// The Join button shows only once the details have loaded, so the wait covers both the
		// name and the button.
		TestApp.waitFor(() -> texts(detail).contains(name) && detail.findViewById(R.id.btnJoin).isShown());
		return detail;
	}

	/** Presses Join on the detail and returns the screen it opens once it shows a text starting with shown. */
	static Activity join(Activity detail, String shown) {
		detail.findViewById(R.id.btnJoin).performClick();
		final Activity form = TestApp.follow(detail);
		// The form shows its marker text only after its own load, for example the signed-in e-mail
		// filled in from the profile.
		TestApp.waitFor(() -> texts(form).stream().anyMatch(t -> t.startsWith(shown)));
		return form;
	}

	static Activity join(Activity landing, int filter, String name) {
		return join(detail(landing, filter, name), "sam@example.com");
	}

	static List<String> texts(Activity a) { return TestApp.visibleTexts(a.getWindow().getDecorView()); }

	/** The answer view of a question: the view after its label. */
	static View answer(Activity form, String label) {
		// The label and its answer must be siblings in one row, with the answer directly after the
		// label. find returns the first match in depth-first order, or null.
		View tag = find(form.getWindow().getDecorView(), label);
		ViewGroup row = (ViewGroup) tag.getParent();
		return row.getChildAt(row.indexOfChild(tag) + 1);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** Presses Submit and returns the last toast it shows at once (null for none). */
	static String submit(Activity form) {
		// Toasts are reset so an earlier toast cannot pass for this one. A null result means no
		// toast appeared right after the click, which the tests take as passing every local check.
		ShadowToast.reset();
		form.findViewById(R.id.btnJoin).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(View box, String text) { ((EditText) box).setText(text); }

	static void agree(Activity form) { ((CheckBox) form.findViewById(R.id.cb1)).setChecked(true); }

	static void pickDate(Activity form, String label, String expected) {
		TextView date = (TextView) answer(form, label);
		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The DatePicker month is zero-based, so 6 is July. The field then shows day-month-year,
		// as in 14-7-1995.
		picker.updateDate(1995, 6, 14);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so the date callback has set the text before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(expected, date.getText().toString());
	}

	/** Taps the photo, picks a PNG in the gallery chooser and checks it is shown. */
	static void pickPhoto(Activity form) throws Exception {
		form.findViewById(R.id.img).performClick();
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// The source picture is 64 by 48 pixels. Reading back a width of 64 proves the picked file
		// was decoded and shown.
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		File png = File.createTempFile("picked", ".png", form.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// This stands in for the chooser returning a file URI for the PNG.
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(64, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img)).getDrawable()).getBitmap().getWidth());
	}

	/** Submits a valid form and returns the VoteActivity it opens, showing the form's picture. */
	static Activity voteScreen(Activity form) {
		assertEquals(null, submit(form));
		// A submit that passes the local checks sends a request, and the vote screen opens only
		// when it returns.
		TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Activity vote = TestApp.follow(form);
		assertEquals(VoteActivity.class, vote.getClass());
		// The vote screen first shows the form's own picture in R.id.fake.
		assertNotNull(((BitmapDrawable) ((ImageView) vote.findViewById(R.id.fake)).getDrawable()).getBitmap());
		return vote;
	}

	static ListView voteList(Activity vote, int rows) {
		final ListView list = (ListView) vote.findViewById(R.id.list);
		// The list must show exactly the expected row count, and once it does the fake picture is
		// hidden.
		TestApp.waitFor(() -> list.isShown() && list.getChildCount() == rows);
		assertFalse(vote.findViewById(R.id.fake).isShown());
		return list;
	}

	/** The server's record of the answers of the join that opened the vote screen: question id → {type, answer}. */
	static Map<String, String[]> answers() {
		// The participator id comes from the last join result in Config.entryData and is parsed as
		// an int to query the server's records.
		return TestApp.server().answers(Integer.parseInt(Config.entryData.getProcessJoin().getParticipatorId()));
	}

	/** Waits for the thank-you dialog, checks it and presses OK, which opens the landing screen. */
	static void thanks(Activity host, String contest, String company) {
		// The wait requires a showing dialog with R.id.btnOk, so a loading dialog is not taken for
		// the thank-you.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(contest, ((TextView) d.findViewById(R.id.campaignId)).getText().toString());
		assertEquals("By " + company, ((TextView) d.findViewById(R.id.advertiserName)).getText().toString());
		d.findViewById(R.id.btnOk).performClick();
		assertFalse(d.isShowing());
		// Pressing OK starts landing and finishes the screen that hosted the dialog.
		assertEquals(LandingActivity.class.getName(), shadowOf(host).peekNextStartedActivity().getComponent().getClassName());
		assertTrue(host.isFinishing());
	}

	@Test
	public void joinNeedsSignIn() {
		Activity landing = loaded(TestApp.launch(LandingActivity.class, new Intent()));
		Activity detail = detail(landing, R.id.filter4, "Win S$1,000 Cash");
		detail.findViewById(R.id.btnJoin).performClick();
		// Without a sign-in, Join is refused with a toast and the sign-in screen starts.
		assertEquals("Please log in first.", ShadowToast.getTextOfLatestToast());
		assertEquals(SignInActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profileLoadWithoutNetworkClosesItsDialog() {
		Activity detail = detail(landing(), R.id.filter4, "Win S$1,000 Cash");
		// The network is cut after the detail has loaded, so the form's profile load fails. Its
		// loading dialog must still close.
		shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		detail.findViewById(R.id.btnJoin).performClick();
		TestApp.follow(detail);
		TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void luckyDrawJoinThanksAndNoSecondJoin() {
		Activity form = join(landing(), R.id.filter4, "Win S$1,000 Cash");
		EditText name = (EditText) answer(form, "Full Name");
		assertEquals("Sam Lee", name.getText().toString());
		// Name and e-mail are filled in from the profile and locked.
		assertFalse(name.isEnabled() || answer(form, "Email").isEnabled());
		assertTrue(texts(form).contains("Invite Friends By Email:\nEach friend you invite gives you one extra chance."));
		// Local checks run in the order gender, mobile number, terms. The invite boxes are
		// optional, and email1 and email3 are filled with a gap between them.
		assertEquals("Please select Gender", submit(form));
		((RadioGroup) answer(form, "Gender")).getChildAt(1).performClick();
		assertEquals("Please fill in Mobile number", submit(form));
		type(answer(form, "Mobile number"), "98765432");
		type(form.findViewById(R.id.email1), "ann@example.com");
		type(form.findViewById(R.id.email3), "bob@example.com");
		assertEquals("Please agree to the terms and conditions.", submit(form));
		agree(form);
		assertEquals(null, submit(form));
		thanks(form, "Win S$1,000 Cash", "Lion City Bank");

		// the server keeps the entry: a second join is refused with its message
		form = join(loaded(TestApp.follow(form)), R.id.filter4, "Win S$1,000 Cash");
		((RadioGroup) answer(form, "Gender")).getChildAt(0).performClick();
		type(answer(form, "Mobile number"), "98765432");
		agree(form);
		submit(form);
		// The refusal arrives from the server after the request, so it is waited for rather than
		// read from submit.
		TestApp.waitFor(() -> "You have already joined this contest".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void essayJoinThenVote() {
		Activity form = join(landing(), R.id.filter5, "Dream Holiday Essay");
		assertTrue(texts(form).contains("My dream holiday"));
		// The required date is checked before the essay body, which lives in R.id.txtDesc.
		assertEquals("Please fill in Date of birth", submit(form));
		pickDate(form, "Date of birth", "14-7-1995");
		((Spinner) answer(form, "Country of residence")).setSelection(1);
		type(answer(form, "Where have you travelled before?"), "Penang");
		assertEquals("Please enter your essay.", submit(form));
		type(form.findViewById(R.id.txtDesc), "A week on a slow boat.");
		agree(form);
		Activity vote = voteScreen(form);
		// The contest has two existing entries, and the vote goes to the second.
		ListView list = voteList(vote, 2);
		assertTrue(TestApp.visibleTexts(list.getChildAt(0)).contains(
				"I have always wanted to see the aurora from a glass igloo in Lapland."));
		list.getChildAt(1).findViewById(R.id.btnVote).performClick();
		thanks(vote, "Dream Holiday Essay", "Wanderlust Travel");
	}

	@Test
	public void photoJoinUploadsThePickedPictureThenVote() throws Exception {
		Activity form = join(landing(), R.id.filter6, "Snap the City Photo Contest");
		// The second child in the row of the "Like our page" label is the link that opens the
		// page.
		View like = ((LinearLayout) find(form.getWindow().getDecorView(), "Like our page").getParent()).getChildAt(1);
		like.performClick();
		Intent page = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://facebook.example.com/pixelcameras", page.getDataString());
		((Spinner) answer(form, "Which camera did you use?")).setSelection(1);
		((CheckBox) ((ViewGroup) answer(form, "What do you shoot?")).getChildAt(3)).setChecked(true);
		agree(form);
		// The image check comes after the answers and the terms, and a cancelled pick still fails
		// it.
		assertEquals("Please select an image.", submit(form));
		form.findViewById(R.id.img).performClick(); // a cancelled pick leaves no picture
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("Please select an image.", submit(form));
		pickPhoto(form);
		Activity vote = voteScreen(form);
		assertEquals("4 2", answers().get("q301")[0] + " " + answers().get("q302")[0]); // each answer's question type
		// There are three entries to vote on, and the vote goes to the last.
		ListView list = voteList(vote, 3);
		assertTrue(TestApp.visibleTexts(list.getChildAt(2)).contains("Rain on the window"));
		list.getChildAt(2).findViewById(R.id.btnVote).performClick();
		thanks(vote, "Snap the City Photo Contest", "Pixel Cameras");
	}

	@Test
	public void videoJoinThenVoteForTheSecondOfARow() {
		Activity form = join(landing(), R.id.filter7, "Dance Video Challenge");
		assertEquals("Please provide at least one video link.", submit(form)); // the date is optional
		pickDate(form, "When did you record it?", "14-7-1995");
		agree(form);
		assertEquals("Please provide at least one video link.", submit(form));
		LinearLayout links = (LinearLayout) form.findViewById(R.id.content);
		// The second link box is filled and the first is left empty, since one link is enough.
		type(((ViewGroup) links.getChildAt(1)).getChildAt(0), "https://www.youtube.com/watch?v=AbCdEfGhIj0");
		Activity vote = voteScreen(form);
		// One row holds two videos: imgThumb1 opens the first and btnVote2 votes for the second.
		ListView list = voteList(vote, 1);
		View row = list.getChildAt(0);
		assertTrue(row.findViewById(R.id.video2).isShown());
		row.findViewById(R.id.imgThumb1).performClick();
		assertEquals("http://www.youtube.com/watch?v=a1B2c3D4e5F", shadowOf(vote).getNextStartedActivity().getDataString());
		row.findViewById(R.id.btnVote2).performClick();
		thanks(vote, "Dance Video Challenge", "Groove Shoes");
	}

	@Test
	public void instagramJoinWithTheIdLookup() {
		Activity form = join(landing(), R.id.filter9, "Hashtag Foodie Hunt");
		assertTrue(texts(form).contains("#MarketStreetEats"));
		assertEquals("Please fill in Instagram user name", submit(form));
		type(answer(form, "Instagram user name"), "sam.eats");
		assertEquals("Please provide your Instagram ID.", submit(form));
		form.findViewById(R.id.insid).performClick();
		Activity web = TestApp.follow(form);
		assertEquals(WebActivity.class, web.getClass());
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/support/ins.html"));
		type(form.findViewById(R.id.instagramID), "1234567");
		agree(form);
		assertEquals(null, submit(form));
		thanks(form, "Hashtag Foodie Hunt", "Market Street Mall");
	}

	@Test
	public void designContestUploadsThePickedPicture() throws Exception {
		Activity form = join(landing(), R.id.filter10, "Logo for a Coffee Brand");
		type(answer(form, "Design name"), "Warm bean");
		agree(form);
		assertEquals("Please select an image.", submit(form));
		pickPhoto(form);
		assertEquals(null, submit(form));
		thanks(form, "Logo for a Coffee Brand", "Bean There Coffee");
	}

	@Test
	public void entryPostShowsTheHtmlPostInsteadOfTheForm() {
		Activity post = join(detail(landing(), R.id.filter4, "Share a Meal Lucky Draw"), "Postcards must arrive before the contest ends. One entry per household.");
		assertFalse(post.findViewById(R.id.entry_form).isShown() || post.findViewById(R.id.btnJoin).isShown());
		final TextView text = (TextView) post.findViewById(R.id.entry_post_link);
		assertTrue(text.getText().toString().startsWith("Send a postcard with your name and phone number"));
		TestApp.waitFor(() -> {
			ImageSpan[] img = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
			return img.length == 1 && img[0].getDrawable().getBounds().width() == 480;
		});
	}

	@Test
	public void emptyVoteListGoesStraightToThanks() throws Exception {
		Path seed = Files.createTempFile("contests", ".txt"); // the seed without any entries
		// The multiline regex empties every line that starts with "entry:", so the seeded contests
		// keep no entries.
		Files.writeString(seed, Files.readString(Path.of("stubs/server/contests.txt")).replaceAll("(?m)^entry:.*$", ""));
		TestApp.stopServer();
		// The seed property is set between stop and start, so the restarted server reads the
		// edited file.
		System.setProperty("server.seed", seed.toString());
		TestApp.startServer();
		Activity form = join(landing(), R.id.filter7, "Dance Video Challenge");
		pickDate(form, "When did you record it?", "14-7-1995");
		type(((ViewGroup) ((LinearLayout) form.findViewById(R.id.content)).getChildAt(0)).getChildAt(0), "https://youtu.be/AbCdEfGhIj0");
		agree(form);
		Activity vote = voteScreen(form);
		thanks(vote, "Dance Video Challenge", "Groove Shoes");
		// With no entries, the thank-you dialog follows at once and the vote list stays empty.
		assertEquals(0, ((ListView) vote.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void videoJoinWithOptionalQuestionsLeftThenVoteOnTheOddLastRow() throws Exception {
		String seed = Files.readString(Path.of("stubs/server/contests.txt")), videos = "";
		// Seven entries are appended after the existing video entry, making nine videos. At two
		// per row that gives five rows, the last holding one.
		for (int i = 1; i <= 7; i++) videos += "\nentry: 0 | Clip " + i + " | | Clip" + i + "AbCdEf | N"; // nine videos in all
		Path file = Files.createTempFile("contests", ".txt");
		// An optional choice question, q402, is added after the date question.
		Files.writeString(file, seed.replace("| Zz9Yy8Xx7Ww | N", "| Zz9Yy8Xx7Ww | N" + videos).replace("When did you record it? | |",
				"When did you record it? | |\nquestion: q402 | 1 | N | Which shoes? | | run=Runner; high=High top"));
		TestApp.stopServer();
		System.setProperty("server.seed", file.toString());
		TestApp.startServer();
		Activity form = join(landing(), R.id.filter7, "Dance Video Challenge");
		type(((ViewGroup) ((LinearLayout) form.findViewById(R.id.content)).getChildAt(0)).getChildAt(0), "https://youtu.be/AbCdEfGhIj0");
		agree(form);
		Activity vote = voteScreen(form); // the optional date and choice left unanswered
		// An optional question left unanswered sends no answer at all.
		assertEquals(null, answers().get("q402"));
		final ListView list = (ListView) vote.findViewById(R.id.list);
		TestApp.waitFor(() -> list.isShown() && list.getChildCount() > 0);
		assertEquals(5, list.getAdapter().getCount());
		while (list.getLastVisiblePosition() < 4) { // scrolls down: the last row takes a row view scrolled off the top
			list.scrollListBy(60);
			ShadowLooper.idleMainLooper();
		}
		// Child indexes count from the first visible position, so the last row's view is found by
		// offset.
		View last = list.getChildAt(4 - list.getFirstVisiblePosition());
		// The last row holds a single video, so its second video slot is hidden.
		assertFalse(last.findViewById(R.id.video2).isShown());
		last.findViewById(R.id.btnVote1).performClick();
		thanks(vote, "Dance Video Challenge", "Groove Shoes");
	}
}
