package com.evvimex;

import static com.evvimex.BrowseListTest.back;
import static com.evvimex.BrowseListTest.click;
import static com.evvimex.BrowseListTest.list;
import static com.evvimex.BrowseListTest.names;
import static com.evvimex.BrowseListTest.start;
import static com.evvimex.BrowseListTest.tap;
import static com.evvimex.BrowseListTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import java.io.File;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 4 job 2: browsing in the icon grid, and the navigation bar's switch between grid and list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseGridTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void gridBrowsingAndViewToggle() throws Exception {
        File root = storage.getRoot();
        new File(root, "Alpha/Inner").mkdirs();
        new File(root, "Beta").mkdir();
        MainView main = start(root, "list_type_setting", "icons");
        assertTrue(list(main) instanceof GridView);
        assertEquals(Arrays.asList("", "Alpha", "Beta"), names(main));

        tap(main, "Alpha");
        assertEquals(root + "/Alpha", title(main));
        assertEquals(Arrays.asList("", "Inner"), names(main));
        tap(main, "");
        assertEquals(root.getPath(), title(main));
        tap(main, "Beta");
        back(main);
        assertEquals(root.getPath(), title(main));
        assertEquals(Arrays.asList("", "Alpha", "Beta"), names(main));

        // The view toggle swaps to the list in the same folder, and stores the choice.
        tap(main, "Alpha");
        click(main, R.id.toggle_btn);
        assertTrue(list(main) instanceof ListView);
        assertEquals(Arrays.asList("", "Inner"), names(main));
        assertEquals("detailed_list", PreferenceManager.getDefaultSharedPreferences(main).getString("list_type_setting", null));
        tap(main, "Inner");
        assertEquals(root + "/Alpha/Inner", title(main));

        click(main, R.id.toggle_btn);
        assertTrue(list(main) instanceof GridView);
        assertEquals(root + "/Alpha/Inner", title(main));
        back(main);
        assertEquals(root + "/Alpha", title(main));
        assertEquals(Arrays.asList("", "Inner"), names(main));
    }
}
