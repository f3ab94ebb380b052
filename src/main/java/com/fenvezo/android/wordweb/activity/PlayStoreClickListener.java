/*
 * Dialog button listener that opens the Play Store page for the given package id through a market
 * URI. If starting that fails, it shows a toast. Either way it then dismisses the dialog.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class PlayStoreClickListener implements DialogInterface.OnClickListener {
  final WordWebBaseActivity activity;
   final String storeId;
   PlayStoreClickListener(final WordWebBaseActivity activity,
                                 String storeId) {
     this.activity = activity;
     this.storeId = storeId;
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
     try{
       Intent intent = new Intent(Intent.ACTION_VIEW);
       intent.setData(Uri.parse("market://details?id=" + storeId));
       // NEW_TASK starts the store page in its own task.
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       activity.startActivity(intent);
     }
     catch (Exception e) {
       Toast.makeText(
           activity, "Error opening Play Store", Toast.LENGTH_SHORT).show();
     }
     
     dialog.dismiss();
     return;
   }
 }
