/*
 * Drives the search form opened from options item 7 and its result list, against four zero-filled
 * files in a temporary folder: three with report in their names, in mixed case, under docs and
 * other, plus a picture. search types the name, picks the folder in the spinner, taps Search and
 * returns the latest toast, whose leading number is the count of matches. results builds the list
 * screen from the intent the form recorded and returns its rows sorted. Robolectric starts no
 * activity on its own, so each screen is built from the intent left by the one before.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.evvimex.search.SearchListUI;
import com.evvimex.search.SearchUI;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: search from the options menu, its result list, and the way back to MainView. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    private Activity main;

    @Before
    public void start() throws Exception {
        // Sizes matter for the filters: only the 3000-byte file is over 2 KB, and the 10-byte ones
        // are under 1 KB.
        write("docs/Report_A.TXT", 10);
        write("docs/sub/monthly-report.txt", 3000);
        write("docs/picture.png", 10);
        write("other/report-c.txt", 10);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("eula_", false).commit();
        // The agreement flag is set false first, so the launch shows no licence dialog.
        main = AppStart.launch(storage.getRoot().getPath());
    }

    private File write(String path, int size) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Options item 7, as the user taps it, opens the search form. */
    private SearchUI openSearch() {
        shadowOf(main).clickMenuItem(7);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tap has to start SearchUI, and that same intent builds the form.
        assertEquals(SearchUI.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchUI.class, intent).setup().get();
    }

    /** Types the name, picks the folder in the spinner, taps Search; returns the toast. */
    private String search(SearchUI ui, String name, String folder) {
        ((TextView) ui.findViewById(R.id.search_text)).setText(name);
        Spinner spinner = ui.findViewById(R.id.folder_spinner);
        // Labels are compared exactly, and if none matches the spinner keeps its current choice.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(folder)) {
                spinner.setSelection(i);
            }
        }
        // Cleared so a search that shows no toast returns null instead of an earlier text.
        ShadowToast.reset();
        ui.findViewById(R.id.start_search_btn).performClick();
        AppStart.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private ArrayList<String> results(SearchUI ui) {
        Intent intent = shadowOf(ui).getNextStartedActivity();
        assertEquals(SearchListUI.class.getName(), intent.getComponent().getClassName());
        SearchListUI list = Robolectric.buildActivity(SearchListUI.class, intent).setup().get();
        ArrayList<String> rows = AppStart.rows(list.getWindow().getDecorView());
        // Sorted so the comparison does not depend on the order the search found files in.
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void wildcardNameInChosenFolderListsMatches() {
        SearchUI ui = openSearch();
        // REP*t ignores case, lets * span any run and can match inside a name, so it finds
        // Report_A.TXT and sub/monthly-report.txt; picture.png has no match and other/ lies
        // outside docs.
        String toast = search(ui, "REP*t", "docs");
        assertTrue(toast, toast.startsWith("2 "));
        String docs = storage.getRoot() + "/docs/";
        // Rows are full paths.
        assertEquals("[" + docs + "Report_A.TXT, " + docs + "sub/monthly-report.txt]", results(ui).toString());
    }

    @Test
    public void tappingAMatchOpensItsFolder() {
        SearchUI ui = openSearch();
        search(ui, "monthly", storage.getRoot().getPath());
        Intent intent = shadowOf(ui).getNextStartedActivity();
        SearchListUI list = Robolectric.buildActivity(SearchListUI.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.search_file_list);
        // Taps the first result, the only one for monthly.
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        Intent back = shadowOf(list).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("from-search", false));
        MainView found = Robolectric.buildActivity(MainView.class, back).setup().get();
        AppStart.settle();
        // MainView opens at the folder that holds the match, not at the root.
        assertEquals(new File(storage.getRoot(), "docs/sub"), found.unzipLView.file);
        String shown = String.join("\n", AppStart.rows(found.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("monthly-report.txt"));
    }

    @Test
    public void noMatchOrEmptyNameOpensNoList() {
        SearchUI ui = openSearch();
        String toast = search(ui, "nothing-like-this", storage.getRoot().getPath());
        assertTrue(toast, toast.startsWith("0 "));
        // With no match no list screen is started.
        assertNull(shadowOf(ui).getNextStartedActivity());

        // An empty name also finds nothing and opens no list.
        toast = search(ui, "", storage.getRoot().getPath());
        assertTrue(toast, toast.startsWith("0 "));
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    private void check(SearchUI ui, int box, boolean on) {
        ((CheckBox) ui.findViewById(box)).setChecked(on);
    }

    private void pickDate(SearchUI ui, int button, int year, int month, int day) {
        ui.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's date picker counts months from 0, so 2015, 0, 1 is the first of January 2015.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date set is read back on the main looper, so pending work is run before the next
        // search.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void advancedPanelSizeAndDateFilters() {
        // Calendar months count from 0 too: report-c.txt dates from June 2010 and Report_A.TXT
        // from March 2018, while monthly-report.txt keeps the time it was written.
        new File(storage.getRoot(), "other/report-c.txt").setLastModified(new GregorianCalendar(2010, 5, 15).getTimeInMillis());
        new File(storage.getRoot(), "docs/Report_A.TXT").setLastModified(new GregorianCalendar(2018, 2, 1).getTimeInMillis());
        String root = storage.getRoot().getPath();
        SearchUI ui = openSearch();
        check(ui, R.id.larger_box, true);
        ((TextView) ui.findViewById(R.id.larger_size_text)).setText("2");
        // Limits on the hidden panel are ignored.
        String toast = search(ui, "report", root);
        // All three report files match, since the size limit sits on a panel that is not shown.
        assertTrue(toast, toast.startsWith("3 "));

        ui.findViewById(R.id.advanced_btn).performClick();
        AppStart.settle();
        assertTrue(ui.findViewById(R.id.advanced_panel).isShown());
        // Larger than 2 KB: only the 3000-byte file.
        assertTrue(search(ui, "report", root).startsWith("1 "));
        check(ui, R.id.larger_box, false);
        check(ui, R.id.less_box, true);
        ((TextView) ui.findViewById(R.id.less_size_text)).setText("1");
        // Under 1 KB leaves the two 10-byte report files and drops the 3000-byte one.
        assertTrue(search(ui, "report", root).startsWith("2 "));
        // A checked limit with no number sets none.
        ((TextView) ui.findViewById(R.id.less_size_text)).setText("");
        toast = search(ui, "report", root);
        assertTrue(toast, toast.startsWith("3 "));

        check(ui, R.id.less_box, false);
        check(ui, R.id.from_date_box, true);
        pickDate(ui, R.id.from_date_btn, 2015, 0, 1);
        toast = search(ui, "report", root);
        // From the first of January 2015 the 2010 file is dropped, leaving the 2018 file and the
        // freshly written one.
        assertTrue(toast, toast.startsWith("2 "));
        check(ui, R.id.from_date_box, false);
        check(ui, R.id.to_date_box, true);
        pickDate(ui, R.id.to_date_btn, 2015, 0, 1);
        toast = search(ui, "report", root);
        // Up to the first of January 2015 only the 2010 file remains.
        assertTrue(toast, toast.startsWith("1 "));
        assertEquals("[" + root + "/other/report-c.txt]", results(ui).toString());
    }
}
