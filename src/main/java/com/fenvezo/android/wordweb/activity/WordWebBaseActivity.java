/*
 * Base activity for the app's screens. It applies the chosen theme before super.onCreate, resolves
 * theme colours, sets up the toolbar and reference drawer, and routes menu commands shared by many
 * screens. Static fields hold the reference store and lists shared by every screen, and
 * loadReferences rebuilds them. The bookmark store is built lazily from the global
 * DictionaryOptions.bookmarkStore mode and falls back to mode 0 when storage permission is
 * missing. lookupWithPermission and onRequestPermissionsResult carry a pending word across a
 * permission request.
 */
package com.fenvezo.android.wordweb.activity;

import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.wordweb.dict.core.R;
import app.word.model.UserSettings;
import app.word.model.Reference;
import app.settings.AppPreferences;
import app.settings.DictionaryOptions;
import app.settings.SoundPlayer;
import app.storage.BookmarkStore;
import app.storage.ReferenceStore;
import app.storage.FileBookmarkStore;
import com.fenvezo.android.wordweb.util.AppUtils;
import com.fenvezo.android.wordweb.util.ClipboardHelper;

abstract public class WordWebBaseActivity extends AppCompatActivity {

	/**
	 * Shared by all screens; onBackPressed resets it to false.
	 */
	static boolean exiting;

	/**
	 * Drawer rows: offline then online references, with each non-empty set preceded by a header
	 * row that has only a title.
	 */
	private static List<Reference> drawerReferences;
	/**
	 * Static, so every screen sees the lists from the latest loadReferences call.
	 */
	static List<Reference> onlineReferences;
	static ReferenceStore referenceManager;
	String title;
	/**
	 * Mirrors the icon on starMenuItem; setStarred keeps the two in step.
	 */
	boolean starred = false;
	MenuItem starMenuItem;
	/**
	 * Set when the share chooser is launched and cleared on every onResume.
	 */
	protected boolean pendingShare;

	/**
	 * Records which DictionaryOptions.bookmarkStore value bookmarkStore was built for. A mismatch
	 * makes getBookmarkStore build a new store.
	 */
	private int bookmarkStoreMode = 0;
	private BookmarkStore bookmarkStore;

	ListView drawerList;
	ImageButton editReferenceButton;
	LinearLayout drawerContainer;
	ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	boolean drawerPinned;
	/**
	 * Read by handleMenuItem to decide whether home and the references icon close or open the
	 * drawer.
	 */
	boolean drawerOpen;
	/**
	 * Subclasses set this before calling super.onCreate, which reads it.
	 */
	protected boolean dialogStyle = false;
	/**
	 * themeIndex and darkTheme record the theme this instance was created with, and
	 * restartIfThemeChanged compares current settings against them.
	 */
	protected int themeIndex = 0;
	protected boolean darkTheme = false;
	ActionBar actionBar;
	/**
	 * Holds the resource id of colorPrimaryDark, not a colour value, because
	 * DrawerLayout.setStatusBarBackground takes a resource id.
	 */
	protected int statusBarColorRes;
	protected int primaryColor;
	protected int accentColor;
	/**
	 * Word waiting on the storage permission request; non-null means a request is in flight.
	 */
	private String pendingWord = null;

	/**
	 * Holds the activity weakly, so a queued message does not keep a destroyed activity alive;
	 * messages that arrive after it has been collected are dropped.
	 */
	static class WeakMessageHandler extends Handler {
		final WeakReference<WordWebBaseActivity> activityRef;

		WeakMessageHandler(WordWebBaseActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final WordWebBaseActivity activity = activityRef.get();
			if (null == activity) return;
			// Drops other queued messages with the same what, so a burst of the same message
			// reaches onMessage only once.
			removeMessages(msg.what);
			activity.onMessage(msg);
		}
	}

	/**
	 * No-op by default; subclasses that post to a WeakMessageHandler override it.
	 */
	void onMessage(Message msg) {
	}

	void onDrawerOpenChanged(boolean open) {
		refreshOptionsMenu();
	}

