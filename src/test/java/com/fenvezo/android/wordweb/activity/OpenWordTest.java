/*
 * Robolectric tests of three ways another app hands over a word: a search intent, selected text,
 * and a view link. Each intent goes through Device.launch, and the activity it returns is checked
 * by its class or by the text it shows.
 */
package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.fenvezo.android.wordweb.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another app hands SplashActivity a word; an exact headword opens its definition, anything else home. */
@RunWith(RobolectricTestRunner.class)
public class OpenWordTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.install();
    }

    @Test
    public void searchIntentForHeadwordOpensItsDefinition() throws Exception {
        Activity page = Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", "slope"));

        // An exact headword goes straight to the definition page.
        assertEquals(DescriptionActivity.class, page.getClass());
        assertTrue(Device.texts(page.getWindow().getDecorView()).contains("A surface with one end higher than the other"));
    }

    @Test
    public void processTextAndViewOpenTheWordOtherTextOpensHome() throws Exception {
        // A text selection arrives as ACTION_PROCESS_TEXT with a plain-text type and the word in
        // EXTRA_PROCESS_TEXT.
        Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "tinsel");
        assertTrue(Device.texts(Device.launch(selected).getWindow().getDecorView()).contains("Thin strips of shiny material"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dictionary.example/define/petrichor"));
        // The word is taken from the link's path, and the page shows its definition.
        assertTrue(Device.texts(Device.launch(link).getWindow().getDecorView()).contains("The pleasant smell"));

        // A misspelling, a long repeated phrase and a lone space each open the home screen; the
        // text is the failure message.
        for (String text : new String[] {"slopy", "slope slope slope slope slope slope slope slope slope", " "}) {
            assertEquals(text, HomeActivity.class, Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", text)).getClass());
        }
    }
}
