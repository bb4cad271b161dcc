/*
 * Hosts the forgotten-password fragment, locking tablets to landscape with the wrapped layout
 * (setMyContentView) and phones to portrait with the plain layout. The fragment's cancel click
 * finishes the activity, and other forwarded ids, including submit, are ignored here.
 */
package com.zentevia.prizle.account;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;

public class ForgetPassActivity extends MyActivity implements ForgetPassFragment.onCustomClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isTablet())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setMyContentView(R.layout.forget_pass, 5);
		} else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.forget_pass);
		}
		setTrack(Config.PAGE_FORGET);
	}

	@Override
	public void onCustomClick(int id)
	{
		switch(id)
		{
			case R.id.btnCancel:
				finish();
				break;
		}
	}

}
