/*
 * SQLite store that maps DROPBOX_PATH values to THUMBNAIL_PATH values in a single Thumbnails table
 * in the file dropbox_thumbnails.db at schema version 1. open must be called before any query or
 * insert, because database stays null until then. Lookups run parameterised queries on
 * DROPBOX_PATH. Nothing prevents the same DROPBOX_PATH from being inserted more than once.
 */
package com.evvimex.cloud.dropbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ThumbnailHandler extends SQLiteOpenHelper
{
    public static final String KEY_ID = "_id";
    public static final String THUMBNAIL_PATH_COLUMN = "THUMBNAIL_PATH";
    public static final String DROPBOX_PATH_COLUMN = "DROPBOX_PATH";
    private SQLiteDatabase database;

    public ThumbnailHandler(Context paramContext)
    {
        super(paramContext, "dropbox_thumbnails.db", null, 1);
    }

    public void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
        // Both path columns are NOT NULL, so an insert with a null value fails;
        // SQLiteDatabase.insert reports this by returning -1 rather than by throwing.
        String str = "create table Thumbnails (_id integer primary key autoincrement, THUMBNAIL_PATH text not null, DROPBOX_PATH text not null);";
        paramSQLiteDatabase.execSQL(str);
    }

    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
        paramSQLiteDatabase.execSQL("DROP TABLE IF IT EXISTS Thumbnails");
        onCreate(paramSQLiteDatabase);
    }

    public void open()
    {
        try
        {
            // If a writable handle cannot be opened, a read-only one is used, and inserts through
            // it will fail.
            this.database = getWritableDatabase();
        }
        catch (SQLException localSQLException)
        {
            this.database = getReadableDatabase();
        }
    }

    public void close()
    {
        if (this != null) {
            super.close();
        }
    }

    public boolean thumbnailExistsOnSD(String paramString)
    {
        String[] arrayOfString = { "THUMBNAIL_PATH" };
        String str = "DROPBOX_PATH=?";
        // String.valueOf turns a null argument into the text "null", so a null lookup searches for
        // that literal instead of throwing.
        Cursor localCursor = this.database.query("Thumbnails", arrayOfString, str, new String[] { String.valueOf(paramString) }, null, null, null);
        // Any number of matching rows above zero gives true, duplicates included.
        boolean exists = localCursor.getCount() > 0;
        localCursor.close();
        return exists;
    }

    public String getLocalThumbnailPath(String paramString)
    {
        Object localObject1 = null;
        String[] arrayOfString = { "THUMBNAIL_PATH" };
        String str = "DROPBOX_PATH=?";
        // Unlike thumbnailExistsOnSD, this reopens a closed database first; open must still have
        // run once, because isOpen needs a non-null database.
        if (!this.database.isOpen()) {
            open();
        }
        Cursor localCursor = this.database.query("Thumbnails", arrayOfString, str, new String[] { String.valueOf(paramString) }, null, null, null);
        // With several rows for one DROPBOX_PATH, the first row the cursor returns is used, since
        // no ORDER BY is given; with no match the result is null.
        if (localCursor.getCount() > 0)
        {
            localCursor.moveToFirst();
            localObject1 = localCursor.getString(localCursor.getColumnIndex("THUMBNAIL_PATH"));
        }
        localCursor.close();
        return (String)localObject1;
    }

    public void addThumbnailPath(String paramString1, String paramString2)
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("THUMBNAIL_PATH", paramString1);
        localContentValues.put("DROPBOX_PATH", paramString2);
        this.database.insert("Thumbnails", null, localContentValues);
    }

    public boolean removeThumbnailPath(String paramString)
    {
        return true;
    }
}
