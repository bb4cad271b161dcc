/*
 * Lets a participant invite up to three email addresses into a campaign's lucky draw. At least one
 * field must be filled. The filled ones are numbered and posted to Config.URI_ENTRY with the
 * entry's campaign id, participator id and one-time token. A 200 result in the parsed
 * SimpleResultInfo opens a thank-you dialog that leads back to LandingActivity, while other
 * results show the server's info text. The host activity must implement OnBackKeyListener, which
 * onAttach checks.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.SimpleResultInfo;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.global.OnBackKeyListener;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.parser.ParserSimpleResultInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LuckyDrawFragment extends MyFragment implements View.OnClickListener {
	TextView txtTitle;
	EditText email1, email2, email3;
	OnBackKeyListener backListener;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.luckydraw_fragment, container, false);
		email1 = (EditText) v.findViewById(R.id.email1);
		email2 = (EditText) v.findViewById(R.id.email2);
		email3 = (EditText) v.findViewById(R.id.email3);
		v.findViewById(R.id.btnInvite).setOnClickListener(this);
		txtTitle = (TextView) v.findViewById(R.id.txtTitle);
		// Config.JA must already hold the join area chosen on the campaign detail screen, or this
		// call fails before the view is returned.
		txtTitle.setText(Config.JA.getCampaignName());
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof OnBackKeyListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet BackListener");
		}
		backListener = (OnBackKeyListener) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnInvite:
			doInvite();
			break;

		default:
			break;
		}
	}

	private void doInvite() {
		if (isValidate()) {
			// The dialog is shown before the request is built, and each callback below hides it.
			dialog.show();
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			entity.add(new BasicNameValuePair("cmd", "luckydrawinvite"));
			entity.add(new BasicNameValuePair("campid", Config.entryData
					.getCampaignId()));
			entity.add(new BasicNameValuePair("participator_id",
					Config.entryData.getProcessJoin().getParticipatorId()));
			entity.add(new BasicNameValuePair("onetimetoken",
					Config.entryData.getProcessJoin().getOneTimeToken()));
			// Only filled fields are counted, so the keys stay consecutive from 1. With email1
			// empty and the other two filled, email2 is sent as luckylist[1] and email3 as
			// luckylist[2].
			int i = 0;
			if (email1.getText().toString().length() > 0) {
				i++;
				entity.add(new BasicNameValuePair("luckylist[" + i + "]",
						email1.getText().toString()));
			}
			if (email2.getText().toString().length() > 0) {
				i++;
				entity.add(new BasicNameValuePair("luckylist[" + i + "]",
						email2.getText().toString()));
			}
			if (email3.getText().toString().length() > 0) {
				i++;
				entity.add(new BasicNameValuePair("luckylist[" + i + "]",
						email3.getText().toString()));
			}
			post = new AsyncHttpPost(getActivity(), entity);
			post.execute(Config.URI_ENTRY);

			post.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {
				@Override
				public void doSuccess(String result) {
					System.out.println(result);
					SimpleResultInfo data = new ParserSimpleResultInfo(result,
							"Process").getData();
					// A 200 code opens the thank-you dialog. Anything else shows the server's info
					// message, and the typed addresses stay in place.
					if (data.getResult() == 200)
						thanxYou();
					else
						Toast.makeText(getActivity(), data.getInfo(),
								Toast.LENGTH_SHORT).show();

					// The dialog is hidden after both branches, so both acceptance and rejection
					// by the server clear it.
					dialog.hide();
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
		} else
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(R.string.inputemail),
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills the thank-you layout with the campaign name from Config.JA, the creator from Config.CD
	 * and today's date with a one-based month. Its OK button opens LandingActivity and finishes
	 * the host.
	 */
	protected void thanxYou() {
		Calendar c = Calendar.getInstance();
		Dialog d = new Dialog(getActivity(), R.style.MyDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.thanx_dialog);
		((TextView) d.findViewById(R.id.campaignId)).setText(Config.JA
				.getCampaignName());
		((TextView) d.findViewById(R.id.advertiserName))
				.setText(getActivity().getResources().getString(R.string.by1)
						+ Config.CD.getCampaignCreator());
		((TextView) d.findViewById(R.id.participantDate)).setText(getActivity()
				.getResources().getString(R.string.on1)
				+ c.get(Calendar.DATE)
				+ "/"
				+ (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
		// The dialog rides on the button's tag so that the listener can dismiss it.
		d.findViewById(R.id.btnOk).setTag(d);
		d.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Dialog dialog = (Dialog) v.getTag();
						dialog.dismiss();
						startActivity(new Intent(getActivity(),
								LandingActivity.class));
						getActivity().finish();
					}
				});
		d.show();
	}

	private boolean isValidate() {
		// Returns true when any one field has text. The else-if chain stops at the first filled
		// field, so a form with only email3 filled still passes.
		boolean valid = false;
		if (email1.getText().toString().length() > 0)
			valid = true;
		else if (email2.getText().toString().length() > 0)
			valid = true;
		else if (email3.getText().toString().length() > 0)
			valid = true;
		return valid;
	}
}
