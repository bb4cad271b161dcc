/*
 * Collects video URLs in rows added at runtime and posts them as a form entry for the current
 * campaign. The add button inflates a row with its own delete button into the content layout and
 * tracks the count in COUNTER. Upload first gathers the non-empty text of every row into
 * totalArrays, closing each field's keyboard, then requires at least one URL. The post carries the
 * URLs as indexed totalarray fields plus campaign and join values from Config. A 200 reply with
 * winner selection "1" notifies the host through VoteListener; any other 200 reply shows a
 * thank-you dialog that leads back to the landing screen.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.UploadResult;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.AsyncHttpPost.OnSuccessListener;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.parser.ParserUploadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoFragment extends MyFragment implements OnClickListener{

	protected UploadResult data;
	
	VoteListener listener;
	
	InputMethodManager imm;

	LinearLayout content;
	
	/**
	 * Starts at 1. A row is added only while it is below 5, so four adds with no deletes reach the
	 * limit, and each delete lowers it again.
	 */
	int COUNTER=1;
	
	/**
	 * Rebuilt on each upload by getVideoUrls; holds only non-empty entries, in view order.
	 */
	ArrayList<String> totalArrays = new ArrayList<String>();
	
	public interface VoteListener{
		public void OnVoteListener();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time when the host does not implement VoteListener.
			listener = (VoteListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet VoteListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.video_fragment, container, false);

		v.findViewById(R.id.btnUpload).setOnClickListener(this);
		v.findViewById(R.id.addEmail).setOnClickListener(this);
		
		content = (LinearLayout) v.findViewById(R.id.content);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addEmail:
			addVideoUrl();
			break;
		
		case R.id.btnUpload:
			doUpload();
			break;
		}
	}

	private void addVideoUrl() {
		if(COUNTER<5){
			// Uses the inherited inflater with no parent; addView below attaches the row.
			LinearLayout v = (LinearLayout) inflater.inflate(
					R.layout.video_upload_email_item, null);
			ImageView btnDelete = (ImageView)v.findViewById(R.id.deleteEmail);
			// The row is stored in its delete button's tag so the click handler removes exactly
			// that row.
			btnDelete.setTag(v);
			btnDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					content.removeView((View)v.getTag());
					COUNTER--;
				}
			});
			COUNTER++;
			// The index is computed after the increment. Example: the first add raises COUNTER to
			// 2 and inserts at child index 3, so content must already have at least three
			// children.
			content.addView(v,COUNTER+1);
		}
	}
	
	private void getVideoUrls() {
		totalArrays.clear();
		// Only LinearLayout children count. A row's first child is either the EditText itself or a
		// nested LinearLayout whose first child is the EditText.
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			Log.i("ViewName", v.getClass().getName());

			if (v instanceof LinearLayout) {
				System.out.println("LL");
				LinearLayout ll = (LinearLayout) v;
				View v2 = ll.getChildAt(0);

				if (v2 instanceof EditText) {
					EditText et = (EditText) v2;
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					if (et.getText().toString().length() > 0) {
						totalArrays.add(new String(et.getText().toString()));
					}
				}else{
					// These casts are unchecked, so any LinearLayout child of content whose first
					// child is not an EditText must have this nested shape.
					LinearLayout ll2 = (LinearLayout)ll.getChildAt(0);
					EditText et = (EditText) ll2.getChildAt(0);
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
					if (et.getText().toString().length() > 0) {
						totalArrays.add(new String(et.getText().toString()));
					}
				}
			}
		}
	}

	private void doUpload() {
		// URLs are gathered before validation because isValidate reads totalArrays.
		getVideoUrls();
		if (isValidate()) {

			List<NameValuePair> entity = new ArrayList<NameValuePair>();

			entity.add(new BasicNameValuePair("cmd","uservideocontest"));
			entity.add(new BasicNameValuePair("campid",Config.entryData.getCampaignId()));
		    for(int i=0;i<totalArrays.size();i++)
		    {
		    	// Example: two filled rows become totalarray[0] and totalarray[1], in row order.
		    	entity.add(new BasicNameValuePair("totalarray["+i+"]", totalArrays.get(i)));
		    }
		    
			entity.add(new BasicNameValuePair("onetimetoken",Config.entryData.getProcessJoin().getOneTimeToken()));
			entity.add(new BasicNameValuePair("participator_id",Config.entryData.getProcessJoin().getParticipatorId()));

				post = new AsyncHttpPost(getActivity(), entity);
			post.execute(Config.URI_ENTRY);
			dialog.show();
			post.setOnSuccessListener(new OnSuccessListener() {
				
				@Override
				public void doSuccess(String result) {
					dialog.hide();
					System.out.println(result);
						data=new ParserUploadResult(result).getData();
						// A result other than 200 only logs and hides the dialog.
						if(data.getResult()==200){
							System.out.println("200");
						if(data.getWinnerSelection().equals("1")){
							// The keyboard was already closed for every row by getVideoUrls.
							listener.OnVoteListener();
						}else{
							thanxYou();
						}
					}else{
						System.out.println("Not 200");
					}
				}
				
				@Override
				public void doServerError() {
					dialog.hide();
				}
				
				@Override
				public void doError() {
					dialog.hide();
				}
			});
		}
	}

	/**
	 * Passes only when at least one row held text.
	 */
	private boolean isValidate() {
		boolean flag = true;

		if(totalArrays.size() <= 0){
			flag = false;
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.providevideo),
					Toast.LENGTH_SHORT).show();
		}
		
		return flag;
	}
	
	private void thanxYou(){
		System.out.println("thanx");
		Calendar c = Calendar.getInstance(); 
		// Shows campaign name, creator and today's day/month/year, with the zero-based Calendar
		// month raised by one.
		final Dialog d = new Dialog(getActivity(), R.style.MyDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.thanx_dialog);
		((TextView) d.findViewById(R.id.campaignId)).setText(Config.JA.getCampaignName());
		((TextView) d.findViewById(R.id.advertiserName)).setText(getActivity().getResources().getString(R.string.by1)+ Config.CD.getCampaignCreator());
		((TextView) d.findViewById(R.id.participantDate)).setText(getActivity().getResources().getString(R.string.on1)+c.get(Calendar.DATE)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR));
		// The dialog rides in the button's tag so the click handler can dismiss it before
		// returning to LandingActivity.
		d.findViewById(R.id.btnOk).setTag(d);
		d.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = (Dialog)v.getTag();
				dialog.dismiss();
				startActivity(new Intent(getActivity(), LandingActivity.class));
				getActivity().finish();
			}
		});
		d.show();
	}
}
