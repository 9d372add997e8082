/*
 * Robolectric tests that run the app in an extra-large landscape configuration and check the
 * places list, the favourites kept in it, and dragging a file row onto a place. Each test starts
 * from a fresh temporary folder holding Music, Download/book.pdf and notes.txt. The agreement flag
 * is preset in that folder, and the main screen is launched with the folder as its storage path,
 * so every file effect lands there. Helpers read visible list rows as joined text, find a row by
 * its leading text, tap a place, read the current path label and confirm the latest dialog. Each
 * helper that acts ends with AppStart.settle, so queued work finishes before the test asserts.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 8: the large-screen layout's places list, favourites, and drag and drop onto a place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletTest {
    /**
     * A new root for each test, deleted afterwards; nothing from one test's moves or copies can
     * reach another.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    private File root;

    @Before
    public void files() throws Exception {
        root = storage.getRoot();
        // The drag flag is static and outlives a test, so it is cleared here; otherwise the drag
        // tests could not show that dragButton switches it on and a drop switches it off.
        UnZIPListView.DRAG_AND_DROP = false;
        new File(root, "Music").mkdir();
        new File(root, "Download").mkdir();
        // Five zero bytes: only the file's name and place matter, since the test looks for it in
        // the listing.
        Files.write(new File(root, "Download/book.pdf").toPath(), new byte[5]);
        Files.write(new File(root, "notes.txt").toPath(), "hello".getBytes());
        // False is the value the launch helpers elsewhere in these tests treat as an agreement
        // already accepted, so no agreement dialog sits over the screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("eula_", false).commit();
    }

    private MainView launch() {
        // The launched activity is the large-screen MainView, whose places list, path label and
        // drag button the tests reach directly.
        return (MainView) AppStart.launch(root.getPath());
    }

    /**
     * Only children currently laid out are read, so rows scrolled out of view are missing; each
     * row's texts are joined with " | ", e.g. a file row becomes "book.pdf | …".
     */
    private static ArrayList<String> rows(AbsListView list) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", AppStart.texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    /**
     * Matches by prefix, so "Music" finds the row "Music | …"; the first match wins, and a miss
     * fails with the full row list for diagnosis.
     */
    private static View row(AbsListView list, String text) {
        ArrayList<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    private static void tapPlace(MainView main, String title) {
        View place = row(main.foldersListView, title);
        // The child's adapter position is passed as both position and id, as a real tap would
        // report it.
        int position = main.foldersListView.getPositionForView(place);
        main.foldersListView.performItemClick(place, position, position);
        AppStart.settle();
    }

    private static String path(MainView main) {
        // The tablet layout's path label shows the folder currently open in the file list.
        return ((TextView) main.findViewById(R.id.tabletpath)).getText().toString();
    }

    private static void clickPositive() {
        // Assumes the newest AlertDialog is the one to confirm; a stale dialog would be clicked
        // instead if none was shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }

    @Test
    public void placesOpenTheirFolders() {
        MainView main = launch();
        String places = main.getString(R.string.places), favourites = main.getString(R.string.favourites);
        // The expected order is: the places header, root, SD card, Download, DCIM, Music, cloud,
        // and the favourites header last, because no favourite exists yet.
        assertEquals("[" + places + ", " + main.getString(R.string.place_root) + ", " + main.getString(R.string.place_sdcard)
                + ", Download, DCIM, Music, " + main.getString(R.string.place_cloud) + ", " + favourites + "]",
                rows(main.foldersListView).toString());

        tapPlace(main, "Download");
        // Places resolve under the launch path, so Download is root + "/Download".
        assertEquals(root + "/Download", path(main));
        String shown = String.join("\n", rows(main.unzipLView));
        assertTrue(shown, shown.contains("book.pdf"));

        // DCIM is not there: the app offers to create it, then opens it.
        tapPlace(main, "DCIM");
        // Setup never creates DCIM, so tapping it first brings up a dialog; confirming it creates
        // the folder and opens it.
        clickPositive();
        assertTrue(new File(root, "DCIM").isDirectory());
        assertEquals(root + "/DCIM", path(main));

        tapPlace(main, main.getString(R.string.place_cloud));
        // The cloud place opens a separate list view rather than a folder path.
        assertEquals(View.VISIBLE, main.cloudListView.getVisibility());
    }

    @Test
    public void favouritesAreAddedKeptAndRemoved() {
        MainView main = launch();
        // Opens the file list's context menu on the Music row, as a long press would; the menu
        // item is then found by its text, because its index is not assumed.
        main.unzipLView.showContextMenuForChild(row(main.unzipLView, "Music"));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            items.add(menu.getListView().getAdapter().getItem(i).toString());
        }
        shadowOf(menu).clickOnItem(items.indexOf(main.getString(R.string.menu_add_favourite)));
        AppStart.settle();
        String favourites = main.getString(R.string.favourites);
        ArrayList<String> places = rows(main.foldersListView);
        // The new favourite appears directly below the favourites header.
        assertEquals("Music", places.get(places.indexOf(favourites) + 1));

        // Kept across launches; a long press asks, then removes it.
        main = launch();
        places = rows(main.foldersListView);
        // From the header to the end there is exactly one favourite, so adding it did not
        // duplicate it across launches.
        assertEquals(favourites + ", Music", String.join(", ", places.subList(places.indexOf(favourites), places.size())));
        // Music is the last visible child, so it is the favourite row to long-press.
        View favourite = main.foldersListView.getChildAt(places.size() - 1);
        main.foldersListView.showContextMenuForChild(favourite);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message ends with the folder's name.
        assertTrue(shadowOf(ask).getMessage().toString().endsWith(" Music"));
        clickPositive();
        places = rows(main.foldersListView);
        assertEquals(favourites, places.get(places.size() - 1));
        // A third launch shows that the removal was persisted too.
        places = rows(launch().foldersListView);
        assertEquals(favourites, places.get(places.size() - 1));
    }

    /** Drags a file row (null: the empty space below the rows) from the left edge of the file list onto a place, as a finger does. */
    private static void drag(MainView main, String file, String place) {
        // A null file means no row; the press then lands on the list's bottom pixel instead.
        View from = file == null ? null : row(main.unzipLView, file), to = row(main.foldersListView, place);
        // The press is at a row's vertical middle, x is negative half the places list's width, so
        // the move goes left out of the file list into the places column beside it.
        float y = from == null ? main.unzipLView.getHeight() - 1 : from.getTop() + from.getHeight() / 2f, x = -main.foldersListView.getWidth() / 2f;
        // The place row's y is used as the file list's y, which assumes both lists start at the
        // same height on screen.
        float y2 = to.getTop() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t and step 10 ms apart, forming one gesture from down at
        // x=5 to up over the place.
        main.unzipLView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        main.unzipLView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y2, 0));
        main.unzipLView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y2, 0));
        AppStart.settle();
    }

    @Test
    public void dragAFileOntoAPlaceMovesIt() {
        MainView main = launch();
        // The drag button turns the static flag on; the assertion after the drop shows a completed
        // drop turns it off again.
        main.dragButton.performClick();
        assertTrue(UnZIPListView.DRAG_AND_DROP);
        drag(main, "notes.txt", "Music");
        // With no drag_setting stored, the drop moves the file: it exists in Music and is gone
        // from the root.
        assertTrue(new File(root, "Music/notes.txt").isFile());
        assertFalse(new File(root, "notes.txt").exists());
        assertFalse(UnZIPListView.DRAG_AND_DROP);

        // Pressed below the last row, a drag carries no file.
        main.dragButton.performClick();
        drag(main, null, "Music");
        // notes.txt is still in Music and nothing else moved, so a drag started below the rows
        // drops nothing.
        assertTrue(new File(root, "Music/notes.txt").isFile());
    }

    @Test
    public void dragSettingCopiesOrAsksAndAMissingPlaceIsCreated() {
        // Stored before launch, so the first drop copies: the file ends up in Download and stays
        // in the root.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("drag_setting", "copy").commit();
        MainView main = launch();
        main.dragButton.performClick();
        drag(main, "notes.txt", "Download");
        assertTrue(new File(root, "Download/notes.txt").isFile());
        assertTrue(new File(root, "notes.txt").isFile());

        // Switched to prompt, and the app is launched again before the next drag.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("drag_setting", "prompt").commit();
        main = launch();
        main.dragButton.performClick();
        // DCIM does not exist in this test, so the drop hits both the choice dialog and the
        // missing-folder dialog.
        drag(main, "notes.txt", "DCIM");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.drop_choose_title), shadowOf(ask).getTitle().toString());
        // The positive button of the choice dialog is the move option.
        assertEquals(main.getString(R.string.drop_move), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickPositive();
        // DCIM is gone: the app offers to create it, then moves the file there.
        assertEquals(main.getString(R.string.folder_missing_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickPositive();
        assertTrue(new File(root, "DCIM/notes.txt").isFile());
        assertFalse(new File(root, "notes.txt").exists());
    }
}
