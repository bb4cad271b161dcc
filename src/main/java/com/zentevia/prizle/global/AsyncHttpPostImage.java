/*
 * Uploads a multipart body by HTTP POST on a background thread and reports the outcome to a
 * listener on the UI thread. The caller passes the activity and entity to the constructor, sets
 * the listener, then calls execute with the URL. A body read from the reply goes to doSuccess. No
 * network, a failed attempt or a null result goes to doError, and doServerError is never called
 * here.
 */
package com.zentevia.prizle.global;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts the multipart entity to uri[0]; a failed attempt ends the task as an error.
 */
public class AsyncHttpPostImage extends AsyncTask<String, String, String>{

	Activity activity;
	HttpPost post;
	MultipartEntity entity; 
	/**
	 * Set by a failed attempt, which ends the loop, so onPostExecute then calls doError.
	 */
	boolean isServerError=false;
	public AsyncHttpPostImage(Activity activity, MultipartEntity entity) {
		this.activity=activity;
		this.entity=entity;
		
	}

	@Override
	protected String doInBackground(String... uri) {

		System.out.println("doInBackground"+uri[0]);
		post = new HttpPost(uri[0]);
		try {
			post.setEntity(entity); 
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		System.out.println(post.getRequestLine());
		HttpClient httpclient = new DefaultHttpClient();
		String responseString=null;
		// Runs until a body is read, an attempt fails (a reply other than 200 or 500, or a throw),
		// the task is cancelled or no connected network is reported.
		while (responseString==null && !isServerError && !isCancelled() && isNetworkAvailable()) {
			try {
				HttpResponse response = httpclient.execute(post);
				StatusLine statusLine = response.getStatusLine();
				Log.i("post", statusLine.toString());
				// A 500 is read the same way as a 200, so the server's error body reaches
				// doSuccess instead of counting as a failure.
				if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// toString decodes the bytes with the platform default charset.
					responseString = out.toString();
				} else{
					// Closing the content releases the connection.
					response.getEntity().getContent().close();
					isServerError=true;
				}
				
			} catch (ClientProtocolException e) {
				isServerError=true;
				Log.e("post", e.toString());
			} catch (IOException ex) {
				isServerError=true;
				Log.e("post", ex.toString());
			} catch (Exception ex){
				isServerError=true;
				Log.e("post", ex.toString());
			}
			
		}
		// Runs however the loop ended, so the client's connections are released after success,
		// failure or cancellation.
		httpclient.getConnectionManager().shutdown();
		return responseString;
	}
	
	
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Network state is checked again on the UI thread, so a connection lost after a body was
		// read still reports doError and drops the body.
		if(!isNetworkAvailable()){
			//error
			try {
				onSuccess.doError();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(isServerError){
			// Unlike the other branches, this call is not wrapped in a try, so a listener left
			// null throws on the UI thread here.
			onSuccess.doError();
		}else{
			// result is null when the loop never ran or stopped because no network was reported,
			// and the network came back before this check; that case also ends in doError.
			if(result!=null&&isNetworkAvailable()){
		        try {
		        	
		        	onSuccess.doSuccess(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					onSuccess.doError();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
    }
	
	
	OnPostImageSuccessListener onSuccess=null;
	public void setOnSuccessListener(OnPostImageSuccessListener onSuccess){
		this.onSuccess=onSuccess;
	}
	/**
	 * Every callback is made from onPostExecute, so each one runs on the UI thread.
	 */
	public interface OnPostImageSuccessListener {
		public void doSuccess(String body);
		public void doError();
		public void doServerError();
	}
	/**
	 * True when the active network is connected.
	 */
	private boolean isNetworkAvailable() {  
		ConnectivityManager connectivityManager   = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();  
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();  
	}
}
