package com.zentevia.prizle.campaigndetail;

import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class ReportFormActivity extends MyActivity implements OnBackKeyListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_form);
		setTrack("/ReportCampaign");
	}
	
	@Override
	public void OnBackKeyClicked() {
		
	}
}
