/*
 * Drives the main screen under Robolectric as a user would, and provides the static steps the
 * other browse tests import. start writes preferences, launches on a temporary storage folder and
 * accepts the opening dialog. list, names, tap, back, click and menu each read or act on the
 * screen, and the acting ones then call AppStart.settle so queued work finishes before the next
 * assertion. Rows are found by the text they show, so only rows currently laid out can be named or
 * tapped. The browsing tests assert the title and row names after every step.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import com.evvimex.filelist.FileListAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4 job 1: browsing in the detailed list; the steps the other Browse tests share. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListTest {
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so listings start
     * from only what the test writes.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    /** Launches the app on the storage folder with the given settings and accepts the licence agreement. */
    static MainView start(File storage, String... settings) {
        // Settings come as key, value pairs: start(root, "theme_setting", "holo") stores one
        // string preference. An odd count would read past the end of the array.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < settings.length; i += 2) {
            prefs.putString(settings[i], settings[i + 1]);
        }
        // commit writes synchronously, so the values are stored before the activity reads them
        // during launch.
        prefs.commit();
        MainView main = (MainView) AppStart.launch(storage.getPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling after the dialog lets the first listing finish before callers read rows.
        AppStart.settle();
        return main;
    }

    /**
     * The helper looks for an AbsListView rather than a ListView, so it also serves the grid that
     * the list-type toggle shows.
     */
    static AbsListView list(MainView main) {
        return AppStart.find(main.getWindow().getDecorView(), AbsListView.class);
    }

    /** The names the visible rows show; the up row shows none. */
    static List<String> names(MainView main) {
        // Only laid-out children are read, so the result covers the visible rows, not every
        // adapter item; each row's first text is its name.
        List<String> names = new ArrayList<>();
        AbsListView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(AppStart.texts(list.getChildAt(i), new ArrayList<>()).get(0).trim());
        }
        return names;
    }

    /** Taps the visible row that shows the name ("" for the up row). */
    static void tap(MainView main, String name) {
        AbsListView list = list(main);
        // This index counts visible children, not adapter positions.
        int row = names(main).indexOf(name);
        assertTrue(name + " not in " + names(main), row >= 0);
        // Converts a child index to an adapter position. After setSelection(26), d25 at the top is
        // child 0, which gives position 26 + 0 = 26.
        int position = list.getFirstVisiblePosition() + row;
        // The same value is passed as both position and id.
        list.performItemClick(list.getChildAt(row), position, position);
        AppStart.settle();
    }

    static void back(MainView main) {
        // A press and a release are both sent, as a hardware key produces them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
    }

    static void click(MainView main, int id) {
        main.findViewById(id).performClick();
        AppStart.settle();
    }

    /** Picks an item of the options menu as the menu builds it. */
    static void menu(MainView main, int id) {
        // The menu is rebuilt on every call, so findItem sees only the items the activity adds
        // under the current theme.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(id));
        AppStart.settle();
    }

    static String title(MainView main) {
        return AppStart.title(main).toString();
    }

    @Test
    public void tapFolderUpRowBackAndExit() {
        File root = storage.getRoot();
        // Thirty folders make the list longer than the screen. The zero padding (d00 to d29) makes
        // name order match creation order.
        for (int i = 0; i < 30; i++) {
            new File(root, String.format("d%02d", i)).mkdir();
        }
        // d25 gets one child, so entering it shows exactly the up row and inner.
        new File(root, "d25/inner").mkdir();
        MainView main = start(root);
        assertEquals(root.getPath(), title(main));
        // The up row sits at position 0 with an empty name, so each dNN folder sits at position NN
        // + 1.
        assertEquals(Arrays.asList("", "d00", "d01"), names(main).subList(0, 3));

        // Position 26 is d25. Scrolling there brings it into view so tap can find it among the
        // laid-out rows.
        list(main).setSelection(26);
        AppStart.settle();
        tap(main, "d25");
        assertEquals(root + "/d25", title(main));
        assertEquals(Arrays.asList("", "inner"), names(main));

        tap(main, "");
        assertEquals(root.getPath(), title(main));
        // Going up from d25 keeps d25 on screen rather than returning to the top.
        assertTrue(names(main).contains("d25"));

        tap(main, "d25");
        back(main);
        assertEquals(root.getPath(), title(main));
        // BACK brings back the earlier scroll position: d25 is visible and d00 is not.
        assertTrue(names(main).toString(), names(main).contains("d25") && !names(main).contains("d00"));

        // No history left: the first BACK shows the hint, the second closes the app.
        back(main);
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void navigationBarHomeUpParentRefresh() throws Exception {
        File root = storage.getRoot();
        new File(root, "Alpha/Inner").mkdirs();
        MainView main = start(root);
        tap(main, "Alpha");
        tap(main, "Inner");
        assertEquals(root + "/Alpha/Inner", title(main));

        click(main, R.id.up_btn);
        assertEquals(root + "/Alpha", title(main));
        click(main, R.id.parent_btn);
        assertEquals(root.getPath(), title(main));

        tap(main, "Alpha");
        // BACK after Home returns to Alpha, so Home is recorded in the history like any other
        // move.
        click(main, R.id.home_btn);
        assertEquals(root.getPath(), title(main));
        back(main);
        assertEquals(root + "/Alpha", title(main));

        // A file created behind the app's back appears only after Refresh.
        assertTrue(new File(root, "Alpha/new.txt").createNewFile());
        click(main, R.id.refresh_btn);
        assertEquals(Arrays.asList("", "Inner", "new.txt"), names(main));

        // A folder deleted meanwhile: Refresh lists its parent.
        tap(main, "Inner");
        // delete succeeds only because Inner is empty.
        assertTrue(new File(root, "Alpha/Inner").delete());
        click(main, R.id.refresh_btn);
        assertEquals(Arrays.asList("", "new.txt"), names(main));
    }

    @Test
    public void holoOptionsMenuHomeAndUp() {
        File root = storage.getRoot();
        new File(root, "Alpha/Inner").mkdirs();
        // Under Holo the action bar exists and the horizontal_scroll bar is hidden, so navigation
        // goes through numbered options items. The title assertion after each pick pins down where
        // that item leads.
        MainView main = start(root, "theme_setting", "holo");
        assertTrue(main.getActionBar() != null);
        assertEquals(View.GONE, main.findViewById(R.id.horizontal_scroll).getVisibility());
        tap(main, "Alpha");
        tap(main, "Inner");
        menu(main, 10);
        assertEquals(root + "/Alpha", title(main));
        menu(main, 9);
        assertEquals(root.getPath(), title(main));
        assertEquals(Arrays.asList("", "Alpha"), names(main));
        // BACK after the menu moves returns to Alpha, so those moves are also recorded in history.
        back(main);
        assertEquals(root + "/Alpha", title(main));
    }

    /** Issue 14: a reload that puts a new adapter in fla between a thumbnail loader's check and its read. */
    @Test
    public void thumbnailLoadersReadTheAdapterTheyChecked() {
        new File(storage.getRoot(), "Alpha").mkdir();
        MainView main = start(storage.getRoot());
        UnZIPListView listView = main.unzipLView;
        // The test has no assertion: it passes when both loaders run to the end without throwing
        // while fla is replaced under them.
        listView.fileList = reloadOnSize(listView.fileList, () -> listView.fla = new FileListAdapter(main));
        new ListThumbnailLoader(listView, listView).run();

        // The toggle switches to the grid, so unzipGView has its own file list and adapter.
        click(main, R.id.toggle_btn);
        UnZIPGridView gridView = main.unzipGView;
        gridView.fileList = reloadOnSize(gridView.fileList, () -> gridView.fla = new FileListAdapter(main));
        new GridThumbnailLoader(gridView, gridView).run();
    }

    /** The loaders read the list's size between their check of fla and their read of it. */
    static ArrayList<File> reloadOnSize(List<File> files, Runnable reload) {
        // The anonymous subclass copies the entries and keeps them unchanged. Every size() call
        // first runs reload, which swaps in a new adapter, and then returns the real count.
        return new ArrayList<File>(files) {
            @Override
            public int size() {
                reload.run();
                return super.size();
            }
        };
    }
}
