/*
 * Sends one Google Analytics app-view hit on a background thread: execute it with the screen name
 * as the first argument, which is set as the screen field along with the app name and version,
 * sent, then cleared so it does not stay on the tracker; the name is returned and logged.
 */
package com.zentevia.prizle.global;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.zentevia.prizle.R;

public class Analytic extends AsyncTask<String, String, String>{
	Activity activity;

	public Analytic(Activity activity) {
		this.activity=activity;
	}
	@Override
	protected String doInBackground(String... params) {
		try{
			Tracker tracker = GoogleAnalytics.getInstance(activity).getTracker(Config.GOOGLE_ID);

		    tracker.set("&cd", params[0]);
		    tracker.set("&an", activity.getResources().getString(R.string.app_name));
		    tracker.set("&av", activity.getResources().getString(R.string.app_version));
		    tracker.send(MapBuilder.createAppView().build());
		    tracker.set("&cd", null);
		}catch(Exception e){
			Log.i(getClass().getName(), e.toString());
		}
	    // Needs at least one argument, even when tracking failed.
	    return params[0];
	}
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
        try {
        	Log.i("analytic", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
