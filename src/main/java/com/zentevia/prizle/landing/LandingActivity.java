/*
 * Hosts the landing screen and listens to the recommend list, campaign detail, entry form, right
 * listing and contest list fragments, moving between screens when they report clicks. On tablets
 * it locks to landscape and swaps fragments in R.id.FragmentContent using the inherited fm and
 * replaceFragment, showing btnShare only while a campaign detail fills that container. On phones
 * it locks to portrait and opens CampaignDetailActivity instead. The chosen campaign id and join
 * area pass on through Config statics. The hardware back key is read against
 * RecommendListFragment's static SCREEN_STATE.
 */
package com.zentevia.prizle.landing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zentevia.prizle.POJO.JoinArea;
import com.zentevia.prizle.R;
import com.zentevia.prizle.SplashActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailFragment;
import com.zentevia.prizle.campaigndetail.EntryFormFragment;
import com.zentevia.prizle.campaigndetail.VoteFragment;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class LandingActivity extends MyActivity implements RecommendListFragment.OnCampaignClickListener,
																CampaignDetailFragment.onJoinClickListener,
																EntryFormFragment.OnEntryClickListener,
																RecommendListFragment.OnCampaignRightListingListener,
																com.zentevia.prizle.landing.ContestLIstFragment.OnCampaignClickListener, OnBackKeyListener{
	public static final String TAG = "LangingPage";
	ImageView btnShare;
	CampaignDetailFragment cdf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setMyContentView(R.layout.landing, 1);
		btnShare = (ImageView) findViewById(R.id.btnShare);
		if(isTablet()){
			btnShare.setVisibility(View.VISIBLE);
			// Tablets lock to landscape and start with a detail fragment that is already on the
			// back stack; a recreated screen gets its fragments back from its saved state.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if(fm != null && savedInstanceState == null){
				FragmentTransaction ft = fm.beginTransaction();
				Fragment f = new CampaignDetailFragment();
				ft.add(R.id.FragmentContent, f );
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			}
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		System.out.println(getResources().getString(R.string.orientation));
	}
	
	// =============== Landing Listener ==============//

	@Override
	public void OnCampaignClicked(String id) {
		// The chosen id is handed on only through Config; neither the new fragment nor the Intent
		// carries it.
		Config.NAV = 1;
		Config.CAMPAIGN_ID = id;
		Fragment f = fm.findFragmentById(R.id.FragmentContent);
		// On a tablet the action depends on what fills the container. An entry form is popped,
		// which returns to whatever it replaced: the detail, when it came from onJoinClick. A
		// contest list is replaced by a new detail. Anything else first clears the whole back
		// stack, so the new detail starts a fresh history.
		if(isTablet()){
						
			if(f instanceof EntryFormFragment){
				fm.popBackStack();
			}
			else if(f instanceof ContestLIstFragment){
				replaceFragment(R.id.FragmentContent,new CampaignDetailFragment());
			}else{
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				replaceFragment(R.id.FragmentContent,new CampaignDetailFragment());
			}
			
			btnShare.setVisibility(View.VISIBLE);
			System.out.println("Visibility" + btnShare.getVisibility());
		}
		else{
			Intent i = new Intent(this, CampaignDetailActivity.class);
			startActivity(i);			
		}

	}
	

	/**
	 * The back key is always consumed by returning true, even for a SCREEN_STATE value that
	 * matches no case, so the default handling never finishes the activity. Other keys go to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RecommendListFragment rlf = (RecommendListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.RecommendListFragment); 
			// 0: normal, 1: all categories (first level), 2: all categories (second level), 3: result
			switch (RecommendListFragment.SCREEN_STATE) {
			case RecommendListFragment.SCREEN_NORMAL:
			case RecommendListFragment.SCREEN_ALL_1:
				// On "yes", SplashActivity starts with CLEAR_TOP and an "exit" extra, which
				// removes activities above an existing SplashActivity in the task. On "no", the
				// dialog only closes.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				AlertDialog alertDialog = builder.create();
				alertDialog.setTitle(getResources().getString(R.string.options_exit));
				alertDialog.setMessage(getResources().getString(R.string.areyousure));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent i = new Intent(getApplicationContext(),SplashActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("exit", true);
						startActivity(i);
					}
				});
				
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();			
				break;
			// The two deeper states call back into the recommend list to redraw an earlier view
			// instead of offering to exit; rlf is used only here.
			case RecommendListFragment.SCREEN_ALL_2:
				rlf.displayALlCategory();
				break;
			case RecommendListFragment.SCREEN_ALL_RESULT:
				rlf.displayPrizeCategory();
				break;
			}		
		result = true;
	}else{
		result = super.onKeyDown(keyCode, event);
	}
	return result;
}

	// =============== CampainDetail ==============//
	@Override
	public void onJoinClick(JoinArea ja) {
		// Only tablets react, so on a phone this click does nothing here. The join area is stored
		// in Config.JA before the form exists, and the form replaces the detail on the back stack
		// so that back returns to it.
		if(isTablet()){
			btnShare.setVisibility(View.GONE);
			Config.JA = ja;
			if(fm != null){
				FragmentTransaction ft = fm.beginTransaction();
				Fragment f = new EntryFormFragment();
				ft.replace(R.id.FragmentContent, f);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			}
		}
		
	}

	// =============== Entry Form ==============//
	@Override
	public void onEntryClick(int id) {
		// Unlike onJoinClick, this runs with no tablet check and hides the share button before the
		// vote screen takes the container.
		btnShare.setVisibility(View.GONE);
		replaceFragment(R.id.FragmentContent, new VoteFragment());
		
	}

	//=============== Right Fragment ==============//
	@Override
	public void OnCampaignRightListingClicked() {
		btnShare.setVisibility(View.GONE);
		// The share button is hidden because the container will no longer hold a campaign detail.
		replaceFragment(R.id.FragmentContent, new ContestLIstFragment());
	}
	
	/**
	 * popBackStackImmediate pops synchronously, so the lookup below sees the fragment now on top
	 * rather than the one just removed. The share button then follows the same rule as elsewhere:
	 * visible only over a CampaignDetailFragment.
	 */
	public void doBackRightFragment(){
		System.out.println("BACKSTACk");
		fm.popBackStackImmediate();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.FragmentContent);
		if(f instanceof CampaignDetailFragment){
			try{
				ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
				btnShare.setVisibility(View.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			try{
				ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
				btnShare.setVisibility(View.GONE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	@Override
	public void OnBackKeyClicked() {
		// Back presses reported by the fragment area unwind the fragment back stack. The hardware
		// back key goes through onKeyDown instead.
		doBackRightFragment();		
	}


}
