package com.evvimex;

import static com.evvimex.BrowseListTest.click;
import static com.evvimex.BrowseListTest.menu;
import static com.evvimex.BrowseListTest.start;
import static com.evvimex.BrowseListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import com.evvimex.util.RootChecker;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 4 jobs 12 and 13: the About dialog; the read/write status and the chmod button. */
@RunWith(RobolectricTestRunner.class)
public class BrowseAboutRootTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void aboutOkAndRate() {
        MainView main = start(storage.getRoot());
        menu(main, 1);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(main.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertFalse(about.isShowing());
        assertFalse(main.isFinishing());

        menu(main, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.settle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evvimex", store.getDataString());
    }

    @Test
    public void readWriteStatusAndChmodWhenSuFails() {
        File root = storage.getRoot();
        File card = new File(root, "card");
        card.mkdir();
        MainView main = start(card);
        // Without su the status line and its button stay hidden.
        RootChecker.hasRoot = false;
        click(main, R.id.refresh_btn);
        assertEquals(View.GONE, main.infoText.getVisibility());
        assertEquals(View.GONE, main.chmodButton.getVisibility());

        // With root, the folder's rights show, and the button asks su to chmod the folder.
        final List<String> asked = new ArrayList<>();
        MainView.root = new RootChecker() {
            @Override
            public boolean chmod(int permissions, String path) {
                asked.add(permissions + " " + path);
                return false;
            }
        };
        RootChecker.hasRoot = true;
        click(main, R.id.refresh_btn);
        // On the storage card they stay hidden even with root; above it, they show.
        assertEquals(View.GONE, main.chmodButton.getVisibility());
        tap(main, "");
        assertEquals(View.VISIBLE, main.infoText.getVisibility());
        assertEquals(main.getString(R.string.read_write_status), main.infoText.getText().toString());
        assertEquals(main.getString(R.string.rw_open), main.chmodButton.getText().toString());
        click(main, R.id.chmod_button);
        assertEquals("[755 " + root.getPath() + "]", asked.toString());
        assertEquals(main.getString(R.string.read_write_status), main.infoText.getText().toString());
    }
}
