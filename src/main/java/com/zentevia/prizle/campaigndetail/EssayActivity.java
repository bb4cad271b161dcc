/*
 * Hosts EssayFragment. Once the fragment reports an upload that goes on to voting, it passes the
 * fragment id to saveToTempFile and then starts VoteActivity.
 */
package com.zentevia.prizle.campaigndetail;

import android.content.Intent;
import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class EssayActivity extends MyActivity implements EssayFragment.VoteListener, OnBackKeyListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essay);
		setTrack(Config.PAGE_UPLOAD_ESSAY);
	}

	@Override
	public void OnVoteListener() {
		try {
			saveToTempFile(R.id.EssayFragment);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs from finally, so a failed save is only printed and the vote screen still
			// opens.
			startActivity(new Intent(this, VoteActivity.class));
		}
	}

	@Override
	public void OnBackKeyClicked() {
	}
	
}
