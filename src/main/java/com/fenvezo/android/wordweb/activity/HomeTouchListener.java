/*
 * Handles touches on the home search field. When a fragment is showing, it makes the search row
 * visible if that fragment is the search fragment. It then selects all text and queues an
 * expand-search message for 700 ms later.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.MotionEvent;
import android.view.View;

import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;

class HomeTouchListener implements View.OnTouchListener {
	final HomeActivity owner;
	HomeTouchListener(HomeActivity owner0) {   super();   owner = owner0;   }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
		// With no current fragment, the touch is ignored entirely.
		if (HomeActivity.currentFragment == null) return false;
		if (HomeActivity.currentFragment instanceof SearchFragment) {
			SearchFragment searchFragment = (SearchFragment)HomeActivity.currentFragment;
			searchFragment.setSearchVisible(true);
		}

		owner.selectAllText();
    	// The search expands after 700 ms unless onPause removes the message first.
    	owner.handler.sendEmptyMessageDelayed(HomeActivity.EXPAND_SEARCH, 700);
    	
        // Returning false lets the view still process the touch itself.
        return false;
    }
}
