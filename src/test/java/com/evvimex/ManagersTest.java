/*
 * Opens the app manager (options item 2) and the task manager (options item 3) from the main
 * screen, with one made-up package installed in Robolectric's package manager whose source file is
 * a small file in the temporary folder. The app manager test checks the listed row, that export
 * does nothing until a row is checked, the exported copy and the failure toast. The task manager
 * test feeds two processes to the activity manager shadow and checks the names listed. Each screen
 * is built from the intent the main screen recorded, since Robolectric does not start it.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import com.evvimex.appmanager.AppManagerA;
import com.evvimex.tm.applist.TaskManagerMain;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the app manager and the task manager, opened from the options menu. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    Context app;

    /**
     * The label Demo and version 2.5 make up both the list row and the exported file name, and
     * sourceDir is the file that export copies.
     */
    @Before
    public void host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eula_", false).commit();
        File apk = storage.newFile("demo.apk");
        Files.write(apk.toPath(), "apk bytes".getBytes());
        PackageInfo pack = new PackageInfo();
        pack.packageName = "org.example.demo";
        pack.versionName = "2.5";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        pack.applicationInfo.sourceDir = apk.getPath();
        pack.applicationInfo.nonLocalizedLabel = "Demo";
        shadowOf(app.getPackageManager()).installPackage(pack);
    }

    /** Taps the options item and builds the activity it starts. */
    <T extends Activity> T open(int item, Class<T> screen) {
        Activity main = AppStart.launch(storage.getRoot().getPath());
        assertTrue(shadowOf(main).clickMenuItem(item));
        T started = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        AppStart.settle();
        return started;
    }

    /**
     * Taps the first Button in the screen, the export button.
     */
    void export(AppManagerA manager) {
        AppStart.find(manager.getWindow().getDecorView(), Button.class).performClick();
        AppStart.settle();
    }

    @Test
    public void appManagerListsAndExportsCheckedApps() throws Exception {
        AppManagerA manager = open(2, AppManagerA.class);
        ArrayList<String> rows = AppStart.rows(manager.getWindow().getDecorView());
        // The row text is the label and the version line joined by a newline, and its index is
        // used as the list position below.
        int demo = rows.indexOf("Demo\nVersion: 2.5");
        assertTrue(rows.toString(), demo >= 0);

        // Nothing checked: nothing exported.
        export(manager);
        File folder = new File(storage.getRoot(), "ExportedApps");
        // With nothing checked, not even the ExportedApps folder is made.
        assertFalse(folder.exists());

        ListView list = AppStart.find(manager.getWindow().getDecorView(), ListView.class);
        // Tapping the Demo row checks it.
        list.performItemClick(list.getChildAt(demo), demo, demo);
        export(manager);
        // The copy is named label_version.apk and holds the bytes of the source file.
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(folder, "Demo_2.5.apk").toPath())));
        assertEquals(manager.getString(R.string.export_apps_done), ShadowToast.getTextOfLatestToast());

        // A copy that cannot be written reports the failure.
        File apk = new File(folder, "Demo_2.5.apk");
        apk.delete();
        // A folder in place of the target file makes the next write fail.
        apk.mkdir();
        export(manager);
        assertEquals(manager.getString(R.string.export_apps_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskManagerListsRunningApps() {
        ActivityManager.RunningAppProcessInfo demo = new ActivityManager.RunningAppProcessInfo();
        demo.processName = "org.example.demo";
        ActivityManager.RunningAppProcessInfo daemon = new ActivityManager.RunningAppProcessInfo();
        daemon.processName = "some_daemon";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(demo, daemon));

        // The first process has the installed package's name, so it is shown as Demo; some_daemon
        // matches no package and keeps its own name, and the list keeps the given order.
        TaskManagerMain tasks = open(3, TaskManagerMain.class);
        // An app's process shows the app's name; any other process its own name.
        assertEquals(Arrays.asList("Demo", "some_daemon"), AppStart.rows(tasks.getWindow().getDecorView()));
    }
}
