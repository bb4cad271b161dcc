/*
 * Collects an essay title and body and posts them to Config.URI_ENTRY, together with the current
 * entry's campaign id, one-time token and participator id. The reply is parsed into an
 * UploadResult. A 200 result whose winner selection is "1" hides the keyboard and hands control to
 * the host through OnVoteListener. Any other 200 result shows a thank-you dialog that returns to
 * LandingActivity. The host activity must implement both VoteListener and OnBackKeyListener, which
 * onAttach checks; the post and dialog fields are inherited.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.UploadResult;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.global.OnBackKeyListener;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.parser.ParserUploadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EssayFragment extends MyFragment implements View.OnClickListener {

	EditText txtName, txtDesc;
	Button btnBack;
	InputMethodManager imm;
	OnBackKeyListener backListener;
	VoteListener listener;
	UploadResult data;

	/**
	 * The host activity implements this, and it is called only after a 200 upload result whose
	 * winner selection is "1".
	 */
	public interface VoteListener {
		public void OnVoteListener();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here at attach time means listener and backListener are set before any click can
		// reach onClick.
		if (!(activity instanceof VoteListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet VoteListener");
		}
		listener = (VoteListener) activity;
		if (!(activity instanceof OnBackKeyListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet BackListener");
		}
		backListener = (OnBackKeyListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.essay_fragment, container, false);
		v.findViewById(R.id.btnUpload).setOnClickListener(this);
		txtName = (EditText) v.findViewById(R.id.txtName);
		txtDesc = (EditText) v.findViewById(R.id.txtDesc);
		btnBack = (Button) v.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		displayTabletComponent();
		return v;
	}

	void displayTabletComponent() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// doSuccess uses imm, so this must have run before an upload result arrives.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backListener.OnBackKeyClicked();
			break;
		case R.id.btnUpload:
			doUpload();
			break;

		default:
			break;
		}
	}

	private void doUpload() {
		// Nothing is sent when validation fails, because isValidate has already shown a toast.
		if (isValidate()) {
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			entity.add(new BasicNameValuePair("cmd", "useressaycontest"));
			// Config.entryData and its ProcessJoin must have been set by an earlier step, since
			// getters are called on them directly.
			entity.add(new BasicNameValuePair("campid", Config.entryData
					.getCampaignId()));
			entity.add(new BasicNameValuePair("title", txtName.getText()
					.toString()));
			entity.add(new BasicNameValuePair("essay", txtDesc.getText()
					.toString()));
			entity.add(new BasicNameValuePair("onetimetoken", Config.entryData
					.getProcessJoin().getOneTimeToken()));
			entity.add(new BasicNameValuePair("participator_id",
					Config.entryData.getProcessJoin().getParticipatorId()));

			System.out.println(entity.toString());
			post = new AsyncHttpPost(getActivity(), entity);
			post.execute(Config.URI_ENTRY);
			// Every callback below hides this dialog, so each outcome clears it.
			dialog.show();

			post.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

				@Override
				public void doSuccess(String result) {
					dialog.hide();
					System.out.println(result);
					data = new ParserUploadResult(result).getData();

					// A result other than 200 only hides the dialog, and the user stays on the
					// form with their text intact.
					if (data.getResult() == 200) {
						if (data.getWinnerSelection().equals("1")) {
							// The keyboard is hidden for both fields because either one may hold
							// focus.
							imm.hideSoftInputFromWindow(
									txtName.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(
									txtDesc.getWindowToken(), 0);
							listener.OnVoteListener();
						} else {
							thanxYou();
						}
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

	private boolean isValidate() {
		boolean valid = true;

		// Only emptiness is checked, so whitespace-only text passes. The title is checked first,
		// so at most one toast appears.
		if (txtName.getText().toString().length() <= 0) {
			valid = false;
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.inputessaytitle), Toast.LENGTH_SHORT)
					.show();
		} else if (txtDesc.getText().toString().length() <= 0) {
			valid = false;
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.inputessaycontent), Toast.LENGTH_SHORT)
					.show();
		}
		return valid;
	}

	private void thanxYou() {
		// The date is built by hand. Calendar.MONTH is zero-based, so month index 2 is shown as 3,
		// and day and month are not zero-padded, which gives for example 5/3/ followed by the
		// year.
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
		// The dialog is stored as the button's tag so that the click listener can fetch and
		// dismiss it.
		d.findViewById(R.id.btnOk).setTag(d);
		d.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Dialog dialog = (Dialog) v.getTag();
						dialog.dismiss();
						startActivity(new Intent(getActivity(),
								LandingActivity.class));
						// Finishing the host activity after starting LandingActivity takes the
						// essay screen off the back stack.
						getActivity().finish();
					}
				});
		d.show();
	}
	
}
