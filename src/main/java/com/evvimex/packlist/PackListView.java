/*
 * Displays a checkable list of archive or folder contents, each row a PackEntry built from a File,
 * ZipEntry or RarEntry with an icon from IconLoader. Every show or refresh method replaces entries
 * and installs a new PackAdapter over it, so the row checked flags always line up with entries.
 * getFilesToPack maps checked rows back to fileList paths, while getFilesToExtract returns checked
 * row names. Scroll callbacks start a ThumbnailThread, which reports each bitmap through
 * photoLoaded so it is applied on the UI thread.
 */
package com.evvimex.packlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvimex.MainView;
import com.evvimex.R;
import com.evvimex.util.IconLoader;
import com.evvimex.util.rar.RarEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipEntry;

public class PackListView extends ListView
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public File file;
    /**
     * Holds File objects: refreshPackList, showSendEntries and getFilesToPack cast each element to
     * File.
     */
    public ArrayList fileList;
    /**
     * Zero is the top level, where the first file of fileList is shown as a row; above zero it is
     * hidden.
     */
    public int level = 0;
    public boolean checkAll = false;
    PackAdapter adapter;
    /**
     * Parallel to the adapter rows; getFilesToPack and getFilesToExtract read the checked flags
     * from here by row index.
     */
    ArrayList entries;
    TextView infoView;
    private Context context;
    private IconLoader iconLoader = new IconLoader(getResources());
    /**
     * Counts onScroll callbacks since the last load; startLoading resets it to 1.
     */
    private byte scrollCount = 1;
    /**
     * Allows one automatic load from onScroll; it is cleared once that load starts.
     */
    private boolean pendingLoad = true;
    private boolean scrolling = false;
    /**
     * Static, so one saved row is shared by every PackListView; only refreshPackList restores it.
     */
    public static int position = 0;

    public PackListView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public PackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public PackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * At construction fileList is still null, so the refreshPackList call here only leaves entries
     * empty and sets no adapter.
     */
    public void initialize() {
        setOnItemClickListener(this);
        setOnScrollListener(this);
        setSelector(2130837544);
        setDrawSelectorOnTop(true);
        setFocusable(true);
        pendingLoad = true;
        refreshPackList();
    }

    /**
     * With fileList [a, b, c], level 0 gives rows a, b, c and level 1 gives rows b, c.
     */
    public void refreshPackList() {
        entries = new ArrayList();
        IconLoader iconLoader = new IconLoader(getResources());
        if (fileList != null) {
            // the first file is only listed at the top level
            boolean pastFirst = false;
            File file;
            for (Object aFileList : fileList) {
                file = (File) aFileList;
                if (pastFirst == false && level == 0) {
                    PackEntry entry = new PackEntry(this, iconLoader.getFileIcon(file), file.getName());
                    entries.add(entry);
                } else if (pastFirst != false) {
                    PackEntry entry = new PackEntry(this, iconLoader.getFileIcon(file), file.getName());
                    entries.add(entry);
                }
                pastFirst = true;
            }
            adapter = new PackAdapter(this, this.context, entries);
            setAdapter(adapter);
            infoView = (TextView) findViewById(R.id.info);
            setSelection(position);
            scrollBy(1, 0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter hides the fileList field, which stays unchanged, so getFilesToPack still reads
     * the old file list.
     */
    public void showZIPEntries(ArrayList fileList) {
        entries = new ArrayList();
        IconLoader iconLoader = new IconLoader(getResources());
        if (fileList != null) {
            ArrayList files = fileList;
            for (Object file : files) {
                ZipEntry zipEntry = (ZipEntry) file;
                PackEntry entry = new PackEntry(this, iconLoader.getZipEntryIcon(zipEntry), zipEntry.getName());
                entries.add(entry);
            }
            setAdapter(new PackAdapter(this, this.context, entries));
            infoView = (TextView) findViewById(R.id.info);
            setSelection(0);
        }
    }

    /**
     * Like refreshPackList, but directories are left out as well; the first file is still listed
     * only at level 0.
     */
    public void showSendEntries() {
        entries = new ArrayList();
        IconLoader iconLoader = new IconLoader(getResources());
        if (fileList != null) {
            boolean pastFirst = false;
            File file;
            PackEntry entry;
            for (Object aFileList : fileList) {
                file = (File) aFileList;
                if (!(pastFirst != false || level != 0 || file.isDirectory())) {
                    entry = new PackEntry(this, iconLoader.getFileIcon(file), file.getName());
                    entries.add(entry);
                } else if (!(pastFirst == false || file.isDirectory())) {
                    entry = new PackEntry(this, iconLoader.getFileIcon(file), file.getName());
                    entries.add(entry);
                }
                pastFirst = true;
            }
            setAdapter(new PackAdapter(this, this.context, entries));
            infoView = (TextView) findViewById(R.id.info);
            setSelection(0);
        }
    }

    public void showRarEntries(ArrayList fileList) {
        entries = new ArrayList();
        IconLoader iconLoader = new IconLoader(getResources());
        if (fileList != null) {
            ArrayList files = fileList;
            for (Object file : files) {
                RarEntry rarEntry = (RarEntry) file;
                PackEntry entry = new PackEntry(this, iconLoader.getRarEntryIcon(rarEntry), rarEntry.getFileName());
                entries.add(entry);
            }
            setAdapter(new PackAdapter(this, this.context, entries));
            infoView = (TextView) findViewById(R.id.info);
            setSelection(0);
        }
    }

    /**
     * Needs an adapter set by one of the show or refresh methods; otherwise the cast or the call
     * fails.
     */
    private PackEntry getEntry(int position) {
        return (PackEntry) ((PackAdapter) getAdapter()).getItem(position);
    }

    /**
     * Not an AdapterView callback; it puts the row's text into infoView, so infoView must have
     * been found.
     */
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Object entry = getEntry(position);
        infoView.setText(entry.toString());
    }

    public ArrayList getFilesToPack() {
        // For example, at level 1 a checked row 0 yields the path of fileList element 1.
        int rowCount = this.entries.size();
        ArrayList<String> filesToProcess = new ArrayList<>(rowCount);
        for (int row = 0; row < rowCount; row++) {
            if (((PackEntry) entries.get(row)).checked) {
                // below the top level the first file is not listed, so indices are shifted by one
                if (level > 0) {
                    filesToProcess.add(((File) fileList.get(row + 1)).getAbsolutePath());
                } else {
                    filesToProcess.add(((File) fileList.get(row)).getAbsolutePath());
                }
            }
        }
        return filesToProcess;
    }

    /**
     * Returns display names rather than paths, which suits rows built from ZIP or RAR entries.
     */
    public ArrayList getFilesToExtract() {
        int rowCount = this.entries.size();
        ArrayList filesToProcess = new ArrayList(rowCount);
        for (int row = 0; row < rowCount; row++) {
            PackEntry entry = (PackEntry) this.entries.get(row);
            if (entry.checked) {
                filesToProcess.add(entry.name);
            }
        }
        return filesToProcess;
    }

    /**
     * Rebuilding the adapter makes the list redraw every row with its new checked state; checkAll
     * and the shared MainView button record the new state.
     */
    public void checkAllFiles() {
        int rowCount = this.entries.size();
        ArrayList filesToProcess = new ArrayList(rowCount);
        for (int row = 0; row < rowCount; row++) {
            ((PackEntry) entries.get(row)).checked = true;
        }
        setAdapter(new PackAdapter(this, this.context, this.entries));
        checkAll = true;
        MainView.checkAllButton.setText(2131165203);
    }

    /**
     * Mirror of checkAllFiles: clears every flag, redraws the rows and resets checkAll and the
     * button text.
     */
    public void uncheckAllFiles() {
        int rowCount = this.entries.size();
        ArrayList filesToProcess = new ArrayList(rowCount);
        for (int row = 0; row < rowCount; row++) {
            ((PackEntry) entries.get(row)).checked = false;
        }
        setAdapter(new PackAdapter(this, this.context, this.entries));
        checkAll = false;
        MainView.checkAllButton.setText(2131165202);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollCount = (byte) (scrollCount + 1);
        // After a load, scrollCount is 1, so the second onScroll call after it reaches 3 and
        // starts a load if the list is not being scrolled and an automatic load is still pending.
        if (scrollCount == 3 && !scrolling && pendingLoad) {
            pendingLoad = false;
            startLoading(view);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The states are the AbsListView ones: 0 idle, 1 touch scroll, 2 fling. Loading starts
        // whenever scrolling stops, and either moving state marks the list as scrolling.
        switch (scrollState) {
            case 0:
                startLoading(view);
                break;
            case 1:
                scrolling = true;
                break;
            case 2:
                scrolling = true;
                break;
        }
    }

    /**
     * Synchronized so the counter and flag resets cannot interleave; each call starts a new
     * ThumbnailThread at Thread.MAX_PRIORITY (10).
     */
    private synchronized void startLoading(AbsListView view) {
        scrollCount = (byte) 1;
        scrolling = false;
        Thread thumbnailThread = new ThumbnailThread(this, view);
        thumbnailThread.setPriority(10);
        thumbnailThread.start();
    }

    /**
     * Called from the thumbnail thread; the bitmap is posted to the UI thread, and held while the
     * view is detached.
     */
    public void photoLoaded(Bitmap photo, PackEntry entry) {
        // Returns at once; the entry and bitmap are handed to a PhotoRunnable queued on the view.
        post(new PhotoRunnable(this, entry, photo));
    }
}
