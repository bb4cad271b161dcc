package org.brickred.socialauth.android;

import android.os.Bundle;

/**
 * Stand-in for socialauth-android's DialogListener: the result of a sign-in.
 */
public interface DialogListener {
	public void onComplete(Bundle values);

	public void onError(SocialAuthError error);

	public void onCancel();
}
