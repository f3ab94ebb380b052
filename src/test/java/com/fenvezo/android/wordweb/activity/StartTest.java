package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.fenvezo.android.wordweb.Device;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launcher starts SplashActivity; the first run installs the dictionary and shows home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void firstRunPromptsInstallsAndShowsHome() throws Exception {
        Activity splash = Device.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Database installation"));

        Activity home = Device.press("OK");

        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(splash.isFinishing());
        assertTrue(new File(home.getExternalFilesDir(null), "WordWeb.db").length() > 0);
    }
}
