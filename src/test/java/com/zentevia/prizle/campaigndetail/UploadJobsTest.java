/*
 * Drives the screens that follow a join against a local contest server that each test starts and
 * stops: the essay, photo and video uploads, the lucky-draw invite and the report form. Every
 * upload test first calls join. It signs in, loads a contest's detail, taps Join and posts the
 * entry form itself, so Config.CD, Config.JA and Config.entryData hold what the upload screen
 * reads. Only then is that screen launched, by an empty intent. Each test walks through the
 * validation toasts in the order the screen raises them. It then checks the outcome (the vote
 * screen or the thank-you dialog) and the data stored by the server, read back through details or
 * the server's report list.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentevia.prizle.POJO.EntryData;
import com.zentevia.prizle.POJO.ProcessJoin;
import com.zentevia.prizle.R;
import com.zentevia.prizle.TestApp;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.parser.ParserProcessJoin;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ContestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload, lucky-draw invite and report screens, started directly by an intent
 * after the state a join leaves (Config.CD and Config.JA from the contest's detail and its Join
 * button, Config.entryData from the join's reply as the entry form stores it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadJobsTest {

	@Before
	public void setUp() throws Exception {
		// Every test talks to this server over HTTP, both through post here and through the
		// screens' own requests.
		TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer();
	}

	/** Posts the fields (a byte[] value as a file part) to url and returns the reply. */
	static String post(String url, Object... kv) throws Exception {
		// kv alternates field name and value, so its length must be even; an odd length makes kv[i
		// + 1] throw ArrayIndexOutOfBoundsException. A byte[] value becomes a file part named
		// image.png, and anything else is cast to String, so other types throw ClassCastException.
		MultipartEntity form = new MultipartEntity();
		for (int i = 0; i < kv.length; i += 2)
			form.addPart((String) kv[i], kv[i + 1] instanceof byte[] ? new ByteArrayBody((byte[]) kv[i + 1], "image.png")
					: new StringBody((String) kv[i + 1]));
		HttpPost p = new HttpPost(url);
		p.setEntity(form);
		// A new client is built for each call, so nothing such as cookies carries over from an
		// earlier post; the reply body is read as UTF-8 text.
		return EntityUtils.toString(new DefaultHttpClient().execute(p).getEntity(), "UTF-8");
	}

	/**
	 * Joins contest id as sam does: signs in, opens its detail (Config.CD), taps Join (Config.JA),
	 * then posts the entry form's fields and keeps the reply as the entry form does.
	 */
	static void join(int id, Object... fields) throws Exception {
		TestApp.signIn("sam@example.com", "password1");
		// Config.CD is cleared so the wait below ends only once this contest's detail has loaded,
		// not on a value left by an earlier join.
		Config.CD = null;
		// The launch intent carries no extras, so the contest to open is set beforehand as a
		// string, e.g. id 6 gives "6".
		Config.CAMPAIGN_ID = "" + id;
		Activity detail = TestApp.launch(CampaignDetailActivity.class, new Intent());
		TestApp.waitFor(() -> Config.CD != null);
		// The click fills Config.JA, which is read below; the entry form it requests is only
		// checked for, never launched.
		detail.findViewById(R.id.btnJoin).performClick();
		assertEquals(EntryFormActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The eight fixed values are the four name/value pairs every entry post carries: the
		// command, the campaign id from Config.JA, and the entrant's name and e-mail. The caller's
		// pairs follow from index 8, e.g. six values for contest 2 give a 14-slot array.
		Object[] kv = new Object[fields.length + 8];
		System.arraycopy(new Object[] { "cmd", "entryform", "campid", Config.JA.getCampaignId(), "com_fullname", "Sam Lee",
				"com_email", "sam@example.com" }, 0, kv, 0, 8);
		System.arraycopy(fields, 0, kv, 8, fields.length);
		// The reply is parsed as the entry form would parse it and must report 200; its info text
		// becomes the assertion message on failure.
		ProcessJoin reply = new ParserProcessJoin(post(Config.URI_ENTRY, kv)).getData();
		assertEquals(reply.getInfo(), 200, reply.getResult());
		// A fresh EntryData, filled the way the entry form fills it, so the upload screen launched
		// next finds the campaign id and the join reply.
		Config.entryData = new EntryData();
		Config.entryData.setCampaignId(Config.JA.getCampaignId());
		Config.entryData.setProcessJoin(reply);
	}

	/**
	 * The toast must already be shown when performClick returns, since nothing is awaited before
	 * the comparison.
	 */
	static void click(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the server's detail reply for the contest, which tests search for an entry's title
	 * or stored file link.
	 */
	static String details(int id) throws Exception {
		return post(Config.URI_CAMPAIGN_DETAIL, "campaign_id_join", "" + id);
	}

	/** Waits for the thank-you dialog, checks it names the contest and its maker, and taps OK. */
	static void thankYou(Activity a, String contest, String company) {
		// The wait needs both a dialog and its OK button, so an earlier dialog without btnOk does
		// not end it.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(contest, ((TextView) d.findViewById(R.id.campaignId)).getText().toString());
		assertEquals("By " + company, ((TextView) d.findViewById(R.id.advertiserName)).getText().toString());
		d.findViewById(R.id.btnOk).performClick();
		// OK must start the landing screen and finish the screen that showed the dialog.
		assertEquals(LandingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	static void waitForVote(Activity a) {
		// Waits until some activity has been requested, then follows it and requires the vote
		// screen.
		TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(VoteActivity.class, TestApp.follow(a).getClass());
	}

	@Test
	public void essayUploadOpensTheVoteScreen() throws Exception {
		// Contest 2 takes an essay; the join answers two questions and posts a draft, and the
		// title typed later must appear in the contest's details.
		join(2, "q202_answer", "1990-1-1", "q203_answer", "Singapore", "essayupload", "First draft");
		Activity a = TestApp.launch(EssayActivity.class, new Intent());
		// The title is checked before the content: with both empty only the title toast shows, and
		// the content toast appears only once a title is typed.
		click(a, R.id.btnUpload, a.getString(R.string.inputessaytitle));
		type(a, R.id.txtName, "Kyoto in autumn");
		click(a, R.id.btnUpload, a.getString(R.string.inputessaycontent));
		type(a, R.id.txtDesc, "Red leaves on every hill.");
		// With both fields filled no toast is expected, and the result screen is awaited instead.
		a.findViewById(R.id.btnUpload).performClick();
		waitForVote(a);
		assertTrue(details(2).contains("Kyoto in autumn"));
	}

	/** Serves one picture as the gallery does: content://media/... with its file in _data. */
	public static class Gallery extends ContentProvider {
		/**
		 * The file every query reports, set before the provider is registered; it is static
		 * because Robolectric builds the provider instance itself.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Any query, whatever its uri, projection or selection, returns one row whose only column
		 * is the _data path, so a screen resolving a picked uri through that column gets the temp
		 * file.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}
		@Override public String getType(Uri u) { return "image/png"; }
		/**
		 * Inserts, deletes and updates change nothing and report no rows.
		 */
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void photoUploadShowsTheThankYou() throws Exception {
		// Contest 6 takes a photo; the join posts a short byte array as its file part, which the
		// final check tells apart from the real picture.
		join(6, "userupload", new byte[] { (byte) 0xFF, (byte) 0xD8, 0, 0 });
		File png = File.createTempFile("gallery", ".png");
		// A real 40 by 30 PNG is written to disk so the screen has a decodable picture and the
		// width check at the end can identify it.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = png.getPath();
		Robolectric.buildContentProvider(Gallery.class).create("media");

		Activity a = TestApp.launch(PhotoActivity.class, new Intent());
		// Name, then description, then picture: each missing one gives its own toast, in that
		// order.
		click(a, R.id.btnUpload, a.getString(R.string.inputphotoname));
		type(a, R.id.txtName, "Bean logo");
		click(a, R.id.btnUpload, a.getString(R.string.inputphotodescription));
		type(a, R.id.txtDesc, "A cup drawn in one line");
		click(a, R.id.btnUpload, a.getString(R.string.selectimage));
		// An OK result whose intent carries no data must not count as a picture.
		a.findViewById(R.id.img).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()); // a gallery result with no picture
		assertEquals(a.getString(R.string.failedtoloadbitmap), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.img).performClick(); // a cancelled pick leaves no picture to upload
		// A cancelled result with a null intent leaves no picture, so the next upload asks for one
		// again.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		click(a, R.id.btnUpload, a.getString(R.string.selectimage));
		a.findViewById(R.id.img).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Gallery answers for any id, so the trailing 7 only shapes the uri.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		a.findViewById(R.id.btnUpload).performClick();
		thankYou(a, "Logo for a Coffee Brand", "Bean There Coffee");
		// The entry is found by its name in the details reply, and the first link after it
		// containing /up/ is captured. The lazy .*? stops a later entry's link from matching, and
		// DOTALL lets the gap span lines.
		Matcher m = Pattern.compile("<entry_name>Bean logo</entry_name>.*?(http[^<]*/up/[^<]*)<", Pattern.DOTALL).matcher(details(6));
		assertTrue(m.find());
		// Downloads the stored file and decodes it; a width of 40 proves the stored picture is the
		// chosen gallery image, not the bytes sent by the join.
		byte[] sent = EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(m.group(1))).getEntity());
		assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth()); // the picture chosen, as JPEG
	}

	@Test
	public void videoRowsUploadOpensTheVoteScreen() throws Exception {
		// Contest 4 takes video links; the join posts one link in totalarray[0], which the upload
		// must replace, since the details must no longer contain its id.
		join(4, "totalarray[0]", "https://youtu.be/AAAAAAAAAAA");
		Activity a = TestApp.launch(VideoActivity.class, new Intent());
		ViewGroup content = (ViewGroup) a.findViewById(R.id.content);
		// With no link filled the upload is refused with the provide-video toast.
		click(a, R.id.btnUpload, a.getString(R.string.providevideo));
		// Six taps are made to show that adding stops once five rows exist; the extra taps add
		// nothing.
		for (int i = 0; i < 6; i++) a.findViewById(R.id.addEmail).performClick();
		assertEquals(4 + 4, content.getChildCount()); // the first row and four added: five in all
		// Deleting the row at child 4 drops one row, and the next add fills back to five, so a
		// delete frees a slot under the cap.
		content.getChildAt(4).findViewById(R.id.deleteEmail).performClick();
		assertEquals(4 + 3, content.getChildCount());
		a.findViewById(R.id.addEmail).performClick();
		assertEquals(4 + 4, content.getChildCount());
		((EditText) ((ViewGroup) content.getChildAt(2)).getChildAt(0)).setText("https://www.youtube.com/watch?v=BBBBBBBBBBB");
		((EditText) ((ViewGroup) content.getChildAt(5)).getChildAt(0)).setText("https://youtu.be/CCCCCCCCCCC");
		// Only child 2 and child 5 hold links; the empty rows must not block the upload, and the
		// details must hold both new ids and not the join's.
		a.findViewById(R.id.btnUpload).performClick();
		waitForVote(a);
		String d = details(4);
		assertTrue(d.contains("BBBBBBBBBBB") && d.contains("CCCCCCCCCCC") && !d.contains("AAAAAAAAAAA"));
	}

	@Test
	public void luckyDrawInviteShowsTheThankYou() throws Exception {
		// Contest 1 is the lucky draw; the join answers its two questions.
		join(1, "q101_answer", "m", "q102_answer", "81234567");
		Activity a = TestApp.launch(LuckyDrawActivity.class, new Intent());
		// The intent is empty, so the title shown comes from the stored join state.
		assertEquals("Win S$1,000 Cash", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
		// With no invite address at all, the input-email toast shows at once.
		click(a, R.id.btnInvite, a.getString(R.string.inputemail));
		type(a, R.id.email2, "bob");
		// This refusal is awaited rather than read straight after the click, unlike the
		// empty-field toast.
		a.findViewById(R.id.btnInvite).performClick();
		TestApp.waitFor(() -> "Not an e-mail address: bob".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.email2, "bob@example.com");
		type(a, R.id.email3, "amy@example.com");
		// Filling email2 and email3 is enough for the invite to go through to the thank-you
		// dialog.
		a.findViewById(R.id.btnInvite).performClick();
		thankYou(a, "Win S$1,000 Cash", "Lion City Bank");
	}

	@Test
	public void reportFormSendsTheReportAndCloses() throws Exception {
		// The report needs no join; the server object is kept to read the reports it has stored.
		ContestServer server = TestApp.server();
		Activity a = TestApp.launch(ReportFormActivity.class, new Intent());
		click(a, R.id.btnReport, a.getString(R.string.answerthename));
		type(a, R.id.editText1, "Sam Lee");
		click(a, R.id.btnReport, a.getString(R.string.validemail));
		type(a, R.id.editText2, "sam");
		// The bare address typed above passes the on-click check, since this click already asks
		// for the message instead.
		click(a, R.id.btnReport, a.getString(R.string.answerthemessage));
		type(a, R.id.editText3, "The prize is not real.");
		// The malformed address is refused only after the send is tried, and the server then holds
		// no report and the screen stays open.
		a.findViewById(R.id.btnReport).performClick();
		TestApp.waitFor(() -> "Please enter a valid e-mail address".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.reports().isEmpty() && !a.isFinishing());
		type(a, R.id.editText2, "sam@example.com");
		a.findViewById(R.id.btnReport).performClick();
		// With a valid address, the success toast shows and the screen finishes.
		TestApp.waitFor(() -> "Report is sent out successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		List<Map<String, String>> reports = server.reports();
		assertEquals(1, reports.size());
		// The stored fields are joined with '|' to compare at once: the topic id and subject are
		// fixed by the screen, and the rest are what was typed.
		assertEquals("4|Report a campaign|Sam Lee|sam@example.com|The prize is not real.", String.join("|",
				reports.get(0).get("topicId"), reports.get(0).get("subject"), reports.get(0).get("name"),
				reports.get(0).get("email"), reports.get(0).get("message")));
	}
}
