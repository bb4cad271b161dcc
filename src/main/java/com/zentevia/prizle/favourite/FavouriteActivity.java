/*
 * Hosts the favourites screen and handles the callbacks its fragments raise, so it must implement
 * every listener interface they cast their host to. The selected campaign and join area reach
 * later screens only through static Config fields, so each handler sets those fields before it
 * creates the next fragment or activity. On tablets the detail, entry-form and vote screens
 * replace one another in FragmentContent2, while on phones a campaign click starts
 * CampaignDetailActivity. The Back key asks before exiting, and OnBackKeyClicked pops the fragment
 * stack and shows or hides the share button.
 */
package com.zentevia.prizle.favourite;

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
import com.zentevia.prizle.campaigndetail.CampaignDetailActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailFragment;
import com.zentevia.prizle.campaigndetail.EntryFormFragment;
import com.zentevia.prizle.campaigndetail.VoteFragment;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

public class FavouriteActivity extends MyActivity implements FavouriteFragment.OnCampaignClickListener, CampaignDetailFragment.onJoinClickListener, EntryFormFragment.OnEntryClickListener, OnBackKeyListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.favourite, 3);
        setTrack(Config.PAGE_FAV);
    }
    /**
     * Config is filled in first because neither the intent nor the new CampaignDetailFragment
     * carries the id; the share button is shown only in the tablet branch, where detail appears
     * beside the list.
     */
    @Override
    public void OnCampaignClicked(String id) {
        Config.NAV = 2;
        Config.CAMPAIGN_ID = id;
        Config.IS_FROM_ALL = false;
        if(isTablet()){
            findViewById(R.id.btnShare).setVisibility(View.VISIBLE);
            replaceFragment(R.id.FragmentContent2, new CampaignDetailFragment());
        }
        else{
            Intent i = new Intent(this, CampaignDetailActivity.class);
            startActivity(i);
        }
	    
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Returning true consumes the key, so the screen stays until the dialog is answered; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// ask before leaving the app
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog alertDialog = builder.create();
			alertDialog.setTitle(getResources().getString(R.string.options_exit));
			alertDialog.setMessage(getResources().getString(R.string.areyousure));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	Intent i = new Intent(getApplicationContext(), SplashActivity.class);
					// CLEAR_TOP removes the activities above SplashActivity when it is already in
					// the task, and the "exit" extra is left for it to read.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("exit", true);
					startActivity(i);
			        dialog.dismiss();
			    }});  
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	dialog.dismiss();
			    }});       
			alertDialog.show();
			return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	public void onJoinClick(JoinArea ja) {
		// Phones ignore join clicks here; on tablets Config.JA must be set before
		// EntryFormFragment is created.
		if(isTablet()){
			Config.JA = ja;
			replaceFragment(R.id.FragmentContent2, new EntryFormFragment());
		}
	}
	@Override
	public void onEntryClick(int campaignType) {
		// campaignType is not used: every entry leads to VoteFragment.
		replaceFragment(R.id.FragmentContent2, new VoteFragment());
	}
	@Override
	public void OnBackKeyClicked() {
		// The pop runs synchronously, so the lookup below already sees the fragment that is now in
		// FragmentContent2; the share button is visible only when that fragment is campaign
		// detail, and a failed lookup or cast is printed and ignored.
		fm.popBackStackImmediate();
		if(getSupportFragmentManager().findFragmentById(R.id.FragmentContent2) instanceof CampaignDetailFragment){
			try{
				((ImageView) findViewById(R.id.btnShare)).setVisibility(View.VISIBLE);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		else{
			try{
				((ImageView) findViewById(R.id.btnShare)).setVisibility(View.GONE);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
