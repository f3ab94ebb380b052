/*
 * Checks the first-run path from a launcher start. SplashActivity prompts to install the
 * dictionary, writes it into external app storage as WordWeb.db and then hands over to home; if
 * something goes wrong, it shows an error dialog whose OK finishes the splash. Each failure is set
 * up before the launch or before OK is pressed: a directory in the database's place, too little
 * free space registered through ShadowStatFs, or external storage reported as unmounted. Dialog
 * buttons are pressed by their text through Device.press.
 */
package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import com.fenvezo.android.wordweb.Device;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The launcher starts SplashActivity; the first run installs the dictionary and shows home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void firstRunPromptsInstallsAndShowsHome() throws Exception {
        // The first launcher start after prepare shows the installation prompt.
        Activity splash = Device.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Database installation"));

        // OK runs the install and returns the screen shown next.
        Activity home = Device.press("OK");

        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(splash.isFinishing());
        // The database file has bytes in it, not just a name.
        assertTrue(new File(home.getExternalFilesDir(null), "WordWeb.db").length() > 0);
    }

    @Test
    public void aCopyThatFailsShowsTheInstallErrorAndOkCloses() throws Exception {
        Activity splash = Device.launch(new Intent(Intent.ACTION_MAIN));
        File db = new File(splash.getExternalFilesDir(null), "WordWeb.db");
        assertTrue(new File(db, "in the way").mkdirs()); // the database file cannot be written

        // After the failed copy the splash stays current, and its error dialog replaces the
        // prompt.
        assertEquals(SplashActivity.class, Device.press("OK").getClass());
        assertTrue(dialogText().contains("The dictionary could not be installed"));
        Device.press("OK");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tooLittleFreeSpaceShowsHowMuchIsNeededAndOkCloses() throws Exception {
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowStatFs.registerStats(files, 100, 10, 10); // 40 KB free against integer sd_space_mb (10 MB)

        Activity splash = Device.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(dialogText().contains("You need 10 MB more space"));

        Device.press("OK");
        assertTrue(splash.isFinishing());
        // When space is short, no database file is created.
        assertFalse(new File(files, "WordWeb.db").exists());
    }

    @Test
    public void storageNotMountedShowsErrorAndOkCloses() throws Exception {
        // Installing first means the storage check is what fails, not the install.
        Device.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        Activity splash = Device.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(dialogText().contains("External storage (SD-Card) required"));

        Device.press("OK");
        assertTrue(splash.isFinishing());
    }

    private static String dialogText() {
        return Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
