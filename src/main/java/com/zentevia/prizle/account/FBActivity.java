/*
 * Starts a Facebook sign-in through SocialAuthAdapter as soon as it is created, then ends itself
 * with the outcome.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

/**
 * Facebook sign-in for a result: RESULT_OK with the person's "email" extra, or RESULT_CANCELED.
 * Shows no screen of its own.
 */
public class FBActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SocialAuthAdapter(new DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				// Bundle.getString gives null when the key is missing, so the caller can get
				// RESULT_OK with a null email.
				setResult(RESULT_OK, new Intent().putExtra("email", values.getString("email")));
				finish();
			}

			@Override
			public void onError(SocialAuthError error) {
				// Error and cancel end the same way, so the caller cannot tell them apart.
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			public void onCancel() {
				setResult(RESULT_CANCELED);
				finish();
			}
		}).authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
	}
}
