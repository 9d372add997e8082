package com.evvimex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): launches MainView as Android's launcher does, with the external storage at
 * -Dstorage, prints what the screen shows and writes a PNG of the window to -Dpng.
 * Run on its own with: mvn test -Dtest=AppStart -Dstorage=DIR [-Dpng=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Starts MainView from the launcher intent with the storage at the given folder. */
    public static Activity launch(String storage) {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.evvimex", MainView.class.getName());
        Activity activity = Robolectric.buildActivity(MainView.class, launcher).setup().get();
        settle();
        return activity;
    }

    /** Lets background work finish and runs what it posted to the main thread. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the visible rows of the first list or grid in the view tree. */
    public static ArrayList<String> rows(View root) {
        ArrayList<String> rows = new ArrayList<>();
        AbsListView list = find(root, AbsListView.class);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(String.join(" | ", texts(list.getChildAt(i), new ArrayList<>())));
            }
        }
        return rows;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static ArrayList<String> texts(View view, ArrayList<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** What the screen shows: the title, the list's rows and an open dialog's texts. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("title: ").append(title(activity)).append('\n');
        for (String row : rows(activity.getWindow().getDecorView())) {
            out.append("row: ").append(row).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                out.append("dialog: ").append(text).append('\n');
            }
        }
        return out.toString();
    }

    /** The path label that the app's title bar, the tablet layout or the Holo toolbar shows. */
    public static CharSequence title(Activity activity) {
        for (int id : new int[] {R.id.phonepath, R.id.tabletpath, R.id.toolbar_title}) {
            View label = activity.findViewById(id);
            if (label instanceof TextView && label.isShown()) {
                return ((TextView) label).getText();
            }
        }
        return activity.getTitle();
    }

    public static void png(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog is a window of its own: drawn centred over the activity's.
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(System.getProperty("storage", System.getProperty("java.io.tmpdir")));
        System.out.print(screen(activity));
        String file = System.getProperty("png", "target/screen.png");
        png(activity, file);
        System.out.println("screenshot: " + file);
    }
}
