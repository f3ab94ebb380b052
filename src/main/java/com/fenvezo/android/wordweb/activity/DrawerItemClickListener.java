package com.fenvezo.android.wordweb.activity;

import android.view.View;
import android.widget.AdapterView;

import app.word.model.UrlRewriter;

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
        UrlRewriter urlRewriter=(UrlRewriter)adapterView.getItemAtPosition(pos);
        if (!urlRewriter.getUrl().equals("Online references") && !urlRewriter.getUrl().equals("Reference apps")) {
            owner.drawerLayout.closeDrawer(owner.drawerContainer);
            // Enabled entries open in the in-app lookup through their secure URL. Others go to
            // openWebReference.
            if (urlRewriter.isEnabled()) {
                owner.showLookup(urlRewriter.getSecureUrl());
            } else {
                owner.openWebReference(urlRewriter);
            }
        }
    }
}
