package com.evvimex.filelist;

import android.graphics.Bitmap;

/**
 * One row of FileListAdapter: the icon (or the thumbnail once loaded), the name, the size text,
 * the date or description text, and the flags the row is drawn with.
 */
public class FileItem {

    /**
     * Side of the square file icons in pixels; MainView sets it from the row size setting.
     */
    public static int iconSize = 48;
    /**
     * Base of the thumbnail size; ThumbnailLoader adds its own margins to it.
     */
    public static int thumbnailSize = 32;

    public Bitmap icon;
    public String name;
    public String fileSize;
    public String changeDate;
    /**
     * Checked in check mode; the adapter shows a checked row highlighted.
     */
    public boolean checked;
    public boolean bold;
    public boolean grayscale;
    public boolean archiveEntry = false;
    public boolean thumbnailLoaded = false;

    public FileItem(Bitmap icon, String name, String fileSize, String changeDate, boolean checked, boolean bold, boolean grayscale) {
        this.icon = icon;
        this.name = name;
        this.fileSize = fileSize;
        this.changeDate = changeDate;
        this.checked = checked;
        this.bold = bold;
        this.grayscale = grayscale;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getInfo() {
        return fileSize;
    }

    public String getDetail() {
        return changeDate;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * The thumbnail takes the icon's place.
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.icon = thumbnail;
    }
}
