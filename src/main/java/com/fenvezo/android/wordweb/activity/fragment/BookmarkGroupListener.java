/*
 * Watches SettingsFragment's bookmark storage radio group and, when the second option is chosen,
 * asks for the external storage write permission if the app does not already hold it.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;

class BookmarkGroupListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsFragment fragment;

    BookmarkGroupListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        View checkedButton = this.fragment.bookmarkGroup.findViewById(checkedId);
        // The option is identified by its position among the group's children, not by its view id;
        // readSettings uses the same index.
        final int index = this.fragment.bookmarkGroup.indexOfChild(checkedButton);
        if (index == 1) {
            int permission = ContextCompat.checkSelfPermission(this.fragment.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 0; ActivityCompat delivers the answer to the host activity.
                ActivityCompat.requestPermissions(this.fragment.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
            }
        }
    }
}
