/*
 * A checked exception whose text can be shown as an alert. showError builds a dialog with an OK
 * button; if the dialog cannot be shown, it falls back to a toast and finishes the activity.
 */
package com.fenvezo.android.wordweb.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import app.resource.ids.ResourceStrings;

/**
 *  Display friendly error to the user.
 */
public class WordWebException extends Exception {
    private String message  = "WordWeb Error";
    /**
     * The title is never changed by the constructor, so every dialog shows this default.
     */
    private String title   = "WordWeb Error";
    private String errorText= "Some error occured.";

    public WordWebException(String message) {
        super(message);
        this.message = message;
        errorText = message;
    }


    /**
     * The finish flag is passed to ErrorDismissListener, so the activity closes only when the user
     * presses OK. The catch path always finishes the activity.
     */
    public void showError(Context context, boolean finish) {
        String message = errorText;
        try {
            AlertDialog.Builder ad = new AlertDialog.Builder(context);
            ad.setTitle(title); 
            ad.setMessage(message); 
            ad.setPositiveButton(ResourceStrings.ok, new ErrorDismissListener(this, finish, context));
            ad.create().show();

        }catch(Exception e) {
            // If exception while showing dialog,show a toast and finish.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show(); 
            ((Activity)context).finish();
        }
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
