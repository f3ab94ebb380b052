/*
 * Intercepts collapsing of the home search action view and never lets it close. If the launch
 * intent carries a non-empty last_def extra, that definition is reopened at last_def_pos. It opens
 * in the lookup fragment when that fragment is current, otherwise in a new description activity.
 * Without such an extra, the collapse becomes a Back press, which goes through the double-Back
 * exit check.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.fenvezo.android.wordweb.activity.fragment.LookupFragment;

class HomeMenuCollapseListener implements MenuItem.OnActionExpandListener {
	final HomeActivity owner;
	HomeMenuCollapseListener(HomeActivity owner0) {   super();   owner = owner0;   }
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (owner.launchIntent != null  &&  owner.launchIntent.getExtras() != null) {
			String last_definition = owner.launchIntent.getExtras().getString("last_def", "");
			if (!last_definition.isEmpty()) {
				// The position defaults to 0 when the extra is absent.
				int position = owner.launchIntent.getExtras().getInt("last_def_pos", 0);
				if (HomeActivity.currentFragment instanceof LookupFragment) {
					((LookupFragment) HomeActivity.currentFragment).openDescription(last_definition, position);
				}
				else {
					Intent intent = new Intent(owner.activity, DescriptionActivity.class);
					// Resetting this makes the onStop caused by the new activity call
					// hideKeyboard again.
					owner.stopped = false;
					intent.putExtra("wordText", last_definition);
					intent.putExtra("scroll_pos", position);
					owner.startActivity(intent);
				}
				return false;  // Do not allow closing search.
			}
		}
		owner.onBackPressed();
		return false;  // Do not allow closing search.
	}
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;  // Allow search
	}
}
