/*
 * A Robolectric test of the recent words list, built on BookmarksTest's open, menu, rows and
 * shared helpers. The test opens words through definitions, moves to the Recent tab and checks the
 * order of the rows. It then opens a word from that tab, reopens the list from the definition
 * menu, shares it and clears it.
 */
package com.fenvezo.android.wordweb.activity;

import static com.fenvezo.android.wordweb.activity.BookmarksTest.menu;
import static com.fenvezo.android.wordweb.activity.BookmarksTest.open;
import static com.fenvezo.android.wordweb.activity.BookmarksTest.rows;
import static com.fenvezo.android.wordweb.activity.BookmarksTest.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import app.resource.ids.ResourceIds;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.R;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Every definition shown joins the recent words; the Recent tab lists, opens, shares and clears them. */
@RunWith(RobolectricTestRunner.class)
public class RecentWordsTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.install();
    }

    @Test
    public void recentTabListsNewestFirstOpensSharesAndClears() throws Exception {
        open("tree");
        open("affect");
        // Words are opened in the order tree, affect, bank, so newest first reads bank, affect,
        // tree.
        Activity list = menu(open("bank"), R.id.menu_bookmarks);
        ((TabLayout) list.findViewById(ResourceIds.tabs_view)).getTabAt(1).select();
        Device.follow();
        assertEquals(Arrays.asList("bank", "affect", "tree"), rows(list, ResourceIds.recent_word_list));

        // Position 2 is the oldest row, tree.
        shadowOf((ListView) list.findViewById(ResourceIds.recent_word_list)).performItemClick(2);
        Activity page = Device.follow();
        assertEquals("tree", ((DescriptionActivity) page).getSearchWord());

        list = menu(page, R.id.menu_recent);
        // Viewing tree again moves it to the front and does not add a second row for it.
        assertEquals(Arrays.asList("tree", "bank", "affect"), rows(list, ResourceIds.recent_word_list));
        // Sharing joins the rows with newlines, in the order the list shows them.
        assertEquals("tree\nbank\naffect", shared(list));

        menu(list, ResourceIds.recent_delete_menu_icon);
        // The confirmation message is the second line of the dialog's text.
        assertEquals(list.getString(R.string.recent_confirm_message),
                Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[1].trim());
        Device.press("OK");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After OK the list is hidden; sharing then gives null and a toast saying there is nothing
        // to share.
        assertEquals(View.GONE, list.findViewById(ResourceIds.recent_word_list).getVisibility());
        assertEquals(null, shared(list));
        assertEquals("There are no recent words to share.", ShadowToast.getTextOfLatestToast());
    }
}
