package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (gcm.jar), which can't be had here. No push
 * service is contacted: register makes up an id and keeps it in the app's own SharedPreferences.
 */
public final class GCMRegistrar {
	static final String PREFS = "com.google.android.gcm";
	static final String REG_ID = "regId";

	public static void checkDevice(Context context) {
	}

	/**
	 * The stored id, or "" when not registered.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	/**
	 * Unlike the library, which reports the id later through the app's GCM intent service, here
	 * the id is stored before register returns.
	 */
	public static void register(Context context, String... senderIds) {
		String id = UUID.randomUUID().toString();
		prefs(context).edit().putString(REG_ID, id).commit();
		Log.i("GCMRegistrar", "registered " + id);
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(REG_ID).commit();
	}

	public static void onDestroy(Context context) {
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
