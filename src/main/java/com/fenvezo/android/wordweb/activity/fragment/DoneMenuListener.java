/*
 * Handles toolbar menu clicks for a search options fragment; the done item saves its options, then
 * tells the tablet home activity that settings are finished.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.resource.ids.ResourceIds;

import com.fenvezo.android.wordweb.activity.HomeActivityTablet;

class DoneMenuListener implements Toolbar.OnMenuItemClickListener {
	final SearchOptionsFragment owner;

	DoneMenuListener(SearchOptionsFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		if (item.getItemId() == ResourceIds.done_menu_icon) {
			owner.save();
			((HomeActivityTablet)owner.activity).onSettingsDone();
		}
		// Every click is reported as consumed, whatever the item.
		return true;
	}
}
