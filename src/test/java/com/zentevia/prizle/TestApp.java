/*
 * Shared by the Robolectric tests. It holds the local contest server of the running test and
 * starts activities through their full lifecycle. It also follows the intents an activity started,
 * signs in through the real sign-in screen, and polls the main looper until a condition holds. The
 * port is fixed in system properties on the first start, so every later test in the JVM reuses it
 * and the API and support base URLs keep pointing at it.
 */
package com.zentevia.prizle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentevia.prizle.account.SignInActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ContestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a fresh contest server replacement on 127.0.0.1 for each test, at the port the
 * app's Config was pointed at when it was first loaded, and a user's steps through the app.
 */
public final class TestApp {

	/**
	 * Set by startServer and cleared by stopServer; tests read it directly to check what the
	 * server recorded.
	 */
	static ContestServer server;

	/** Starts a fresh server; the first call picks a free port and points the app's settings at it. */
	public static void startServer() throws IOException {
		// The property is unset only before the first start in the JVM. Later starts ask for the
		// same port, so the URLs set below stay valid.
		String port = System.getProperty("prizle.test.port");
		// Port 0 lets the system choose a free port.
		server = ContestServer.start(port == null ? 0 : Integer.parseInt(port));
		if (port == null) {
			String base = "http://127.0.0.1:" + server.port();
			// With a chosen port of 5123, for example, the API base becomes the loopback host at
			// :5123 followed by /api/, and the support base ends in /support/.
			System.setProperty("prizle.test.port", "" + server.port());
			System.setProperty("com.zentevia.prizle.api", base + "/api/");
			System.setProperty("com.zentevia.prizle.support", base + "/support/");
		}
	}

	/** The server replacement of the running test. */
	public static ContestServer server() {
		return server;
	}

	public static void stopServer() {
		// Calling it without a server, or a second time, only clears the field.
		if (server != null) server.stop();
		server = null;
	}

	/**
	 * A text file for the gallery to hand back; Robolectric then decodes it to null, as Android
	 * does for a file that is not a picture.
	 */
	public static File notAPicture() throws IOException {
		File notes = File.createTempFile("notes", ".txt");
		notes.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(notes)) {
			out.write("not a picture".getBytes());
		}
		// With invalid image data refused, the shadow BitmapFactory decodes this text file to
		// null; the setting also holds for every later decode in the same test.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		return notes;
	}

	/** Runs the main looper and lets the app's background requests finish until done holds. */
	public static void waitFor(BooleanSupplier done) {
		// The deadline is 15 seconds of wall time. Each round idles the main looper first, so
		// results posted by background work run before done is checked.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) return;
			// This is checked only after done has failed, so a condition met right at the deadline
			// still passes.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				// The pause gives background threads time to finish their requests before the next
				// round.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts an activity as Android would: created, started, resumed and visible. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible in that order.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the activity that from asked Android to start (for a result or not). */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so calls take started
		// intents in order and follow each one at most once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		try {
			// The intent itself is passed on, so the new activity receives its extras.
			return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Signs in by e-mail as a user does on the sign-in screen, and returns the account landing
	 * screen that it opens.
	 */
	public static Activity signIn(String email, String password) {
		final Activity signIn = launch(SignInActivity.class, new Intent());
		((EditText) signIn.findViewById(R.id.txtMail)).setText(email);
		((EditText) signIn.findViewById(R.id.txtPass)).setText(password);
		signIn.findViewById(R.id.btnLogin).performClick();
		// peek leaves the intent queued for follow.
		waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
		return follow(signIn);
	}

	/** The texts of the text views a user can see, in layout order. */
	public static List<String> visibleTexts(View v) {
		List<String> out = new ArrayList<String>();
		// A view that is not shown, including one inside a hidden parent, adds nothing, and its
		// children are skipped.
		if (!v.isShown()) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are visited in index order after their parent, which gives a depth-first
			// list in layout order.
			for (int i = 0; i < g.getChildCount(); i++) out.addAll(visibleTexts(g.getChildAt(i)));
		}
		return out;
	}
}
