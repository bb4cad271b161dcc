/*
 * Runs one form POST on a background thread and reports the outcome to a listener on the UI
 * thread. doInBackground sets the isServerError flag, and onPostExecute reads it again to pick one
 * of three callbacks: doSuccess with the body, doServerError, or doError. The listener must be set
 * before the task finishes, since onPostExecute calls it without a null check.
 */
package com.zentevia.prizle.global;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts the pairs form-encoded (UTF-8) to uri[0] while a connected network is reported; the form
 * twin of AsyncHttpPostImage.
 */
public class AsyncHttpPost extends AsyncTask<String, String, String> {

	Activity activity;
	List<NameValuePair> pairs;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs those steps in that
	 * order.
	 */
	boolean isServerError = false;
	OnSuccessListener onSuccess = null;

	public AsyncHttpPost(Activity activity, List<NameValuePair> pairs) {
		this.activity = activity;
		this.pairs = pairs;
	}

	/**
	 * Runs until a reply arrives, the task is cancelled or no connected network is reported. A
	 * non-200 reply ends the loop as a server error, a request that throws ends it as an error.
	 */
	@Override
	protected String doInBackground(String... uri) {
		HttpClient httpclient = new DefaultHttpClient();
		String responseString = null;
		while (responseString == null && !isServerError && !isCancelled() && isNetworkAvailable()) {
			try {
				HttpPost post = new HttpPost(uri[0]);
				// Encodes the pairs as a UTF-8 url-encoded form body.
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse response = httpclient.execute(post);
				Log.i("post", response.getStatusLine().toString());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
				} else {
					// Consuming the body releases the connection so the client can be reused.
					EntityUtils.consume(response.getEntity());
					isServerError = true;
				}
			} catch (IOException e) {
				Log.e("post", e.toString());
				break;
			}
		}
		return responseString;
	}

	/**
	 * Reads the listener here, so it may be set after execute. Network loss wins over a reply.
	 */
	@Override
	protected void onPostExecute(String result) {
		// Example: a timeout throws IOException, leaving result null and isServerError false, so
		// doError runs; a 500 reply sets isServerError, so doServerError runs.
		if (!isNetworkAvailable() || (result == null && !isServerError)) {
			onSuccess.doError();
		} else if (isServerError) {
			onSuccess.doServerError();
		} else {
			onSuccess.doSuccess(result);
		}
	}

	public void setOnSuccessListener(OnSuccessListener onSuccess) {
		this.onSuccess = onSuccess;
	}

	public interface OnSuccessListener {
		public void doSuccess(String body);

		public void doServerError();

		public void doError();
	}

	/**
	 * True when the active network is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network at all.
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
	}
}