	/**
	 * Changes the global store mode for every screen. A non-zero mode can still be forced back to
	 * 0 by getBookmarkStore if the storage permission is missing.
	 */
	public BookmarkStore setBookmarkStoreMode(int mode) {
		// The mode is static, so this changes it for every screen. Nulling the cached store forces
		// getBookmarkStore to rebuild it.
		DictionaryOptions.bookmarkStore = mode;
		bookmarkStore = null;
		return getBookmarkStore();
	}

	public void setupToolbar(Toolbar toolbar, String title) {
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		// A null title leaves the current action bar title and the title field unchanged.
		if (title != null) {
			this.title = title;
			actionBar.setTitle(title);
		}
	}

	void setTitleRes(int id) {
		// An id of 0 becomes a null title, so the toolbar is set up without changing its title.
		setToolbarTitle(id == 0 ? null : getString(id));
	}

	void setToolbarTitle(String title) {
		setupToolbar((Toolbar) findViewById(R.id.toolbar), title);
	}

	private void openRecent() {
		Intent intent = new Intent(this, BookmarkRecentBaseActivity.class);
		// CLEAR_TOP brings back an existing bookmarks or recent screen instead of stacking another
		// one; tab 1 selects recent and tab 0 bookmarks.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("bookmark_recent_tab_selected", 1);
		startActivity(intent);
	}

	void openBookmarks() {
		Intent intent = new Intent(this, BookmarkRecentBaseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("bookmark_recent_tab_selected", 0);
		startActivity(intent);
	}

	public void openEditReferences() {
		Intent intent = new Intent(this, EditReferencesActivity.class);
		intent.putExtra("word", getSearchWord());
		startActivityForResult(intent, 4);
	}

	void openWebReference(Reference reference) {
		Intent intent = new Intent(WordWebBaseActivity.this, WebViewActivity.class);
		intent.putExtra("xrefTitle", reference.getTitle());
		// The stored URL passes through Reference.rewriteLegacyUrls before it reaches the web
		// screen.
		intent.putExtra("url", Reference.rewriteLegacyUrls(reference.getUrl()));
		intent.putExtra("word", this.getSearchWord());

		startActivityForResult(intent, 5);
	}

	void setMenuItemEnabled(MenuItem menuItem, boolean enabled) {
		if (menuItem != null) {
			menuItem.setEnabled(enabled);
			if (enabled) {
				// Full alpha (255) for enabled items; 130 dims disabled icons.
				menuItem.getIcon().setAlpha(255);
			} else {
				menuItem.getIcon().setAlpha(130);
			}
		}
	}

	void setAdjustResize() {
		Window window = getWindow();
		if (window != null) {
			// Resizes around the soft keyboard, which stays hidden whenever this window takes focus.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	void setAdjustPan() {
		Window window = getWindow();
		if (window != null) {
			// Pans the window and shows the keyboard, in contrast to setAdjustResize.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	void initDrawer() {
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerList = findViewById(R.id.left_drawer);
		drawerContainer = findViewById(R.id.drawer_linear_layout);
		// primaryColor and statusBarColorRes are resolved in onCreate, so initDrawer must run
		// after super.onCreate.
		findViewById(R.id.drawer_layout_panel).setBackgroundColor(primaryColor);
		drawerLayout.setStatusBarBackground(statusBarColorRes);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		editReferenceButton = findViewById(R.id.edit_xref_button);
		editReferenceButton.setOnClickListener(new EditReferencesClickListener(this));

		initDrawerToggle();
	}

	void initDrawerToggle() {
		// The references label and cancel string serve as the drawer's open and close
		// accessibility descriptions.
		drawerToggle = new NavigationDrawerToggle(
				this,
				this,
				drawerLayout,
				R.string.references_heading_text_label,
				R.string.cancel
		);
		drawerLayout.addDrawerListener(drawerToggle);
	}

	void refreshOptionsMenu() {
		supportInvalidateOptionsMenu();
	}

	void openSearchOptions() {
		Intent intent = new Intent(WordWebBaseActivity.this, SearchOptionsActivity.class);
		startActivityForResult(intent, 2);
	}

	void openSettings() {
		Intent settingsActivity = new Intent(this, SettingsActivity.class);
		startActivityForResult(settingsActivity, 1);
	}

	public void shareList(String text, boolean clipboard) {
		shareText(text, null, "Share list", clipboard);
	}

	/**
	 * Share text.
	 *
	 * @param text          The plain text to be shared.
	 * @param htmlText      The formatted text to be shared (nullable)
	 * @param alternateHint Hint to display on chooser
	 * @param clipboard     Indicates whether to send text to clipboard
	 */
	public void shareText(String text, String htmlText, String alternateHint, boolean clipboard) {

		// Null or empty text shares nothing and copies nothing.
		if (TextUtils.isEmpty(text)) return;

		if (clipboard) {
			ClipboardHelper.Clipboard clipboardService = ClipboardHelper.getClipboard(this);
			if (htmlText == null) {
				clipboardService.setText(text);
			} else {
				// The HTML clip carries the label "Definition" and keeps the plain text alongside
				// it.
				clipboardService.setHtmlText("Definition", text, htmlText);
			}
		} else {
			// Set before the chooser opens so the screen can tell a share is in progress; onResume
			// clears it.
			pendingShare = true;
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			if (htmlText != null) {
				shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlText);
			}
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, alternateHint));
		}
	}

