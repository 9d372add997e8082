/*
 * Drives the file manager's main screen through Robolectric to check new folder, rename, delete,
 * copy, move, multi-select and properties against files in a JUnit temporary folder. Each test
 * writes its files first and then calls launch, which starts the app at that folder and keeps the
 * activity in main. The helpers find a row by name in main.unzipLView.fileList, tap or long-press
 * it, pick a menu entry by label from the latest AlertDialog and press its buttons. The tests then
 * check the disk, the latest toast and the listed rows. MainView.viewState is static and outlives
 * a test, so setup puts it back to neutral before each one.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evvimex.util.FileManager;
import com.evvimex.util.OperationState;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 4, jobs 4-9: new folder, rename, delete, copy and move, selection and properties, each
 * tapped through from the app's start on files made here. A tall screen keeps every row laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FileOpsTest {
    /**
     * The rule gives every test a fresh empty folder that stands in for device storage and is
     * removed afterwards.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Set in setup; every path in the helpers is resolved against it.
     */
    private File root;
    /**
     * Null until launch runs, so every row, menu and dialog helper needs launch first.
     */
    private MainView main;

    @Before
    public void storage() {
        root = storage.getRoot();
        // 4096-byte blocks: 2 GB in all, 1 GB available.
        ShadowStatFs.registerStats(root, 524288, 300000, 262144);
        // With the agreement flag false the launch skips the licence dialog, so the latest dialog
        // is always one the test opened; FirstLaunchTest shows accepting the agreement stores
        // false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("eula_", false).commit();
        // The static state would otherwise carry over from a test that ended inside a selection or
        // paste mode.
        MainView.viewState = OperationState.NEUTRAL_STATE;
    }

    // ---- job 4: new folder ----

    @Test
    public void newFolderFromOptionsMenu() throws Exception {
        // One file makes the list non-empty before the folder is added.
        write("notes.txt", "n");
        launch();
        // Options item 4 opens the name prompt for a new folder.
        shadowOf(main).clickMenuItem(4);
        type("Music");
        ok();
        assertTrue(new File(root, "Music").isDirectory());
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
        // The whole row listing is the failure message, so a miss shows what was actually listed.
        assertTrue(rows(), rows().contains("Music |"));
    }

    @Test
    public void newFolderWithEmptyOrTakenName() throws Exception {
        new File(root, "Music").mkdir();
        launch();
        shadowOf(main).clickMenuItem(4);
        // Kept so the test can show that the empty name leads to a new prompt rather than the same
        // one.
        AlertDialog prompt = dialog();
        type("");
        ok();
        // An empty name creates nothing and asks again.
        assertNotSame(prompt, dialog());
        assertTrue(dialog().isShowing());
        // Only the Music folder from the start exists, so the empty name made nothing.
        assertEquals(1, root.list().length);
        type("Music");
        ok();
        // A name that already exists fails with a toast and does not ask again.
        assertEquals("The folder could not be created", ShadowToast.getTextOfLatestToast());

        // Past 25 characters the field takes no more keys, but delete still shortens it.
        shadowOf(main).clickMenuItem(4);
        // setText bypasses the key limit, so 26 letters get into the field directly.
        EditText name = AppStart.find(dialog().getWindow().getDecorView(), EditText.class);
        name.setText("abcdefghijklmnopqrstuvwxyz");
        // With the cursor after the 26th letter, the A key adds nothing, and DEL drops the z,
        // leaving 25 letters that end in y.
        name.setSelection(26);
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("abcdefghijklmnopqrstuvwxy", name.getText().toString());
    }

    // ---- job 5: rename ----

    @Test
    public void renameFileAndFolder() throws Exception {
        write("notes.txt", "n");
        write("Music/song.mp3", "s");
        launch();
        context("notes.txt", "Rename");
        // The rename prompt opens prefilled with the current name.
        assertEquals("notes.txt", AppStart.find(dialog().getWindow().getDecorView(), EditText.class).getText().toString());
        type("todo.txt");
        ok();
        assertTrue(new File(root, "todo.txt").isFile());
        assertFalse(new File(root, "notes.txt").exists());
        assertEquals("File renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(), rows().contains("todo.txt |"));

        context("Music", "Rename");
        type("Songs");
        ok();
        // Renaming a folder carries its contents along, so the song is found under the new name.
        assertTrue(new File(root, "Songs/song.mp3").isFile());
        assertEquals("Folder renamed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameToAnotherExtensionAsksFirst() throws Exception {
        write("notes.txt", "n");
        launch();
        context("notes.txt", "Rename");
        type("notes.md");
        ok();
        // Changing .txt to .md brings a second confirmation, and its negative button cancels the
        // whole rename.
        assertEquals("Change extension?", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.settle();
        assertTrue(new File(root, "notes.txt").exists());

        context("notes.txt", "Rename");
        type("notes.md");
        ok();
        // The first ok submits the name and the second confirms the extension change.
        ok();
        assertTrue(new File(root, "notes.md").exists());
        assertFalse(new File(root, "notes.txt").exists());
    }

    // ---- job 6: delete ----

    @Test
    public void deleteAsksThenRemovesFileAndWholeFolder() throws Exception {
        // The nested file makes sure delete removes a folder that is not empty, down to its
        // subfolder.
        write("Music/Live/song.mp3", "s");
        write("notes.txt", "n");
        write("keep.txt", "k");
        launch();
        context("Music", "Delete");
        assertEquals("Delete folder", shadowOf(dialog()).getTitle().toString());
        // The message ends in the bare name, with no question mark.
        assertEquals("Do you really want to delete Music", shadowOf(dialog()).getMessage().toString());
        ok();
        assertFalse(new File(root, "Music").exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(), rows().contains("Music"));

        context("notes.txt", "Delete");
        ok();
        assertFalse(new File(root, "notes.txt").exists());
        assertFalse(rows(), rows().contains("notes.txt"));
        // keep.txt shows that only the chosen file went.
        assertTrue(rows(), rows().contains("keep.txt |"));
    }

    @Test
    public void deleteCancelledKeepsAndVanishedFileFails() throws Exception {
        write("notes.txt", "n");
        write("gone.txt", "g");
        launch();
        context("notes.txt", "Delete");
        // The negative button of the confirmation leaves the file alone.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.settle();
        assertTrue(new File(root, "notes.txt").exists());

        // Removed behind the app's back while still listed.
        new File(root, "gone.txt").delete();
        // The row is still in the list built before the file vanished, so the delete reaches a
        // missing path and reports failure.
        context("gone.txt", "Delete");
        ok();
        assertEquals("Could not delete", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 7: copy and move ----

    @Test
    public void copyThenMoveIntoAFolder() throws Exception {
        write("a.txt", "A");
        write("b.txt", "B");
        new File(root, "Docs").mkdir();
        launch();
        // Copy turns on a paste mode whose button reads Paste here; tapping Docs opens that
        // folder, and the button pastes into the folder now shown.
        context("a.txt", "Copy");
        assertEquals("Paste here", main.okFileOpBtn.getText().toString());
        click("Docs");
        main.okFileOpBtn.performClick();
        AppStart.settle();
        assertEquals("A", read("Docs/a.txt"));
        assertTrue(new File(root, "a.txt").exists());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // Once the paste is done the button is hidden and the mode ends.
        assertEquals(View.GONE, main.okFileOpBtn.getVisibility());
        // The list now shows Docs, where the copy was pasted.
        assertTrue(rows(), rows().contains("a.txt |"));

        // Row 0 leads back to the parent folder, which is why the position helper skips it when
        // matching names.
        clickRow(0);
        context("b.txt", "Move");
        assertEquals("Move here", main.okFileOpBtn.getText().toString());
        click("Docs");
        main.okFileOpBtn.performClick();
        AppStart.settle();
        assertEquals("B", read("Docs/b.txt"));
        // Unlike copy, move leaves no file at the source.
        assertFalse(new File(root, "b.txt").exists());
        assertEquals(View.GONE, main.okFileOpBtn.getVisibility());

        // Finished in the background, a copy is told in a notification.
        clickRow(0);
        context("a.txt", "Copy");
        click("Docs");
        // Pausing before the paste makes the copy finish while the activity is not in front, and
        // notification 1 then carries the result.
        main.onPause();
        main.okFileOpBtn.performClick();
        AppStart.settle();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The inner shadowOf reads the manager's notification, and the outer one reads that
        // notification's title.
        assertEquals("Copied", String.valueOf(shadowOf(shadowOf(manager).getNotification(1)).getContentTitle()));
    }

    @Test
    public void takenNameIsKeptAndCancelLeavesTheMode() throws Exception {
        write("a.txt", "new");
        write("Docs/a.txt", "old");
        launch();
        context("a.txt", "Copy");
        click("Docs");
        main.okFileOpBtn.performClick();
        AppStart.settle();
        assertEquals("old", read("Docs/a.txt"));
        // A copy onto a taken name keeps the old file and puts (1) before the extension, so a.txt
        // becomes a(1).txt.
        assertEquals("new", read("Docs/a(1).txt"));

        clickRow(0);
        context("a.txt", "Move");
        click("Docs");
        main.okFileOpBtn.performClick();
        AppStart.settle();
        assertEquals("old", read("Docs/a.txt"));
        assertEquals("new", read("a.txt"));
        // A single move onto a taken name is refused: both files keep their content and the rename
        // failure toast shows.
        assertEquals("The file could not be renamed", ShadowToast.getTextOfLatestToast());

        clickRow(0);
        context("a.txt", "Copy");
        main.cancelFileOpButton.performClick();
        AppStart.settle();
        assertEquals(View.GONE, main.okFileOpBtn.getVisibility());
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
        // Cancelling also clears the stack of saved view states, not only the current state.
        assertTrue(main.viewStateStack.isEmpty());
    }

    // ---- job 8: selection ----

    @Test
    public void selectionDeletesCheckedFiles() throws Exception {
        write("x.txt", "x");
        write("Photos/p.jpg", "p");
        write("keep.txt", "k");
        launch();
        // Options item 0 opens the multi-select menu, and after Delete each row tap toggles a
        // check.
        multiSelect("Delete");
        click("x.txt");
        click("Photos");
        // Checked rows are drawn in the highlight colour.
        assertEquals(0xff66cc00, nameColor("x.txt"));
        assertTrue(nameColor("keep.txt") != 0xff66cc00);
        // The ok button ends the picking and asks once for all checked entries.
        main.okButton.performClick();
        AppStart.settle();
        assertEquals("Do you really want to delete the selected files", shadowOf(dialog()).getMessage().toString());
        ok();
        assertFalse(new File(root, "x.txt").exists());
        assertFalse(new File(root, "Photos").exists());
        assertTrue(new File(root, "keep.txt").exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
        // Check mode and the ok button are both reset after the delete.
        assertFalse(main.unzipLView.checkMode);
        assertEquals(View.GONE, main.okButton.getVisibility());
    }

    @Test
    public void selectionCopiesMovesAndRenamesAsOne() throws Exception {
        write("src/p.txt", "p");
        write("src/q", "q");
        // A name with brackets but no dot gets the suffix at its end, so r(b) is pasted as
        // r(b)(1); p.txt becomes p(1).txt.
        write("src/r(b)", "r0");
        write("Docs/p.txt", "old");
        write("Docs/r(b)", "r1");
        launch();
        click("src");
        multiSelect("Copy");
        // Check all flips its own label to Uncheck all.
        main.checkAllButton.performClick();
        assertEquals("Uncheck all", main.checkAllButton.getText().toString());
        main.okButton.performClick();
        assertEquals("Paste here", main.okFileOpBtn.getText().toString());
        // Back to the root, so Docs can be opened as the paste target.
        clickRow(0);
        click("Docs");
        main.okFileOpBtn.performClick();
        AppStart.settle();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("old", read("Docs/p.txt"));
        assertEquals("p", read("Docs/p(1).txt"));
        assertEquals("q", read("Docs/q"));
        assertEquals("r0", read("Docs/r(b)(1)"));
        // Copying leaves the source files in place.
        assertTrue(new File(root, "src/q").exists());

        // Multi-rename gives the typed base _0, _1 and so on, and each file keeps its own
        // extension, so p(1).txt becomes pic_0.txt and q becomes pic_1.
        multiSelect("Rename");
        click("p(1).txt");
        click("q");
        main.okButton.performClick();
        type("pic");
        ok();
        assertEquals("p", read("Docs/pic_0.txt"));
        assertEquals("q", read("Docs/pic_1"));
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);

        // Unlike the single move, a selection moved onto taken names is renamed: Docs/p.txt lands
        // as src/p(1).txt and Docs/r(b) as src/r(b)(1), while pic_1 keeps its name.
        multiSelect("Move");
        click("p.txt");
        click("pic_1");
        click("r(b)");
        main.okButton.performClick();
        assertEquals("Move here", main.okFileOpBtn.getText().toString());
        clickRow(0);
        click("src");
        main.okFileOpBtn.performClick();
        AppStart.settle();
        assertEquals("Moved", ShadowToast.getTextOfLatestToast());
        assertEquals("old", read("src/p(1).txt"));
        assertEquals("q", read("src/pic_1"));
        assertEquals("r1", read("src/r(b)(1)"));
        assertFalse(new File(root, "Docs/p.txt").exists());

        // Two folders of one name, pasted where that name is taken, go into one new folder.
        write("x/Pics/1.jpg", "1");
        write("y/Pics/2.jpg", "2");
        write("to/Pics/0.jpg", "0");
        // FileManager is called directly with the activity's handler, and the reads follow at
        // once, so the test relies on copyFiles having copied before it returns.
        new FileManager(main.getResources()).copyFiles(new ArrayList<>(Arrays.asList(root + "/x/Pics", root + "/y/Pics")),
                new File(root, "to"), main.handler);
        // Both Pics folders merge into one Pics(1), and the existing to/Pics is left alone.
        assertEquals("2", read("to/Pics(1)/2.jpg"));
        assertTrue(new File(root, "to/Pics(1)/1.jpg").exists());
    }

    @Test
    public void selectionWithNothingCheckedOrMovedIntoItself() throws Exception {
        write("Docs/a.txt", "a");
        launch();
        multiSelect("Delete");
        // Ok with nothing checked only shows a toast and stays in the mode; the toolbar button
        // then leaves it.
        main.okButton.performClick();
        AppStart.settle();
        assertEquals("No files selected to delete", ShadowToast.getTextOfLatestToast());
        main.toolbarButton.performClick();
        AppStart.settle();
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);

        // Docs is picked to move and then opened as the target, so the move would go into itself;
        // it fails and its file stays.
        multiSelect("Move");
        click("Docs");
        main.okButton.performClick();
        click("Docs");
        main.okFileOpBtn.performClick();
        AppStart.settle();
        assertEquals("Could not move", ShadowToast.getTextOfLatestToast());
        assertEquals("a", read("Docs/a.txt"));
    }

    // ---- job 9: properties ----

    @Test
    public void folderProperties() throws Exception {
        // The song is rewritten as 3 × 1024 × 1024 = 3145728 zero bytes; together with the two
        // 5-byte files that is 3145738 bytes, shown as 3.0 MB.
        Files.write(write("Music/song.mp3", "").toPath(), new byte[3 * 1024 * 1024]);
        write("Music/Live/intro.txt", "12345");
        write("Music/cover.txt", "12345");
        launch();
        context("Music", "Properties");
        // The size and the count are computed in the background.
        Thread.sleep(500);
        AppStart.settle();
        // Labels and values come out in view order, joined by |, so each label is followed by its
        // value.
        String shown = dialogTexts();
        assertTrue(shown, shown.contains("Folder:| Music|Modified:|"));
        // Items counts the three files and not the Live folder.
        assertTrue(shown, shown.contains("|Size:| 3.0 MB|Items:| 3|Readable:| true|Writable:| true|"));
        // Both figures come from the block counts registered in setup, for example 262144 × 4096 =
        // 1073741824 bytes shown as 1.0 GB.
        assertTrue(shown, shown.contains("|Free space:| 1.0 GB|Total space:| 2.0 GB|"));
    }

    @Test
    public void filePropertiesCountOneItem() throws Exception {
        write("notes.txt", "12345");
        launch();
        context("notes.txt", "Properties");
        AppStart.settle();
        String shown = dialogTexts();
        assertTrue(shown, shown.contains("File:| notes.txt|"));
        // A plain file reports its exact byte count and counts as one item.
        assertTrue(shown, shown.contains("|Size:| 5 bytes|Items:| 1|"));
    }

    // ---- helpers ----

    private void launch() {
        // The start folder is handed over as a path string; the cast assumes the launched activity
        // is MainView.
        main = (MainView) AppStart.launch(root.getPath());
        AppStart.settle();
    }

    /**
     * Parent folders are made first, so nested paths such as Music/Live/song.mp3 work; the File is
     * returned for callers that rewrite it.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Decodes with the platform default charset, the same that write uses to encode.
     */
    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()));
    }

    private String rows() {
        return String.join("\n", AppStart.rows(main.getWindow().getDecorView()));
    }

    /**
     * The search starts at 1 because entry 0 is the parent row, and a name not listed fails with
     * the whole list.
     */
    private int position(String name) {
        ArrayList<File> files = main.unzipLView.fileList;
        for (int i = 1; i < files.size(); i++) {
            if (files.get(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed: " + files);
    }

    private View row(int position) {
        ListView list = main.unzipLView;
        // A list position maps to a child index by subtracting the first visible position; a row
        // that is not laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void clickRow(int position) {
        // The position is passed as the id too.
        main.unzipLView.performItemClick(row(position), position, position);
        AppStart.settle();
    }

    /**
     * Looks in the row for the text view whose text is exactly the name and returns its colour.
     */
    private int nameColor(String name) {
        View row = row(position(name));
        for (TextView text : textViews(row, new ArrayList<TextView>())) {
            if (text.getText().toString().equals(name)) {
                return text.getCurrentTextColor();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Walks the view tree depth first, adding every TextView, EditText and Button included, into
     * out, which it also returns.
     */
    private static ArrayList<TextView> textViews(View view, ArrayList<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private void click(String name) {
        clickRow(position(name));
    }

    /** Long-presses the row and picks the item of the context menu that opens. */
    private void context(String name, String item) {
        row(position(name)).performLongClick();
        AppStart.settle();
        pick(item);
    }

    /** Options item 0, then one item of the multi-select menu. */
    private void multiSelect(String item) {
        shadowOf(main).clickMenuItem(0);
        AppStart.settle();
        pick(item);
    }

    /**
     * Compares each adapter item's text with the label exactly and taps the first match; an
     * unknown label fails the test.
     */
    private void pick(String item) {
        AlertDialog menu = dialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (menu.getListView().getAdapter().getItem(i).toString().equals(item)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private AlertDialog dialog() {
        // Every step works on the newest dialog, so a prompt opened after another one takes its
        // place here.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String dialogTexts() {
        return String.join("|", AppStart.texts(dialog().getWindow().getDecorView(), new ArrayList<>()));
    }

    private void type(String text) {
        // Fills the first EditText found in the latest dialog.
        AppStart.find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    private void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }
}
