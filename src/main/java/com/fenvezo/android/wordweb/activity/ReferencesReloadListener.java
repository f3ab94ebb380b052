/*
 * Confirms a reset of the online references. It dismisses the dialog, clears the reference manager
 * and seeds its online list, then reads that list into the shared static field. It then swaps a
 * fresh adapter over that list into the owner's list view and re-enables the delete menu item.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.DialogInterface;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;

class ReferencesReloadListener implements DialogInterface.OnClickListener {
	final EditReferencesActivity owner;
	ReferencesReloadListener(EditReferencesActivity owner0) {   super();   owner = owner0;   }
	@Override
	public void onClick(DialogInterface d, int button) {
		d.dismiss();
		WordWebBaseActivity.referenceManager.deleteAll();
		WordWebBaseActivity.referenceManager.seedOnline();
		WordWebBaseActivity.onlineReferences =
			WordWebBaseActivity.referenceManager.getOnline();
		owner.adapter =
			new ReferenceListAdapter(owner,
				ResourceLayouts.edit_references_list_layout,
				ResourceIds.edit_reference_list_item_name,
				WordWebBaseActivity.onlineReferences);
		owner.adapter.setNotifyOnChange(true);
		owner.listView.setAdapter(owner.adapter);
		owner.deleteMenuItem.setEnabled(true);
	}
}
