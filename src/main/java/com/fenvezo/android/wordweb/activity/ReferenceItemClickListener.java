/*
 * Opens the reference editor for a tapped list row. The row's Reference title and URL, plus the
 * owner's current word, go as extras to a new reference activity started with request code 2. The
 * list activity then finishes itself.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.word.model.Reference;

class ReferenceItemClickListener implements AdapterView.OnItemClickListener {
	final EditReferencesActivity owner;
	ReferenceItemClickListener(EditReferencesActivity owner0) {   super();   owner = owner0;   }
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
		int position, long id) {
		// Launch activity to edit the selected reference entry.
		Reference reference = (Reference)parent.getItemAtPosition(position);
		Intent intent = new Intent(owner, NewReferenceActivity.class);
		intent.putExtra("word", owner.word);
		intent.putExtra("EditRef", reference.getTitle());
		intent.putExtra("EditURL", reference.getUrl());
		owner.startActivityForResult(intent, 2);
		owner.finish();
	}
}
