/*
 * Follows MainView.openFile from the intent it starts to the screen that shows the file. The open
 * helper takes the intent openFile recorded, asserts which activity the app's manifest resolves it
 * to, then builds that activity with the intent. The first test reads the text and image viewers'
 * content for plain, space-named and picture files. The second has Robolectric refuse intents that
 * no activity resolves, and checks the toast shown for a file no app handles and for a file that
 * does not exist.
 */
package com.evvimex;

import static com.evvimex.BrowseListTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 4 job 11: MainView.openFile's view intent reaches the text and image viewers; no viewer, no file. */
@RunWith(RobolectricTestRunner.class)
public class BrowseOpenFileTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();

    /** Opens the file and starts the activity the manifest resolves its view intent to. */
    static Activity open(MainView main, File file, Class<? extends Activity> viewer) {
        main.openFile(file);
        // getNextStartedActivity removes the intent it returns, so each open call sees the intent
        // from its own openFile.
        Intent view = shadowOf(main).getNextStartedActivity();
        ResolveInfo target = main.getPackageManager().resolveActivity(view, 0);
        assertEquals(viewer.getName(), target.activityInfo.name);
        // setup runs create, start and resume, so the viewer has loaded its content before the
        // caller's assertions.
        Activity shown = Robolectric.buildActivity(viewer, view).setup().get();
        AppStart.settle();
        return shown;
    }

    @Test
    public void textAndImageViewers() throws Exception {
        File root = storage.getRoot();
        Files.write(new File(root, "notes.txt").toPath(), "hello text".getBytes());
        try (FileOutputStream out = new FileOutputStream(new File(root, "pic.png"))) {
            // A real 64 by 48 PNG is written so the image viewer has a file it can decode.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainView main = start(root);

        TextActivity text = (TextActivity) open(main, new File(root, "notes.txt"), TextActivity.class);
        assertEquals("hello text", ((TextView) text.findViewById(R.id.text_content)).getText().toString());
        // A file name with a space checks that the intent's file reference survives it.
        Files.write(new File(root, "my notes.txt").toPath(), "spaced text".getBytes());
        text = (TextActivity) open(main, new File(root, "my notes.txt"), TextActivity.class);
        assertEquals("spaced text", ((TextView) text.findViewById(R.id.text_content)).getText().toString());

        ImageViewer image = (ImageViewer) open(main, new File(root, "pic.png"), ImageViewer.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.image_view)).getDrawable()).getBitmap();
        // Robolectric's bitmap description records where the bitmap was decoded from, so finding
        // pic.png there shows the viewer loaded this very file.
        assertTrue(shadowOf(shown).getDescription(), shadowOf(shown).getDescription().contains("pic.png"));
    }

    @Test
    public void noViewerAndMissingFile() throws Exception {
        File root = storage.getRoot();
        Files.write(new File(root, "paper.pdf").toPath(), "%PDF".getBytes());
        MainView main = start(root);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device, so the PDF has no viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        main.openFile(new File(root, "paper.pdf"));
        AppStart.settle();
        assertEquals(main.getString(R.string.no_app_for_file), ShadowToast.getTextOfLatestToast());

        // gone.txt is never created.
        main.openFile(new File(root, "gone.txt"));
        AppStart.settle();
        assertEquals(main.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }
}
