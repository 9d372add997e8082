/*
 * Runs the app's cloud features end to end against a local folder that the cloud.root system
 * property names, so every listing, transfer and failure can be checked by reading files on disk.
 * Each test gets new cloud and sd folders and the eula_ preference set to false. The two transfer
 * services are created and pre-bound so the app's bind calls receive their binders. launch then
 * opens MainView on sd with a chosen theme. Menu actions are invoked by item id, and work the app
 * hands to a service is run with runStarted. Results are read back from files, row texts,
 * notifications and the latest alert dialog.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.dropbox.client2.k;
import com.evvimex.cloud.dropbox.DownloaderService;
import com.evvimex.cloud.dropbox.UploadService;
import com.evvimex.cloud.listing.RowViewFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Issue 7, the cloud jobs, run from the app's start against the stand-in cloud: the folder that
 * the system property cloud.root names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The folder the app lists as the cloud; tests create and delete files here to change what the
     * cloud holds.
     */
    File cloud;
    /**
     * The local storage root the app is launched on; downloads land here and uploads are read from
     * it.
     */
    File sd;
    Application app;
    MainView main;
    /**
     * Service controllers created in bindable; runStarted delivers start commands to them.
     */
    ServiceController<DownloaderService> downloader;
    ServiceController<UploadService> uploader;

    /** The cloud holds Photos/pic.png and doc.txt, the storage up.txt. */
    @Before
    public void start() throws Exception {
        cloud = tmp.newFolder("cloud");
        sd = tmp.newFolder("sd");
        new File(cloud, "Photos").mkdir();
        // A 300 by 200 picture; its thumbnail is checked at 128 by 85, because 200 × 128 / 300 =
        // 85.3 is cut down to 85.
        Bitmap pic = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(cloud, "Photos/pic.png"))) {
            pic.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(cloud, "doc.txt").toPath(), "hello".getBytes());
        Files.write(new File(sd, "up.txt").toPath(), "upload me".getBytes());
        // The property is set before any launch and cleared in stop, so it does not reach other
        // tests running in the same JVM.
        System.setProperty("cloud.root", cloud.getPath());
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eula_", false).commit();
        // What Android does for a bound service: the app's connection gets the service's binder.
        downloader = bindable(DownloaderService.class);
        uploader = bindable(UploadService.class);
    }

    void launch(String theme) {
        // The theme is committed before launch, so the screen is created with it; this decides
        // whether the action bar, with the cloud item, is present.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_setting", theme).commit();
        main = (MainView) AppStart.launch(sd.getPath());
    }

    @After
    public void stop() {
        System.clearProperty("cloud.root");
    }

    <T extends Service> ServiceController<T> bindable(Class<T> type) {
        // Only onCreate runs here. The binder from onBind is registered for the service's intent,
        // so a later bindService receives it through onServiceConnected.
        ServiceController<T> service = Robolectric.buildService(type).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.get().onBind(null));
        return service;
    }

    /** Runs the start command that the app sent to the service, as Android would, and lets it finish. */
    void runStarted(ServiceController<?> service) {
        // Settling first lets the app queue its start request before the queue is read.
        AppStart.settle();
        Intent started = shadowOf(app).getNextStartedService();
        // Skips started services that have no component or belong to another class; each
        // getNextStartedService call removes the intent it returns.
        while (started.getComponent() == null || !started.getComponent().getClassName().equals(service.get().getClass().getName()))
            started = shadowOf(app).getNextStartedService();
        // Delivers the intent through onStartCommand with flags 0 and start id 1, then settles so
        // the transfer and its notification finish.
        service.withIntent(started).startCommand(0, 1);
        AppStart.settle();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        AppStart.settle();
    }

    String rows() {
        // One line per row, so checks such as contains("doc.txt | 5 bytes") or
        // startsWith("Photos") test the row texts.
        return String.join("\n", AppStart.rows(main.getWindow().getDecorView()));
    }

    int cloudRow(String name) {
        // Returns the first index whose entry's a() equals the given string, and throws
        // AssertionError when there is none.
        List<?> entries = main.cloudListView.fileList;
        for (int i = 0; i < entries.size(); i++)
            if (((k) entries.get(i)).a().equals(name))
                return i;
        throw new AssertionError(name + " not listed");
    }

    void open(String folder) {
        int pos = cloudRow(folder);
        // The index is used both as a child index and as the position, so this relies on the rows
        // from the top being laid out.
        main.cloudListView.performItemClick(main.cloudListView.getChildAt(pos), pos, pos);
        AppStart.settle();
    }

    void contextMenu(int itemId, final int pos) {
        // The overridden getMenuInfo supplies the row position a long press would give, with no
        // target view.
        main.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, pos, pos);
            }
        });
        // idleMainLooper runs only the tasks already posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fills the first EditText in the latest dialog, then presses its positive button.
        AppStart.find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }

    String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** The text of the service's notification, or its title with title set. */
    String notification(int id, boolean title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(manager).getNotification(id);
        // String.valueOf turns a missing title or text into "null" instead of throwing.
        return String.valueOf(title ? shadowOf(n).getContentTitle() : shadowOf(n).getContentText());
    }

    String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog gives "", so a message from an earlier step cannot match.
        return dialog.isShowing() ? shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() : "";
    }

    void cloudItem() {
        // The menu is built through the activity, so item 12 can be found only under a theme whose
        // menu adds it.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(12));
        AppStart.settle();
    }

    void assertShows(String shown, String hidden) {
        String rows = rows();
        assertTrue(rows, rows.contains(shown) && !rows.contains(hidden));
    }

    /**
     * Job 1, with a Holo theme, whose action bar has the cloud item: it signs in and shows the
     * cloud's top, with the cloud button; the button and the item go back to the local list.
     */
    @Test
    public void signInShowsTheCloudAndBack() {
        launch("holo");
        cloudItem();
        // Signing in shows the cloud's root, titled "/".
        assertEquals("/", AppStart.title(main).toString());
        assertShows("doc.txt | 5 bytes", "up.txt");
        // Photos is listed before doc.txt.
        assertTrue(rows(), rows().startsWith("Photos"));
        click(R.id.cloud);
        assertEquals(sd.getPath(), AppStart.title(main).toString());
        assertShows("up.txt", "doc.txt");
        click(R.id.cloud);
        assertShows("doc.txt", "up.txt");
        cloudItem();
        assertShows("up.txt", "doc.txt");
        // After leaving the cloud through the item, the cloud button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.cloud).getVisibility());
    }

    /** Job 2: open a folder (its picture gets a thumbnail), up, and home. */
    @Test
    public void browseTheCloud() {
        launch("dark");
        click(R.id.cloud_toggle_btn);
        open("Photos");
        assertEquals("/Photos", AppStart.title(main).toString());
        assertTrue(rows(), rows().startsWith("pic.png"));
        Bitmap thumbnail = main.cloudListView.adapter.getItemAt(0).getBitmap();
        // Thumbnail size follows the 300 by 200 source scaled to 128 wide, as computed at setup.
        assertEquals(128, thumbnail.getWidth());
        assertEquals(85, thumbnail.getHeight());

        click(R.id.up_btn);
        assertEquals("/", AppStart.title(main).toString());
        assertTrue(rows(), rows().contains("doc.txt"));
        open("Photos");
        click(R.id.home_btn);
        assertEquals("/", AppStart.title(main).toString());
        assertTrue(rows(), rows().contains("doc.txt"));

        // Started afresh in the icons view, the cloud's names still have a size.
        RowViewFactory.smallTextSize = 0;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_type_setting", "icons").commit();
        launch("dark");
        click(R.id.cloud_toggle_btn);
        TextView name = AppStart.find(main.cloudListView.getChildAt(0), TextView.class);
        assertEquals("Photos", name.getText().toString());
        assertTrue(name.getTextSize() > 0);
    }

    /** Job 3: the context menu's Download brings a file, and a folder with its files, to the local folder. */
    @Test
    public void downloadFileAndFolder() throws Exception {
        launch("dark");
        click(R.id.cloud_toggle_btn);
        // Row positions come from cloudRow, which reads the list's current entries.
        contextMenu(MainView.DOWNLOAD, cloudRow("doc.txt"));
        runStarted(downloader);
        assertEquals("hello", text(new File(sd, "doc.txt")));
        assertEquals(main.getString(R.string.download_done_msg), notification(44, false));

        contextMenu(MainView.DOWNLOAD, cloudRow("Photos"));
        runStarted(downloader);
        // contentEquals compares bytes, so the folder download recreated Photos/pic.png exactly.
        assertTrue(FileUtils.contentEquals(new File(cloud, "Photos/pic.png"), new File(sd, "Photos/pic.png")));
        assertEquals(main.getString(R.string.download_done_title), notification(44, true));
    }

    /** Job 4: copy a local file, go to a cloud folder and paste: UploadService puts it there. */
    @Test
    public void uploadByCopyAndPaste() throws Exception {
        launch("dark");
        // The local list's entry index for up.txt serves as the menu position.
        contextMenu(4, main.unzipLView.fileList.indexOf(new File(sd, "up.txt")));
        click(R.id.cloud_toggle_btn);
        open("Photos");
        // ok_file_op carries out the pending operation in the cloud folder now shown.
        click(R.id.ok_file_op);
        runStarted(uploader);
        assertEquals("upload me", text(new File(cloud, "Photos/up.txt")));
        assertEquals(main.getString(R.string.upload_success), notification(2, false));
        assertTrue(rows(), rows().contains("up.txt"));
        // The local file is still there, since copying does not remove the source.
        assertTrue(new File(sd, "up.txt").exists());
    }

    /** Job 5: new folder from the options menu, rename and delete from the context menu. */
    @Test
    public void newFolderRenameDelete() {
        launch("dark");
        click(R.id.cloud_toggle_btn);
        // Invoked with a bare RoboMenuItem, without building the options menu.
        main.onOptionsItemSelected(new RoboMenuItem(4));
        answer("New");
        assertTrue(new File(cloud, "New").isDirectory());

        contextMenu(3, cloudRow("doc.txt"));
        answer("notes.txt");
        assertFalse(new File(cloud, "doc.txt").exists());
        assertTrue(new File(cloud, "notes.txt").isFile());

        contextMenu(2, cloudRow("Photos"));
        // An extra settle lets the delete and the relisting finish before the folder and rows are
        // checked.
        AppStart.settle();
        assertFalse(new File(cloud, "Photos").exists());
        String rows = rows();
        assertTrue(rows, rows.contains("New") && rows.contains("notes.txt") && !rows.contains("Photos"));
    }

    /** Job 6: copy and move inside the cloud, then copy and move to the local folder. */
    @Test
    public void copyAndMove() throws Exception {
        launch("dark");
        click(R.id.cloud_toggle_btn);
        contextMenu(4, cloudRow("doc.txt"));
        open("Photos");
        click(R.id.ok_file_op);
        // No service is run here: a copy inside the cloud completes within the app once the click
        // settles.
        assertEquals("hello", text(new File(cloud, "Photos/doc.txt")));
        assertTrue(new File(cloud, "doc.txt").exists());

        // The row is resolved while the Photos listing is shown, so pic.png is that folder's
        // entry.
        contextMenu(5, cloudRow("pic.png"));
        click(R.id.home_btn);
        click(R.id.ok_file_op);
        assertTrue(new File(cloud, "pic.png").isFile());
        assertFalse(new File(cloud, "Photos/pic.png").exists());
        assertTrue(rows(), rows().contains("pic.png"));

        contextMenu(4, cloudRow("doc.txt"));
        click(R.id.cloud_toggle_btn);
        click(R.id.ok_file_op);
        // A copy from the cloud to the local folder goes through the download service.
        runStarted(downloader);
        assertEquals("hello", text(new File(sd, "doc.txt")));
        assertTrue(new File(cloud, "doc.txt").exists());

        click(R.id.cloud_toggle_btn);
        contextMenu(5, cloudRow("pic.png"));
        click(R.id.cloud_toggle_btn);
        click(R.id.ok_file_op);
        runStarted(downloader);
        assertTrue(new File(sd, "pic.png").isFile());
        assertFalse(new File(cloud, "pic.png").exists());
        assertTrue(rows(), rows().contains("pic.png"));
    }

    /** Job 7: paths gone from the cloud, and a taken name, end in the code's messages. */
    @Test
    public void failuresShowTheirMessages() throws Exception {
        launch("dark");
        click(R.id.cloud_toggle_btn);
        // Photos is removed behind the listing, so opening its still-shown row fails.
        FileUtils.deleteDirectory(new File(cloud, "Photos"));
        open("Photos");
        assertEquals(main.getString(R.string.cloud_error_title) + ": " + main.getString(R.string.cloud_list_error), latestMessage());
        assertEquals("/", main.cloudListView.parentPathDbox.g);

        // Photos is recreated, so renaming doc.txt to Photos collides with an existing folder and
        // doc.txt stays.
        new File(cloud, "Photos").mkdir();
        contextMenu(3, cloudRow("doc.txt"));
        answer("Photos");
        assertEquals(main.getString(R.string.cloud_error_title) + ": " + main.getString(R.string.cloud_move_error), latestMessage());
        assertTrue(new File(cloud, "doc.txt").isFile());

        // doc.txt is removed from disk while its row is still listed, so downloading and then
        // deleting that row both fail.
        new File(cloud, "doc.txt").delete();
        contextMenu(MainView.DOWNLOAD, cloudRow("doc.txt"));
        runStarted(downloader);
        assertEquals(main.getString(R.string.download_failed_title), notification(44, true));
        assertFalse(new File(sd, "doc.txt").exists());

        contextMenu(2, cloudRow("doc.txt"));
        AppStart.settle();
        assertEquals(main.getString(R.string.cloud_error_title) + ": " + main.getString(R.string.cloud_operation_failed), latestMessage());

        // A copy onto a name the folder holds, and an upload onto a folder's name.
        contextMenu(4, cloudRow("Photos"));
        click(R.id.ok_file_op);
        assertEquals(main.getString(R.string.cloud_copy_failed_title) + ": " + main.getString(R.string.cloud_operation_failed), latestMessage());
        click(R.id.cloud_toggle_btn);
        contextMenu(4, main.unzipLView.fileList.indexOf(new File(sd, "up.txt")));
        // The folder named up.txt is created after the copy and before the paste, so the upload
        // lands on a folder's name and the folder is left in place.
        new File(cloud, "up.txt").mkdir();
        click(R.id.cloud_toggle_btn);
        click(R.id.ok_file_op);
        runStarted(uploader);
        assertEquals(main.getString(R.string.upload_file_error), notification(2, false));
        assertTrue(new File(cloud, "up.txt").isDirectory());
    }
}
