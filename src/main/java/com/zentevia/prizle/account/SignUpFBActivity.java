/*
 * Hosts the Facebook sign-up screen with the tablet-landscape and phone-portrait layout split, and
 * tracks it as Config.PAGE_SIGNUP_FB. When the fragment forwards the txtEmail id, it opens
 * SignUpNormalActivity for sign-up by email; other forwarded ids are ignored.
 */
package com.zentevia.prizle.account;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;

public class SignUpFBActivity extends MyActivity implements SignUpFBFragment.onCustomClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isTablet())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setMyContentView(R.layout.sign_up_fb, 5);
		} else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.sign_up_fb);
		}
		setTrack(Config.PAGE_SIGNUP_FB);
	}

	@Override
	public void onCustomClick(int id)
	{
		switch(id)
		{
			case R.id.txtEmail:
				startActivity(new Intent(SignUpFBActivity.this, SignUpNormalActivity.class));
				break;
		}
	}

}
