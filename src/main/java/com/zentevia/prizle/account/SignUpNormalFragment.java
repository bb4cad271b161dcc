/*
 * Collects a name, email, password and password retype, checks them locally, and posts them with
 * cmd signup to Config.URI_REGISTER. onAttach requires the host to implement both listener
 * interfaces. A click on create runs isValidate and then sendData, and any other click is
 * forwarded to onCustomClickListener. The reply counts as success only when the result is 200 and
 * the info equals Config.SUCCESSFUL, which calls OnAccountCreatedListener.OnSuccess; otherwise the
 * server's info text is shown. The inherited progress dialog is shown before the request and
 * hidden by each of the three response callbacks.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.SimpleResultInfo;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.parser.ParserSimpleResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignUpNormalFragment extends MyFragment implements View.OnClickListener {
	onCustomClickListener listener;
	/**
	 * Notified once for each reply that counts as a successful sign-up.
	 */
	OnAccountCreatedListener accountListener;

	TextView txtName;
	TextView txtEmail;
	TextView txtPass;
	TextView txtRePass;

	Button btnCancel;
	Button btnCreate;
	/**
	 * Holds the latest parsed Register reply.
	 */
	SimpleResultInfo simpleResultInfo;

	public interface onCustomClickListener {
		public void onCustomClick(int id);
	}

	public interface OnAccountCreatedListener {
		public void OnSuccess();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sign_up_normal_fragment, container,
				false);
		v.findViewById(R.id.btnCreate).setOnClickListener(this);
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		txtName = (TextView) v.findViewById(R.id.txtName);
		txtEmail = (TextView) v.findViewById(R.id.txtEmail);
		txtPass = (TextView) v.findViewById(R.id.txtPass);
		txtRePass = (TextView) v.findViewById(R.id.txtRePass);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The two interfaces are checked in turn, so a host missing either one fails at attach
		// time instead of on a later click or reply.
		if (!(activity instanceof onCustomClickListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnJoinClickListener");
		}
		listener = (onCustomClickListener) activity;
		if (!(activity instanceof OnAccountCreatedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnAccount");
		}
		accountListener = (OnAccountCreatedListener) activity;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCreate:
			sendData();
			break;

		default:
			// btnCancel lands here too, leaving it to the host to decide how to close.
			listener.onCustomClick(v.getId());
			break;
		}

	}

	private void sendData() {
		// When validation fails, nothing is sent and no dialog appears; isValidate has already
		// shown the reason.
		if (isValidate()) {
			dialog.show();
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			entity.add(new BasicNameValuePair("name", txtName.getText()
					.toString()));
			entity.add(new BasicNameValuePair("email", txtEmail.getText()
					.toString()));
			entity.add(new BasicNameValuePair("password", txtPass.getText()
					.toString()));
			entity.add(new BasicNameValuePair("password_retype", txtRePass
					.getText().toString()));
			entity.add(new BasicNameValuePair("cmd", "signup"));
			// post is the base-class request field; each create tap that passes validation
			// replaces it with a new request.
			post = new AsyncHttpPost(getActivity(), entity);
			post.execute(Config.URI_REGISTER);
			post.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

				@Override
				public void doSuccess(String result) {
					dialog.hide();
					Log.v("xml", result);
					simpleResultInfo = new ParserSimpleResultInfo(result,
							"Register").getData();
					// A 200 result with any info other than Config.SUCCESSFUL is treated as
					// failure, and that info string becomes the toast.
					if (simpleResultInfo.getResult() == 200
							&& simpleResultInfo.getInfo()
									.equals(Config.SUCCESSFUL)) {
						Toast.makeText(
								getActivity(),
								""
										+ getActivity().getResources()
												.getString(
														R.string.createdsuccessfully),
								Toast.LENGTH_SHORT).show();
						accountListener.OnSuccess();
					} else
						Toast.makeText(getActivity(),
								simpleResultInfo.getInfo(), Toast.LENGTH_SHORT)
								.show();
				}

				@Override
				public void doServerError() {
					// Server errors dismiss the progress dialog without telling the user.
					dialog.hide();
				}

				@Override
				public void doError() {
					dialog.hide();
					// Network failures get a blocking alert that only its OK button can dismiss.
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
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, just
											// close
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

	/**
	 * Runs the checks as an else-if chain, so at most one toast appears and the first failing rule
	 * wins. The order is: name, email, password and retype not empty; then email format via the
	 * inherited isMailValid; then password length; then equality. For example, name Ann, an
	 * accepted email, password abc12 and retype abc99 stops at the length check (5 < 6) with
	 * passwordchar, and the mismatch is never reported.
	 */
	private boolean isValidate() {
		boolean flag = true;
		if (txtName.getText().toString().length() <= 0) {
			flag = false;
			Toast.makeText(getActivity(),
					getActivity().getResources()
							.getString(R.string.inputyourname),
					Toast.LENGTH_SHORT).show();
		} else if (txtEmail.getText().toString().length() <= 0) {
			flag = false;
			Toast.makeText(getActivity(),
					getActivity().getResources()
							.getString(R.string.provideemail),
					Toast.LENGTH_SHORT).show();
		} else if (txtPass.getText().toString().length() <= 0) {
			flag = false;
			Toast.makeText(
					getActivity(),
					""
							+ getActivity().getResources().getString(
									R.string.providepassword),
					Toast.LENGTH_SHORT).show();
		}

		else if (txtRePass.getText().toString().length() <= 0) {
			flag = false;
			Toast.makeText(
					getActivity(),
					""
							+ getActivity().getResources().getString(
									R.string.passwordvalidation),
					Toast.LENGTH_SHORT).show();
		} else if (!isMailValid(txtEmail.getText().toString())) {
			flag = false;
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.validemail),
					Toast.LENGTH_SHORT).show();

		} else if (txtPass.getText().toString().length() < 6) {
			flag = false;
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.passwordchar),
					Toast.LENGTH_SHORT).show();

		} else if (!txtPass.getText().toString()
				.equals(txtRePass.getText().toString())) {
			flag = false;
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.passwordsame),
					Toast.LENGTH_SHORT).show();
		}
		return flag;

	}

}
