/*
 * Base activity for the app's screens: it locks orientation by screen size, wires the shared
 * bottom navigation and header login button, and swaps fragments in and out of container views.
 * Login state is read fresh on each check from the token stored in AppPreferences, and doLogOut
 * clears it. Subclasses call setMyContentView after onCreate, so that the nav switchers exist
 * before adjustNavButton and the listeners use them. On later resumes the login button is rebuilt
 * and the last tracked page is sent to analytics again.
 */
package com.zentevia.prizle.global;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.zentevia.prizle.R;
import com.zentevia.prizle.account.AccountActivity;
import com.zentevia.prizle.account.AccountFragmentL;
import com.zentevia.prizle.account.AccountLandingActivity;
import com.zentevia.prizle.account.SignInActivity;
import com.zentevia.prizle.campaigndetail.CampaignDetailFragment;
import com.zentevia.prizle.favourite.FavouriteActivity;
import com.zentevia.prizle.favourite.FavouriteFragment;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.search.SearchLandingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyActivity extends FragmentActivity {

	protected FragmentManager fm;
	protected AppPreferences pref;
	ViewSwitcher nav1,nav2,nav3,nav4;
	ViewFlipper nav5;
	NavigationClickListener listener;
	LogOutDialog dialog;
	/**
	 * Skips the first onResume, which directly follows onCreate and the subclass's own setup.
	 */
	boolean isFirst=true;
	protected LayoutInflater inflater;
	protected Context context;
	String page;
	
	protected void onResume(){
		super.onResume();
		pref = new AppPreferences(this);
		
		// On later resumes the login state may have changed in another activity, so the header
		// listener is rebuilt and the last page is tracked again.
		if(!isFirst){
			try{
				setLoginButton();
			}catch(Exception e){}
			setTrack(page);
		}else{
			isFirst=false;
		}
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Logged in means the stored token is a non-empty string; doLogOut sets it to "", which makes
	 * this false.
	 */
	protected boolean isLogedIn() {
		if (pref.getPref(Config.PREF_TOKEN).length() > 0) {
			return true;
		} else {
			return false;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// pref and fm must be set here: isLogedIn reads pref, and replaceFragment does nothing
		// while fm is null.
		pref = new AppPreferences(this);
		fm=getSupportFragmentManager();
		// Large and extra-large screens are locked to landscape and every other size to portrait.
		if(isTablet()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		inflater=getLayoutInflater();
	}
	
	/**
	 * The order matters: initNavButton assigns nav1..nav5, and adjustNavButton then reads them. navItem
	 * selects the highlighted nav item (1..5). Only three layouts get a share handler, each tied
	 * to the fragment container that layout uses.
	 */
	protected void setMyContentView(int id,int navItem){
		
		Log.e("orientation", getRequestedOrientation()+" "+getResources().getString(R.string.orientation));
		
		setContentView(id);
		initNavButton();
		adjustNavButton(navItem);
		setLoginButton();
		
		if(id==R.layout.landing){
			setShareButton(R.id.FragmentContent);
		}else if(id==R.layout.search_landing){
			setShareButton(R.id.FragmentContent3);
		}else if(id==R.layout.favourite){
			setShareButton(R.id.FragmentContent2);
		}
	}
	
	/**
	 * Runs the same steps as the two-argument form, and also stores the given context in the
	 * context field before the nav buttons are wired.
	 */
	protected void setMyContentView(int id,int navItem,Context context){
		
		Log.e("orientation", getRequestedOrientation()+" "+getResources().getString(R.string.orientation));
		
		setContentView(id);
		this.context=context;
		initNavButton();
		adjustNavButton(navItem);
		setLoginButton();
		
		if(id==R.layout.landing){
			setShareButton(R.id.FragmentContent);
		}else if(id==R.layout.search_landing){
			setShareButton(R.id.FragmentContent3);
		}else if(id==R.layout.favourite){
			setShareButton(R.id.FragmentContent2);
		}
	}
	
	private void setShareButton(final int res){
		// The share handler is only attached on tablets.
		if(isTablet()){
			try{
				ImageView btnShare = (ImageView)findViewById(R.id.btnShare);
				btnShare.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println("SHARE");
		                // The fragment is looked up when the click happens, not when the handler
		                // is attached, so the click follows whatever replaceFragment last put in
		                // the container; any fragment other than CampaignDetailFragment ignores
		                // it.
		                if(getSupportFragmentManager().findFragmentById(res) instanceof CampaignDetailFragment){
		                	CampaignDetailFragment cdf=(CampaignDetailFragment)getSupportFragmentManager().findFragmentById(res);
		                	cdf.displayShare(v);
		                } 
					}
					
				});
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	protected void setLoginButton(){
		ImageView btnLoginViaHeader=(ImageView)findViewById(R.id.btnLoginViaHeader);
		// The listener is chosen from the login state at the time of this call, so it must run
		// again after any login change, as the dialog's OK button and onResume do.
		if(isLogedIn()){
			btnLoginViaHeader.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When logged in, tablets ask for confirmation and log out in place, while
					// phones open AccountLandingActivity.
					if(isTablet()){
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyActivity.this);
						alertDialogBuilder.setTitle(getResources().getString(R.string.logout));
						
				 
							// set dialog message
							alertDialogBuilder
								.setMessage(getResources().getString(R.string.areyousure))
								.setCancelable(false)
								.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										
										doLogOut();
										// Rebinds the button, which is now logged out, so that the
										// next click opens SignInActivity.
										setLoginButton();
									}
								  })
								.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.cancel();
									}
								});
				 
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
				 
								// show it
								alertDialog.show();
						
					}else{
						startActivity(new Intent(getApplicationContext(),AccountLandingActivity.class));
					}
				}
			});
		}else{
			btnLoginViaHeader.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(),SignInActivity.class));
				}
			});
		}
		
		
		
		// On tablets the header button is hidden, and nav5 offers sign-in and log-out instead.
		if(isTablet()){
			btnLoginViaHeader.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each nav item has an "a" and a "b" view, one per switcher state, and both get the same
	 * listener so a tap works whichever is showing.
	 */
	private void initNavButton(){
		listener=new NavigationClickListener();
		findViewById(R.id.nav1a).setOnClickListener(listener);
		findViewById(R.id.nav1b).setOnClickListener(listener);
		findViewById(R.id.nav2a).setOnClickListener(listener);
		findViewById(R.id.nav2b).setOnClickListener(listener);
		findViewById(R.id.nav3a).setOnClickListener(listener);
		findViewById(R.id.nav3b).setOnClickListener(listener);
		findViewById(R.id.nav4a).setOnClickListener(listener);
		findViewById(R.id.nav4b).setOnClickListener(listener);
		nav1= (ViewSwitcher) findViewById(R.id.nav1);
		nav2= (ViewSwitcher) findViewById(R.id.nav2);
		nav3= (ViewSwitcher) findViewById(R.id.nav3);
		nav4= (ViewSwitcher) findViewById(R.id.nav4);
		// nav5 exists only in tablet layouts; it shows child 2 when logged in and child 0
		// otherwise.
		if(isTablet()){
			nav5= (ViewFlipper) findViewById(R.id.nav5);
			findViewById(R.id.nav5a).setOnClickListener(listener);
			findViewById(R.id.nav5b).setOnClickListener(listener);
			findViewById(R.id.nav5c).setOnClickListener(listener);
			if(isLogedIn()){
				nav5.setDisplayedChild(2);
			}else{
				nav5.setDisplayedChild(0);
			}
		}
	}
	
	private class NavigationClickListener implements OnClickListener{
		
		
		
		@Override
		public void onClick(View v) {
			// Both views of an item lead to the same place; nav4 depends on device and login, and
			// nav5c opens the log-out dialog instead of starting an activity.
			switch (v.getId()) {
			case R.id.nav1a:
			case R.id.nav1b:
				
				startActivity(new Intent(MyActivity.this,LandingActivity.class));
				break;

			case R.id.nav2a:
			case R.id.nav2b:
				
				startActivity(new Intent(MyActivity.this,SearchLandingActivity.class));
				break;
				
			case R.id.nav3a:
			case R.id.nav3b:
				
				startActivity(new Intent(MyActivity.this,FavouriteActivity.class));
				break;
			case R.id.nav4a:
			case R.id.nav4b:
				if(isTablet()){
					
					if(isLogedIn()){
						startActivity(new Intent(MyActivity.this,AccountActivity.class));
					}else{
						startActivity(new Intent(MyActivity.this,SignInActivity.class));
					}
				}else{
					startActivity(new Intent(MyActivity.this,AccountLandingActivity.class));
				}
				break;
			case R.id.nav5a:
			case R.id.nav5b:
				
				startActivity(new Intent(MyActivity.this,SignInActivity.class));
				break;
			case R.id.nav5c:
				displayLogOutDialog();
				break;
			default:
				break;
			}
		}
		
	}
	
	private void displayLogOutDialog() {
		dialog = new LogOutDialog(this,R.style.LogOutDialogTheme);
		dialog.setButtonOk(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogOut();
				
				// This stays true only if doLogOut failed to clear the token, in which case nav5
				// keeps showing its log-out child.
				if(isLogedIn()){
					nav5.setDisplayedChild(2);
				}else{
					System.out.println("HAS LOG OUT"+ getApplicationContext().toString());
					
					
					// If a fragment that needs a login is on screen, its nav view is clicked in
					// code to leave it: nav1a opens LandingActivity, and nav4a now opens
					// SignInActivity on a tablet.
					try{
						Fragment f=getSupportFragmentManager().findFragmentById(R.id.FavouriteFragment) ;
						if(f instanceof FavouriteFragment){
							System.out.println("PERFORM NAV 1"); 
							nav1.findViewById(R.id.nav1a).performClick();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
					try{
						Fragment f=getSupportFragmentManager().findFragmentById(R.id.AccountFragmentL);
						if(f instanceof AccountFragmentL){
							System.out.println("PERFORM NAV 1"); 
							nav4.findViewById(R.id.nav4a).performClick();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
					nav5.setDisplayedChild(0);
				}
				// The dialog is dismissed on both branches.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * All switchers are first reset to child 0, then at most one is highlighted. Any navItem outside
	 * 1..5 highlights none. navItem = 5 is valid only on tablets, where nav5 is assigned.
	 */
	protected void adjustNavButton(int navItem){
		System.out.println(navItem);
		nav1.setDisplayedChild(0);
		nav2.setDisplayedChild(0);
		nav3.setDisplayedChild(0);
		nav4.setDisplayedChild(0);
		if(isTablet()){
			if(isLogedIn()){
				nav5.setDisplayedChild(2);
			}else{
				nav5.setDisplayedChild(0);
			}
		}
		switch (navItem) {
		case 1:
			nav1.setDisplayedChild(1);
			break;
		case 2:
			nav2.setDisplayedChild(1);
			break;
		case 3:
			nav3.setDisplayedChild(1);
			break;
		case 4:
			nav4.setDisplayedChild(1);
			break;
		case 5:
			nav5.setDisplayedChild(1);
			break;
		default:
			break;
		}
	}
	
	protected void setTrack(String page){
		try{
			// A null or empty page sends nothing and leaves the stored page unchanged; only a page
			// that was sent is kept for onResume to send again.
			if(page!=null && page.length()>0){
				System.out.println(page);
				Analytic analytic=new Analytic(this);
				analytic.execute(new String[]{page});
				this.page=page;
			}
		}catch(Exception e){
			
		}
	}
	
	

	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	/**
	 * The diagonal is computed only for the log; the result depends only on the configuration size
	 * bucket. For example, 1280 px at 160 dpi by 800 px at 160 dpi gives sqrt(8² + 5²) ≈ 9.43
	 * inches logged.
	 */
	protected boolean isTablet(){
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);

	    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    double screenInches = Math.sqrt(x+y);
	     Log.d("debug", "Screen inches : " + screenInches);
	    // True for SCREENLAYOUT_SIZE_LARGE and SIZE_XLARGE, because the masked bucket is compared
	    // with >=.
	    return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	
	protected void replaceFragment(int id,Fragment f){
		if(fm!=null){
			FragmentTransaction ft=fm.beginTransaction();
			ft.replace(id, f);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Adding to the back stack lets Back restore the previous fragment in the container.
			ft.addToBackStack(null);
			ft.commit();
			System.out.println(f.toString()+" ");
			
			// The share button is shown only while a CampaignDetailFragment is placed; commit is
			// asynchronous, but the visibility is set at once.
			if(f instanceof CampaignDetailFragment){
				try{
					
					ImageView btnShare = (ImageView)findViewById(R.id.btnShare);
					btnShare.setVisibility(View.VISIBLE);
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				System.out.println("SHARE GONE");
				try{
					
					ImageView btnShare = (ImageView)findViewById(R.id.btnShare);
					btnShare.setVisibility(View.GONE);
					
				}catch(Exception e){
					Log.e("MyActivity", "537 line:"+e.toString());
				}
			}
		}
	}
	
	
	

	/**
	 * Both keys are overwritten with ""; false is returned only if savePref throws.
	 */
	protected boolean doLogOut() {
		boolean success = true;
		try {
			pref.savePref(Config.PREF_ACC_ID, "");
			pref.savePref(Config.PREF_TOKEN, "");
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}
	
	protected void saveToTempFile(int id) {
		// The drawing cache must be enabled before getDrawingCache can supply the view's bitmap.
		findViewById(id).setDrawingCacheEnabled(true);

		Bitmap bitmap = findViewById(id).getDrawingCache();

		String ROOT_PATH="/.PRIZLEMEDIA/";
		
		File root = Environment.getExternalStorageDirectory();
		// The same file under external storage is overwritten on every call; PNG is lossless, so
		// the quality value 100 has no effect.
		File file = new File(root,ROOT_PATH+"temp.png");
		file.getParentFile().mkdirs();
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			FileOutputStream ostream = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
			ostream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The transaction is committed even when the container is empty, and it is not added to the
	 * back stack, unlike replaceFragment.
	 */
	public void removeCurrentFragment(int id) {
	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); 
	    Fragment currentFrag =  getSupportFragmentManager().findFragmentById(id);
	    if(currentFrag != null) {
	        transaction.remove(currentFrag);
	    }
	    transaction.commit();
	}
	
	
	/**
	 * Pops the manager passed in, which need not be the fm field; the pop is asynchronous.
	 */
	protected void popBackStack(FragmentManager fm){
		fm.popBackStack();
	}
	
	
}
