/*
 * Caches the views of one item view for FileListAdapter: each getter fetches its view from the
 * builder on first use and then returns the stored reference. Because the builder's fields reflect
 * its most recent create call, the holder reads the right views only if that builder isn't reused
 * for another layout.
 */
package com.evvimex.filelist;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ItemViewBuilder itemView;
    ImageView icon;
    CheckBox checkBox = null;
    TextView name = null;
    TextView detail = null;
    TextView info = null;

    ItemViewHolder(ItemViewBuilder builder) {
        this.itemView = builder;
    }

    TextView getNameView() {
        if (name == null) {
            name = itemView.getNameText();
        }
        return name;
    }

    TextView getDetailView() {
        if (detail == null) {
            this.detail = itemView.getDetailText();
        }
        return detail;
    }

    TextView getInfoView() {
        if (info == null) {
            info = itemView.getInfoText();
        }
        return info;
    }

    ImageView getIconView() {
        if (icon == null) {
            icon = itemView.getIcon();
        }
        return icon;
    }
}
