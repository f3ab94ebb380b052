/*
 * Mirrors page loading onto the web activity's progress bar. The bar is hidden at 100 and shown
 * for any lower value, so it reappears when a new load starts.
 */
package com.fenvezo.android.wordweb.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class WebProgressClient extends WebChromeClient {

	final WebViewActivity webActivity;

	WebProgressClient(WebViewActivity webActivity) {
		super();
		this.webActivity = webActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		this.webActivity.progressBar.setProgress(newProgress);
		this.webActivity.progressBar.setVisibility(newProgress == 100 ? ProgressBar.INVISIBLE : ProgressBar.VISIBLE);
	}
}
