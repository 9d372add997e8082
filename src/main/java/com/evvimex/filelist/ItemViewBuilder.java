/*
 * Builds the view for one file entry in code. createIconItem makes a vertical cell holding the
 * icon and a centred two-line name. createRowItem makes a RelativeLayout row with the icon at the
 * left, the name beside it, the size below the name and the date at the right. Each call stores
 * its views in fields, which ItemViewHolder reads through the getters, so a second create call on
 * the same builder replaces them. The static sizes are shared by every builder and by
 * FileListAdapter.
 */
package com.evvimex.filelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvimex.util.FileManager;

public final class ItemViewBuilder {
    private Context context;
    private LayoutInflater inflater;
    private TextView infoText;
    private TextView nameText;
    private TextView detailText;
    private ImageView icon;
    private boolean bold;
    private boolean highlighted;
    /**
     * Both sizes are public and static, so any change affects every item built or rebound
     * afterwards.
     */
    public static int titleSize = 14;
    public static int subtitleSize = 11;

    public ItemViewBuilder(Context context) {

        // The statics are written through this. With filterFlag set, titleSize is reset to 14;
        // otherwise subtitleSize becomes titleSize minus 3, so 14 gives 11 and 17 gives 14.
        if (FileManager.filterFlag) {
            this.titleSize = 14;
        } else {
            this.subtitleSize = this.titleSize - 3;
        }
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View createIconItem(Bitmap fileIcon, String name, String changeDate, String fileSize, boolean isHighlight, boolean isBold, boolean isGrayscale) {
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // AbsListView params are used because the cell is handed directly to a list or grid as its
        // item view.
        android.widget.AbsListView.LayoutParams rlp = new android.widget.AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(rlp);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.bold = isBold;
        this.highlighted = isHighlight;


        icon = new ImageView(context);
        icon.setImageBitmap(fileIcon);
        rlp = new android.widget.AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addView(icon, rlp);

        nameText = new TextView(this.context);
        nameText.setText(name);
        nameText.setTextSize(ItemViewBuilder.titleSize);
        nameText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Exactly two lines with an end ellipsis give every cell the same name height, however
        // long the name is.
        nameText.setLines(2);
        nameText.setEllipsize(TruncateAt.END);
        if (this.bold) {
            nameText.setTypeface(null, Typeface.BOLD);
        }
        if (this.highlighted) {
            nameText.setTextColor(Color.GREEN);
        }
        rlp = new android.widget.AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        layout.addView(nameText, rlp);

        // The size and date views are created for the holder but not added to the cell, so only
        // the icon and name are shown.
        infoText = new TextView(context);
        infoText.setText(fileSize);

        detailText = new TextView(context);
        detailText.setText(changeDate);

        return layout;
    }

    public View createRowItem(Bitmap fileIcon, String name, String changeDate, String fileSize, boolean isHighlight, boolean isBold, boolean isGrayscale) {
        RelativeLayout layout = new RelativeLayout(this.context);
        this.bold = isBold;
        this.highlighted = isHighlight;

        icon = new ImageView(context);
        icon.setImageBitmap(fileIcon);
        // Ids 1 to 4 let the RelativeLayout rules refer to siblings: the name sits right of id 1,
        // and the size sits right of 1 and below 2.
        icon.setId(1);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(icon, rlp);

        nameText = new TextView(this.context);
        nameText.setText(name);
        nameText.setTextSize(ItemViewBuilder.titleSize);
        nameText.setGravity(Gravity.CENTER);
        if (this.bold) {
            nameText.setTypeface(null, Typeface.BOLD);
        }
        if (this.highlighted) {
            nameText.setTextColor(Color.GREEN);
        }
        nameText.setId(2);
        nameText.setEllipsize(TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever; the marquee scrolls only while the view is
        // selected.
        nameText.setMarqueeRepeatLimit(-1);
        nameText.setSingleLine();
        // The larger paddings apply only when titleSize is exactly 17; every other size uses the
        // smaller values.
        if (ItemViewBuilder.titleSize == 17) {
            nameText.setPadding(2, 12, 90, 5);
        } else {
            nameText.setPadding(2, 5, 70, 5);
        }
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, 1);
        layout.addView(nameText, rlp);

        infoText = new TextView(context);
        infoText.setText(fileSize);
        infoText.setGravity(Gravity.LEFT);
        if (this.bold) {
            infoText.setTypeface(null, Typeface.BOLD);
        }
        if (this.highlighted) {
            // A highlighted row shows the size in red while the name and date are green.
            infoText.setTextColor(Color.RED);
        }
        infoText.setId(3);
        infoText.setTextSize(ItemViewBuilder.subtitleSize);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, 1);
        rlp.addRule(RelativeLayout.BELOW, 2);
        layout.addView(infoText, rlp);

        detailText = new TextView(context);
        detailText.setText(changeDate);
        detailText.setGravity(Gravity.RIGHT);
        if (this.bold) {
            detailText.setTypeface(null, Typeface.BOLD);
        }
        if (this.highlighted) {
            detailText.setTextColor(Color.GREEN);
        }
        detailText.setId(4);
        // The date uses titleSize, not subtitleSize, so in a row it is as large as the name.
        detailText.setTextSize(ItemViewBuilder.titleSize);
        if (ItemViewBuilder.titleSize == 17) {
            detailText.setPadding(10, 12, 0, 5);
        } else {
            detailText.setPadding(10, 5, 0, 5);

        }
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The date is pinned to the right edge and has no rule tying it to the name.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(detailText, rlp);
        return layout;
    }

    /**
     * The getters return the views from the last create call, or null before any call.
     */
    public ImageView getIcon() {
        return icon;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getDetailText() {
        return detailText;
    }

    public TextView getInfoText() {
        return infoText;
    }
}
