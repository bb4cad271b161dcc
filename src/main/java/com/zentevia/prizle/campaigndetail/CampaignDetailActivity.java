/*
 * Hosts the campaign detail screen: it inflates a layout that holds a CampaignDetailFragment,
 * shows the share button and passes its clicks on to that fragment. When the fragment reports a
 * join, the chosen JoinArea goes into the static Config.JA field and EntryFormActivity starts, so
 * later screens read the campaign from Config rather than from the Intent.
 */
package com.zentevia.prizle.campaigndetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zentevia.prizle.POJO.JoinArea;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class CampaignDetailActivity extends MyActivity implements CampaignDetailFragment.onJoinClickListener, View.OnClickListener, OnBackKeyListener {
	
	ImageView btnShare;
	CampaignDetailFragment cdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_detail);
		setLoginButton();
		setTrack(Config.PAGE_CAMPAIGN_DETAIL);
		btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.setVisibility(View.VISIBLE);
		btnShare.setOnClickListener(this);
		
		// The fragment is looked up once here, and onClick depends on this reference, so the
		// layout must contain a fragment with this id.
		cdf = (CampaignDetailFragment)getSupportFragmentManager().findFragmentById(R.id.CampaignDetailFragment);
		
	}

	@Override
	public void onJoinClick(JoinArea ja) {
		// This must be set before the next screen starts, because the essay and lucky-draw
		// fragments read the campaign name from Config.JA.
		Config.JA = ja;
		startActivity(new Intent(this, EntryFormActivity.class));
	}

	@Override
	public void OnBackKeyClicked() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShare:
			cdf.displayShare(v);
			break;

		default:
			break;
		}
	}

}
