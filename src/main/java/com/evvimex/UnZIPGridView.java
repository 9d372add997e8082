package com.evvimex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import net.lingala.zip4j.model.FileHeader;
import com.evvimex.filelist.FileItem;
import com.evvimex.filelist.FileListAdapter;
import com.evvimex.tablet.ui.DragListener;
import com.evvimex.tablet.ui.placeslist.TabletExpListView;
import com.evvimex.util.AppVariables;
import com.evvimex.util.FileManager;
import com.evvimex.util.FolderState;
import com.evvimex.util.OperationState;
import com.evvimex.util.rar.RarEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Icon grid of the current folder's files, or of an archive's entries: the grid twin of
 * UnZIPListView, with the same taps, navigation and BACK history. MainView.swapViews hands the
 * browsing state over between the two (savedFileList, savedAdapter, dragView and multiSelect are
 * the list's previousFileList, selectedAdapter, dragImageView and checkMode). Cell positions are
 * used directly as fileList indexes.
 */
public class UnZIPGridView
  extends GridView
  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
  /**
   * Static, so every instance shares one drag mode. While it is on, changeDragState removes the
   * item click listener, so a tap cannot open a file.
   */
  public static boolean DRAG_AND_DROP = false;
  public static String DROP_OPERATION;
  /**
   * Set while a GridListLoader lists a folder; a loader started meanwhile does nothing.
   */
  static boolean scanning = false;
  public static boolean showThumb = true;
  ImageView dragView;
  /**
   * Icon of the "up" cell.
   */
  Bitmap thumbnail;
  public FileListAdapter fla;
  /**
   * The last clicked item or the folder being shown; when it is a file, its parent is listed.
   */
  public volatile File file;
  public ArrayList<File> fileList;
  public ArrayList<File> oldFileList;
  ArrayList savedFileList = new ArrayList();
  FileListAdapter savedAdapter;
  public ArrayList selectedFileList;
  public SharedPreferences sharedPref;
  /**
   * Depth counter, as in UnZIPListView: 1 at the storage root, 2 in the app folder; cell 0 goes
   * up while it is not 0.
   */
  public volatile int level = 0;
  private String sdCardPath;
  FileManager fileManager = new FileManager(getResources());
  public int position = 0;
  public int lastVisiblePos = 0;
  /**
   * Source path for each archive type, stored when the cell is clicked.
   */
  public String unzip_source = null;
  public String unrar_source = null;
  public String ungzip_source = null;
  public String unbzip_source = null;
  public String untar_source = null;
  public String unlzma_source = null;
  public boolean checkAll = false;
  /**
   * Multi-select (and archive view): a tap only toggles the cell's check.
   */
  boolean multiSelect;
  byte scrollCount = 1;
  /**
   * Lets the first scroll callbacks after a reload load the thumbnails once.
   */
  boolean scrollAllowed = true;
  MainView mainView;
  private DragListener dragListener;
  private int dragPosition;
  private int dragOffsetY;
  private boolean dragging;
  private boolean scrollInProgress = false;
  
  public UnZIPGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  /**
   * Opens either at the external storage root (level 1) or at its AndroZip subfolder (level 2).
   */
  private void initView()
  {
    this.sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    setOnItemClickListener(this);
    setSmoothScrollbarEnabled(true);
    setOnScrollListener(this);
    this.thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.default_thumbnail);
    this.thumbnail = Bitmap.createScaledBitmap(this.thumbnail, FileItem.iconSize, FileItem.iconSize, false);
    if (!AppVariables.startInAppFolder)
    {
      this.level = 1;
      startListView(this.sdCardPath, this.level, 0);
      return;
    }
    this.file = new File(this.sdCardPath + "/AndroZip");
    this.level = 2;
    startListView(this.sdCardPath + "/AndroZip", this.level, 0);
  }
  
  /**
   * If the remembered file has been deleted, this steps back to its parent before listing.
   */
  public void startListView(String path, int level, int delay)
  {
    setFastScrollEnabled(showThumb);
    if ((this.file != null) && (!this.file.exists())) {
      this.file = this.file.getParentFile();
    }
    this.level = level;
    fillFileListAdapter(path, true, delay, false);
  }
  
  /**
   * Listing runs on a GridListLoader thread.
   */
  public void fillFileListAdapter(String path, boolean restoreFocus, int delay, boolean forceReload)
  {
    new GridListLoader(this, path, delay, forceReload, restoreFocus).start();
  }
  
  /**
   * The same rules as UnZIPListView.onItemClick: cell 0 goes up, a folder opens, an archive or
   * a file opens its menu through MainView.fileDialogs.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (this.multiSelect)
    {
      FileItem item = (FileItem)this.fla.getItem(position);
      item.checked = !item.checked;
      this.fla.notifyDataSetChanged();
      return;
    }
    this.file = this.fileList.get(position);
    this.position = position;
    String lowerName = this.file.getName().toLowerCase();
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setDataAndType(Uri.fromFile(this.file), this.fileManager.getMimeType(this.file.getName()));
    Intent callerIntent = this.mainView.getIntent();
    // Started to pick a file: hand the chosen file back to the caller
    if ((callerIntent != null) && (callerIntent.getAction() != null) && (callerIntent.getAction().equals("android.intent.action.GET_CONTENT")) && (this.file.isFile()))
    {
      intent.setData(Uri.parse("content://com.agilesoftresource.androzip/mimetype/" + this.file));
      this.mainView.setResult(-1, intent);
      this.mainView.finish();
      System.exit(0);
    }
    if ((position == 0) && (this.file.getParent() != null) && (!this.file.getParent().equals(".")) && (this.level != 0))
    {
      if ((MainView.IS_PHONE) && (this.mainView.titleProgressBar != null)) {
        this.mainView.titleProgressBar.setVisibility(0);
      }
      upFolder();
    }
    else if ((lowerName.endsWith(".zip")) || (lowerName.endsWith(".jar")) || (lowerName.endsWith(".war")) || (lowerName.endsWith(".ear")))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.mainView.fileDialogs(0);
        this.unzip_source = this.file.getAbsolutePath();
      }
    }
    else if (lowerName.endsWith(".apk"))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.mainView.fileDialogs(17);
        this.unzip_source = this.file.getAbsolutePath();
      }
    }
    else if (lowerName.endsWith(".rar"))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.unrar_source = this.file.getAbsolutePath();
        this.mainView.fileDialogs(6);
      }
    }
    else if (lowerName.endsWith(".tar"))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.untar_source = this.file.getAbsolutePath();
        this.lastVisiblePos = getLastVisiblePosition();
        this.mainView.fileDialogs(11);
      }
    }
    else if ((lowerName.endsWith(".gz")) || (lowerName.endsWith(".tgz")) || (lowerName.endsWith(".gzip")))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.mainView.fileDialogs(10);
        this.ungzip_source = this.file.getAbsolutePath();
      }
    }
    else if ((lowerName.endsWith(".bz")) || (lowerName.endsWith(".bz2")))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.mainView.fileDialogs(18);
        this.unbzip_source = this.file.getAbsolutePath();
      }
    }
    else if (this.file.isFile())
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE) {
        this.mainView.fileDialogs(2);
      }
    }
    else if (this.file.isDirectory())
    {
      // The parent, level and clicked position are pushed so BACK can restore them.
      FolderState parentState = new FolderState();
      parentState.file = this.file.getParentFile();
      parentState.level = this.level;
      parentState.title = parentState.file.getAbsolutePath();
      parentState.position = this.position;
      this.mainView.backMove.push(parentState);
      this.oldFileList = this.fileList;
      this.fileList = this.fileManager.listDirectory(this.file.getAbsolutePath());
      this.level += 1;
      if ((MainView.IS_PHONE) && (this.mainView.titleProgressBar != null)) {
        this.mainView.titleProgressBar.setVisibility(0);
      }
      fillFileListAdapter("", false, 0, false);
      this.mainView.setTitle(this.file.getAbsolutePath());
    }
  }
  
  /**
   * Does nothing at the filesystem root. With history on backMove, one entry is popped to restore
   * the position; without, the folder being left is pushed with the deeper level.
   */
  protected void upFolder()
  {
    if (this.file.getParent() != null)
    {
      File leftFolder = this.file;
      this.oldFileList = this.fileList;
      this.fileList = this.fileManager.listDirectory(this.file.getParent());
      this.file = this.file.getParentFile();
      if (this.level > 0) {
        this.level -= 1;
      }
      this.mainView.setTitle(this.file.getAbsolutePath());
      if (this.mainView.backMove.size() > 0)
      {
        this.position = ((FolderState)this.mainView.backMove.pop()).position;
      }
      else
      {
        FolderState leftState = new FolderState();
        leftState.file = leftFolder;
        leftState.level = (this.level + 1);
        leftState.position = this.position;
        leftState.title = leftFolder.getAbsolutePath();
        this.mainView.backMove.push(leftState);
      }
      fillFileListAdapter("", true, 0, true);
    }
  }
  
  public void setMainView(MainView mainView)
  {
    this.mainView = mainView;
  }
  
  public String getUNZIPSourceFilePath()
  {
    return this.unzip_source;
  }
  
  public String getCurrentParentPath()
  {
    return this.file.getParent();
  }
  
  /**
   * A directory is its own target; for a file, its containing folder is used.
   */
  public String getExtractToFolder()
  {
    if (this.file.isDirectory()) {
      return this.file.getAbsolutePath();
    }
    return this.file.getParent();
  }
  
  public void refreshList(int delay)
  {
    if ((this.file != null) && (this.file.isDirectory())) {
      startListView(this.file.getAbsolutePath(), this.level, delay);
    } else if (this.file != null) {
      startListView(this.file.getParent(), this.level, delay);
    }
    setSelection(this.position);
    onScrollStateChanged(this, 0);
  }
  
  /**
   * Falls back to the storage root when nothing has been chosen yet.
   */
  public File getSelectedFile()
  {
    if (this.file == null) {
      this.file = new File(this.sdCardPath);
    }
    return this.file;
  }
  
  public boolean isSDCardFolder(File folder)
  {
    return (folder.getAbsolutePath().length() > 8) && (folder.getAbsolutePath().regionMatches(true, 0, this.sdCardPath, 0, this.sdCardPath.length())) && (this.level >= 1);
  }
  
  /**
   * Loads thumbnails on the first scroll callbacks after a reload when no gesture is running.
   */
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.scrollCount = ((byte)(this.scrollCount + 1));
    if ((this.scrollCount >= 2) && (!this.scrollInProgress) && (this.scrollAllowed))
    {
      this.scrollAllowed = false;
      loadVisibleThumbnails(view);
    }
  }
  
  /**
   * 0 is idle, 1 is touch scroll and 2 is fling. Only idle loads thumbnails.
   */
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (scrollState == 0) {
      loadVisibleThumbnails(view);
    } else if ((scrollState == 1) || (scrollState == 2)) {
      this.scrollInProgress = true;
    }
  }
  
  private synchronized void loadVisibleThumbnails(AbsListView view)
  {
    if (AppVariables.showThumbnails)
    {
      this.scrollCount = 1;
      this.scrollInProgress = false;
      Thread loader = new GridThumbnailLoader(this, view);
      loader.setPriority(10);
      loader.start();
    }
  }
  
  /**
   * Bitmaps are posted to the UI thread before they touch the cell; a detached view holds them
   * until it is attached again.
   */
  public void photoLoaded(Bitmap bitmap, FileItem item)
  {
    post(new GridThumbnailSetter(this, item, bitmap));
  }
  
  /**
   * With drag and drop on, a press in the left quarter drags the cell; letting it go over the
   * tablet's folders list hands the file to MainView.handleDragAndDrop, as in UnZIPListView.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    int x = (int)event.getX();
    int y = (int)event.getY();
    if ((action == 0) && (x < getWidth() / 4) && (DRAG_AND_DROP)) {
      this.dragging = true;
    }
    if (!this.dragging) {
      return super.onTouchEvent(event);
    }
    switch (action)
    {
    case 0: 
      this.dragPosition = pointToPosition(x, y);
      if (this.dragPosition != -1)
      {
        int childIndex = this.dragPosition - getFirstVisiblePosition();
        this.dragOffsetY = (y - getChildAt(childIndex).getTop());
        this.dragOffsetY -= (int)event.getRawY() - y;
        showDragImage(childIndex, y);
        moveDragImage(x, y);
      }
      break;
    case 2: 
      TabletExpListView.ITEM_INSIDE = (x < 0) && (y > 0);
      moveDragImage(x, y);
      if (TabletExpListView.ITEM_INSIDE) {
        MainView.mainView.foldersListView.highlightItem(0, y);
      }
      break;
    case 1: 
    case 3: 
      if ((TabletExpListView.ITEM_INSIDE) && (this.dragPosition != -1)) {
        this.mainView.handleDragAndDrop(this.fileList.get(this.dragPosition), x, y);
      }
      MainView.mainView.foldersListView.clearHighlights();
      // falls through to end the drag
    default: 
      this.dragging = false;
      hideDragImage(this.dragPosition - getFirstVisiblePosition());
      break;
    }
    return true;
  }
  
  private void moveDragImage(int x, int y)
  {
    if (this.dragView != null)
    {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams)this.dragView.getLayoutParams();
      params.x = x;
      params.y = (y - this.dragOffsetY);
      ((WindowManager)getContext().getSystemService("window")).updateViewLayout(this.dragView, params);
      if (this.dragListener != null) {
        this.dragListener.onDrag(x, y, null);
      }
    }
  }
  
  /**
   * The cell's drawing cache is copied into a floating image added as a separate window.
   */
  private void showDragImage(int childIndex, int y)
  {
    hideDragImage(childIndex);
    View cell = getChildAt(childIndex);
    if (cell != null)
    {
      cell.setDrawingCacheEnabled(true);
      if (this.dragListener != null) {
        this.dragListener.onStartDrag(cell);
      }
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.gravity = 48;
      params.x = 0;
      params.y = (y - this.dragOffsetY);
      params.height = -2;
      params.width = -2;
      params.flags = 920;
      params.format = -3;
      params.windowAnimations = 0;
      ImageView image = new ImageView(getContext());
      image.setImageBitmap(Bitmap.createBitmap(cell.getDrawingCache()));
      ((WindowManager)getContext().getSystemService("window")).addView(image, params);
      this.dragView = image;
    }
  }
  
  private void hideDragImage(int childIndex)
  {
    if (this.dragView != null)
    {
      if (this.dragListener != null) {
        this.dragListener.onStopDrag(getChildAt(childIndex));
      }
      this.dragView.setVisibility(8);
      ((WindowManager)getContext().getSystemService("window")).removeView(this.dragView);
      this.dragView.setImageDrawable(null);
      this.dragView = null;
    }
  }
  
  public void setDragListener(DragListener dragListener)
  {
    this.dragListener = dragListener;
  }
  
  /**
   * Multi-select forces drag off. Returns the new state.
   */
  public boolean changeDragState()
  {
    if (this.multiSelect) {
      DRAG_AND_DROP = false;
    } else {
      DRAG_AND_DROP = !DRAG_AND_DROP;
    }
    setOnItemClickListener(DRAG_AND_DROP ? null : this);
    return DRAG_AND_DROP;
  }
  
  public void uncheckAllFiles()
  {
    setAllChecked(false);
    MainView.checkAllButton.setText(R.string.check_all);
  }
  
  public void checkAllFiles()
  {
    setAllChecked(true);
    MainView.checkAllButton.setText(R.string.uncheck_all);
  }
  
  private void setAllChecked(boolean checked)
  {
    for (int i = 0; i < this.fla.getCount(); i++) {
      ((FileItem)this.fla.getItem(i)).checked = checked;
    }
    this.fla.notifyDataSetChanged();
    this.checkAll = checked;
  }
  
  /**
   * Returns the names of checked cells in order, or an empty list when none are checked.
   */
  public ArrayList getFilesToExtract()
  {
    ArrayList names = new ArrayList(this.fla.getCount());
    for (int i = 0; i < this.fla.getCount(); i++)
    {
      FileItem item = (FileItem)this.fla.getItem(i);
      if (item.checked) {
        names.add(item.getName());
      }
    }
    return names;
  }
  
  /**
   * Builds a new adapter from zip entries, as UnZIPListView.showZIPEntries does.
   */
  public void showZIPEntries(ArrayList entries)
  {
    boolean compact = newEntriesAdapter();
    if (entries != null)
    {
      Iterator iterator = entries.iterator();
      while (iterator.hasNext())
      {
        FileHeader header = (FileHeader)iterator.next();
        FileItem item = new FileItem(this.fileManager.getIcon(header), header.getFileName(), this.fileManager.formatSize(header), "", false, false, compact);
        item.archiveEntry = true;
        this.fla.addItem(item);
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  /**
   * Rar entries get no size text.
   */
  public void showRarEntries(ArrayList entries)
  {
    boolean compact = newEntriesAdapter();
    if (entries != null)
    {
      Iterator iterator = entries.iterator();
      while (iterator.hasNext())
      {
        RarEntry entry = (RarEntry)iterator.next();
        FileItem item = new FileItem(this.fileManager.getIcon(entry), entry.getFileName(), "", "", false, false, compact);
        item.archiveEntry = true;
        this.fla.addItem(item);
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  /**
   * Starts an empty adapter; every mode but the detailed list is compact, and icon mode sets the
   * shared filterFlag. Returns whether the mode is compact.
   */
  private boolean newEntriesAdapter()
  {
    this.fla = new FileListAdapter(getContext());
    this.fileManager = new FileManager(getResources());
    FileManager.filterFlag = FileManager.viewMode.equals("icons");
    return !FileManager.viewMode.equals("detailed_list");
  }
  
  private void notifyDataChanged()
  {
    if (getHandler() != null) {
      getHandler().post(new GridAdapterRefresher(this));
    }
  }
  
  /**
   * With true, the adapter and fileList are snapshotted, so a later call with false reads the same
   * selection after navigation. The first cell is skipped.
   */
  public ArrayList getFilesToPack(boolean snapshot)
  {
    if (snapshot)
    {
      this.selectedFileList = new ArrayList();
      this.savedAdapter = this.fla;
      this.savedFileList = this.fileList;
    }
    int count = this.savedAdapter.getCount();
    ArrayList paths = new ArrayList(count);
    // The first cell, the up cell below level 0, is skipped
    for (int i = this.level == 0 ? 0 : 1; i < count; i++) {
      if (((FileItem)this.savedAdapter.getItem(i)).checked)
      {
        paths.add(((File)this.savedFileList.get(i)).getAbsolutePath());
        if (snapshot) {
          this.selectedFileList.add(this.savedFileList.get(i));
        }
      }
    }
    return paths;
  }
}
