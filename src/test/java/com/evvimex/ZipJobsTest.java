/*
 * Robolectric tests that drive the zip features through the main screen as a user would. They
 * cover compressing from the context menu, packing checked files at a set level, encrypted
 * packing, listing, extracting and inspecting a zip, installing or browsing an apk, and handling
 * damaged archives and a busy mode. Test archives are made with zip4j and checked with
 * java.util.zip or zip4j. start installs a crash-collecting default handler, resets the static
 * MainView.viewState, presets the agreement flag and zip_level, then launches. assertBrowsing
 * checks afterwards that no thread crashed and the screen is back in neutral browsing.
 */
package com.evvimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import com.evvimex.filelist.FileItem;
import com.evvimex.util.OperationState;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;
import java.util.TreeSet;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, zip jobs 1-4 and 9: each run from the app's start as a user taps through it. */
@RunWith(RobolectricTestRunner.class)
public class ZipJobsTest {
    /**
     * Each test gets its own root, which is also the folder the app lists first.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    MainView main;
    /** On Android an exception that ends any thread ends the app: none may escape a worker. */
    final ArrayList<Throwable> crashes = new ArrayList<>();
    /**
     * Taken when the test instance is built, before start replaces it, and put back in
     * restoreHandler.
     */
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    MainView start(String zipLevel) {
        // Every thread's uncaught exception goes into crashes instead of being lost, so
        // assertBrowsing can fail the test on it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The mode is static: a test that failed midway must not leave the next one in it.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        // zip_level is a string such as "5" or "9"; packSelectionAtChosenLevel shows "9" changes
        // the compressed size.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("eula_", false).putString("zip_level", zipLevel).commit();
        main = (MainView) AppStart.launch(storage.getRoot().getPath());
        return main;
    }

