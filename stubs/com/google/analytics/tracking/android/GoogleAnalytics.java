/*
 * Hands out one shared instance, and its getTracker builds a new Tracker on every call; the
 * library instead reuses one Tracker per tracking ID.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics v3's GoogleAnalytics (libGoogleAnalyticsServices.jar), which can't
 * be had here. Trackers only log their hits; nothing is sent.
 */
public class GoogleAnalytics {
	static GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
