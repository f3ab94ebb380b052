/*
 * Shows the bundled help page from the assets in a zoomable WebView, with the app name and version
 * as the subtitle. Back goes back through pages opened inside the help before closing the screen.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceStrings;

public class HelpActivity extends WordWebBaseActivity {

  private WebView helpWebView;

  @Override
  public void onBackPressed() {
    if (helpWebView.canGoBack())
      helpWebView.goBack();
    else
      finish();
    return;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(ResourceLayouts.screen_help);

    setTitleRes(ResourceStrings.help_heading_text_label);

    // Installs a VM policy with no checks enabled, replacing whatever StrictMode VM policy was in
    // place.
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

    // If the package lookup fails, the subtitle is simply left unset.
    try {
      PackageManager manager = this.getPackageManager();
      PackageInfo info = manager.getPackageInfo(
          this.getPackageName(), 0);
      String subTitle = getResources().getString(
          ResourceStrings.app_name) + " " + info.versionName;
      actionBar.setSubtitle(subTitle);
    } catch (PackageManager.NameNotFoundException ignored) {
    }

    helpWebView = (WebView) findViewById(ResourceIds.help_content);

    helpWebView.loadUrl("file:///android_asset/help_doc.html");
    helpWebView.getSettings().setSupportZoom(true);
    helpWebView.getSettings().setBuiltInZoomControls(true);
    // Pinch zoom works without on-screen zoom buttons.
    helpWebView.getSettings().setDisplayZoomControls(false);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    helpWebView = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only Up closes the screen; other items are consumed without action.
    switch (item.getItemId()) {
    case android.R.id.home:
      finish();
      break;
    }

    return true;
  }
}
