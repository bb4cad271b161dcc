/*
 * Drives the app's cold start under Robolectric with native graphics, so drawing produces real
 * pixels. The first test follows the splash screen to the landing screen against the local server.
 * It then prints the visible texts and renders the decor view to a PNG. The second test sends a
 * launcher intent to a splash that is not the task root and checks that it only finishes. TestApp
 * supplies the server, activity launching and looper polling used by both.
 */
package com.zentevia.prizle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.zentevia.prizle.landing.LandingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the Android launcher does it: the server replacement on 127.0.0.1, SplashActivity
 * launched with the MAIN/LAUNCHER intent, then the landing screen it opens, filled from the
 * server. Prints the visible texts and saves a picture of the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@After
	public void tearDown() {
		// stopServer does nothing when no server was started, which is the case in the second
		// test.
		TestApp.stopServer();
		// SplashActivity makes any uncaught exception end the process; the JVM runs other tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void splashOpensTheLandingListFromTheServer() throws Exception {
		TestApp.startServer();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.zentevia.prizle", SplashActivity.class.getName());
		Activity splash = TestApp.launch(SplashActivity.class, main);
		// follow launches whatever the splash queued with startActivity, and it throws if nothing
		// was started.
		final Activity landing = TestApp.follow(splash);
		assertEquals(LandingActivity.class, landing.getClass());
		final ListView list = (ListView) landing.findViewById(R.id.list1);
		// The list fills from a background request, so the main looper is polled until rows exist
		// before any text is read or anything is drawn.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

		View root = landing.getWindow().getDecorView();
		for (String text : TestApp.visibleTexts(root)) System.out.println(text);
		// The decor view has a laid-out size here because setup made the activity visible; a zero
		// width or height would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist relative to the working directory, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(list.getAdapter().getCount() > 0);
	}

	@Test
	public void aLauncherStartOnTopOfTheRunningTaskOnlyCloses() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.zentevia.prizle", SplashActivity.class.getName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, main);
		// Marking the activity as not task root before setup runs onCreate models a launcher start
		// arriving on top of a task that is already running.
		shadowOf(splash.get()).setIsTaskRoot(false);
		splash.setup();
		assertTrue(splash.get().isFinishing());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
