/*
 * Creates a launcher shortcut for a folder through the long-press menu, then starts MainView from
 * the intent carried in the install broadcast and checks it opens that folder. contextMenu is the
 * shared step: it long-presses the visible row that shows a name, then clicks the dialog item
 * whose text equals a string resource.
 */
package com.evvimex;

import static com.evvimex.BrowseListTest.names;
import static com.evvimex.BrowseListTest.start;
import static com.evvimex.BrowseListTest.tap;
import static com.evvimex.BrowseListTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 4 job 10: the context menu's Create shortcut, and the app started from the shortcut. */
@RunWith(RobolectricTestRunner.class)
public class BrowseShortcutTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    /** Long-presses the visible row showing the name and picks the context menu item with the label. */
    static void contextMenu(MainView main, String name, int label) {
        AbsListView list = BrowseListTest.list(main);
        // names gives the index among visible children, which is what getChildAt expects.
        list.getChildAt(names(main).indexOf(name)).performLongClick();
        AppStart.settle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        // Items are matched by comparing each item's toString with the label's resolved string.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().equals(main.getString(label))) {
                shadowOf(menu).clickOnItem(i);
                AppStart.settle();
                return;
            }
        }
        // Reached only when no item's text matched the label.
        throw new AssertionError("no menu item " + main.getString(label));
    }

    @Test
    public void shortcutOpensFolderAtItsLevelAndPosition() throws Exception {
        File root = storage.getRoot();
        new File(root, "Alpha/Beta/Gamma").mkdirs();
        // Aardvark sorts before Beta, so inside Alpha Beta is at position 2 (the up row is 0).
        // That is the position asserted at the end, and Beta sits two levels below the root.
        new File(root, "Alpha/Aardvark").mkdir();
        new File(root, "Alpha/Beta/b.txt").createNewFile();
        MainView main = start(root);
        tap(main, "Alpha");
        contextMenu(main, "Beta", R.string.menu_create_shortcut);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one sent by Create shortcut.
        Intent install = sent.get(sent.size() - 1);
        // This action is the launcher's install-shortcut broadcast, whose extras carry the name,
        // the icon and the intent to start.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Beta", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainView.class.getName(), shortcut.getComponent().getClassName());

        // The launcher starts the shortcut's intent: the folder opens at the level and position it had.
        MainView opened = Robolectric.buildActivity(MainView.class, shortcut).setup().get();
        AppStart.settle();
        assertEquals(root + "/Alpha/Beta", title(opened));
        assertEquals(Arrays.asList("", "Gamma", "b.txt"), names(opened));
        assertEquals(2, opened.unzipLView.level);
        assertEquals(2, opened.unzipLView.position);
    }
}
