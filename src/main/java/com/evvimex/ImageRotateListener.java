/*
 * Rotates the viewer's bitmap 90 degrees on each click and shows the result.
 */
package com.evvimex;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

class ImageRotateListener implements View.OnClickListener {

    final ImageViewer viewer;

    ImageRotateListener(ImageViewer _parent) {
	this.viewer = _parent;
    }

    public void onClick(View view) {
	Matrix matrix = new Matrix();
	matrix.setRotate(90);

	int width = viewer.bitmap.getWidth();
	int height = viewer.bitmap.getHeight();

	// The rotated copy replaces viewer.bitmap, so turns add up: an 800x600 image becomes 600x800,
	// and filtering smooths the result.
	viewer.bitmap = Bitmap.createBitmap(viewer.bitmap, 0, 0, width, height, matrix, true);
	viewer.imageView.setImageBitmap(viewer.bitmap);
    }
}
