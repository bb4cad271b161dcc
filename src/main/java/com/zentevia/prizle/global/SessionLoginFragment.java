/*
 * Gives subclasses a Facebook sign-in through SocialAuthAdapter on buttonLoginLogout and hands the
 * result to the abstract doneLoginFB.
 */
package com.zentevia.prizle.global;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

/**
 * Parent of the screens with a Facebook sign-in button. Subclasses bind buttonLoginLogout in
 * onCreateView; a click shows the loading dialog and signs in, and on success doneLoginFB gets the
 * person's e-mail, name, id and date of birth (the subclass hides the dialog).
 */
public abstract class SessionLoginFragment extends MyFragment {
	/**
	 * Must be non-null by onActivityCreated, or setting the listener throws.
	 */
	protected ImageView buttonLoginLogout;

	/**
	 * Runs after onCreateView, so the button is this view's; a later re-pointing of the field (as
	 * SignUpFBFragment.onResume does) leaves the listener on the shown button.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		buttonLoginLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown before authorize, so progress appears while the sign-in runs.
				dialog.show();
				new SocialAuthAdapter(new DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						// Any of the four values can be null when the returned bundle lacks that
						// key, so doneLoginFB must accept nulls.
						doneLoginFB(values.getString("email"), values.getString("name"), values.getString("id"),
								values.getString("dob"));
					}

					@Override
					public void onError(SocialAuthError error) {
						// Error and cancel both only hide the dialog, so the user stays on this
						// screen with no message.
						dialog.hide();
					}

					@Override
					public void onCancel() {
						dialog.hide();
					}
				}).authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
			}
		});
	}

	protected abstract void doneLoginFB(String email, String name, String fbid, String dob);
}
