/*
 * Shows the entry form screen. When its EntryFormFragment reports an entry, it calls
 * saveToTempFile with that fragment's id and then opens VoteActivity.
 */
package com.zentevia.prizle.campaigndetail;

import android.content.Intent;
import android.os.Bundle;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class EntryFormActivity extends MyActivity implements EntryFormFragment.OnEntryClickListener, OnBackKeyListener {

	@Override
	public void OnBackKeyClicked() {
	}

	@Override
	public void onEntryClick(int campaignType) {
		try {
			saveToTempFile(R.id.EntryFormFragment);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so VoteActivity opens even if saving throws, and the exception
			// is only printed; the campaignType argument is not read.
			startActivity(new Intent(this, VoteActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_form);
		setLoginButton();
		setTrack(Config.PAGE_ENTRY_FORM);
	}
	

}
