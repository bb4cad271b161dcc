/*
 * Handles sign-in by email and password, and the server side of Facebook sign-in. Email login
 * validates the fields and posts them with cmd login to Config.URI_LOGIN. The Facebook path enters
 * through doneLoginFB, a hook from SessionLoginFragment, and posts the profile with cmd fbsignup
 * to Config.URI_FB_REG. Both paths share the login field and the same follow-up: store the account
 * id and token through the inherited pref, then open AccountLandingActivity on phones or
 * AccountActivity on tablets. Buttons this fragment does not handle are forwarded to the host
 * activity.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SignInFragment extends SessionLoginFragment implements View.OnClickListener
{
	onCustomClickListener listener;
	EditText txtMail, txtPass;
	Login login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.sign_in_fragment, container, false);
		v.findViewById(R.id.btnForget).setOnClickListener(this);
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		v.findViewById(R.id.btnLogin).setOnClickListener(this);
		v.findViewById(R.id.btnNew).setOnClickListener(this);
		v.findViewById(R.id.btnSignUp).setOnClickListener(this);

		txtMail = (EditText) v.findViewById(R.id.txtMail);
		txtPass = (EditText) v.findViewById(R.id.txtPass);
		// The Facebook button is handed to SessionLoginFragment through its buttonLoginLogout
		// field, instead of getting this fragment's click listener like the buttons above.
		buttonLoginLogout = (ImageView) v.findViewById(R.id.btnFB);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Both are SessionLoginFragment methods, called in this order, doLogOut first, each time
		// the host activity is created.
		doLogOut();

		isLogedIn();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The host must implement onCustomClickListener for the default branch of onClick, and any
		// other host fails here at attach time.
		if (activity instanceof onCustomClickListener)
		{
			listener = (onCustomClickListener) activity;
		}
		else
		{
			throw new ClassCastException(activity.toString() + " must implemenet OnJoinClickListener");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnFB:
			fbSignIn();
			break;
		case R.id.btnLogin:
			normalSignIn();
			break;
		// btnForget, btnCancel, btnNew and btnSignUp all land here and are left to the host to act
		// on.
		default:
			listener.onCustomClick(v.getId());
			break;
		}
	}

	@Override
	protected void doneLoginFB(String email, String name, String fbid, String dob)
	{
		// Posts the Facebook email, name, id and date of birth with cmd fbsignup, and the reply is
		// parsed with the FacebookRegisterLogin tag.
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("fbemail", email));
		entity.add(new BasicNameValuePair("fbname", name));
		entity.add(new BasicNameValuePair("fbid", fbid));
		entity.add(new BasicNameValuePair("fbdob", dob));
		entity.add(new BasicNameValuePair("cmd", "fbsignup"));
		
		AsyncHttpPost postFB = new AsyncHttpPost(getActivity(), entity);
		postFB.execute(Config.URI_FB_REG);
		postFB.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener()
		{

			@Override
			public void doSuccess(String result)
			{
				dialog.hide();
				login = new ParserLogin(result , "FacebookRegisterLogin").getData();
				// Unlike email login, success here is judged by a 200 status and a non-empty
				// account id, not by the info text.
				if (login.getResult() == 200 && login.getAcc_id().length()>0)
				{
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loginsuccess) + "", Toast.LENGTH_SHORT)
							.show();

					// login ID

					pref.savePref(Config.PREF_ACC_ID, login.getAcc_id());
					// The account id and token are saved before the next screen starts, so they
					// are stored by the time it opens.
					pref.savePref(Config.PREF_TOKEN, login.getToken());

					if (!isTablet())
					{
						Intent i = new Intent(getActivity(), AccountLandingActivity.class);
						// REORDER_TO_FRONT brings an existing instance of the target activity to
						// the front of the task instead of stacking a new copy.
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					}
					else
					{
						Intent i = new Intent(getActivity(), AccountActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					}
					
				}
				else
				{
					// The failed string and the server's info text are joined with no separator.
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.failed) + login.getInfo() , Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void doServerError()
			{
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

	public void fbSignIn()
	{

	}

	private void normalSignIn()
	{
		// Nothing is sent and the dialog is not shown unless isValidate passes, and it has already
		// shown why when it fails.
		if (isValidate())
		{

			dialog.show();

			List<NameValuePair> entity = new ArrayList<NameValuePair>();

			entity.add(new BasicNameValuePair("email", txtMail.getText().toString()));
			entity.add(new BasicNameValuePair("password", txtPass.getText().toString()));
			entity.add(new BasicNameValuePair("cmd", "login"));
			post = new AsyncHttpPost(getActivity(), entity);
			post.execute(Config.URI_LOGIN);
			post.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener()
			{

				@Override
				public void doSuccess(String result)
				{
					dialog.hide();
					login = new ParserLogin(result).getData();
					// Both conditions must hold: a 200 status with any info other than
					// Config.SUCCESSFUL is shown to the user as that info text.
					if (login.getResult() == 200 && login.getInfo().equals(Config.SUCCESSFUL))
					{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loginsuccess) + "",
								Toast.LENGTH_SHORT).show();

						// login ID

						pref.savePref(Config.PREF_ACC_ID, login.getAcc_id());
						pref.savePref(Config.PREF_TOKEN, login.getToken());

						if (!isTablet())
						{
							Intent i = new Intent(getActivity(), AccountLandingActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);
						} else
						{
							Intent i = new Intent(getActivity(), AccountActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);
						}

					}
					else
					{
						Toast.makeText(getActivity(), login.getInfo(), Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void doServerError()
				{
					// Server errors only dismiss the progress dialog and show no message.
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
		// Checks run in this order: email empty, password empty, email format. They stop at the
		// first failure, so with both fields empty only the provide-email toast appears.
		if (txtMail.getText().toString().length() <= 0)
		{
			flag = false;
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.provideemail), Toast.LENGTH_SHORT).show();
		} else if (txtPass.getText().toString().length() <= 0)
		{
			flag = false;
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.providepassword), Toast.LENGTH_SHORT).show();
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
