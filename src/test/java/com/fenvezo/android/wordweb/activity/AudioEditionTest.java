package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import app.resource.ids.ResourceBools;
import app.resource.ids.ResourceStrings;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.provider.Bookmarks;
import com.fenvezo.android.wordweb.provider.WordWebAudioDictionaryProvider;
import com.fenvezo.android.wordweb.provider.WordWebAudioProvider;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;

/**
 * The audio edition (bool audio on, read by WordWebDb.onInit) and its licence check.
 * Every test begins behind the check: the licensing stand-in refuses, as it always does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioEditionTest.AudioBuild.class)
public class AudioEditionTest {
    private static final String AUDIO_AUTHORITY = "com.fenvezo.android.wordweb.provider.wordwebaudio";
    private Activity splash;

    /** The audio build's resources: bool audio is true, every other value as built. */
    @Implements(Resources.class)
    public static class AudioBuild extends ShadowResources {
        @RealObject private Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            if (id == ResourceBools.audio) return true;
            TypedValue value = new TypedValue();
            real.getValue(id, value, true);
            return value.data != 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        splash = Device.launch(new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void refusedLicenceShowsUnlicensedDialogWhoseOkClosesTheApp() throws Exception {
        assertTrue(WordDatabase.useExpansion);
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("App is unlicensed"));
        assertFalse(new File(splash.getExternalFilesDir(null), "WordWeb.db").exists());

        Device.press("OK");
        assertTrue(splash.isFinishing());

        // Started again in the same process, the app shows the dialog at once.
        Activity again = Device.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("App is unlicensed"));
        Device.press("OK");
        assertTrue(again.isFinishing());
    }

    /** A home screen brought back after the refusal: its lookup sends the app back to the dialog. */
    @Test
    public void lookupSendsAnUnlicensedAppBackToSplash() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        home.pause().stop().destroy(); // as the new task clears it, before its queued work runs

        Activity back = Device.follow();
        assertEquals(SplashActivity.class, back.getClass());
        Device.press("OK");
        assertTrue(back.isFinishing());
    }

    @Test
    public void audioProvidersAnswerAtTheirAuthoritiesWithNoDictionaryBehindTheCheck() throws Exception {
        ContentResolver resolver = splash.getContentResolver();
        Robolectric.buildContentProvider(WordWebAudioProvider.class).create(AUDIO_AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(Bookmarks.BOOKMARK_TEXT, "bank");
        Uri row = resolver.insert(Bookmarks.getBookmarksUri(AUDIO_AUTHORITY), values);
        try (Cursor cursor = resolver.query(row, new String[] {Bookmarks.BOOKMARK_TEXT}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("bank", cursor.getString(0));
        }

        String search = splash.getString(ResourceStrings.search_provider);
        Robolectric.buildContentProvider(WordWebAudioDictionaryProvider.class).create(search);
        assertNull(resolver.query(Uri.parse("content://" + search + "/search_suggest_query?limit=50"),
                null, " ?", new String[] {"ba"}, null));
    }
}
