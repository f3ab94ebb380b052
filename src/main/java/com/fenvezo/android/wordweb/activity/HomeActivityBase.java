package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIntegers;
import app.resource.ids.ResourceStrings;
import app.settings.AppPreferences;
import app.settings.DictionaryOptions;
import app.word.model.UserSettings;
import com.fenvezo.android.wordweb.db.WordDatabase;

/**
 * Shared base for the home screens; the static fields are shared across instances.
 */
public abstract class HomeActivityBase extends WordWebBaseActivity {
	private static boolean initialized;           // Support reentrant initialize()
	protected static FragmentManager fragmentManager;
	protected static boolean exitPending;         // Support Back-back-to-exit pattern
	protected String queryText = "";              // Current text in the search field.
	protected AppPreferences preferences;
	protected boolean hasQuery;
	protected boolean hasLastDefinition;
	protected boolean searchPending;
	protected boolean started;                    // "Started" phase of activity.
	protected String lastWord;
	public boolean stopped = false;               // Set if activity was stopped.

	protected TabLayout tabLayout;
	protected TabLayout.Tab lookupTab;
	protected TabLayout.Tab searchTab;


    protected HomeActivityBase activity;
	protected Handler handler = new WeakMessageHandler(this);

	/** Initialize the application.
	 *  @param ctx Current activity or application context.
	 */
	public static void initialize(Context ctx) {
		// Runs again whenever the database or preferences are gone, even after a previous call.
		if (!initialized || WordDatabase.getCurrent() == null || AppPreferences.getPrefs() == null) {
			initialized = true;
			AppPreferences appPreferences = AppPreferences.getInstance();
			Resources r = ctx.getResources();
			String prefName = r.getString(ResourceStrings.pref_name);
			SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			// A missing key marks a first run; it is checked before loading settings so defaults
			// can be applied.
			boolean fresh = !prefs.contains("settings_definitions_examples");
			AppPreferences.setPrefs(prefs);
			WordDatabase.getInstance(r);
			// Attempt to load settings from preferences.
			UserSettings settings = appPreferences.loadSettings();
			// First run only: defaults come from the locale country, whether this is the tablet
			// activity, and the default font scale.
			if (fresh) {
				String country = r.getConfiguration().locale.getCountry();
				boolean tablet = ctx instanceof HomeActivityTablet;
				int fontSize = ctx.getResources().getInteger(ResourceIntegers.default_font_scale);
				DictionaryOptions.applyCountry(settings, country, tablet, fontSize);
			}
			DictionaryOptions.applySettings(settings);
			WordDatabase.loadSettings();
		}
	}

	/** Initialize application with Application context.
	 *  @param ctx Current context.
	 */
	public static void initializeApplication(Context ctx) {
		// Uses the application context so the stored state does not hold on to an activity.
		ctx = ctx.getApplicationContext();
		HomeActivityBase.initialize(ctx);
		if (WordDatabase.databaseFile == null) {
			WordDatabase.checkDatabaseState(ctx);
		}
	}

	protected void onTabChanged(TabLayout.Tab tab, boolean selected) {}

	/**
	 * Return true if the query contains pattern characters.
	 * @param query
	 * @return Return true if the query is a pattern.
	 */
	protected boolean isPattern(String query) {
		// The same pattern check both clears the search box and keeps patterns out of the saved
		// lookup word.
		return query != null &&
			(query.contains("*") || query.contains("?") || query.contains("@") || query.contains("#"));
	}

	protected void updateHasQuery(String query) {
		// Only records whether any text is present; null counts as empty.
		hasQuery = !TextUtils.isEmpty(query);
	}

	@Override
	protected String getSearchWord() {
		return queryText;
	}

	@Override
	public void onBackPressed() {
		// The first press arms a two-second window; a second press within it, a last definition,
		// or an exit already under way goes to default Back handling.
		if (!exitPending && !hasLastDefinition && !WordWebBaseActivity.exiting) {
			hasLastDefinition = false;
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			Handler h = new Handler();
			h.postDelayed(new BackPressResetTask(this), 2000);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A non-empty requested word means there is a last definition to return to.
		this.hasLastDefinition = !TextUtils.isEmpty(WordDatabase.requestedWord);
		this.lastWord = WordDatabase.requestedWord;
		this.setIntent(intent);
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			// Drops pending messages, such as the 700 ms one posted by the touch and click
			// listeners.
			handler.removeCallbacksAndMessages(null);  // Use null to remove all
		}
		// Runs only after a stop; onStop set the flag.
		if (stopped) hideKeyboard();
		if (DictionaryOptions.useClipboard) {
			activity.getClipboardWord();
		}
		super.onPause();
	}

	@Override
	protected void onStart() {
		this.hasLastDefinition = !TextUtils.isEmpty(WordDatabase.requestedWord);
		// The clipboard word fills the path only when it is null; an empty path is kept.
		if (WordDatabase.requestedWord == null) {
			String path = this.getClipboardWord();
			if (path != null) {
				WordDatabase.requestedWord = path;
			}
		}
		this.lastWord = WordDatabase.requestedWord;
		started = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Only the first stop hides the keyboard here; after it, each onPause does.
		if (!stopped) hideKeyboard();
		stopped = true;
		super.onStop();
	}

	/** Called from onPause and onStop; subclasses override it. */
	public void hideKeyboard() {}

	/**
	 * Builds the two tabs with Lookup selected and listens for tab changes.
	 */
	protected void setupTabs() {
		tabLayout = (TabLayout) findViewById(ResourceIds.tabs);
		lookupTab = tabLayout.newTab().setText("Lookup");
		searchTab = tabLayout.newTab().setText("Search");
		tabLayout.addTab(lookupTab, true);
		tabLayout.addTab(searchTab);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
	}

	protected void saveLookupWord() {
		// Empty queries are not recorded; patterns are stored as an empty word.
		if (!TextUtils.isEmpty(queryText)) {
			// Don't save patterns as lookup words
			preferences.setLastLookupWord(
				this.isPattern(queryText) ? "" : queryText
			);
			hasQuery = true;
		}
	}
}
