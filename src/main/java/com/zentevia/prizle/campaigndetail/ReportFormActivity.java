/*
 * Hosts the report form layout and records the report page through setTrack; OnBackKeyClicked is
 * empty, so the back-key callback does nothing extra here.
 */
package com.zentevia.prizle.campaigndetail;

import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class ReportFormActivity extends MyActivity implements OnBackKeyListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_form);
		setTrack(Config.PAGE_REPORT);
	}
	
	@Override
	public void OnBackKeyClicked() {
		
	}
}
