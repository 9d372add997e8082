package com.evvimex.cloud.listing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvimex.filelist.ItemViewBuilder;
import com.evvimex.util.AppVariables;
import com.evvimex.util.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over FileItem rows. It builds a linear or relative row depending on
 * FileManager.filterFlag, and recycles rows through a RowViewHolder stored in the view tag.
 */
public final class FileListAdapter extends BaseAdapter {
	
	private int defaultTextColor = 0;
	private Context context;
	private List items; 
	private boolean compact = false;
	private int highlightColor = 0;
	
	/**
	 * Constructor
	 * 
	 * @param ctx Context
	 */
	public FileListAdapter(Context ctx) {
		super();
	    this.context = ctx;
	    this.items = new ArrayList();

		// A throwaway TextView supplies the theme's default text color, which is restored on rows
		// that are neither highlighted nor disabled.
		TextView helpText = new TextView(ctx);
		defaultTextColor = helpText.getTextColors().getDefaultColor();
		// Light and bright themes frame marked thumbnails in black; all other themes use white.
		if((AppVariables.theme.equals(AppVariables.lightTheme))||
				(AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme)))
			highlightColor = Color.BLACK;
		else
			highlightColor = Color.WHITE;
	}
	
	/**
	 * Adds a new item to the displayed list
	 * 
	 * @param fileItem File item to add to the list
	 */
	public void addItem(FileItem fileItem){
	    // Appends in order and keeps duplicates. Call notifyDataSetChanged afterwards to show the
	    // new row.
	    items.add(fileItem);
	}
	
	@Override
	public int getCount() { return items.size(); }
	
	@Override
	public Object getItem(int position) { return getItemAt(position); }
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
	 */
	public FileItem getItemAt(int position) { return (FileItem) items.get(position); }

	/**
	 * Is the item at the specified position enabled?
	 * 
	 * @param position Item position in the displayed list
	 * 
	 * @return true if enabled, false otherwise
	 */
	@Override
	public boolean isEnabled(int position) {
	    // A row with progress 0 or more is busy and cannot be clicked; idle rows carry a negative
	    // progress.
	    return (((FileItem) items.get(position)).progress<0);
	}
	
	/**
	 * Ids are positions, so they are stable only while items are just appended.
	 */
	@Override
	public long getItemId(int position) { return position; }
	
	/**
	 * Constructs a view for a certain list item
	 * 
	 * @param position Item position in the displayed list
	 * @param pConvertView Current view
	 * @param parent Parent's ViewGroup
	 */
	@Override
	public View getView(int position, View pConvertView, ViewGroup parent) {
		View view =  pConvertView;
		RowViewHolder holder;
		
		ImageView imgView;
		TextView nameView;
		TextView extraView;
		TextView detailView;
		ProgressBar progBar;
		
		// build a new row view
	    if (view == null) {
		    
	    	// builds a view from given parameters
			RowViewFactory rowFactory = new RowViewFactory(parent.getContext());
			View newView;
			// The layout style is fixed when the row is built. A recycled row keeps its style even
			// if filterFlag changes later.
			if(FileManager.filterFlag)
				newView = rowFactory.createLinearRow(((FileItem) items.get(position)).bitmap,
						((FileItem) items.get(position)).name, ((FileItem) items.get(position)).detail,
						((FileItem) items.get(position)).info, ((FileItem) items.get(position)).highlighted,
						((FileItem) items.get(position)).bold, ((FileItem) items.get(position)).selected,
						((FileItem) items.get(position)).progress);
			else
				newView = rowFactory.createRelativeRow(((FileItem) items.get(position)).bitmap,
						((FileItem) items.get(position)).name, ((FileItem) items.get(position)).detail,
						((FileItem) items.get(position)).info, ((FileItem) items.get(position)).highlighted,
						((FileItem) items.get(position)).bold, ((FileItem) items.get(position)).selected,
						((FileItem) items.get(position)).progress);
			
			// The holder reads its views from the factory that just built this row, so every new
			// row gets its own factory.
			holder = new RowViewHolder(rowFactory);
			newView.setTag( holder );
			view = newView;

			imgView = holder.getIconView();
			nameView = holder.getNameView();
			extraView = holder.getExtraView();
			detailView = holder.getDetailView();
			progBar = holder.getProgressBar();
	    } else {
	    	// reuse the views of the recycled row
	    	holder = (RowViewHolder) view.getTag();

	    	imgView = holder.getIconView();
	    	nameView = holder.getNameView();
	    	extraView = holder.getExtraView();
			detailView = holder.getDetailView();
			progBar = holder.getProgressBar();
	    }
	    
	    // modify selected elements according to item information in the list
	    FileItem item = (FileItem) items.get(position);

	    // file name
	    holder.getNameView().setText(item.getName());
	    if(FileManager.filterFlag)
	    	holder.getNameView().setTextSize(RowViewFactory.
	    		largeTextSize);
	    else
	    	holder.getNameView().setTextSize(RowViewFactory.
		    		largeTextSize);
	    
	    // set font style (normal or bold)
	    if(item.bold)
	    	holder.getNameView().setTypeface(null, Typeface.BOLD);
	    else
	    	holder.getNameView().setTypeface(null, Typeface.NORMAL);
		
		// set text color for file name (green for highlighted, gray for disabled, default otherwise)
		if(item.highlighted) 
			nameView.setTextColor(Color.rgb(102, 204, 0));
		else if(!item.enabled)
			nameView.setTextColor(Color.GRAY);
		else
			nameView.setTextColor(defaultTextColor);
		
		// info text
		if(extraView!=null) {
			extraView.setText(item.getInfo());
			extraView.setTextSize(ItemViewBuilder.subtitleSize);
		}
		if(!item.enabled)
			extraView.setTextColor(Color.GRAY);
		else
			extraView.setTextColor(defaultTextColor);
		
		// file name
		if(nameView!=null) {
			// This is the same view as holder.getNameView(), so names end up at smallTextSize, not
			// the large size set above.
			nameView.setText(item.getName());
			nameView.setTextSize(RowViewFactory.
		    		smallTextSize);
		}
		
		// detail text
		if(detailView!=null) {
			detailView.setText(item.getDetail());
			detailView.setTextSize(RowViewFactory.
		    		largeTextSize);
			
		    // set font style (normal or bold)
		    if(item.bold)
		    	holder.getDetailView().setTypeface(null, Typeface.BOLD);
		    else
		    	holder.getDetailView().setTypeface(null, Typeface.NORMAL);
		    
			if(!item.enabled)
				detailView.setTextColor(Color.GRAY);
			else
				detailView.setTextColor(defaultTextColor);	
		}
		
		// set bitmap
		imgView.setImageBitmap(item.getBitmap());
		// Recycled rows may come from a marked item, so unmarked rows must reset both the padding
		// and the background.
		if(item.marked) {
			holder.getIconView().setPadding(7, 7, 7, 7);
			holder.getIconView().setBackgroundColor(highlightColor);
		}
		else {
			holder.getIconView().setPadding(0, 0, 0, 0);
			holder.getIconView().setBackgroundResource(0);
		}
		
		// set progress bar
		if((item.progress>=0)&&(!progBar.isShown()))
			progBar.setVisibility(View.VISIBLE);
		else
			if(item.progress==-1)
				progBar.setVisibility(View.GONE);
		progBar.setProgress(item.progress);
		
	    return view;    
	}
}
