/*
 * Shows an image file passed as the view intent's data path, decoded at reduced resolution, with a
 * rotate button layered over it.
 */
package com.evvimex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ImageViewer extends Activity {

    ImageView imageView;
    Bitmap bitmap;
    private ImageButton actionButton;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        imageView = (ImageView) findViewById(R.id.image_view);
        // MainView.openFile sends the picture as the view intent's file: data.
        String fileName = this.getIntent().getData().getPath();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int maxHeight = wm.getDefaultDisplay().getHeight();
        int maxWidth = wm.getDefaultDisplay().getWidth();

        Options opts = new Options();
        opts.inJustDecodeBounds = false;
        // Decodes at one eighth of each side: a 4000x3000 photo becomes a 500x375 bitmap, about
        // 1/64 of the pixels.
        opts.inSampleSize = 8;
        try {
            Bitmap bitmap1 = BitmapFactory.decodeFile(fileName, opts);
            if (bitmap1 == null) {
                // Not a picture that can be read: the viewer closes instead of failing.
                finish();
                return;
            }
            // The scaled bitmap keeps the decoded width and height, so its size is unchanged.
            bitmap = Bitmap.createScaledBitmap(bitmap1, bitmap1.getWidth(),
                    bitmap1.getHeight(), false);

        } catch (final OutOfMemoryError e) {
            // retry once after asking the VM to free memory
            System.gc();
            Bitmap bitmap1 = BitmapFactory.decodeFile(fileName, opts);
            bitmap = Bitmap.createScaledBitmap(bitmap1, bitmap1.getWidth(),
                    bitmap1.getHeight(), false);
        }

        imageView.setImageBitmap(bitmap);
        actionButton = (ImageButton) findViewById(R.id.rotate_btn);
        // Raised above the image view so the button stays visible and clickable over the picture.
        actionButton.bringToFront();
        // Rotation is handled by ImageRotateListener, which is given this activity.
        actionButton.setOnClickListener(new ImageRotateListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
