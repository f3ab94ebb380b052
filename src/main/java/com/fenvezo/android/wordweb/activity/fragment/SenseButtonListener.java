/*
 * Scrolls a description web view to a sense when a sense button is tapped, using the button's own
 * label as the sense name.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.view.View;
import android.widget.Button;

class SenseButtonListener implements View.OnClickListener {
    
    final DescriptionWebView webView;
    
    SenseButtonListener(final DescriptionWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public void onClick(final View view) {
        // The cast requires every view using this listener to be a Button.
        String senseName = ((Button) view).getText().toString();
        webView.scrollToSense(senseName);
    }
}
