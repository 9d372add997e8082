package com.evvimex.cloud.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvimex.util.FileManager;

/**
 * Builds one row and keeps references to its child views. Each create call overwrites them, so one
 * factory serves one row.
 */
public final class RowViewFactory {
	
    /**
     * Static, so every factory and row shares these sizes, and constructing a factory changes
     * them.
     */
    public static int largeTextSize;
    public static int smallTextSize;
	private Context context = null;
	private ImageView imageView = null;
	private TextView extraView = null;
	private TextView nameView = null;
	private TextView detailView = null;
	private ProgressBar progressBar = null;
	private LayoutInflater inflater = null;
	private boolean highlighted = false;
	private boolean bold = false;

	/**
	 * Constructor
	 * 
	 * @param cxt Context
	 *            
	 */
    public RowViewFactory(Context cxt) {
     	super();
     	
		// With filterFlag set, the large size is forced to 14. Small is derived from large either
		// way: large 17 gives small 17 - 3 = 14.
		if (FileManager.filterFlag)
			largeTextSize = 14;
		smallTextSize = largeTextSize - 3;
     	
     	this.context = cxt;
     	this.inflater = (LayoutInflater) context.getSystemService(
     			Context.LAYOUT_INFLATER_SERVICE);
    }
 
    /**
     * Builds style1 of the row view (linear layout)
     * 
     * @param bitmap Image's bitmap
     * @param name Item name
     * @param detail Detail text
     * @param info Info text
     * @param highlight Is this item highlighted?
     * @param boldText Is the item text bold?
     * @param selected Not used in this layout
     * @param progress Current progress
     * 
     * @return Row view
     */
    public View createLinearRow(Bitmap bitmap, String name, String detail, String info, boolean highlight, boolean boldText, boolean selected, int progress) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		row.setGravity(Gravity.CENTER_HORIZONTAL);
 
		bold = boldText;
		highlighted = highlight;
 		
		// image
		imageView= new ImageView(context);
		imageView.setImageBitmap(bitmap);
		AbsListView.LayoutParams ivParams= new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		row.addView(imageView, ivParams);
 
		// file name
		nameView = new TextView(context);
		nameView.setText(name);
		nameView.setTextSize(largeTextSize);
		nameView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Exactly two lines with an end ellipsis keep every row the same height, whatever the
		// length of the name.
		nameView.setLines(2);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		if(bold) nameView.setTypeface(null, Typeface.BOLD);
		if(highlighted) nameView.setTextColor(Color.GREEN);
		AbsListView.LayoutParams lParams_1 = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.WRAP_CONTENT,
			AbsListView.LayoutParams.FILL_PARENT);
		row.addView(nameView, lParams_1);
 
		// info and detail texts (not added to this layout)
		extraView = new TextView(context);
		// These views are still created, so the holder's getters return non-null views that the
		// adapter can fill.
		extraView.setText(info);

		detailView = new TextView(context);
		detailView.setText(detail);

		// progress bar
		AbsListView.LayoutParams lParams_2 = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.FILL_PARENT);
		// The horizontal style gives a determinate bar. It starts hidden, and getView shows it
		// once progress is 0 or more.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(progress);
		row.addView(progressBar, lParams_2);
        
        return row;
    }
    
    /**
     * Builds style2 of the row view (relative layout)
     * 
     * @param bitmap Image's bitmap
     * @param name Item name
     * @param detail Detail text
     * @param info Info text
     * @param highlight Is this item highlighted?
     * @param boldText Is the item text bold?
     * @param selected Not used in this layout
     * @param progress Current progress
     * 
     * @return Row view
     */
    public View createRelativeRow(Bitmap bitmap, String name, String detail, String info, boolean highlight, boolean boldText, boolean selected, int progress) {
		RelativeLayout row = new RelativeLayout(context);
 
		bold = boldText;
		highlighted = highlight;
 		
		// image
		imageView = new ImageView(context);
		imageView.setImageBitmap(bitmap);
		// Ids 1 to 5 serve only as anchors for the RIGHT_OF and BELOW rules inside this row. They
		// must stay distinct and nonzero, because 0 means no anchor.
		imageView.setId(1);
		RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		row.addView(imageView, ivParams);
 
		// file name
		nameView = new TextView(context);
		nameView.setText(name);
		nameView.setTextSize(largeTextSize);
		nameView.setGravity(Gravity.CENTER);
		if(bold) nameView.setTypeface(null, Typeface.BOLD);
		if(highlighted) nameView.setTextColor(Color.GREEN);
		nameView.setId(2);
		// A repeat limit of -1 scrolls a long single-line name without end. The marquee runs only
		// while the view is selected.
		nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameView.setMarqueeRepeatLimit(-1);
		nameView.setSingleLine();
		
		// Size 17 gets more top padding. The large right padding keeps the name clear of the
		// detail text pinned to the right edge.
		if(largeTextSize==17)
			nameView.setPadding(2, 12, 90, 5);
		else
			nameView.setPadding(2, 5, 70, 5);

		RelativeLayout.LayoutParams lParams_1 = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_1.addRule(RelativeLayout.RIGHT_OF, 1);
		row.addView(nameView, lParams_1);
 
		// info text, below the name
		extraView = new TextView(context);
		extraView.setText(info);
		extraView.setGravity(Gravity.LEFT);
		if(bold) extraView.setTypeface(null, Typeface.BOLD);
		if(highlighted) extraView.setTextColor(Color.RED);
		extraView.setId(3);
		extraView.setTextSize(smallTextSize);

		RelativeLayout.LayoutParams lParams_2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_2.addRule(RelativeLayout.RIGHT_OF, 1);
		lParams_2.addRule(RelativeLayout.BELOW, 2);
		row.addView(extraView, lParams_2);
 
		// detail text, on the right
		detailView = new TextView(context);
		detailView.setText(detail);
		detailView.setGravity(Gravity.RIGHT);
		if(bold) detailView.setTypeface(null, Typeface.BOLD);
		if(highlighted) detailView.setTextColor(Color.GREEN);
		detailView.setId(4);

		detailView.setTextSize(largeTextSize);
		// The top padding matches the name's (12 or 5), so the name and detail stay on one
		// baseline.
		if(largeTextSize==17)
			detailView.setPadding(10, 12, 0, 5);
		else
			detailView.setPadding(10, 5, 0, 5);
		
		RelativeLayout.LayoutParams lParams_3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		row.addView(detailView, lParams_3);
		
		// progress bar
		RelativeLayout.LayoutParams lParams_4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 12);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(5);
		progressBar.setIndeterminate(false);
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(progress);
		// Anchored below the full-height icon, so the 12-pixel bar sits under the whole row.
		lParams_4.addRule(RelativeLayout.BELOW, 1);
		row.addView(progressBar, lParams_4);
		
        return row;
    }
    
     /**
     * Returns the ImageView object in the row view
     * 
     * @return ImageView
     */
    public ImageView getImageView() { return imageView; }    
    
     /**
     * Returns the name TextView object in the row view
     * 
     * @return TextView
     */
    public TextView getNameView() { return nameView; }
    
     /**
     * Returns the detail TextView object in the row view
     * 
     * @return TextView
     */
    public TextView getDetailView() { return detailView; }    
    
     /**
     * Returns the progress bar in the row view
     * 
     * @return ProgressBar
     */
    public ProgressBar getProgressBar() { return progressBar; }
    
     /**
     * Returns the extra TextView object in the row view
     * 
     * @return TextView
     */
    public TextView getExtraView() { return extraView; }
}
