/*
 * Shows the lucky-draw invitation screen from its layout and reports the page through setTrack;
 * its back-key callback has an empty body.
 */
package com.zentevia.prizle.campaigndetail;

import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class LuckyDrawActivity extends MyActivity implements OnBackKeyListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luckydraw);
		setTrack(Config.PAGE_INVITE_LUCKY);
	}

	@Override
	public void OnBackKeyClicked() {
	}
	
	
}
