package com.fenvezo.android.wordweb.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {
    final WordWebBaseActivity owner;

    /**
     * The drawer is attached to hostActivity, while the open and closed callbacks go to owner.
     */
    NavigationDrawerToggle(WordWebBaseActivity activity, Activity hostActivity,
                                  DrawerLayout drawerLayout,int openDescriptionRes,int closeDescriptionRes) {
        super(hostActivity,drawerLayout,openDescriptionRes,closeDescriptionRes);
        owner=activity;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     * @param drawerView drawerView
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        // drawerOpen is set before onDrawerOpenChanged, so the handler sees the new state.
        owner.drawerOpen=false;
        // On close, the tablet activity selects the search text and rebuilds the options menu.
        owner.onDrawerOpenChanged(false);
    }

    /**   Called when a drawer has settled in a completely open state.
     * @param drawerView drawerView
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        owner.drawerOpen=true;
        owner.onDrawerOpenChanged(true);
    }
}
