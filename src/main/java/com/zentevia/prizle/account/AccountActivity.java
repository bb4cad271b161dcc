/*
 * Hosts the account fragment and opens sign-in when the fragment reports button4. It also
 * overrides the back key: when the fragment's content view is on its fourth child (index 3), back
 * steps to index 1 instead of closing the activity.
 */
package com.zentevia.prizle.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.MyActivity;

public class AccountActivity extends MyActivity implements AccountFragment.onCustomClickListener, AccountFragmentL.onCustomClickListener
{
	AccountFragment fragment; 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.account, 4);
		// A failed lookup or cast is only logged, and fragment stays null, which onKeyDown checks
		// before using it.
		try
		{
			fragment = (AccountFragment) getSupportFragmentManager().findFragmentById(R.id.AccountFragment);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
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
			case R.id.button4:
				startActivity(new Intent(AccountActivity.this, SignInActivity.class));
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
	    switch(keycode) {
	        case KeyEvent.KEYCODE_BACK:
				// back from page 3 returns to page 1 instead of leaving
				if (fragment != null && fragment.content.getDisplayedChild() == 3)
				{
					fragment.content.setDisplayedChild(1);
					return true;
				}
				else
				{
					return super.onKeyDown(keycode, e);
				}
	    }
	    return super.onKeyDown(keycode,e);   
	}
}
