/*
 * Inflates the search menu and passes the clicked button view, not just its id, to the host
 * activity, which must implement OnSearchListener.
 */
package com.zentevia.prizle.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentevia.prizle.R;

/**
 * Search menu: button1 keyword, button2 contest type, button3 prize category, button4 location.
 * The clicked view goes to the host.
 */
public class SearchLandingFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onAttach, which runs before onCreateView, so clicks find it already set.
	 */
	OnSearchListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_landing_fragment, container, false);
		v.findViewById(R.id.button1).setOnClickListener(this);
		v.findViewById(R.id.button2).setOnClickListener(this);
		v.findViewById(R.id.button3).setOnClickListener(this);
		v.findViewById(R.id.button4).setOnClickListener(this);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof OnSearchListener)) {
			// Throwing at attach time shows a wrong host at once rather than at the first click.
			throw new ClassCastException(activity.toString() + " must implement OnSearchListener");
		}
		listener = (OnSearchListener) activity;
	}

	@Override
	public void onClick(View v) {
		// The host tells the buttons apart by the view, for example by its id button1 for a
		// keyword search.
		listener.OnSearchClickListener(v);
	}

	public interface OnSearchListener {
		public void OnSearchClickListener(View v);
	}
}
