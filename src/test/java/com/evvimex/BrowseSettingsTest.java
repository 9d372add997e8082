/*
 * Changes preferences through the real Preferences screen while the main screen is paused, then
 * resumes it and checks the list applies each one. Covered are sort key and order, hidden files,
 * row text size, theme, list type and thumbnails. openSettings and resume reproduce the device's
 * order: pause before the settings activity and resume after, since the assertions follow
 * onResume. A theme change finishes the screen and starts it again with the same intent, so the
 * test builds the new screen itself from that intent. thumbnail compares a row's shown bitmap with
 * its item's icon, in the list and in the grid.
 */
package com.evvimex;

import static com.evvimex.BrowseListTest.click;
import static com.evvimex.BrowseListTest.list;
import static com.evvimex.BrowseListTest.menu;
import static com.evvimex.BrowseListTest.names;
import static com.evvimex.BrowseListTest.start;
import static com.evvimex.BrowseListTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import com.evvimex.filelist.FileItem;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 4 job 3: the settings screen, each setting applied when the main screen resumes; image thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class BrowseSettingsTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    /** Options item 5 opens the settings; the main screen pauses while they show and resumes after. */
    static Preferences openSettings(MainView main) {
        menu(main, 5);
        // Taking the started intent and checking its class confirms the menu item opened the
        // settings.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
        // The pause is called by hand, so the later onResume follows a pause as it would on a
        // device.
        main.onPause();
        return Robolectric.buildActivity(Preferences.class, intent).setup().get();
    }

    static void resume(MainView main) {
        main.onResume();
        AppStart.settle();
    }

    @Test
    public void settingsAppliedOnResume() throws Exception {
        File root = storage.getRoot();
        // The sizes are 1, 300 and 2 bytes. Sorting by size descending gives b.txt, .hidden,
        // a.txt, and hiding hidden files leaves b.txt, a.txt as asserted below.
        Files.write(new File(root, "a.txt").toPath(), new byte[1]);
        Files.write(new File(root, "b.txt").toPath(), new byte[300]);
        Files.write(new File(root, ".hidden").toPath(), new byte[2]);
        MainView main = start(root);
        // The default listing is name order with hidden files shown, so .hidden comes first after
        // the up row.
        assertEquals(Arrays.asList("", ".hidden", "a.txt", "b.txt"), names(main));

        // A tapped file is the current location; the screen resumes in its folder.
        BrowseListTest.tap(main, "a.txt");
        // Tapping the text file leaves an alert dialog showing, which is dismissed before the
        // settings open.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Preferences settings = openSettings(main);
        ((ListPreference) settings.findPreference("sort_files_setting")).setValue("size");
        ((CheckBoxPreference) settings.findPreference("ascending_order")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("show_hidden")).setChecked(false);
        ((ListPreference) settings.findPreference("row_setting")).setValue("10");
        resume(main);
        // The title shows the folder, not the tapped file.
        assertEquals(root.getPath(), title(main));
        assertEquals(Arrays.asList("", "b.txt", "a.txt"), names(main));
        // Child 1 is the first file row after the up row. Its name must be 10 sp converted to
        // pixels with this display's metrics, with a small float tolerance.
        TextView name = AppStart.find(list(main).getChildAt(1), TextView.class);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, main.getResources().getDisplayMetrics()), name.getTextSize(), 0.01);

        // A new theme restarts the screen with the same intent; the list type takes the grid at once.
        settings = openSettings(main);
        ((ListPreference) settings.findPreference("theme_setting")).setValue("holo");
        ((ListPreference) settings.findPreference("list_type_setting")).setValue("icons");
        resume(main);
        // The old screen is finishing, yet its list has already become a grid: the list type
        // applies without the restart.
        assertTrue(main.isFinishing());
        assertTrue(list(main) instanceof GridView);
        Intent restart = shadowOf(main).getNextStartedActivity();
        // filterEquals compares action, data, type, component and categories but not extras, so
        // the restart uses the same intent in those respects.
        assertTrue(restart.filterEquals(main.getIntent()));
        MainView again = Robolectric.buildActivity(MainView.class, restart).setup().get();
        AppStart.settle();
        assertNotNull(again.getActionBar());
        assertTrue(list(again) instanceof GridView);
        // The restarted screen keeps the folder, the size-descending order and the hidden-file
        // setting, so the choices were stored, not only applied.
        assertEquals(root.getPath(), title(again));
        assertEquals(Arrays.asList("", "b.txt", "a.txt"), names(again));
    }

    @Test
    public void imageThumbnailsInListAndGrid() throws Exception {
        File root = storage.getRoot();
        try (FileOutputStream out = new FileOutputStream(new File(root, "pic.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // In name order notes.txt is at position 1 and pic.png at 2, after the up row at 0.
        Files.write(new File(root, "notes.txt").toPath(), "hello".getBytes());
        MainView main = start(root);
        assertFalse(thumbnail(main, 1));
        assertTrue(thumbnail(main, 2));
        click(main, R.id.toggle_btn);
        assertTrue(list(main) instanceof GridView);
        assertTrue(thumbnail(main, 2));

        Preferences settings = openSettings(main);
        ((CheckBoxPreference) settings.findPreference("show_thumbnails")).setChecked(false);
        resume(main);
        assertFalse(thumbnail(main, 2));
    }

    /** Whether the row shows a thumbnail of the picture rather than the file type's icon. */
    static boolean thumbnail(MainView main, int position) {
        AbsListView list = list(main);
        FileItem item = (FileItem) list.getAdapter().getItem(position);
        // The adapter position is turned into a child index by subtracting the first visible
        // position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        android.widget.ImageView icon = AppStart.find(row, android.widget.ImageView.class);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
        // True only when the item is marked loaded, the row shows the very bitmap getIcon returns
        // (identity, not equality), and its width is thumbnailSize + 40.
        return item.thumbnailLoaded && shown == item.getIcon() && shown.getWidth() == FileItem.thumbnailSize + 40;
    }
}
