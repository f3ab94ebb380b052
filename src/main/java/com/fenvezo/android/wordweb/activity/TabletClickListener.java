/*
 * Click handler whose only action is asking the tablet home activity to close its popup.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.View;

class TabletClickListener implements View.OnClickListener {
	final HomeActivityTablet owner;
	TabletClickListener(HomeActivityTablet owner0) {   super();   owner = owner0;   }
	@Override
	public void onClick(View view) {
		owner.closePopup();
	}
}
