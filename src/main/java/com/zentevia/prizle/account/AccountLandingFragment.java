/*
 * Inflates the account menu, routes clicks of its four buttons through this fragment, and forwards
 * each clicked view's id to the host activity. onAttach casts the host to onCustomClickListener,
 * so the host must implement it.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentevia.prizle.R;

/**
 * Account menu: button1 profile, button2 mailbox, button3 history, button4 sign in. Each click's
 * id goes to the host.
 */
public class AccountLandingFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onAttach before any view exists, so onClick can use it without a null check.
	 */
	onCustomClickListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.account_landing_fragment, container, false);
		v.findViewById(R.id.button1).setOnClickListener(this);
		v.findViewById(R.id.button2).setOnClickListener(this);
		v.findViewById(R.id.button3).setOnClickListener(this);
		v.findViewById(R.id.button4).setOnClickListener(this);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof onCustomClickListener)) {
			// Failing here at attach time shows a wrong host at once instead of at the first
			// click.
			throw new ClassCastException(activity.toString() + " must implement onCustomClickListener");
		}
		listener = (onCustomClickListener) activity;
	}

	@Override
	public void onClick(View v) {
		// Only the id goes out, so the host tells the buttons apart by comparing it with
		// R.id.button1 to button4.
		listener.onCustomClick(v.getId());
	}

	public interface onCustomClickListener {
		public void onCustomClick(int id);
	}
}
