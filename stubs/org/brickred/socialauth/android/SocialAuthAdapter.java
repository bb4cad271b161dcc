package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for socialauth-android's SocialAuthAdapter, which can't be had here. The provider's
 * sign-in service is not rebuilt: authorize signs in the identity set by the system properties
 * socialauth.email, socialauth.name, socialauth.id and socialauth.dob.
 */
public class SocialAuthAdapter {
	public enum Provider {
		FACEBOOK, TWITTER, LINKEDIN, MYSPACE
	}

	DialogListener listener;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls onComplete with "provider" and each set property under "email", "name", "id" and
	 * "dob"; calls onError when none of them is set.
	 */
	public void authorize(Context context, Provider provider) {
		Bundle values = new Bundle();
		boolean found = false;
		for (String key : new String[] { "email", "name", "id", "dob" }) {
			String value = System.getProperty("socialauth." + key);
			if (value != null) {
				values.putString(key, value);
				found = true;
			}
		}
		if (!found) {
			listener.onError(new SocialAuthError("no identity set"));
			return;
		}
		values.putString("provider", provider.name().toLowerCase());
		// The library calls the listener from its sign-in dialog after the user acts; here the
		// listener runs before authorize returns, and onCancel is never called.
		listener.onComplete(values);
	}

	/**
	 * Only logs the message; nothing is posted.
	 */
	public void updateStatus(String message) {
		Log.i("SocialAuthAdapter", "updateStatus: " + message);
	}
}
