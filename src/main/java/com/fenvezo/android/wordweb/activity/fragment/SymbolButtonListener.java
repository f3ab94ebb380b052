package com.fenvezo.android.wordweb.activity.fragment;

import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Action for special symbol buttons
 */
class SymbolButtonListener implements View.OnClickListener {

    final SearchFragment owner;

    SymbolButtonListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for every view, even one that matches no symbol button.
        view.playSoundEffect(SoundEffectConstants.CLICK);
        // The checks are independent ifs. Each button passes its single pattern character to
        // insertText.
        if (view == owner.anyLetterButton) {
            owner.insertText("?");
        }
        if (view == owner.zeroOrMoreButton) {
            owner.insertText("*");
        }
        if (view == owner.vowelButton) {
            owner.insertText("@");
        }
        if (view == owner.consonantButton) {
            owner.insertText("#");
        }
    }
}
