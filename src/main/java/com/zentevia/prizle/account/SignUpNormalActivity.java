/*
 * Hosts the email sign-up form, locking tablets to landscape with setMyContentView and phones to
 * portrait with the plain layout, then records a page track. It answers the fragment's two
 * callbacks: cancel closes this activity, and a created account opens SignInActivity.
 */
package com.zentevia.prizle.account;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;

public class SignUpNormalActivity extends MyActivity implements
		SignUpNormalFragment.onCustomClickListener,
		SignUpNormalFragment.OnAccountCreatedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get the size variants
		if (isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setMyContentView(R.layout.sign_up_normal, 5);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.sign_up_normal);

		}
		setTrack(Config.PAGE_SIGNUP_MAIL);
	}

	@Override
	public void onCustomClick(int id) {
		switch (id) {
		case R.id.btnCancel:
			finish();
			break;
		}
	}

	@Override
	public void OnSuccess() {
		// This activity is not finished, so it stays on the back stack beneath the sign-in screen.
		startActivity(new Intent(this, SignInActivity.class));
	}
}
