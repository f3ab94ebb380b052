/*
 * Gives every fragment here a shared start-up order: onAttach caches the host activity, then
 * onActivityCreated passes it to HomeActivityBase.initializeApplication before calling the
 * subclass's initViews.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;
import com.fenvezo.android.wordweb.activity.HomeActivityBase;

public abstract class BaseFragment extends Fragment {
    /**
     * Package-private so the listeners in this package can reach the host; it is set in onAttach,
     * which runs before onActivityCreated.
     */
    WordWebBaseActivity activity;

    protected abstract void initViews();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HomeActivityBase.initializeApplication(this.activity);
        // Runs after onCreateView, so subclasses can look up widgets in their inflated root here.
        this.initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a WordWebBaseActivity; any other host fails this cast.
        this.activity = (WordWebBaseActivity) getActivity();
    }
}
