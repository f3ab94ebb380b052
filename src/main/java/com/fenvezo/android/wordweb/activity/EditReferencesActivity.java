/*
 * Lets the user manage the online reference list. onCreate loads references through the base class
 * and lists referenceManager.getOnline() with ReferenceListAdapter. Menu actions delete checked
 * rows, open NewReferenceActivity, or ask before a reset. The Delete item is enabled only while
 * the list has rows. onActivityResult rebuilds the adapter and uses deleteMenuItem, so it needs
 * onCreateOptionsMenu to have run first.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.resource.ids.ResourceStrings;

public class EditReferencesActivity extends WordWebBaseActivity {

  ListView listView;
  ReferenceListAdapter adapter;
  MenuItem deleteMenuItem;
  String word;

  /**
   * OK runs ReferencesReloadListener; Cancel only dismisses the dialog.
   */
  private void showResetDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    final String message   = "Are you sure you want to re-set everything?";
    final String title = "Re-set references";
    dialogBuilder.setMessage(message).setTitle(title);
    dialogBuilder.setPositiveButton(ResourceStrings.ok, new ReferencesReloadListener(this));
    dialogBuilder.setNegativeButton(ResourceStrings.cancel, new DialogDismissListener(this));
    AlertDialog dialog = dialogBuilder.create();
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Whatever the request code or result, the list and the Delete item are rebuilt from a fresh
    // getOnline().
    onlineReferences = referenceManager.getOnline();
    deleteMenuItem.setEnabled(!onlineReferences.isEmpty());
    adapter = new ReferenceListAdapter(EditReferencesActivity.this, ResourceLayouts.edit_references_list_layout,
        ResourceIds.edit_reference_list_item_name, onlineReferences);
    adapter.setNotifyOnChange(true);
    listView.setAdapter(adapter);
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    
    // Set before super.onCreate so it is already in place during the base class's creation.
    dialogStyle = true;
    super.onCreate(savedInstanceState);

    setContentView(ResourceLayouts.screen_edit_references);
    setTitleRes(ResourceStrings.edit_references_heading_text_label);

    // References must be loaded before getOnline is read.
    loadReferences(true);
    onlineReferences = referenceManager.getOnline();

    listView = ((ListView) findViewById(ResourceIds.edit_references_online_references_list));

    final Bundle extras = getIntent().getExtras();

    // The launch intent must carry extras; "word" is passed on when adding a reference.
    word = extras.getString("word");

    adapter = new ReferenceListAdapter(this, ResourceLayouts.edit_references_list_layout,
                                       ResourceIds.edit_reference_list_item_name, onlineReferences);

    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new ReferenceItemClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(ResourceMenus.edit_references_menu, menu);
    deleteMenuItem = menu.findItem(ResourceIds.delete_menu_icon);
    deleteMenuItem.setEnabled(!onlineReferences.isEmpty());
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    
    listView = null;
    adapter = null;
    deleteMenuItem = null;
    word = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    if (itemId == android.R.id.home) {
      finish();
    }
    else if (itemId == ResourceIds.add_reference_icon) {
      Intent intent = new Intent(this, NewReferenceActivity.class);
      intent.putExtra("word", word);
      // This screen finishes right after starting the add screen.
      startActivityForResult(intent, 2);
      finish();
    }
    else if (itemId == ResourceIds.delete_menu_icon) {
      // deleteCheckedItems returns false when nothing is checked, which leaves the list unchanged.
      if (!adapter.deleteCheckedItems()) {
        Toast.makeText(this, "Check the items you want to delete first!", Toast.LENGTH_SHORT).show();
        return true;
      }
      adapter.notifyDataSetChanged();
      // Disables Delete once the last row is gone.
      if (adapter.isEmpty())
        deleteMenuItem.setEnabled(false);
    }
    else if (itemId == ResourceIds.reset_references_icon) {
      // The reset itself, and enabling Delete again, run in ReferencesReloadListener on OK.
      showResetDialog();
    }

    return true;
  }

}
