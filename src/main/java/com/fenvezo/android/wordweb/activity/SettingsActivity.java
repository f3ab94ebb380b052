package com.fenvezo.android.wordweb.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import com.fenvezo.android.wordweb.activity.fragment.SettingsFragment;

/**
 * The settings screen activity
 */

public class SettingsActivity extends WordWebBaseActivity {

	// Reference to the fragment
	private SettingsFragment settingsFragment;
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
    private void saveAndFinish() {
        settingsFragment.save();
        setResult(RESULT_OK);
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

		// Initialize a Fragment Manager
		fragmentManager = getSupportFragmentManager();

		settingsFragment = new SettingsFragment();

		// display the first fragment
		showFragment(settingsFragment);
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
		settingsFragment = null;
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
            saveAndFinish();
        } else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	/**
	 * Check permissions request - if denied reset the bookmark selection
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 0) {
			boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (!granted) {
				settingsFragment.selectBookmark(0);
			}
		}
	}
}
