/*
 * A dialog that sends one invite email for a campaign: the user types an address, the first button
 * posts it with the campaign ID to the invite endpoint through AsyncHttpPost, and a progress
 * dialog shows during the request. setCampaignId must be called before the button is pressed, or a
 * null value goes into the form field. The second button and the root view dismiss the dialog, and
 * setButtonOk replaces the first button's handler, which bypasses doInvite.
 */
package com.zentevia.prizle.global;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.zentevia.prizle.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InviteDialog extends Dialog implements android.view.View.OnClickListener {
	EditText et;
	private String campaignId;
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	Activity activity;
	ProgressDialog dialog;
	public InviteDialog(Context context) {
		super(context);
		// The cast throws ClassCastException unless the context is an Activity, which then hosts
		// the progress dialog and the toasts.
		activity=(Activity) context;
		init();
	}
	
	public void setButtonOk(android.view.View.OnClickListener onclick) {
		findViewById(R.id.button1).setOnClickListener(onclick);
	}
	
	private void init() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.invite_dialog);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.root).setOnClickListener(this);
		et = (EditText) findViewById(R.id.txtValue);
		dialog = new ProgressDialog(activity);
		dialog.setTitle(activity.getResources().getString(R.string.loading));
		dialog.setMessage(activity.getResources().getString(R.string.pleasewait));
	}

	public InviteDialog(Context context, int theme) {
		super(context, theme);
		// This constructor needs a MyActivity, a narrower type than the other constructor accepts.
		activity=(MyActivity) context;
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			try {
				doInvite();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.button2:
		case R.id.root:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	private void doInvite() {
		boolean flag=false;
		// Only emptiness is checked, so any non-empty text, spaces included, is sent as the
		// address.
		if(et.getText().toString().length()>0) {
			flag=true;
		}
		if(flag) {
			List<NameValuePair> entity= new ArrayList<NameValuePair>();
			entity.add(new BasicNameValuePair("campaign_id_join", this.campaignId));
			entity.add(new BasicNameValuePair("inviteemail[0]", et.getText().toString()));
			dialog.show();
			AsyncHttpPost postInvite = new AsyncHttpPost(activity,entity);
			postInvite.execute(Config.URI_INVITE);
			postInvite.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {
				@Override
				public void doSuccess(String body) {
					System.out.println(body);
					// hide keeps the progress dialog attached, so the same one can be shown for
					// the next invite.
					dialog.hide();
					dismiss();
					Toast.makeText(InviteDialog.this.activity, activity.getResources().getString(R.string.invitesuccess), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void doServerError() {
					dialog.hide();
				}
				
				@Override
				public void doError() {
					// On failure only the progress is hidden, so the invite dialog stays open with
					// the typed address for another try.
					dialog.hide();
				}
			});
		}
		else {
			Toast.makeText(activity, activity.getResources().getString(R.string.inputemail), Toast.LENGTH_SHORT).show();
		}
	}
}
