/*
 * Turns a click on any view it is set on into a call to the description activity's openHome
 * method.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.View;

class DescriptionHomeClickListener implements View.OnClickListener {

    final DescriptionActivity activity;

    DescriptionHomeClickListener(DescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openHome();
    }
}
