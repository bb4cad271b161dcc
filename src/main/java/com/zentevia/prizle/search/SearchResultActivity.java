/*
 * Phone host for SearchResultFragment: picking a campaign stores its id in Config and opens
 * CampaignDetailActivity.
 */
package com.zentevia.prizle.search;

import android.content.Intent;
import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.campaigndetail.CampaignDetailActivity;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class SearchResultActivity extends MyActivity implements
	SearchResultFragment.OnCampaignClickListener,OnBackKeyListener {
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.searchresult,2);
	}

	@Override
	public void OnCampaignClicked(String id) {
		// The intent carries no extras, so these static fields are the only way the id is passed
		// on from here.
		Config.NAV = 2;
		Config.CAMPAIGN_ID = id;
		Intent i = new Intent(this,CampaignDetailActivity.class);
		startActivity(i);
	}

	/**
	 * Back-key callbacks are accepted and ignored here.
	 */
	@Override
	public void OnBackKeyClicked() {
		
	}
		

}
