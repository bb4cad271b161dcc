/*
 * Hosts the sign-in fragment, with the same split as the other account screens: landscape and the
 * wrapped layout on tablets, portrait and the plain layout on phones. It routes the ids the
 * fragment forwards for sign-up, forgotten password, cancel and the Facebook entry; the Facebook
 * entry starts FBActivity for a result under request code 1.
 */
package com.zentevia.prizle.account;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;

public class SignInActivity extends MyActivity implements SignInFragment.onCustomClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isTablet())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setMyContentView(R.layout.sign_in, 5);
		} else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.sign_in);
		}
		setTrack(Config.PAGE_SIGNIN);

	}

	@Override
	public void onCustomClick(int id)
	{
		myClick(id);
	}

	private void myClick(int id)
	{
		switch (id)
		{
			case R.id.btnFB:
				Log.e("SignInActivity", "FB login");
				startActivityForResult(new Intent(SignInActivity.this, FBActivity.class), 1);
				break;
			case R.id.btnSignUp:
				startActivity(new Intent(SignInActivity.this, SignUpFBActivity.class));
				break;
			case R.id.btnForget:
				startActivity(new Intent(SignInActivity.this, ForgetPassActivity.class));
				break;
			case R.id.btnCancel:
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the request-code-1 launch of FBActivity is looked at;
		// cancelled or other results go only to the superclass.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			data.getStringExtra("email");
		}
	}
}