	/**
	 * Builds the shared lists once, or again when forceLoad is set. The drawer gets section header
	 * rows that carry only a name. Example: offline [A, B] and online [C] give ["Reference apps",
	 * A, B, "Online references", C]. A set with no references gets no header row.
	 */
	void loadReferences(boolean forceLoad) {
		// The store is static, so without forceLoad it is built only once and later calls just
		// rebind the adapter.
		if (forceLoad || null == referenceManager) {
			referenceManager = new ReferenceStore(getApplicationContext());

			// Seeding runs before the lists are read, so a fresh store does not yield empty lists.
			ensureReferencesLoaded();

			onlineReferences = referenceManager.getOnline();
			List<Reference> offlineReferences = referenceManager.getOffline();
			drawerReferences = new ArrayList<>();
			if (!offlineReferences.isEmpty()) {

				Reference header = new Reference();
				header.setTitle("Reference apps");
				drawerReferences.add(header);
				drawerReferences.addAll(offlineReferences);
			}
			if (!onlineReferences.isEmpty()) {
				Reference header = new Reference();
				header.setTitle("Online references");
				drawerReferences.add(header);
				drawerReferences.addAll(onlineReferences);
			}
		}
		// Screens without a drawer only get the shared lists built.
		if (drawerList != null) {
			drawerList.setAdapter(new DrawerReferenceAdapter(this, drawerReferences));
		}
	}

	/**
	 * Subclasses override this; a null here goes into the "word" and "query" extras as is.
	 */
	String getSearchWord() {
		return null;
	}

	/**
	 * Required method for handling menu commands that are the same on many screens
	 *
	 * @param item selected menu item
	 * @return true if item handled here
	 */
	boolean handleMenuItem(MenuItem item) {

		// Returning false leaves the item to the caller.
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			if (drawerLayout != null) {
				// Home first closes an open drawer, then lets the toggle open it when the
				// hamburger indicator shows, and only otherwise acts as back.
				if (drawerOpen) {
					drawerLayout.closeDrawer(drawerContainer);
					return true;
				}

				if (drawerToggle.isDrawerIndicatorEnabled())
					if (drawerToggle.onOptionsItemSelected(item)) {
						return true;
					}
			}
			onBackPressed();
			return true;
		}

		if (itemId == R.id.xref_icon) {
			// Requires initDrawer to have run, since drawerLayout is used here without a null
			// check.
			if (drawerOpen) {
				drawerLayout.closeDrawer(drawerContainer);
			} else {
				drawerLayout.openDrawer(drawerContainer);
			}
			return true;
		}

