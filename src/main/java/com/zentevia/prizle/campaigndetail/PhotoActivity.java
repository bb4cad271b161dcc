/*
 * Hosts the photo upload screen. When PhotoFragment reports an upload that goes on to voting, it
 * calls saveToTempFile with the fragment's id and then starts VoteActivity.
 */
package com.zentevia.prizle.campaigndetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class PhotoActivity extends MyActivity implements PhotoFragment.VoteListener, OnBackKeyListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		setTrack(Config.PAGE_UPLOAD_PHOTO);
	}

	@Override
	public void OnVoteListener() {
		try {
			saveToTempFile(R.id.PhotoFragment);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so the vote screen opens even if saving throws, and the
			// exception is only printed.
			startActivity(new Intent(this, VoteActivity.class));
		}
	}

	@Override
	public void OnBackKeyClicked() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event goes straight to the superclass, so key handling here is the same as in
		// MyActivity.
		return super.onKeyDown(keyCode, event);
	}
}
