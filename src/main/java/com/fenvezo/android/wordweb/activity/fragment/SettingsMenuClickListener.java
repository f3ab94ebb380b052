/*
 * Toolbar menu handler that SettingsFragment uses on the tablet home activity: the done item saves
 * the settings and tells the activity editing is finished.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.fenvezo.android.wordweb.activity.HomeActivityTablet;

import app.resource.ids.ResourceIds;

class SettingsMenuClickListener implements Toolbar.OnMenuItemClickListener {
    final SettingsFragment fragment;

    SettingsMenuClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == ResourceIds.done_menu_icon) {
            this.fragment.save();
            ((HomeActivityTablet) this.fragment.activity).onSettingsDone();
        }
        // Every item counts as handled, including ones other than done.
        return true;
    }
}
