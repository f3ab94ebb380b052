package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import app.resource.ids.ResourceIds;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The star on the definition page, the bookmark list, edit mode, sort, share and random bookmark. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.install();
    }

    static Activity open(String word) throws Exception {
        return Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", word));
    }

    static Activity menu(Activity activity, int id) throws Exception {
        shadowOf(activity).clickMenuItem(id);
        return Device.follow();
    }

    static int starIcon(Activity activity) {
        MenuItem star = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(ResourceIds.add_to_bookmark_menu);
        return shadowOf(star.getIcon()).getCreatedFromResId();
    }

    static List<String> rows(Activity activity, int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
        return rows;
    }

    @Test
    public void starBookmarksListOpensSharesAndPicksRandom() throws Exception {
        Activity page = open("affect");
        assertEquals(DescriptionActivity.class, page.getClass());
        menu(page, ResourceIds.random_bookmark_menu);
        assertEquals("No bookmarks yet!", ShadowToast.getTextOfLatestToast());

        menu(page, ResourceIds.add_to_bookmark_menu);
        assertEquals(R.drawable.ic_star_white_24dp, starIcon(page));
        menu(page, ResourceIds.add_to_bookmark_menu);
        assertEquals(R.drawable.ic_star_border_white_24dp, starIcon(page));
        menu(page, ResourceIds.add_to_bookmark_menu);
        page = open("tree");
        menu(page, ResourceIds.add_to_bookmark_menu);

        Activity list = menu(page, R.id.menu_bookmarks);
        assertEquals(BookmarkRecentBaseActivity.class, list.getClass());
        assertEquals(Arrays.asList("tree", "affect"), rows(list, ResourceIds.bookmark_list));

        shadowOf(list).clickMenuItem(ResourceIds.menu_item_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tree\naffect", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        ListView listView = (ListView) list.findViewById(ResourceIds.bookmark_list);
        shadowOf(listView).performItemClick(1);
        page = Device.follow();
        assertEquals(DescriptionActivity.class, page.getClass());
        assertEquals("affect", ((DescriptionActivity) page).getSearchWord());
        assertEquals(R.drawable.ic_star_white_24dp, starIcon(page));

        menu(page, ResourceIds.random_bookmark_menu);
        String shown = ((DescriptionActivity) page).getSearchWord();
        assertTrue(shown, shown.equals("tree") || shown.equals("affect"));
    }

    /** Stars each word on its definition page; returns the last page. */
    static Activity bookmark(String... words) throws Exception {
        Activity page = null;
        for (String word : words) {
            page = open(word);
            menu(page, ResourceIds.add_to_bookmark_menu);
        }
        return page;
    }

    static String shared(Activity activity) {
        shadowOf(activity).clickMenuItem(ResourceIds.menu_item_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return chooser == null ? null : ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static boolean inMenu(Activity activity, int id) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        return item != null && item.isEnabled();
    }

    @Test
    public void editModeDeletesSelectedThenAll() throws Exception {
        Activity list = menu(bookmark("tree", "affect", "bank"), R.id.menu_bookmarks);
        menu(list, ResourceIds.bookmark_edit_menu_icon);
        assertEquals("Editing 3 bookmarks", ShadowToast.getTextOfLatestToast());
        assertTrue(inMenu(list, ResourceIds.bookmark_delete_menu_icon));
        ListView listView = (ListView) list.findViewById(ResourceIds.bookmark_list);
        shadowOf(listView).performItemClick(1);
        listView.getAdapter().getView(2, null, listView).findViewById(ResourceIds.edit_bookmark_list_delete_check).performClick();
        assertEquals("affect\ntree", shared(list));

        menu(list, ResourceIds.bookmark_delete_menu_icon);
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Delete the selected bookmarks?"));
        Device.press("OK");
        assertEquals(Arrays.asList("bank"), rows(list, ResourceIds.bookmark_list));

        menu(list, ResourceIds.bookmark_delete_menu_icon);
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Delete all bookmarks?"));
        Device.press("OK");
        assertEquals(View.GONE, listView.getVisibility());
        assertFalse(inMenu(list, ResourceIds.bookmark_edit_menu_icon));
        assertEquals(null, shared(list));
        assertEquals("There are no bookmarks to share.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editListShowsTheListItIsGiven() throws Exception {
        Activity list = menu(bookmark("tree", "bank"), R.id.menu_bookmarks);
        menu(list, ResourceIds.bookmark_edit_menu_icon);
        ListView listView = (ListView) list.findViewById(ResourceIds.bookmark_list);
        ((EditBookmarkAdapter) listView.getAdapter()).updateItems(Arrays.asList("tree"), new ArrayList<String>());
        assertEquals(Arrays.asList("tree"), rows(list, ResourceIds.bookmark_list));
    }

    @Test
    public void sortOrdersTheList() throws Exception {
        Activity list = menu(bookmark("tree", "affect", "bank"), R.id.menu_bookmarks);
        menu(list, ResourceIds.bookmark_edit_menu_icon);
        menu(list, ResourceIds.bookmark_sort_menu_icon);
        assertEquals(Arrays.asList("affect", "bank", "tree"), rows(list, ResourceIds.bookmark_list));
        menu(list, ResourceIds.bookmark_done_menu_icon);
        assertTrue(inMenu(list, ResourceIds.bookmark_edit_menu_icon));
        assertEquals("affect\nbank\ntree", shared(list));
    }

    @Test
    public void fileModeMovesBookmarksAndKeepsThemInTheFile() throws Exception {
        Activity page = bookmark("tree");
        Activity settings = menu(page, R.id.settings_menu);
        RadioGroup group = (RadioGroup) settings.findViewById(ResourceIds.settings_bookmark_radiogroup);
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        String[] write = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        settings.onRequestPermissionsResult(0, write, new int[] {PackageManager.PERMISSION_GRANTED});
        menu(settings, ResourceIds.done_menu_icon);
        File file = new File(Environment.getExternalStorageDirectory(), "FenveZo/bookmarks.txt");
        assertEquals("tree\n", read(file));

        page = bookmark("bank", "affect");
        assertEquals(R.drawable.ic_star_white_24dp, starIcon(page));
        assertEquals("tree\nbank\naffect\n", read(file));
        Activity list = menu(page, R.id.menu_bookmarks);
        assertEquals(Arrays.asList("tree", "bank", "affect"), rows(list, ResourceIds.bookmark_list));
        menu(list, ResourceIds.bookmark_edit_menu_icon);
        menu(list, ResourceIds.bookmark_sort_menu_icon);
        assertEquals("affect\nbank\ntree\n", read(file));
        ListView listView = (ListView) list.findViewById(ResourceIds.bookmark_list);
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 1);
        Device.press("OK");
        assertEquals("affect\ntree\n", read(file));
        menu(list, ResourceIds.bookmark_delete_menu_icon);
        Device.press("OK");
        assertEquals("", read(file));
        assertEquals(View.GONE, listView.getVisibility());
    }

    static String read(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
