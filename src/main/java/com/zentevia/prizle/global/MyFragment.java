/*
 * Base fragment that gives subclasses login state from AppPreferences, a progress dialog, an image
 * loader, analytics tracking, a favourite request and small helpers. onActivityCreated builds the
 * dialog, the loader, the inflater and pref, so subclasses rely on these only after calling it
 * through super. As in the activity, the first onResume is skipped and later resumes send the last
 * tracked page again.
 */
package com.zentevia.prizle.global;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;

import com.zentevia.prizle.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFragment extends Fragment {
	protected ImageLoader loader;
	protected LayoutInflater inflater;
	protected AppPreferences pref;
	protected AsyncHttpPost post;
	protected ProgressDialog dialog;
	boolean isFirst = true;
	String page;

	public void onResume() {
		super.onResume();
		System.out.println("ON RESUME");
		// pref is recreated here as well as in onActivityCreated, so login checks read the current
		// stored values.
		pref = new AppPreferences(getActivity());
		if (!isFirst) {
			setTrack(page);
		} else {
			isFirst = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is only built here; subclasses decide when to show it.
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(getString(R.string.loading));
		dialog.setMessage(getString(R.string.pleasewait));
		loader = new ImageLoader(getActivity());
		inflater = getActivity().getLayoutInflater();
		pref = new AppPreferences(getActivity());

	}

	protected boolean isLogedIn() {
		if (pref.getPref(Config.PREF_TOKEN).length() > 0) {
			return true;
		} else {
			return false;
		}

	}

	protected boolean doLogOut() {
		boolean success = true;
		try {
			pref.savePref(Config.PREF_ACC_ID, "");
			pref.savePref(Config.PREF_TOKEN, "");
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	/**
	 * These getters return stored values as they are, which are empty strings after doLogOut.
	 */
	protected String getAccId() {
		return pref.getPref(Config.PREF_ACC_ID);
	}

	protected String getToken() {
		return pref.getPref(Config.PREF_TOKEN);
	}
	
	protected String getCD() {
		return pref.getPref(Config.PREF_CD);
	}

	/**
	 * Token and account id are read when the call is made; the callbacks do nothing and the method
	 * returns true whatever the server replies.
	 */
	protected boolean addToFave(String id) {
		boolean success = true;
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("cmd", "add"));
		entity.add(new BasicNameValuePair("campid", id));
		AsyncHttpPost postFave = new AsyncHttpPost(getActivity(), entity);
		postFave.execute(Config.URI_FAVOURITE);
		postFave.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

			@Override
			public void doSuccess(String result) {

			}

			@Override
			public void doServerError() {

			}

			@Override
			public void doError() {

			}
		});
		return success;
	}

	protected boolean isMailValid(String email) {
		boolean valid;
		// The local part allows letters, digits and the characters dot, underscore, plus and
		// minus; the domain needs at least one dot and a final label of letters only, so a domain
		// with no dot fails.
		if (email.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+") && email.length()>0)
			valid = true;
		else
			valid = false;
		
		return valid;
	}
	
	protected boolean isTablet() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		Log.d("debug", "Screen inches : " + screenInches);
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * A gray rounded rectangle with a 12 px radius is drawn as a mask, then SRC_IN keeps only the
	 * source pixels inside it; the corners stay transparent in the ARGB_8888 output, which has the
	 * source's size.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 12;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed and cleared so it does not outlive the fragment.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

	protected void setTrack(String page) {
		try {
			// A null or empty page sends nothing; failures are only printed.
			if (page != null && page.length() > 0) {
				System.out.println("MyFrag" + page);

				Analytic analytic = new Analytic(getActivity());
				analytic.execute(new String[] { page });
				this.page = page;
			}
		} catch (Exception e) {
			System.out.println(page+e.toString());
		}
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();

	    dialog.dismiss();

	}
}
