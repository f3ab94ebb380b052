/*
 * Dialog-styled screen for adding a reference, or for editing one whose title and URL arrive in
 * the "EditRef" and "EditURL" extras. On save, a changed name or URL marks the old online
 * reference with the original title as deleted and inserts a new reference through the shared
 * referenceManager. Every exit goes back to EditReferencesActivity carrying the search word.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import app.wordweb.dict.core.R;
import app.word.model.Reference;
import app.settings.AppPreferences;

public class NewReferenceActivity extends WordWebBaseActivity {

	private String urlText;
	private String nameText;
	private Reference reference;
	private String searchWord;
	private EditText nameEdit;
	private EditText urlEdit;
	private String originalName;
	private String originalUrl;

	/**
	 * Only the first online reference whose title equals originalName is marked deleted. For a new
	 * reference originalName is null, equals finds no match, and nothing is marked.
	 */
	private void selectReference() {
		for (Reference onlineReference : WordWebBaseActivity.onlineReferences) {
			if (onlineReference.getTitle().equals(originalName)) {
				WordWebBaseActivity.referenceManager.markDeleted(onlineReference);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must be set before super.onCreate, which reads it to pick the dialog or app theme and to
		// skip application initialisation.
		dialogStyle = true;

		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_new_reference);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		Bundle extras = getIntent().getExtras();
		searchWord = extras.getString("word");

		originalName = extras.getString("EditRef");
		originalUrl = extras.getString("EditURL");

		setTitleRes(TextUtils.isEmpty(originalName) ? R.string.new_reference_heading_text_label : R.string.edit_reference_heading_text_label);

		AppPreferences.getInstance();

		// A forced reload makes onlineReferences match the store before selectReference scans it.
		loadReferences(true);

		nameEdit = findViewById(R.id.new_reference_edit_name);
		urlEdit = findViewById(R.id.new_reference_edit_url);

		// If we are editing a reference then load the name and url
		if (!TextUtils.isEmpty(originalName)) {
			nameEdit.setText(originalName);
			urlEdit.setText(originalUrl);
		} else {
			// in-line instructions
			nameEdit.setHint("Enter a title");
			urlEdit.setHint("http://my.reference.site/...");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.new_references_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();

		if (itemId == R.id.done_menu_icon) {
			saveReference();
		} else if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, EditReferencesActivity.class);
		intent.putExtra("word", searchWord);
		// Does not call super: it opens the references list with request code 3 and closes this
		// screen instead.
		startActivityForResult(intent, 3);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		nameEdit = null;
		urlEdit = null;
		nameText = null;
		urlText = null;
		searchWord = null;
		reference = null;
	}

	private void saveReference() {
		nameText = nameEdit.getText().toString().trim();
		urlText = urlEdit.getText().toString().trim();
		if (nameText.length() == 0 || urlText.length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Reference info");
			builder.setMessage("Enter a name and URL for the reference ");
			builder.setPositiveButton(R.string.ok, new DismissClickListener(this));
			builder.create().show();
		} else {
			// An unchanged edit is not saved again. For example, keeping the name "News" but
			// changing its URL still inserts a new reference and marks the old one deleted.
			if (urlText.length() != 0 && (!nameText.equals(originalName) || !urlText.equals(originalUrl))) {
				reference = new Reference();
				reference.setTitle(nameText);
				reference.setUrl(urlText);
				selectReference(); // flag for deletion if exists
				WordWebBaseActivity.referenceManager.insert(reference);
			}
			onBackPressed();
		}
	}
}
