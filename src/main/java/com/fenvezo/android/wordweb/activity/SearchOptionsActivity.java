package com.fenvezo.android.wordweb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import com.fenvezo.android.wordweb.activity.fragment.SearchOptionsFragment;

/**
 * The search options screen activity
 */

public class SearchOptionsActivity extends WordWebBaseActivity {

	// Reference to the fragment
	private SearchOptionsFragment searchOptionsFragment;
	// Fragment control class
	private static FragmentManager fragmentManager;

	/**
	 * Sets the fragment to be displayed onscreen
	 *
	 * @param fragment
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(ResourceIds.content_frame, fragment);
		transaction.commit();
	}

    /**
     * Save settings and finish the activity
     */
    private void finishWithResult() {
        searchOptionsFragment.save();
        setResult(searchOptionsFragment.isChanged() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

	/**
	 * Android lifecycle method
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLayouts.search_layout);
		setResult(RESULT_CANCELED);

		// Initialize a Fragment Manager
		fragmentManager = getSupportFragmentManager();

		searchOptionsFragment = new SearchOptionsFragment();

		// display the first fragment
		showFragment(searchOptionsFragment);
	}

	/**
	 * Android lifecycle method
	 *
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(ResourceMenus.settings_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Android lifecycle method
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		fragmentManager = null;
		searchOptionsFragment = null;
	}

    /**
     * Android lifecycle method
     * respond to menu item selections
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.done_menu_icon) {
            finishWithResult();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
