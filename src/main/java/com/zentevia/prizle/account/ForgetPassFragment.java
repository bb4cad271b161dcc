/*
 * Collects an email address, checks it locally and posts a forgot-password request with cmd
 * forgetpwd to Config.URI_FORGET. The progress dialog and the post field come from MyFragment: the
 * dialog is shown before the request and hidden in each of the three callbacks. The reply is
 * parsed into a SimpleResultInfo and reported in a toast, and network failures raise an alert.
 * Every button click is then forwarded to the host activity.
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
import android.widget.EditText;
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

public class ForgetPassFragment extends MyFragment implements View.OnClickListener
{

	onCustomClickListener listener;
	SimpleResultInfo sri;
	EditText txtMail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.forget_pass_fragment, container, false);
		txtMail = (EditText) v.findViewById(R.id.txtMail);
		v.findViewById(R.id.btnSubmit).setOnClickListener(this);
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The host must implement onCustomClickListener because onClick forwards every click to
		// it, so any other host fails at attach time rather than at the first click.
		if (activity instanceof onCustomClickListener)
		{
			listener = (onCustomClickListener) activity;
		} else
		{
			throw new ClassCastException(activity.toString() + " must implemenet OnJoinClickListener");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnSubmit:
				sendData();
				break;
		}
		// This runs after the switch for both buttons, so submit is forwarded too, and cancel
		// takes effect only through the host.
		listener.onCustomClick(v.getId());
	}

	private void sendData()
	{
		// When validation fails, no request is made, and isValidate has already shown the reason.
		if(isValidate())
		{
			dialog.show();
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			entity.add(new BasicNameValuePair("forgetpassword" , txtMail.getText().toString()));
			entity.add(new BasicNameValuePair("cmd" , "forgetpwd"));
			post = new AsyncHttpPost(getActivity(), entity);
			post.execute(Config.URI_FORGET);
			post.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener()
			{

				@Override
				public void doSuccess(String result)
				{
					dialog.hide();
					Log.v("xml", result);
					sri = new ParserSimpleResultInfo(result, "Forget").getData();
					// Both a 200 status and info text equal to Config.SUCCESSFUL are required; a
					// 200 with any other info falls to the else branch and shows that info as is.
					if (sri.getResult() == 200 && sri.getInfo().equals(Config.SUCCESSFUL))
					{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.forgetpasswordsuccess) + "",
								Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(getActivity(), sri.getInfo(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void doServerError()
				{
					// Server errors only close the progress dialog and show no message to the
					// user.
					dialog.hide();
				}

				@Override
				public void doError()
				{
					dialog.hide();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.networkerror));
					alertDialogBuilder.setMessage(getActivity().getResources().getString(R.string.tryagain)).setCancelable(false)
							.setNeutralButton(getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.cancel();
								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
		}

	}

	private boolean isValidate()
	{
		boolean flag = true;
		// Checks stop at the first failure: an empty field gets the input-email toast and skips
		// the format check, so each rejected submit shows exactly one toast.
		if (txtMail.getText().toString().length() <= 0)
		{
			flag = false;
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.inputemail), Toast.LENGTH_SHORT).show();
		} else if (!isMailValid(txtMail.getText().toString()))
		{
			flag = false;
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.validemail), Toast.LENGTH_SHORT).show();

		}
		return flag;
	}

	public interface onCustomClickListener
	{
		void onCustomClick(int id);

	}

}
