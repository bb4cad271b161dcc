package org.brickred.socialauth.android;

/**
 * Stand-in for socialauth-android's SocialAuthError: why a sign-in failed.
 */
public class SocialAuthError extends Exception {
	public SocialAuthError(String message) {
		super(message);
	}
}
