/*
 * Turns a click on any view it is set on into one step forward through the description activity's
 * history.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.View;

class DescriptionForwardClickListener implements View.OnClickListener {

    final DescriptionActivity activity;

    DescriptionForwardClickListener(DescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goForwardInHistory();
    }
}
