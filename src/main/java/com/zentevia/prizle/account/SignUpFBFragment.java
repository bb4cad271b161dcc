/*
 * Runs the Facebook branch of sign-up. doneLoginFB overrides a SessionLoginFragment hook and
 * receives the user's Facebook email, name, id and birth date. It posts them with cmd fbsignup to
 * Config.URI_FB_REG. A successful reply stores the account id and token in preferences and opens
 * an account screen, which isTablet chooses between a phone and a tablet variant. onAttach
 * requires the host activity to implement onCustomClickListener; cancel finishes the activity, and
 * other clicks such as the email text are passed to the host.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.Login;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.SessionLoginFragment;
import com.zentevia.prizle.parser.ParserLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignUpFBFragment extends SessionLoginFragment implements
		View.OnClickListener {
	TextView txtEmail;
	/**
	 * Host activity, set in onAttach; it receives every click this fragment does not handle
	 * itself.
	 */
	onCustomClickListener listener;
	/**
	 * Last parsed sign-up reply, replaced on each successful HTTP response.
	 */
	Login login;

	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes, replaces the btnFB reference taken in onCreateView with
		// the one from a newly inflated sign_in_fragment layout, using the inflater held by the
		// base class.
		buttonLoginLogout = (ImageView) inflater.inflate(
				R.layout.sign_in_fragment, null, false).findViewById(R.id.btnFB);
	}

	public interface onCustomClickListener {
		public void onCustomClick(int id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sign_up_fb_fragment, container,
				false);
		// buttonLoginLogout is a base-class field; here it is bound to this layout's Facebook
		// button.
		buttonLoginLogout = (ImageView) v.findViewById(R.id.btnFB);
		txtEmail = (TextView) v.findViewById(R.id.txtEmail);
		txtEmail.setOnClickListener(this);
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Calls the inherited doLogOut each time the host activity is created.
		doLogOut();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Checking here makes a host without onCustomClickListener fail at attach time rather than
		// on the first forwarded click.
		if (!(activity instanceof onCustomClickListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnJoinClickListener");
		}
		listener = (onCustomClickListener) activity;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:

			break;
		case R.id.btnCancel:
			getActivity().finish();
			break;
		default:
			// Any other id, including txtEmail, is handed to the host activity to interpret.
			listener.onCustomClick(v.getId());
			break;
		}

	}

	@Override
	protected void doneLoginFB(String email, String name, String fbid,
			String dob) {
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("fbemail", email));
		entity.add(new BasicNameValuePair("fbname", name));
		entity.add(new BasicNameValuePair("fbid", fbid));
		entity.add(new BasicNameValuePair("fbdob", dob));
		entity.add(new BasicNameValuePair("cmd", "fbsignup"));
		AsyncHttpPost postFB = new AsyncHttpPost(getActivity(), entity);
		postFB.execute(Config.URI_FB_REG);
		postFB.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

			@Override
			public void doSuccess(String result) {
				dialog.hide();
				// the response carries the session token, so it is not logged
				Log.v("xml", "FacebookRegisterLogin response received");
				// The parser reads the FacebookRegisterLogin element, and success needs both a 200
				// result and a non-empty account id, so a 200 reply with an empty id still takes
				// the failure toast with the server's info appended.
				login = new ParserLogin(result, "FacebookRegisterLogin")
						.getData();
				if (login.getResult() == 200 && login.getAcc_id().length() > 0) {
					Toast.makeText(
							getActivity(),
							""
									+ getActivity().getResources().getString(
											R.string.loginsuccess),
							Toast.LENGTH_SHORT).show();
					// The account id and token are written to preferences before the next activity
					// is started.
					pref.savePref(Config.PREF_ACC_ID, login.getAcc_id());
					pref.savePref(Config.PREF_TOKEN, login.getToken());
					Intent i;
					// Phones go to AccountLandingActivity and tablets to AccountActivity;
					// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead
					// of stacking a new one.
					if (!isTablet()) {
						i = new Intent(getActivity(),
								AccountLandingActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else {
						i = new Intent(getActivity(), AccountActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					}
				} else
					Toast.makeText(
							getActivity(),
							""
									+ getActivity().getResources().getString(
											R.string.failed)
									+ login.getInfo(), Toast.LENGTH_SHORT)
							.show();
			}

			@Override
			public void doServerError() {
				// A server error only dismisses the progress dialog; no message is shown.
				dialog.hide();
			}

			@Override
			public void doError() {
				dialog.hide();
				// A network failure shows a non-cancelable alert that only its single button
				// closes.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());
				// set title
				alertDialogBuilder.setTitle(getActivity().getResources()
						.getString(R.string.networkerror));
				// set dialog message
				alertDialogBuilder
						.setMessage(
								getActivity().getResources().getString(
										R.string.tryagain))
						.setCancelable(false)
						.setNeutralButton(
								getActivity().getResources().getString(
										R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
		});

	}

}
