/*
 * Checks the licence agreement on the first start, against a temporary folder holding a Music
 * folder and a 5-byte notes.txt. Accepting stores false under the agreement flag, starts a service
 * and lists the folder; cancelling finishes the activity and leaves the flag as it was. Setup does
 * not touch the flag, so each test begins with the agreement showing.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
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
import org.robolectric.shadows.ShadowDialog;

/** Issue 3: the first launch's licence agreement, and the list at the storage root. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void files() throws Exception {
        storage.newFolder("Music");
        // Five bytes, so its row shows 5 bytes.
        Files.write(new File(storage.getRoot(), "notes.txt").toPath(), "hello".getBytes());
    }

    @Test
    public void agreementThenListAtStorageRoot() {
        Activity main = AppStart.launch(storage.getRoot().getPath());
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        String title = shadowOf(eula).getTitle().toString();
        // The title has to carry both the app name and 1.0.
        assertTrue(title, title.contains(main.getString(R.string.app_name)) && title.contains("1.0"));

        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // Read with default true, so the check fails unless false was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("eula_", true));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first started service carries these two integer extras.
        assertEquals(1000, service.getIntExtra("__SAC", 0));
        assertEquals(1002, service.getIntExtra("__SAC2", 0));

        // The path label shows the folder the app was started at.
        assertEquals(storage.getRoot().getPath(), ((android.widget.TextView) main.findViewById(R.id.phonepath)).getText().toString());
        ArrayList<String> rows = AppStart.rows(main.getWindow().getDecorView());
        String all = String.join("\n", rows);
        assertTrue(all, all.contains("Music") && all.contains("notes.txt") && all.contains("5 bytes"));

        // A second launch shows no agreement.
        ShadowDialog.reset();
        AppStart.launch(storage.getRoot().getPath());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again == null || !again.isShowing());
    }

    @Test
    public void cancelClosesTheApp() {
        Activity main = AppStart.launch(storage.getRoot().getPath());
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        eula.cancel();
        AppStart.settle();
        assertTrue(main.isFinishing());
        // Read with default true, this passes whether the key was never written or was written
        // true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("eula_", true));
    }
}
