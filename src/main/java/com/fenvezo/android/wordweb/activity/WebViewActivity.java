/*
 * Shows a web page for one word in a WebView, built from a reference URL template with the word
 * put into it. The title, template and word come from the launching intent's extras, or from the
 * saved state after a recreation, and onSaveInstanceState writes the same three keys back.
 * Choosing another reference swaps the title and template and reloads the page for the same word.
 * Back walks the WebView's own history before closing the activity, and the share item sends the
 * current page URL as plain text.
 */
package com.fenvezo.android.wordweb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.settings.DictionaryOptions;
import app.word.model.Reference;

/**
 * Displays an online reference page for a word
 */
public class WebViewActivity extends WordWebBaseActivity {

    /**
     * Reference title, shown in the toolbar in the form "title: word".
     */
    private String xrefTitle;
	/**
	 * URL template; loadPage places the word into it.
	 */
	private String url;
    private String word;
    ProgressBar progressBar;

    private WebView webView;

    private void loadPage() {
        String pageUrl = url;
        // Every @@ is replaced, so a template may hold the word more than once; a template without
        // @@ gets the encoded word appended at its end instead.
        if (pageUrl != null && pageUrl.contains("@@")) {
            pageUrl = pageUrl.replaceAll("@@", DictionaryOptions.urlEncode(word));
        } else {
            pageUrl = pageUrl + DictionaryOptions.urlEncode(word);
        }
        webView.loadUrl(pageUrl);
    }

    /**
     * Opens the selected web reference for the current word
     */
    @Override
    protected void openWebReference(Reference reference) {
        xrefTitle = reference.getTitle();
        // Uses the same "title: word" form as the toolbar title set in onCreate.
        title = xrefTitle + ": " + word;
        actionBar.setTitle(title);
        // Only the template changes here; the word stays the same, so loadPage looks up that word
        // on the new reference.
        url = Reference.rewriteLegacyUrls(reference.getUrl());
        loadPage();
        refreshOptionsMenu();
    }

    @Override
    protected String getSearchWord() {
        return word;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView; only at the first page does
        // it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Android lifecycle method
     *
     * @param savedInstanceState - savedInstanceState
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.screen_webview);

        // After a recreation the saved bundle holds the three keys; on a first start the intent
        // extras must supply them under the same names.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            savedInstanceState = intent.getExtras();
        }

        xrefTitle = savedInstanceState.getString("xrefTitle");
        url = savedInstanceState.getString("url");
        word = savedInstanceState.getString("word");
        drawerPinned = true;

        setToolbarTitle(xrefTitle + ": " + word);
        initDrawer();
        loadReferences(false);
        drawerToggle.setDrawerIndicatorEnabled(false);

        progressBar = (ProgressBar) findViewById(ResourceIds.progressbar_Horizontal);

        webView = (WebView) findViewById(ResourceIds.webview);
        // Setting a WebViewClient keeps link taps inside this WebView rather than handing them to
        // a browser.
        webView.setWebViewClient(new WebViewErrorClient());
        webView.setWebChromeClient(new WebProgressClient(this));
        setAdjustResize();

        WebSettings webSettings = webView.getSettings();
        // The SetJavaScriptEnabled lint warning suppressed on onCreate refers to this call.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden.
        webSettings.setDisplayZoomControls(false);

        // Needs webView set above, and url and word read from the bundle.
        loadPage();
        webView.requestFocus();
    }

    /**
     * Android lifecycle method
     *
     * @param menu - the menu
     * @return boolean sucess
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceMenus.webview_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Android lifecycle method
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy and before the reference is dropped, so the WebView's
        // resources are released.
        webView.destroy();
        webView = null;
        xrefTitle = null;
        url = null;
        word = null;
    }

    /**
     * Android lifecycle method
     * respond to menu item selections
     *
     * @param item - menu item
     * @return boolean success
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Stops any page that is still loading before the activity finishes.
            webView.stopLoading();
            finish();
        } else if (item.getItemId() == ResourceIds.menu_item_share) {
            // The URL of the page now shown, which may differ from the one loadPage built once
            // links were followed; null when nothing has loaded.
            String url = webView.getUrl();
            if (url != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                shareIntent.setType("text/plain");
                // A chooser lets the user pick the app that receives the text.
                startActivity(Intent.createChooser(shareIntent, "Share URL"));
            }
        }
        // Each item counts as handled, and super.onOptionsItemSelected is never called.
        return true;
    }

    /**
     * Android lifecycle method
     *
     * @param savedState - bundle
     */
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // The same keys that onCreate reads, so a recreated activity reloads the same reference
        // and word.
        savedState.putString("xrefTitle", xrefTitle);
        savedState.putString("url", url);
        savedState.putString("word", word);
    }

    private class WebViewErrorClient extends WebViewClient {
        // Callback to display errors on web view
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the WebView's own error description in a short toast; the page itself is left
            // unchanged.
            Toast.makeText(WebViewActivity.this, "Failed to load page! " + description, Toast.LENGTH_SHORT).show();
        }
    }
}
