/*
 * Hosts VideoFragment and receives its vote callback. OnVoteListener saves the fragment through
 * saveToTempFile, then opens VoteActivity. That start sits in finally, so it runs even when saving
 * throws.
 */
package com.zentevia.prizle.campaigndetail;

import android.content.Intent;
import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class VideoActivity extends MyActivity implements VideoFragment.VoteListener,OnBackKeyListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		setTrack(Config.PAGE_UPLOAD_VIDEO);
	}

	@Override
	public void OnVoteListener() {
		try {
			saveToTempFile(R.id.VideoFragment);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			startActivity(new Intent(this, VoteActivity.class));
		}
	}
	
	@Override
	public void OnBackKeyClicked() {
		
	}
}
