/*
 * Exercises the app's system-facing entry points under Robolectric: search suggestions, the
 * random-word and search widgets, and the backup agent. The suggest helper reads the suggestion
 * authority and selection from the searchable metadata declared on SplashActivity, so it queries
 * the provider the way the system search UI would. The widget tests create widgets through the
 * shadow AppWidgetManager, read their rendered text or click them, and then use Device.follow to
 * reach the activity each click starts. setUp only calls Device.prepare, so each test that needs
 * the dictionary calls Device.install itself.
 */
package com.fenvezo.android.wordweb.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.SearchManager;
import android.app.backup.BackupManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceStrings;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.R;
import com.fenvezo.android.wordweb.activity.DescriptionActivity;
import com.fenvezo.android.wordweb.activity.HomeActivity;
import com.fenvezo.android.wordweb.activity.SettingsActivity;
import com.fenvezo.android.wordweb.activity.SplashActivity;
import com.fenvezo.android.wordweb.util.BackupAgent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** System search suggestions, the home-screen widgets and the backup agent. */
@RunWith(RobolectricTestRunner.class)
public class SystemEntryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    /** The search UI's query: authority and selection from SplashActivity's searchable config. */
    private List<String> suggest(String query) throws Exception {
        // Loads the XML that SplashActivity's manifest entry declares under the
        // "android.app.searchable" metadata key.
        XmlResourceParser xml = app.getPackageManager().getActivityInfo(new ComponentName(app, SplashActivity.class),
                PackageManager.GET_META_DATA).loadXmlMetaData(app.getPackageManager(), "android.app.searchable");
        // Advances the parser to the first start tag, the root element whose attributes are read
        // below; the empty loop body only consumes events.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        String ns = "http://schemas.android.com/apk/res/android";
        Uri uri = new Uri.Builder().scheme("content").authority(xml.getAttributeValue(ns, "searchSuggestAuthority"))
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendQueryParameter("limit", "50").build();
        List<String> rows = new ArrayList<>();
        // Passes the typed query as the single selection argument, in place of the selection's
        // placeholder.
        try (Cursor cursor = app.getContentResolver().query(uri, null,
                xml.getAttributeValue(ns, "searchSuggestSelection"), new String[] {query}, null)) {
            // A null cursor means the provider had no suggestions; returning null rather than an
            // empty list is what the "xq" check relies on.
            if (cursor == null) return null;
            do {
                String text = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
                // Each row's displayed text must equal the query it would submit when chosen.
                assertEquals(text, cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
                rows.add(text);
            } while (cursor.moveToNext());
        }
        return rows;
    }

    @Test
    public void suggestionsListWordsStartingWithTheQuery() throws Exception {
        Device.install();
        // An uppercase query still matches lowercase words, and the expected list fixes both which
        // words are returned and their order.
        assertEquals(Arrays.asList("art", "arvo"), suggest("AR")); // the vulgar "arse" is filtered out
        assertNull(suggest("xq"));
    }

    private String shown(int widget) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Reads the text of the widget_content_text view from the widget's current rendered view.
        return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(ResourceIds.widget_content_text))
                .getText().toString();
    }

    @Test
    public void randomWordWidgetsShowAWordSetDailyAlarmAndOpenTheirWord() throws Exception {
        Device.install();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int any = shadowOf(manager).createWidget(WidgetProviderRandomWord.class, ResourceLayouts.widget_random_word);
        int common = shadowOf(manager).createWidget(WidgetProviderRandomCommonWord.class,
                ResourceLayouts.widget_random_common_word);
        // The any-word widget must show a word, not the no-word text.
        assertNotEquals(app.getString(R.string.widget_no_word), shown(any));
        String word = shown(common);
        // The common-word widget's word must appear in the dictionary source as a line of the form
        // "word | common".
        assertTrue(word, Files.readAllLines(Paths.get("src/main/dict/dictionary.txt")).contains(word + " | common"));

        // Two widgets of one kind showing two words: each opens its own.
        int second = shadowOf(manager).createWidget(WidgetProviderRandomCommonWord.class,
                ResourceLayouts.widget_random_common_word);
        // Sends update broadcasts, up to 20 times, until the two common-word widgets show
        // different words, idling the main looper each time so the broadcast is delivered. If they
        // still match after 20 tries, the loop gives up and the click checks run anyway.
        for (int i = 0; i < 20 && shown(common).equals(shown(second)); i++) {
            WidgetProviderRandomWord.sendUpdateBroadcast(app, WidgetProviderRandomCommonWord.class);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int widget : new int[] {common, second}) {
            word = shown(widget);
            // Clicking the widget must open DescriptionActivity for the very word that widget
            // shows.
            shadowOf(manager).getViewFor(widget).performClick();
            Activity page = Device.follow();
            assertEquals(DescriptionActivity.class, page.getClass());
            // The page's WebView is the first child of description_body_layout; its last loaded
            // HTML must contain the word in bold at the start of a paragraph.
            WebView web = (WebView) ((ViewGroup) page.findViewById(ResourceIds.description_body_layout)).getChildAt(0);
            assertTrue(word, shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p><b>" + word + "</b>"));
        }

        // The system tells the provider when its first widget is added and its last one removed.
        shadowOf(manager).getAppWidgetProviderFor(common).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // After the enabled broadcast, a repeating daily alarm for the common-word update action
        // is expected; after the disabled broadcast it must be gone.
        assertTrue(dailyAlarms().contains("ACTION_AUTO_UPDATE_RANDOM_COMMON"));
        shadowOf(manager).getAppWidgetProviderFor(common).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertFalse(dailyAlarms().contains("ACTION_AUTO_UPDATE_RANDOM_COMMON"));
    }

    private List<String> dailyAlarms() {
        List<String> daily = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Counts only RTC alarms that repeat every 86400000 ms, which is 24 hours, and records
            // the action of the intent each one would fire.
            if (alarm.getType() == AlarmManager.RTC && alarm.getIntervalMs() == 86400000L) {
                daily.add(shadowOf(alarm.operation).getSavedIntent().getAction());
            }
        }
        return daily;
    }

    @Test
    public void searchWidgetOpensTheHomeScreenSearch() throws Exception {
        Device.install();
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProviderSearch.class,
                ResourceLayouts.widget_search);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).performClick();
        // Peeks at the started intent without taking it off the queue, so Device.follow can still
        // follow it to HomeActivity.
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, started.getAction());
        assertEquals(HomeActivity.class, Device.follow().getClass());
    }

    /** The copy itself is the platform's native code, which the host does not run. */
    @Test
    public void settingsChangeAsksForBackupAndTheAgentHandlesThePreferencesFile() throws Exception {
        Activity home = Device.install();
        // Opens settings from the menu and returns a cancelled result; even a cancelled return is
        // expected to mark the backup data as changed.
        shadowOf(home).clickMenuItem(R.id.settings_menu);
        Intent settings = shadowOf(home).peekNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

        // The manifest must name this class as the backup agent, or the system would never call
        // it.
        assertEquals(BackupAgent.class.getName(), app.getApplicationInfo().backupAgentName);
        BackupAgent agent = Robolectric.buildBackupAgent(BackupAgent.class).create().get();
        // The same state file serves as the new state for backup and restore.
        ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(app.getCacheDir(), "state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        agent.onBackup(null, BackupDataOutputFactory.newInstance(), state);
        // Clears the log so the check below sees only what the restore writes.
        ShadowLog.clear();
        // Restores one entity whose key is "prefs:" followed by the preferences file name.
        // BackupHelperDispatcher logs when it finds no helper for a key's prefix, so an empty log
        // for that tag means the entity reached a registered helper.
        agent.onRestore(BackupDataInputBuilder.newBuilder()
                .addEntity(BackupDataEntity.create("prefs:" + app.getString(ResourceStrings.pref_name), "x")).build(), 1, state);
        assertTrue(ShadowLog.getLogsForTag("BackupHelperDispatcher").isEmpty());
    }
}
