/*
 * Hosts the search landing screen and moves the user on from each of its callbacks: a search mode,
 * a campaign pick, a join and an entry. On phones a search mode opens SearchResultActivity. On
 * tablets every step instead replaces the fragment in FragmentContent3 inside this activity.
 * Values pass between steps through static Config fields and through the "searchby" extra put on
 * this activity's own intent. The back key asks before exiting, and OnBackKeyClicked pops one
 * fragment and shows the share button only over a campaign detail.
 */
package com.zentevia.prizle.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zentevia.prizle.POJO.JoinArea;
import com.zentevia.prizle.R;
import com.zentevia.prizle.SplashActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailFragment;
import com.zentevia.prizle.campaigndetail.EntryFormFragment;
import com.zentevia.prizle.campaigndetail.VoteFragment;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class SearchLandingActivity extends MyActivity implements
	SearchLandingFragment.OnSearchListener,
	SearchResultFragment.OnCampaignClickListener,
	CampaignDetailFragment.onJoinClickListener, EntryFormFragment.OnEntryClickListener,OnBackKeyListener {
	
	ImageView btnShare;
	CampaignDetailFragment cdf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.search_landing,2);
		setTrack(Config.PAGE_SEARCH_LANDING);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so super is not called for it and leaving goes
		// through the Yes button of this dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	AlertDialog alertDialog = builder.create();
			alertDialog.setTitle(getResources().getString(R.string.options_exit));
			alertDialog.setMessage(getResources().getString(R.string.areyousure));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing SplashActivity in
					// the task are finished, and it receives the "exit" extra set to true.
					Intent i = new Intent(getApplicationContext(),SplashActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("exit", true);					
					startActivity(i);
					
					dialog.dismiss();
				}
			});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();						
				}
			});
			alertDialog.show();
			return true;
    	}
    	return super.onKeyDown(keyCode, event);
	}

	

	@Override
	public void OnSearchClickListener(View v) {
		// The four buttons map to search modes 1 to 4: keyword, contest type, prize category and
		// location, as the back labels below say.
		switch(v.getId()){
		case R.id.button1:
			if(!isTablet()){
				Intent i = new Intent(this,SearchResultActivity.class);
				i.putExtra("searchby", 1);
				startActivity(i);
			}else{
				Config.IS_FROM_ALL = true;
				Config.BACK_WORD = "back to search by keyword";
				// SearchResultFragment reads "searchby" from getActivity().getIntent() in
				// onActivityCreated, so on tablets the mode must be on this activity's intent
				// before the replace.
				getIntent().putExtra("searchby", 1);
				replaceFragment(R.id.FragmentContent3, new SearchResultFragment());		
			}
			setTrack(Config.PAGE_SEARCH_1);
			break;
			
		case R.id.button2:
			if(!isTablet()){
				Intent i = new Intent(this,SearchResultActivity.class);
				i.putExtra("searchby", 2);
				startActivity(i);
			}else{
				
				Config.IS_FROM_ALL = true;
				Config.BACK_WORD = "back to search by contest type";
				getIntent().putExtra("searchby", 2);
				replaceFragment(R.id.FragmentContent3, new SearchResultFragment());		
			}
	
			setTrack(Config.PAGE_SEARCH_2);
			break;
			
		case R.id.button3:
			if(!isTablet()){
				Intent i = new Intent(this,SearchResultActivity.class);
				i.putExtra("searchby", 3);
				startActivity(i);
			}else{
				Config.IS_FROM_ALL = true;
				Config.BACK_WORD = "back to search by prize category";
				getIntent().putExtra("searchby", 3);
				replaceFragment(R.id.FragmentContent3, new SearchResultFragment());		
			}
			setTrack(Config.PAGE_SEARCH_3);
			break;
			
		case R.id.button4:
			if(!isTablet()){
				Intent i = new Intent(this,SearchResultActivity.class);
				i.putExtra("searchby", 4);
				startActivity(i);
			}else{
				Config.IS_FROM_ALL = true;
				Config.BACK_WORD = "back to search by location";
				getIntent().putExtra("searchby", 4);
				replaceFragment(R.id.FragmentContent3, new SearchResultFragment());		
			}
			setTrack(Config.PAGE_SEARCH_4);
			break;
		}
	}

	@Override
	public void OnCampaignClicked(String id) {
		// The id goes through Config rather than fragment arguments, so it is set before the
		// detail fragment is created.
		Config.NAV = 2;
		Config.CAMPAIGN_ID = id;
		replaceFragment(R.id.FragmentContent3, new CampaignDetailFragment());
	}

	@Override
	public void onJoinClick(JoinArea JA) {
		// Joining switches fragments only on tablets and only while fm is not null; otherwise this
		// callback does nothing.
		if(isTablet()){
			Config.JA = JA;
			if(fm!=null){
				replaceFragment(R.id.FragmentContent3, new EntryFormFragment());
			}
		}
	}

	@Override
	public void onEntryClick(int campaignType) {
		System.out.println("ENTRY CLICK GO TO VOTE");
		replaceFragment(R.id.FragmentContent3, new VoteFragment());
	}

	@Override
	public void OnBackKeyClicked() {
		// The pop runs immediately so that findFragmentById below returns the fragment now on top,
		// not the one being removed.
		fm.popBackStackImmediate();
		System.out.println("Back Key");
		
		System.out.println(getSupportFragmentManager().findFragmentById(R.id.FragmentContent3).toString());
		// The share button is shown only over a CampaignDetailFragment; if R.id.btnShare cannot be
		// found or cast in the current layout, the exception is printed rather than thrown.
		if(getSupportFragmentManager().findFragmentById(R.id.FragmentContent3) instanceof CampaignDetailFragment){
			try {
				((ImageView)findViewById(R.id.btnShare)).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				((ImageView)findViewById(R.id.btnShare)).setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println(getSupportFragmentManager().findFragmentById(R.id.FragmentContent3).toString());
		
	}
	
		
}
