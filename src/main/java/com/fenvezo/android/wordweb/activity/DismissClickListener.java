/*
 * Dialog button listener that just closes its dialog, whichever button was pressed.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
   final WordWebBaseActivity activity;
   DismissClickListener(final WordWebBaseActivity activity) {
     this.activity = activity;
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
     dialog.dismiss();
     return;
   }
 }