    File file(String name, String text) throws Exception {
        File f = new File(storage.getRoot(), name);
        // Creating parents lets names like "Docs/a.txt" make their subfolder.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /** A zip made with zip4j; a password makes it ZipCrypto-encrypted. */
    File zip(String name, String password, String... entries) throws Exception {
        File out = new File(storage.getRoot(), name);
        ZipFile zip = new ZipFile(out);
        // Sources go to a separate new folder, so they never show up in the listed root.
        File src = storage.newFolder();
        for (String entry : entries) {
            File f = new File(src, entry);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), ("text of " + entry).getBytes());
            ZipParameters p = new ZipParameters();
            p.setCompressionMethod(8);
            // With an external source stream plus setFileNameInZip, each entry is named exactly as
            // given, e.g. "dir/c.txt", regardless of where the source file lies.
            p.setSourceExternalStream(true);
            p.setFileNameInZip(entry);
            if (password != null) {
                p.setEncryptFiles(true);
                p.setEncryptionMethod(0);
                p.setPassword(password);
            }
            zip.addFile(f, p);
        }
        return out;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** Names in a zip, read with java.util.zip. */
    static TreeSet<String> entries(File zip) throws Exception {
        // A TreeSet sorts names, so comparisons ignore entry order.
        TreeSet<String> names = new TreeSet<>();
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                names.add(e.nextElement().getName());
            }
        }
        return names;
    }

    void tap(String name) {
        tap(main, name);
    }

    /** Taps the list row of that name: a file or folder, or an entry while a zip is listed. */
    static void tap(MainView main, String name) {
        UnZIPListView list = main.unzipLView;
        int pos = -1;
        // Searches the adapter rather than the visible children; if a name repeats, the last match
        // wins.
        for (int i = 0; i < list.fla.getCount(); i++) {
            if (((FileItem) list.fla.getItem(i)).getName().equals(name)) {
                pos = i;
            }
        }
        assertTrue(name + " not listed: " + AppStart.screen(main), pos >= 0);
        // The adapter position is turned into a child index by subtracting the first visible
        // position, so the row must be laid out.
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
        AppStart.settle();
    }

    /** Picks an item of the list dialog shown last. */
    static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppStart.settle();
    }

    String[] items() {
        // Reads the items of the latest list dialog as plain strings for comparison with a string
        // array resource.
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        String[] out = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            out[i] = items[i].toString();
        }
        return out;
    }

    /** Types into the text field of the dialog shown last and presses its OK button. */
    void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText in the dialog's view receives the text.
        AppStart.find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }

    void contextMenu(int itemId, String name) {
        // The position comes from the file list by File equality against root + name, so name is a
        // path relative to the root; it is also used as the child index, which assumes the list is
        // not scrolled.
        final int pos = main.unzipLView.fileList.indexOf(new File(storage.getRoot(), name));
        final View row = main.unzipLView.getChildAt(pos);
        // The item carries the AdapterContextMenuInfo a long press would supply, so the activity
        // handles it as if picked from the real context menu.
        main.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, pos, pos);
            }
        });
        AppStart.settle();
    }

    boolean toasted(int id) {
        return ShadowToast.showedToast(main.getString(id));
    }

    boolean shownProgress(int titleId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every dialog shown so far counts, even one already dismissed, because a progress
            // dialog closes when its job ends.
            if (d instanceof ProgressDialog && main.getString(titleId).equals(shadowOf(d).getTitle().toString())) {
                return true;
            }
        }
        return false;
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    void assertBrowsing() {
        // An empty list, so a crash on any worker thread fails the test here with its stack.
        assertEquals(Arrays.asList(), crashes);
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
        assertEquals(View.GONE, main.okButton.getVisibility());
        assertFalse(main.unzipLView.checkMode);
    }

    /** Job 1: the context menu's Compress turns a file or a folder into a .zip beside it. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void compressFromContextMenu() throws Exception {
        file("notes.txt", "hello notes");
        file("Docs/a.txt", "hello a");
        file("My.Files/notes", "no extension");
        start("5");

        // Item id 0 is Compress, per the test's description: notes.txt becomes notes.zip holding
        // one entry.
        contextMenu(0, "notes.txt");
        File notes = new File(storage.getRoot(), "notes.zip");
        assertEquals(new TreeSet<>(Arrays.asList("notes.txt")), entries(notes));
        assertTrue(shownProgress(R.string.creating_zip));
        assertTrue(toasted(R.string.notif_msg_pack_success));
        String rows = AppStart.rows(main.unzipLView).toString();
        assertTrue(rows, rows.contains("notes.zip"));
        // Nothing is overwritten: a second run gets a counter.
        contextMenu(0, "notes.txt");
        // The second run finds notes.zip already there and writes notes(1).zip.
        assertEquals(new TreeSet<>(Arrays.asList("notes.txt")), entries(new File(storage.getRoot(), "notes(1).zip")));

        ShadowToast.reset();
        contextMenu(0, "Docs");
        File docs = new File(storage.getRoot(), "Docs.zip");
        // A folder's entries keep the folder name as a prefix, e.g. "Docs/a.txt".
        assertTrue(entries(docs).toString(), entries(docs).contains("Docs/a.txt"));
        assertTrue(toasted(R.string.notif_msg_pack_success));
        assertBrowsing();

        // A name without a dot, in a folder with one, gets .zip appended beside it.
        tap("My.Files");
        contextMenu(0, "My.Files/notes");
        assertEquals(new TreeSet<>(Arrays.asList("notes")), entries(new File(storage.getRoot(), "My.Files/notes.zip")));
        contextMenu(0, "My.Files/notes");
        assertEquals(new TreeSet<>(Arrays.asList("notes")), entries(new File(storage.getRoot(), "My.Files/notes(1).zip")));
    }

    /**
     * Raw deflate (nowrap true) produces bytes the same size as a zip entry's compressed data; the
     * output buffer is data length plus 1024, and the loop sums bytes until finished.
     */
    static int deflated(byte[] data, int level) {
        Deflater d = new Deflater(level, true);
        d.setInput(data);
        d.finish();
        byte[] out = new byte[data.length + 1024];
        int n = 0;
        while (!d.finished()) {
            n += d.deflate(out, n, out.length - n);
        }
        return n;
    }

    /** Job 2: multi-select menu, Zip: the checked files go into the named archive, at the level set. */
    @Test
    public void packSelectionAtChosenLevel() throws Exception {
        StringBuilder text = new StringBuilder();
        Random random = new Random(1);
        // 20000 words from a generator seeded with 1 give repeatable text, large enough that
        // levels 5 and 9 compress to different sizes, as asserted below.
        for (int i = 0; i < 20000; i++) {
            text.append("w").append(random.nextInt(500)).append(i % 7 == 0 ? "\n" : " ");
        }
        byte[] big = text.toString().getBytes();
        file("big.txt", text.toString());
        file("small.txt", "small");
        file("other.txt", "left out");
        start("9");

        // Options item 0 opens a list dialog; its first item, Zip, puts the screen into
        // PACK_ZIP_STATE, where taps check rows.
        main.onOptionsItemSelected(new RoboMenuItem(0));
        AppStart.settle();
        choose(0);
        assertEquals(OperationState.PACK_ZIP_STATE, MainView.viewState);
        tap("big.txt");
        tap("small.txt");
        // OK ends the selection and asks for a name; "bundle" becomes bundle.zip in the shown
        // folder.
        main.okButton.performClick();
        AppStart.settle();
        answer("bundle");

        File bundle = new File(storage.getRoot(), "bundle.zip");
        assertEquals(new TreeSet<>(Arrays.asList("big.txt", "small.txt")), entries(bundle));
        FileHeader header = new ZipFile(bundle).getFileHeader("big.txt");
        // The entry's compressed size equals a raw deflate at level 9, which shows zip_level was
        // applied.
        assertEquals(deflated(big, 9), header.getCompressedSize());
        assertTrue(deflated(big, 9) != deflated(big, 5));
        assertTrue(toasted(R.string.notif_msg_pack_success));
        assertBrowsing();
    }

    /** Job 3: multi-select menu, Zip with password: the archive opens with that password only. */
    @Test
    public void encryptedZipWithPasswordAndMethod() throws Exception {
        file("secret.txt", "top secret");
        start("5");

        main.onOptionsItemSelected(new RoboMenuItem(0));
        AppStart.settle();
        // The second item is Zip with password; after the name, a password dialog follows.
        choose(1);
        tap("secret.txt");
        main.okButton.performClick();
        AppStart.settle();
        answer("vault");
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        // The third radio option yields AES (method 99) with strength 3, the 256-bit key size of
        // the zip AES extra field.
        password.findViewById(R.id.option3_radio_button).performClick();
        answer("s3cret");

        File vault = new File(storage.getRoot(), "vault.zip");
        ZipFile zip = new ZipFile(vault);
        assertTrue(zip.isEncrypted());
        FileHeader header = zip.getFileHeader("secret.txt");
        assertEquals(99, header.getEncryptionMethod());
        assertEquals(3, header.getAesExtraDataRecord().getAesStrength());
        File out = storage.newFolder("out");
        // A wrong password must raise ZipException; reaching the next line fails the test.
        try {
            zip.setPassword("wrong");
            zip.extractAll(out.getPath());
            throw new AssertionError("opened with a wrong password");
        } catch (net.lingala.zip4j.exception.ZipException expected) {
        }
        // A new ZipFile object is used for the correct-password attempt.
        zip = new ZipFile(vault);
        zip.setPassword("s3cret");
        zip.extractAll(out.getPath());
        assertEquals("top secret", read(new File(out, "secret.txt")));
        assertTrue(toasted(R.string.notif_msg_pack_success));
        assertBrowsing();
    }

    /** Job 4: a zip's menu lists and extracts checked entries, extracts here, to a chosen folder, shows properties. */
    @Test
    public void zipMenu() throws Exception {
        zip("pics.zip", null, "a.txt", "b.txt", "dir/c.txt");
        storage.newFolder("Out");
        start("5");

        tap("pics.zip");
        // Tapping a zip shows the zip menu resource's items in order.
        assertArrayEquals(main.getResources().getStringArray(R.array.zip_menu_items), items());
        choose(0);
        assertEquals(OperationState.VIEW_ZIP_ARCHIVE_STATE, MainView.viewState);
        // Rows show name and size: "text of " plus "a.txt" is 8 + 5 = 13 bytes, and "dir/c.txt"
        // gives 8 + 9 = 17.
        assertEquals(Arrays.asList("a.txt | 13 bytes", "b.txt | 13 bytes", "dir/c.txt | 17 bytes"), AppStart.rows(main.unzipLView));
        tap("b.txt");
        main.okButton.performClick();
        AppStart.settle();
        // Only the checked entry is extracted, into the folder shown, which is the root.
        assertEquals("text of b.txt", read(new File(storage.getRoot(), "b.txt")));
        assertFalse(new File(storage.getRoot(), "a.txt").exists());
        assertTrue(toasted(R.string.notif_msg_success));
        assertBrowsing();

        tap("pics.zip");
        // The third item extracts to a chosen folder: Out is opened, OK extracts there, and
        // entries keep paths such as dir/c.txt.
        choose(2);
        tap("Out");
        main.okButton.performClick();
        AppStart.settle();
        assertEquals("text of dir/c.txt", read(new File(storage.getRoot(), "Out/dir/c.txt")));
        assertTrue(new File(storage.getRoot(), "Out/a.txt").exists());
        assertBrowsing();

        // Taps the first row, which leads back out of Out, since pics.zip must be listed again for
        // the next tap.
        main.unzipLView.performItemClick(main.unzipLView.getChildAt(0), 0, 0);
        AppStart.settle();
        tap("pics.zip");
        // The second item extracts everything into the shown folder, subfolders included.
        choose(1);
        assertEquals("text of a.txt", read(new File(storage.getRoot(), "a.txt")));
        assertTrue(new File(storage.getRoot(), "dir/c.txt").exists());
        assertBrowsing();

        tap("pics.zip");
        // The fourth item shows a properties dialog with the zip's name and its size in bytes.
        choose(3);
        String shown = AppStart.screen(main);
        File pics = new File(storage.getRoot(), "pics.zip");
        assertTrue(shown, shown.contains("dialog:  pics.zip") && shown.contains(pics.length() + " bytes"));
    }

    /** Job 4: an encrypted zip asks for the password; a wrong one is reported and nothing is extracted. */
    @Test
    public void encryptedZipAsksForPassword() throws Exception {
        zip("locked.zip", "right", "a.txt", "b.txt");
        start("5");

        tap("locked.zip");
        choose(1);
        // Extracting everything with a wrong password is reported as an illegal file operation.
        answer("wrong");
        assertTrue(toasted(R.string.notif_msg_illegal_file_op));
        // zip4j may leave an empty file behind; nothing of the entry is written.
        assertEquals(0, new File(storage.getRoot(), "a.txt").length());
        assertBrowsing();

        ShadowToast.reset();
        tap("locked.zip");
        choose(0);
        // Viewing the entries needs no password; extracting the checked entry asks for one, and
        // the wrong one fails the same way.
        tap("b.txt");
        main.okButton.performClick();
        AppStart.settle();
        answer("wrong");
        assertTrue(toasted(R.string.notif_msg_illegal_file_op));
        assertEquals(0, new File(storage.getRoot(), "b.txt").length());
        assertBrowsing();

        ShadowToast.reset();
        tap("locked.zip");
        choose(1);
        // The right password extracts both entries and reports success.
        answer("right");
        assertEquals("text of a.txt", read(new File(storage.getRoot(), "a.txt")));
        assertEquals("text of b.txt", read(new File(storage.getRoot(), "b.txt")));
        assertTrue(toasted(R.string.notif_msg_success));
        assertBrowsing();
    }

    /** Job 9: an .apk installs through a view intent for a package archive, or opens as a zip. */
    @Test
    public void apkInstallsOrOpensAsZip() throws Exception {
        File apk = zip("app.apk", null, "AndroidManifest.xml", "classes.dex");
        start("5");

        tap("app.apk");
        assertArrayEquals(main.getResources().getStringArray(R.array.apk_menu_items), items());
        // The first apk menu item starts a view intent of the package archive type for the file's
        // path.
        choose(0);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        tap("app.apk");
        // The second item lists the apk's entries like a zip's.
        choose(1);
        assertEquals(OperationState.VIEW_ZIP_ARCHIVE_STATE, MainView.viewState);
        String rows = AppStart.rows(main.unzipLView).toString();
        assertTrue(rows, rows.contains("AndroidManifest.xml") && rows.contains("classes.dex"));
        // The toolbar button leaves the archive view and returns to browsing.
        main.toolbarButton.performClick();
        AppStart.settle();
        assertBrowsing();
    }

    /** Job 11: a damaged zip, and a zip tapped or a menu opened while another operation runs. */
    @Test
    public void damagedZipAndBusyMode() throws Exception {
        // A text file named .zip, which zip handling cannot read.
        file("broken.zip", "this is not a zip archive");
        zip("pics.zip", null, "a.txt");
        start("5");
        // A snapshot of the root's names, which shows the failed extraction created no file.
        TreeSet<String> before = new TreeSet<>(Arrays.asList(storage.getRoot().list()));

        tap("broken.zip");
        choose(1);
        assertTrue(toasted(R.string.notif_msg_illegal_file_op));
        assertEquals(before, new TreeSet<>(Arrays.asList(storage.getRoot().list())));
        assertBrowsing();

        main.onOptionsItemSelected(new RoboMenuItem(0));
        AppStart.settle();
        // Entering pack mode makes the screen busy: a zip tap then opens no menu.
        choose(0);
        ShadowAlertDialog.reset();
        tap("pics.zip");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        RoboMenu menu = new RoboMenu(main);
        // Creating and preparing the options menu while busy disables item 0 and shows a toast to
        // finish first.
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        AppStart.settle();
        assertFalse(menu.findItem(0).isEnabled());
        assertTrue(toasted(R.string.finish_operation_first));
        // The toolbar button ends pack mode, and the zip menu works again.
        main.toolbarButton.performClick();
        AppStart.settle();
        assertBrowsing();
        tap("pics.zip");
        assertArrayEquals(main.getResources().getStringArray(R.array.zip_menu_items), items());

        // Damaged after it was listed: extracting its checked entries fails and ends the mode.
        choose(0);
        // Overwritten after its entries were listed, so extracting the checked entry fails, writes
        // nothing and returns to browsing.
        file("pics.zip", "now damaged");
        tap("a.txt");
        main.okButton.performClick();
        AppStart.settle();
        assertFalse(new File(storage.getRoot(), "a.txt").exists());
        assertBrowsing();
    }

    /** The password dialog's methods: 0 is ZipCrypto, 1 AES-128 (2, AES-256, in the job test). */
    @Test
    public void encryptionMethods() throws Exception {
        File src = file("s.txt", "secret");
        // Drives ZipManager directly: the list of source paths, the target, the encrypt flag, the
        // password and the method index.
        com.evvimex.util.ZipManager manager = new com.evvimex.util.ZipManager();
        ArrayList<String> files = new ArrayList<>(Arrays.asList(src.getPath()));
        File standard = new File(storage.getRoot(), "zc.zip");
        manager.zipFilesWithOptions(files, standard.getPath(), true, "pw", 0);
        FileHeader header = new ZipFile(standard).getFileHeader("s.txt");
        // ZipCrypto marks the entry encrypted but adds no AES record.
        assertTrue(header.isEncrypted() && header.getAesExtraDataRecord() == null);
        File aes = new File(storage.getRoot(), "aes.zip");
        manager.zipFilesWithOptions(files, aes.getPath(), true, "pw", 1);
        header = new ZipFile(aes).getFileHeader("s.txt");
        assertEquals(99, header.getEncryptionMethod());
        // Method 1 gives AES with strength 1, the 128-bit key size.
        assertEquals(1, header.getAesExtraDataRecord().getAesStrength());
        File plain = new File(storage.getRoot(), "plain.zip");
        // With the encrypt flag false, the password is given but the entry is not encrypted.
        manager.zipFilesWithOptions(files, plain.getPath(), false, "pw", 0);
        assertFalse(new ZipFile(plain).getFileHeader("s.txt").isEncrypted());
    }
}
