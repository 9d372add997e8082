/*
 * Shows a text file opened through a view intent, loading it on a background thread through
 * TextFileLoader.
 */
package com.evvimex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

public class TextActivity extends Activity {

    TextView textView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be requested before setContentView; the spinner starts hidden.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(false);
        setContentView(R.layout.text_viewer);
        textView = (TextView) findViewById(R.id.text_content);
        textView.setTextColor(Color.BLACK);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the activity starts a fresh load of the file.
        loadTextFromIntent();
    }

    private void loadTextFromIntent() {
        Intent intent = getIntent();
        // No intent, no action, a non-view action or a missing URI each leave the view empty.
        if (intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            return;
        } else {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // The URI's decoded path: "file:///sdcard/my%20notes.txt" gives "/sdcard/my notes.txt".
                    String filePath = uri.getPath();

                    TextFileLoader textFileLoader = new TextFileLoader(this, filePath);
                    // Reading happens off the UI thread; TextFileLoader gets this activity to
                    // deliver its result.
                    new Thread(textFileLoader).start();
                }
            }
        }
    }
}
