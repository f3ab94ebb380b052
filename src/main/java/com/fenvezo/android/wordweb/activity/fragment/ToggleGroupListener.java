package com.fenvezo.android.wordweb.activity.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * Keeps the search type toggle buttons mutually exclusive.
 */
class ToggleGroupListener implements CompoundButton.OnCheckedChangeListener {

    final SearchFragment owner;

    /**
     * Set while other buttons are unchecked below, because their setChecked(false) calls re-enter
     * this listener.
     */
    private boolean updating;

    ToggleGroupListener(SearchFragment owner) {
        this.owner = owner;
        this.updating = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // prevent recursion
        if (updating) {
            return;
        }
        if (isChecked) {
            // clear other search types
            updating = true;
            // enumerate the buttons in this layout container
            for (int i = 0; i < owner.searchTypeLayout.getChildCount(); i++) {
                // Every child of searchTypeLayout must be a ToggleButton, or this cast throws.
                ToggleButton button = (ToggleButton) owner.searchTypeLayout.getChildAt(i);
                if (button == buttonView) {
                    // button just checked
                    owner.searchType = (i == 0) ? 0 : 1 << (i - 1);
                } else {
                    // unpress any other buttons
                    if (button.isChecked()) {
                        button.setChecked(false);
                        button.refreshDrawableState();
                    }
                }
            }
            // do a pending Search
            if ((owner.searchPatternLayout.getVisibility() != View.VISIBLE) && !owner.searchText.equals("")) {
                owner.startSearch(owner.searchText, owner.searchType);
            }
        } else {
            // Cleared before selectAllType so that the check it triggers is handled normally.
            updating = false;
            // unchecked: select ALL choice instead
            owner.selectAllType();
        }
        updating = false;
    }
}
