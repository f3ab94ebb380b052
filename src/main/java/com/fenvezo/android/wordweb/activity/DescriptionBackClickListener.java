/*
 * Turns a click on any view it is set on into one step back through the description activity's
 * history.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.View;

class DescriptionBackClickListener implements View.OnClickListener {

    final DescriptionActivity activity;

    DescriptionBackClickListener(DescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBackInHistory();
    }
}
