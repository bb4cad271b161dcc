/*
 * Opens a WebView with JavaScript on and loads the url it reads from the static Config.CD at
 * creation.
 */
package com.zentevia.prizle.global;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentevia.prizle.R;

/**
 * Shows the page named by the current campaign's Instagram-ID link (Config.CD.getInsId()); links
 * open inside the same view.
 */
public class WebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Read once here; a later change to Config.CD does not reload the page.
		webView.loadUrl(Config.CD.getInsId());
	}
}