		if (item.getItemId() == R.id.settings_menu) {
			openSettings();
			return true;
		}

		if (itemId == R.id.menu_bookmarks) {
			openBookmarks();
			return true;
		}

		if (itemId == R.id.menu_recent) {
			openRecent();
			return true;
		}

		if (itemId == R.id.menu_get_wordweb_audio) {
			AppUtils.openPlayStore(this);
			return true;
		}

		if (itemId == R.id.help_menu) {
			openHelp();
			return true;
		}

		if (itemId == R.id.exit_menu) {
			finish();
			return true;
		}

		if (itemId == R.id.search_options_menu) {
			openSearchOptions();
			return true;
		}

		return false;
	}

	private void openHelp() {
		startActivity(new Intent(this, HelpActivity.class));
	}

	private void applyRotationLock() {
		// Lock rotation unless the rotate option is set (-1 leaves it unspecified)
		if (DictionaryOptions.enabled != null && DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.ROTATE) != null) {
			setRequestedOrientation(DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.ROTATE) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}

	public BookmarkStore getBookmarkStore() {

		// Rebuilds when nothing is cached or the global mode changed since the last build, for
		// example after another screen switched modes.
		if (null == bookmarkStore || bookmarkStoreMode != DictionaryOptions.bookmarkStore) {

			if (DictionaryOptions.bookmarkStore == 0) {
				bookmarkStore = new BookmarkStore(this);
			} else {
				if (!this.hasStoragePermission()) {
					// Missing permission forces the global mode back to 0 for every screen.
					DictionaryOptions.bookmarkStore = 0;
					bookmarkStore = new BookmarkStore(this);
				} else {
					bookmarkStore = new FileBookmarkStore(this);
				}
			}
			// Recorded after any fallback, so the next call does not rebuild again.
			bookmarkStoreMode = DictionaryOptions.bookmarkStore;
		}
		return bookmarkStore;
	}

	/**
	 * Returns clipboard text only if it looks like a new word. For example, "  Hello world " has
	 * length 14, within 2 to 49, trims to "Hello world", passes the letter check on its lowercase
	 * form, and is returned with its case kept if it differs from the last stored clipboard word.
	 */
	public String getClipboardWord() {
		if (!DictionaryOptions.useClipboard) {
			return null;
		}
		String pendingClipWord = null;

		try {
			ClipboardHelper.Clipboard clipboard = ClipboardHelper.getClipboard(this);
			CharSequence clipText = clipboard.getText();
			if (clipText != null) {
				// The length bounds apply to the untrimmed text, so the trimmed word is checked
				// again below.
				if (clipText.length() < 50 && clipText.length() >= 2) {
					pendingClipWord = clipText.toString().trim();
					// String.getBytes replaces characters that US-ASCII cannot encode with '?', so
					// any accented letter fails the check below.
					byte[] bytes = pendingClipWord.toLowerCase().getBytes("US-ASCII");
					for (byte b : bytes) {
						char ch = (char) b;
						// The && binds tighter than ||, so a byte passes if it is a to z, a space
						// or a hyphen; digits and punctuation reject the word.
						if ((ch <= 'z') && (ch >= 'a') || ch == ' ' || ch == '-') continue;
						pendingClipWord = null; // Not word length or it's not a standard string
						break;
					}
					if (pendingClipWord != null) {
						if (pendingClipWord.length() >= 2) {
							String lastClipboard = AppPreferences.getInstance().getLastClipboard();
							// Only return it if it's different to the last lookup
							if (!pendingClipWord.equals(lastClipboard)) {
								// Storing it means the same clipboard text is offered only once in
								// a row.
								AppPreferences.getInstance().setLastClipboard(pendingClipWord);
							} else {
								pendingClipWord = null;
							}
						} else {
							pendingClipWord = null;
						}
					}
				}
			}
		} catch (Exception ignore) { // Any failure means no clipboard word
			pendingClipWord = null;
		}
		return pendingClipWord;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		if (null != drawerToggle) {
			drawerToggle.onConfigurationChanged(newConfig);
			drawerToggle.syncState();
		}
		// React to any orientation overrides
		if (DictionaryOptions.enabled != null && DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.ROTATE) != null) {
			// The same lock as applyRotationLock: only the sensor is ignored.
			setRequestedOrientation(DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.ROTATE) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dialog-style screens on tablets get a floating dialog theme with no title, and on phones
		// the normal app theme; both skip application initialisation.
		if (dialogStyle) {
			if (AppUtils.isTablet) {
				setTheme(R.style.WordWeb_DialogStyle);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			} else {
				setTheme(R.style.WordWeb_AppTheme);
			}
		} else {
			// Only call initialise if we are not in FULL mode (dialog style)
			if (getIntent().hasExtra("bundle")) {
				// The "bundle" extra comes from restartIfThemeChanged and stands in for saved
				// state only when the system supplied none.
				if (savedInstanceState == null) {
					savedInstanceState = getIntent().getExtras().getBundle("bundle");
				}
			}
			HomeActivityBase.initializeApplication(this);
			darkTheme = AppPreferences.getPrefs().getBoolean("settings_display_dark_background", false);
			themeIndex = DictionaryOptions.themeId;
			// themeId 1 to 7 picks a colour theme in its light or dark form; any other positive
			// value leaves the default theme, and 0 uses the dark theme only when dark background
			// is on.
			if (themeIndex > 0) {
				switch (themeIndex) {
					case 1:
						setTheme(darkTheme ? R.style.WordWeb_DarkAppThemeGrey : R.style.WordWeb_AppThemeGrey);
						break;
					case 2:
						setTheme(darkTheme ? R.style.WordWeb_DarkAppThemeLightGrey : R.style.WordWeb_AppThemeLightGrey);
						break;
					case 3:
						setTheme(darkTheme ? R.style.WordWeb_DarkAppThemeBlueGrey : R.style.WordWeb_AppThemeBlueGrey);
						break;
					case 4:
						setTheme(darkTheme ? R.style.WordWeb_DarkAppThemeBlue : R.style.WordWeb_AppThemeBlue);
						break;
					case 5:
						setTheme(darkTheme ? R.style.WordWeb_DarkAppThemeIndigo : R.style.WordWeb_AppThemeIndigo);
						break;
					case 6:
						setTheme(darkTheme ? R.style.WordWeb_DarkAppThemeTeal : R.style.WordWeb_AppThemeTeal);
						break;
					case 7:
						setTheme(darkTheme ? R.style.WordWeb_DarkAppThemeBlack : R.style.WordWeb_AppThemeBlack);
						break;
				}
			} else if (darkTheme) {
				setTheme(R.style.WordWeb_DarkAppTheme);
			}
		}

		// Themes must be set before this call to take effect.
		super.onCreate(savedInstanceState);

		// Read after super.onCreate so the applied theme is resolved. The same TypedValue is
		// reused: the primary and accent colours take data, while the status bar takes resourceId.
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = getTheme();
		theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
		primaryColor = typedValue.data;
		theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
		statusBarColorRes = typedValue.resourceId;
		theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
		accentColor = typedValue.data;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android 8.0 and later, the whole window is kept out of autofill.
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
	}

	@Override
	public void onBackPressed() {
		exiting = false;
		super.onBackPressed();
	}

	public void setStarred(boolean starred) {
		// Repeat calls with the same value skip the icon update.
		if (starred == this.starred) return;
		this.starred = starred;
		updateStarIcon();
	}

	protected void updateStarIcon() {
		if (starMenuItem != null) {
			starMenuItem.setIcon(starred ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_border_white_24dp);
		}
	}

	protected boolean hasStoragePermission() {
		// Always true for any mode other than 1; only mode 1 checks the write-external-storage
		// permission.
		return (DictionaryOptions.bookmarkStore != 1) || (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	protected void onDestroy() {
		// Drops the cached store so a destroyed screen does not hold it.
		bookmarkStore = null;
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred (if creating)
		if (null != drawerToggle) {
			drawerToggle.syncState();
		}
		applyRotationLock();
	}

	/**
	 * Reloads settings into DictionaryOptions. If the theme id or dark flag differs from this
	 * screen's creation values, the screen restarts with its state; otherwise rotation is
	 * reapplied and a backup is requested.
	 */
	void restartIfThemeChanged() {
		UserSettings settings = AppPreferences.getInstance().loadSettings();
		DictionaryOptions.applySettings(settings);

		// Only if theme changes restart
		if (DictionaryOptions.themeId != themeIndex || darkTheme != settings.isDarkBackground()) {
			Intent intent = getIntent();
			if (null == intent) {
				intent = new Intent(this, this.getClass());
			}
			Bundle savedInstanceState = new Bundle();
			// The saved state travels in the "bundle" extra, and onCreate restores it when the new
			// instance starts.
			onSaveInstanceState(savedInstanceState);
			intent.putExtra("bundle", savedInstanceState);

			// Restart current activity now theme changed
			finish();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NEW_TASK with CLEAR_TASK relaunches this screen as the only one in a fresh task, so
			// the new theme applies.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			return;
		}
		applyRotationLock();
		new BackupManager(this).dataChanged();
	}

	private void ensureReferencesLoaded() {
		// With no defaults, seedOnline seeds both sets; otherwise only an empty offline set is
		// seeded.
		if (referenceManager.countDefault() == 0) {
			referenceManager.seedOnline();
		} else if (referenceManager.countOffline() == 0) {
			referenceManager.seedOffline();
		}
	}

	void openReferenceApp(String app) {
		Intent searchIntent;
		try {
			searchIntent = new Intent("android.intent.action.SEARCH");
			searchIntent.putExtra("query", getSearchWord());
			// A value with "/" is a flattened package/class ComponentName and is targeted exactly;
			// otherwise only the package is set.
			if (app.contains("/")) {
				ComponentName componentName = ComponentName.unflattenFromString(app);
				searchIntent.setComponent(componentName);
			} else {
				if (app.equals("com.fenvezo.android.wordweb")) {
					// Try the audio package first
					searchIntent.setPackage(app + "audio");
					try {
						startActivity(searchIntent);
						return;
					} catch (ActivityNotFoundException ignore) {
					}
				}
				searchIntent.setPackage(app);
			}
			startActivity(searchIntent);
		} catch (ActivityNotFoundException e) {
			// A missing package offers the Play Store; a missing component only shows a toast.
			if (!app.contains("/")) {
				showAppNotFoundDialog(app);
			} else {
				Toast.makeText(getApplicationContext(), "Selected reference not found in your device.", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showAppNotFoundDialog(final String app) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("References");
		builder.setMessage("App not found on your device. View in Play Store?");
		builder.setPositiveButton(R.string.ok, new PlayStoreClickListener(this, app));
		builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
		builder.create().show();
	}

	@Override
	protected void onResume() {
		// Returning from a share chooser or anywhere else clears the flag.
		pendingShare = false;
		super.onResume();
	}

	public void lookupWithPermission(String word) {
		// With permission, the star reflects the bookmark store at once. Otherwise the word is
		// kept and permission is requested with code 1; calls made while a request is pending are
		// ignored, so only the first word gets looked up.
		if (hasStoragePermission()) {
			setStarred(getBookmarkStore().contains(word));
		} else {
			// Ignore if already set
			if (pendingWord != null) return;
			pendingWord = word;
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// A null pendingWord means this result was already handled.
				if (pendingWord == null) return; // Ignore, already processed
				// An empty result (a cancelled request) or a denial switches every screen to mode
				// 0, so the lookup below still finds a store.
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					setBookmarkStoreMode(0);
				}
				setStarred(getBookmarkStore().contains(pendingWord));
				// Clearing the word lets the next lookupWithPermission request permission again.
				pendingWord = null;
				break;

			case 2:
				// Request code 2 replays the last sound only when permission is granted.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					SoundPlayer.playLastResource(this);
				}
				break;
		}
	}
}
