/*
 * Runs the launch screen. It shows the splash layout, honours an "exit" extra in the intent, sends
 * an app-start event to Google Analytics, logs a key hash, installs a process-wide crash handler,
 * registers with GCM and then opens LandingActivity. The steps that can throw each sit in their
 * own try block, so one failure does not stop the later steps. Config.firstStart is shared state:
 * onCreate clears it, and an exit request in onNewIntent sets it.
 */
package com.zentevia.prizle;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMRegistrar;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.landing.LandingActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends MyActivity {

	public static final String TAG = "Splash Activity";

	/**
	 * Called when an intent reaches this running instance. An "exit" extra set to true marks
	 * firstStart and closes the screen. If the intent has no extras, b is null, the call on it
	 * throws, and the catch only prints the trace.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {

			Log.i("onNewIntent", "new intent");
			Bundle b = intent.getExtras();
			if (b.getBoolean("exit")) {
				Config.firstStart = true;
				SplashActivity.this.finish();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.activity_screen_splash);
		// Cleared before any early return below, so it reads false even when the screen closes at
		// once.
		Config.firstStart = false;

		try {

			Log.i("splash", "new intent");

			if (getIntent().getExtras() != null) {

				Bundle b = getIntent().getExtras();
				if (b.getBoolean("exit")) {
					SplashActivity.this.finish();
					// Terminates the whole process with status 2, not just this activity, so the
					// rest of onCreate never runs.
					System.exit(2);
					return;
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		try {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker gt = analytics.getTracker(Config.GOOGLE_ID);
			gt
					.send(MapBuilder.createEvent("UX", "appstart", null, null)
							.set("&sc", "start").build());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setTrack(Config.PAGE_SPLASH);

		/********** Facebook Key Hash **********/
		try {
			// Looks up the signatures of the package named here and logs a Base64 SHA digest of
			// each one. If that package is not installed, NameNotFoundException is caught and
			// nothing is logged.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.facebook.samples.hellofacebook",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(),
						Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		// A second launcher instance started on top of an existing task just closes
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			// Only a launcher MAIN intent closes a non-root instance. Any other intent reaching a
			// non-root instance carries on through the rest of onCreate.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		
		
		// Installed only once onCreate gets past the exit and task-root checks. From then on, an
		// uncaught throwable in any thread without its own handler is logged and ends the process
		// with status 2.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
            	Log.e("PRIZLE.uncaughtException", e.toString());
            	System.exit(2);
                
            }
        });

	// S:STUFF FOR GCM
				// Make sure the device has the proper dependencies.
				try {
					GCMRegistrar.checkDevice(this);
					
					// An empty string here means no registration ID is stored yet, which selects
					// the first branch.
					final String regId = GCMRegistrar.getRegistrationId(this);
					if (regId.equals("")) {
					    // Automatically registers application on startup.
					    GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
					} else {
					    // Already registered: register again from scratch.
						GCMRegistrar.unregister(this);
						// Both branches end in register, so each launch asks GCM for a
						// registration; a stored ID is dropped first by unregister.
						GCMRegistrar.register(this, CommonUtilities.SENDER_ID);

				        Log.v(TAG, "Already registered");
					}
				
				}
		          catch (Exception ex)
		          {
		        	  // Any failure, including checkDevice rejecting the device, skips the rest of
		        	  // registration but not the move to LandingActivity.
		        	  Log.e(TAG, ex.toString());
		          }
	// E:STUFF FOR GCM
		
		Intent next = new Intent(SplashActivity.this, LandingActivity.class);
		
		// The splash is not finished here, so it stays beneath LandingActivity in the task.
		startActivity(next);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_screen_splash, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Runs GCMRegistrar's teardown with the application context before the activity itself is
		// torn down.
		GCMRegistrar.onDestroy(getApplicationContext());
		Log.i(TAG, "Destroy GCM");
		super.onDestroy();
	}

	/**
	 * Throws NullPointerException, with the error_config string formatted with name, when
	 * reference is null. Otherwise it does nothing.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config, name));
		}
	}
}
