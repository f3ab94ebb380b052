package com.fenvezo.android.wordweb.activity;

import android.view.View;
import android.widget.AdapterView;

import app.word.model.Reference;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final WordWebBaseActivity owner;

    DrawerItemClickListener(WordWebBaseActivity activity) {
        owner=activity;
    }

    /**
     * Handle clicks on the entries of the drawer. Section headers are ignored.
     * @param adapterView adapterView
     * @param view view
     * @param pos position
     * @param id id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView,View view,int pos,long id) {
        // Entries titled "Online references" and "Reference apps" are section headers. Clicking
        // one leaves the drawer open and does nothing.
        Reference reference=(Reference)adapterView.getItemAtPosition(pos);
        if (!reference.getTitle().equals("Online references") && !reference.getTitle().equals("Reference apps")) {
            owner.drawerLayout.closeDrawer(owner.drawerContainer);
            // Offline entries are reference apps, started through the package or component name
            // kept as their URL. Others go to openWebReference.
            if (reference.isOffline()) {
                owner.openReferenceApp(reference.getUrl());
            } else {
                owner.openWebReference(reference);
            }
        }
    }
}
