/*
 * Handles the result of a JavaScript call on a definition web view. A string result supplies the
 * word used as the share title, and the body is the full definition HTML rebuilt for entry from
 * the current word database. toClipboard is passed on to the activity's shareText.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.util.JsonReader;
import android.util.JsonToken;
import android.webkit.ValueCallback;
import android.widget.Toast;

import app.settings.WordKey;

import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;
import com.fenvezo.android.wordweb.db.WordDatabase;

import java.io.IOException;
import java.io.StringReader;

/**
 * Receives a JavaScript result as JSON. A string result shares the full definition of entry, or
 * copies it when toClipboard is set; a JSON null does nothing.
 */
class DefinitionCopyCallback implements ValueCallback<String> {
    
    final DescriptionWebView webView;
    final WordKey entry;
    final WordWebBaseActivity activity;
    final boolean toClipboard;
    
    DefinitionCopyCallback(final DescriptionWebView webView, 
            final WordKey entry, final WordWebBaseActivity activity,
            final boolean toClipboard) {
        this.webView = webView;
        this.entry = entry;
        this.activity = activity;
        this.toClipboard = toClipboard;
    }
    
    @Override
    public void onReceiveValue(final String value) {
        // Lenient mode accepts the raw result form that JavaScript evaluation hands back,
        // including bare tokens.
        JsonReader reader = new JsonReader(new StringReader(value));
        reader.setLenient(true);
        try {
            if (reader.peek() != JsonToken.NULL) {
                if (reader.peek() == JsonToken.STRING) {
                    String msg = reader.nextString();
                    if (msg != null) {
                        // Text before the separator is the word. For example, "cat" followed by
                        // the separator and more text gives "cat". With no separator, or one at
                        // index 0, the whole string is used.
                        int sep = msg.indexOf("\u21d0");
                        String word = msg;
                        if (sep > 0) {
                            word = msg.substring(0, sep);
                        }
                        // The body comes from the database for entry, not from the JavaScript
                        // text.
                        msg = WordDatabase.getCurrent().buildDefinitionHtml(entry, true, activity).toString();
                        activity.shareText(word, msg, "Share definitions", toClipboard);
                    }
                }
            }
        } catch (IOException e) {
            Toast.makeText(activity, "Failed to copy definition", Toast.LENGTH_SHORT).show();
        } finally {
            // Closed in finally so the reader is released after both success and a parse failure.
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
