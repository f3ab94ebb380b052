/*
 * Makes SettingsFragment's theme toggle buttons act as a single choice: checking one unchecks any
 * other checked button, and unchecking any one leaves only the first checked.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

class ThemeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;
    private boolean updating;

    ThemeToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
        this.updating = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked below calls this same listener for the other buttons; the flag makes those
        // nested calls return at once.
        if (this.updating) return;

        this.updating = true;
        for (int i = 0; i < this.fragment.themeLayout.getChildCount(); i++) {
            ToggleButton button = (ToggleButton) this.fragment.themeLayout.getChildAt(i);
            if  (!isChecked) {
                // Unchecking the first button checks it again, so one theme always stays active.
                button.setChecked(i == 0);
            } else if (button.isChecked() && button != buttonView) {
                button.setChecked(false);
            } else {
                continue;
            }
            button.refreshDrawableState();
        }
        this.updating = false;
    }
}
