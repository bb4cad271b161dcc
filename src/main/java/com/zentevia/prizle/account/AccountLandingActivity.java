/*
 * Shows the account landing menu, whose clicks arrive from AccountLandingFragment through
 * onCustomClick. Three buttons store the chosen sub-menu (1, 2 or 3) in the static
 * Config.ACCOUNT_SUB_MENU_FLAG and open AccountActivity, and button4 opens sign-in. The back key
 * never leaves directly: it asks for confirmation and, on yes, returns to SplashActivity with an
 * exit extra.
 */
package com.zentevia.prizle.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zentevia.prizle.R;
import com.zentevia.prizle.SplashActivity;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;

public class AccountLandingActivity extends MyActivity implements AccountLandingFragment.onCustomClickListener
{
	AccountLandingFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		setMyContentView(R.layout.accountlanding, 4);
		setTrack(Config.PAGE_ACCOUNT_LANDING);
		fragment = (AccountLandingFragment) getSupportFragmentManager().findFragmentById(R.id.AccountLandingFragment);
	}
	
	@Override
	public void onCustomClick(int id)
	{
		myClick(id);
	}
	
	private void myClick(int id)
	{
		switch(id)
		{
			case R.id.button1:
				// The flag is static shared state and is written before startActivity, so the
				// value is already in place when AccountActivity starts.
				Config.ACCOUNT_SUB_MENU_FLAG = 1;
				startActivity(new Intent(this, AccountActivity.class));
				break;
			case R.id.button2:
				Config.ACCOUNT_SUB_MENU_FLAG = 2;
				startActivity(new Intent(this, AccountActivity.class));
				break;
			case R.id.button3:
				Config.ACCOUNT_SUB_MENU_FLAG = 3;
				startActivity(new Intent(this, AccountActivity.class));
				break;
			case R.id.button4:
				startActivity(new Intent(AccountLandingActivity.this, SignInActivity.class));
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
	    switch(keycode) {
	        case KeyEvent.KEYCODE_BACK:
	        	// ask before exiting the app
	        	AlertDialog.Builder builder=new AlertDialog.Builder(this);
				AlertDialog alertDialog=builder.create();
				alertDialog.setTitle(getResources().getString(R.string.options_exit));
				alertDialog.setMessage(getResources().getString(R.string.areyousure));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes) , new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(getApplicationContext(),SplashActivity.class);
						// CLEAR_TOP finishes any activities above an existing SplashActivity in
						// the task, so the exit extra reaches the splash screen with the account
						// screens removed.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("exit", true);
						startActivity(i);
					}
				});
				
				
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no) , new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				

				alertDialog.show();
	            
	    			// Returning true consumes the back press in every case, so the activity closes
	    			// only through the dialog's yes path.
	    			return true;
	    }
	    return super.onKeyDown(keycode,e);   
	}
}
