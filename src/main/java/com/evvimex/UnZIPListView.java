/*
 * Shows a folder's files as a list. Tapping a row goes into a folder, goes up one level, or opens
 * the archive dialog that matches the file's extension and records that archive's path for the
 * extraction tasks. Listing runs on ListFileLoader threads and thumbnails on ListThumbnailLoader
 * threads, and their results are posted back to the UI thread. In check mode a tap toggles the
 * row's checkbox, and the checked rows feed getFilesToExtract and getFilesToPack. With drag and
 * drop on, a press in the left quarter drags a floating image of the row that can be dropped on
 * the folders list. Folder history is kept on MainView's backMove stack.
 */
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
import android.widget.ImageView;
import android.widget.ListView;

import net.lingala.zip4j.model.FileHeader;
import com.evvimex.filelist.FileItem;
import com.evvimex.filelist.FileListAdapter;
import com.evvimex.tablet.ui.DragListener;
import com.evvimex.tablet.ui.DropListener;
import com.evvimex.tablet.ui.RemoveListener;
import com.evvimex.tablet.ui.placeslist.TabletExpListView;
import com.evvimex.util.AppVariables;
import com.evvimex.util.FileManager;
import com.evvimex.util.FolderState;
import com.evvimex.util.OperationState;
import com.evvimex.util.rar.RarEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class UnZIPListView
  extends ListView
  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
  public static final int FLING = 0;
  public static final int SLIDE_LEFT = 2;
  public static final int SLIDE_RIGHT = 1;
  /**
   * Static, so the toggle applies to every instance. changeDragState flips it and also removes or
   * restores the item click listener.
   */
  public static boolean DRAG_AND_DROP = false;
  public static String DROP_OPERATION;
  static boolean scanning = false;
  public static boolean showThumb = true;
  ImageView dragImageView;
  Bitmap defaultThumbnail;
  public FileListAdapter fla;
  /**
   * The current selection: the tapped file or folder, or after upFolder the folder now shown.
   * Volatile, so a write made on one thread is seen by other threads that read it.
   */
  public volatile File file;
  public ArrayList<File> fileList;
  public ArrayList<File> oldFileList;
  /**
   * Snapshot of fileList taken by getFilesToPack(true) and read by getFilesToPack(false).
   */
  ArrayList previousFileList = new ArrayList();
  FileListAdapter selectedAdapter;
  public ArrayList selectedFileList;
  public SharedPreferences sharedPref;
  /**
   * Depth of the shown folder: 1 at the storage root and 2 in the AndroZip folder at start. At
   * level 0, row 0 is not treated as an up row.
   */
  public volatile int level = 0;
  private String sdCardPath;
  FileManager fileManager = new FileManager(getResources());
  public int position = 0;
  public int lastVisiblePos = 0;
  /**
   * Source path for each archive type, stored when the row is clicked. UngzipHereTask reads
   * ungzip_source and UnbzipHereTask reads unbzip_source.
   */
  public String unzip_source = null;
  public String unrar_source = null;
  public String ungzip_source = null;
  public String unbzip_source = null;
  public String untar_source = null;
  public String unlzma_source = null;
  private OperationState viewState = OperationState.NEUTRAL_STATE;
  public boolean checkAll = false;
  boolean checkMode;
  /**
   * Counts onScroll calls for the one-time initial thumbnail pass. loadVisibleThumbnails resets it
   * to 1.
   */
  byte scrollCount = 1;
  boolean firstScroll = true;
  MainView mainView;
  private DragListener dragListener;
  private DropListener dropListener;
  private RemoveListener removeListener;
  private int dragPosition;
  private int dropPosition;
  private int dragOffsetY;
  private boolean dragging;
  private int removeMode = -1;
  private String pendingSourcePath = null;
  private boolean scrollInProgress = false;
  private volatile boolean loadingThumbnails = false;
  
  public UnZIPListView(Context context)
  {
    super(context);
    initView();
  }
  
  public UnZIPListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  public UnZIPListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView();
  }
  
  private void initView()
  {
    this.sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    setOnItemClickListener(this);
    setSmoothScrollbarEnabled(true);
    setOnScrollListener(this);
    // The default icon is decoded once and scaled to a FileItem.iconSize square, so every row can
    // share it.
    this.defaultThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.default_thumbnail);
    this.defaultThumbnail = Bitmap.createScaledBitmap(this.defaultThumbnail, FileItem.iconSize, FileItem.iconSize, false);
    // Starts at the external storage root at level 1, unless startInAppFolder is set. In that case
    // it opens AndroZip under the root at level 2.
    if (!AppVariables.startInAppFolder)
    {
      // In this branch file stays null until a tap. getSelectedFile then falls back to the storage
      // root.
      this.level = 1;
      startListView(this.sdCardPath, this.level, 0);
      return;
    }
    this.file = new File(this.sdCardPath + "/AndroZip");
    this.level = 2;
    startListView(this.sdCardPath + "/AndroZip", this.level, 0);
  }
  
  public void startListView(String path, int newLevel, int delay)
  {
    // Fast scroll is on only when thumbnails are shown.
    setFastScrollEnabled(showThumb);
    // If the remembered file was deleted, file moves up one folder so that later refreshes name a
    // folder that can exist.
    if ((this.file != null) && (!this.file.exists())) {
      this.file = this.file.getParentFile();
    }
    this.level = newLevel;
    fillFileListAdapter(path, true, delay, false);
  }
  
  public void fillFileListAdapter(String path, boolean restoreFocus, int delay, boolean forceReload)
  {
    // Listing runs on a new ListFileLoader thread. delay, forceReload and restoreFocus are passed
    // straight to it.
    new ListFileLoader(this, path, delay, forceReload, restoreFocus).start();
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // In check mode, file and position are left alone, so toggling checkboxes does not change the
    // selection that archive actions use.
    if (!this.checkMode)
    {
      this.file = this.fileList.get(position);
      this.position = position;
    }
    if (this.checkMode)
    {
      FileItem item = (FileItem)this.fla.getItem(position);
      item.checked = !item.checked;
      this.fla.notifyDataSetChanged();
      return;
    }
    // Extensions are matched in lower case, so "A.ZIP" and "a.zip" take the same branch.
    String lowerName = this.file.getName().toLowerCase();
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setDataAndType(Uri.fromFile(this.file), this.fileManager.getMimeType(this.file.getName()));
    Intent callerIntent = this.mainView.getIntent();
    // Started to pick a file: hand the chosen file back to the caller
    if ((callerIntent != null) && (callerIntent.getAction() != null) && (callerIntent.getAction().equals("android.intent.action.GET_CONTENT")) && (this.file.isFile()))
    {
      // setData replaces the file Uri set above and clears the MIME type that setDataAndType
      // stored.
      intent.setData(Uri.parse("content://com.agilesoftresource.androzip/mimetype/" + this.file));
      this.mainView.setResult(-1, intent);
      this.mainView.finish();
      // The process ends here after the result is returned, so none of the branches below run for
      // a picked file.
      System.exit(0);
    }
    // Row 0 is the up row when the tapped file has a parent other than "." and level is above 0.
    if ((position == 0) && (this.file.getParent() != null) && (!this.file.getParent().equals(".")) && (this.level != 0))
    {
      if ((MainView.IS_PHONE) && (this.mainView.titleProgressBar != null)) {
        this.mainView.titleProgressBar.setVisibility(0);
      }
      upFolder();
    }
    else if ((lowerName.endsWith(".zip")) || (lowerName.endsWith(".jar")) || (lowerName.endsWith(".war")) || (lowerName.endsWith(".ear")))
    {
      // Each archive branch acts only while no operation is running. The number passed to
      // fileDialogs picks the menu, and the matching source field holds the path that the chosen
      // task will read.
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
        // APK files reuse unzip_source but open menu 17 instead of the zip menu.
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
        // Tar also saves the last visible row before its dialog opens.
        this.lastVisiblePos = getLastVisiblePosition();
        this.mainView.fileDialogs(11);
      }
    }
    else if ((lowerName.endsWith(".gz")) || (lowerName.endsWith(".tgz")) || (lowerName.endsWith(".gzip")))
    {
      // ".tgz" ends in neither ".tar" nor ".gz", so it reaches this branch by its own test and
      // opens the gzip menu.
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
    else if ((this.file.isFile()) && (!this.file.getName().endsWith(".zip")))
    {
      // Any other regular file opens the generic file menu 2.
      if (MainView.viewState == OperationState.NEUTRAL_STATE) {
        this.mainView.fileDialogs(2);
      }
    }
    else if (this.file.isDirectory())
    {
      // Going into a folder pushes its parent, level and row, so a back move can restore them.
      FolderState folderState = new FolderState();
      folderState.file = this.file.getParentFile();
      folderState.level = this.level;
      folderState.title = folderState.file.getAbsolutePath();
      folderState.position = this.position;
      this.mainView.backMove.push(folderState);
      this.oldFileList = this.fileList;
      // The new listing is read here on the UI thread before the loader thread starts with an
      // empty path.
      this.fileList = this.fileManager.listDirectory(this.file.getAbsolutePath());
      this.level += 1;
      if ((MainView.IS_PHONE) && (this.mainView.titleProgressBar != null)) {
        this.mainView.titleProgressBar.setVisibility(0);
      }
      fillFileListAdapter("", false, 0, false);
      this.mainView.setTitle(this.file.getAbsolutePath());
    }
  }
  
  protected void upFolder()
  {
    // At a filesystem root getParent is null, so the call does nothing.
    if (this.file.getParent() != null)
    {
      File folderLeft = this.file;
      this.oldFileList = this.fileList;
      this.fileList = this.fileManager.listDirectory(this.file.getParent());
      this.file = this.file.getParentFile();
      // Level never drops below 0.
      if (this.level > 0) {
        this.level -= 1;
      }
      this.mainView.setTitle(this.file.getAbsolutePath());
      // If a saved state exists, popping it restores the row saved on entry. Otherwise the folder
      // just left is pushed at level + 1, so a forward move can return to it.
      if (this.mainView.backMove.size() > 0)
      {
        FolderState folderState = (FolderState)this.mainView.backMove.pop();
        this.position = folderState.position;
      }
      else
      {
        FolderState folderState = new FolderState();
        folderState.file = folderLeft;
        folderState.level = (this.level + 1);
        folderState.position = this.position;
        folderState.title = folderState.file.getAbsolutePath();
        this.mainView.backMove.push(folderState);
      }
      // forceReload is true, so the parent is listed again rather than served from the old list.
      fillFileListAdapter("", true, 0, true);
    }
  }
  
  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
  {
    super.setOnItemSelectedListener(listener);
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
  
  public String getExtractToFolder()
  {
    // For a tapped archive this gives its folder, and for a folder the folder itself; e.g.
    // /sdcard/a/b.zip gives /sdcard/a.
    if (this.file.isDirectory()) {
      return this.file.getAbsolutePath();
    }
    return this.file.getParent();
  }
  
  public void refreshList(int delay)
  {
    // Reloads the folder behind file: the folder itself, or a file's parent. If file is null
    // nothing reloads, but the row is still reselected and a thumbnail pass still runs through the
    // idle scroll state.
    if ((this.file != null) && (this.file.isDirectory())) {
      startListView(this.file.getAbsolutePath(), this.level, delay);
    } else if (this.file != null) {
      startListView(this.file.getParent(), this.level, delay);
    }
    setSelection(this.position);
    onScrollStateChanged(this, 0);
  }
  
  public File getSelectedFile()
  {
    // Falls back to the storage root when nothing has been selected yet.
    if (this.file == null) {
      this.file = new File(this.sdCardPath);
    }
    return this.file;
  }
  
  protected OperationState getViewState()
  {
    return this.viewState;
  }
  
  protected void setViewState(OperationState state)
  {
    this.viewState = state;
  }
  
  public boolean isSDCardFolder(File folder)
  {
    // True when the path is longer than 8 characters, begins with the storage root (case ignored),
    // and level is at least 1. With root /storage/emulated/0, the path /storage/emulated/0/Music
    // matches.
    return (folder.getAbsolutePath().length() > 8) && (folder.getAbsolutePath().length() > 8) && (folder.getAbsolutePath().regionMatches(true, 0, this.sdCardPath, 0, this.sdCardPath.length())) && (this.level >= 1);
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // scrollCount starts at 1, so the first onScroll makes it 2. If no scroll is in progress, that
    // runs the initial thumbnail pass once, and clearing firstScroll keeps it from running again.
    this.scrollCount = ((byte)(this.scrollCount + 1));
    if ((this != null) && (this.scrollCount >= 2) && (!this.scrollInProgress) && (this.firstScroll))
    {
      this.firstScroll = false;
      this.loadingThumbnails = false;
      loadVisibleThumbnails(view);
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Idle (0) loads thumbnails for the rows now visible. Touch scroll (1) and fling (2) mark a
    // scroll in progress, which blocks the initial pass in onScroll until loadVisibleThumbnails
    // clears it.
    switch (scrollState)
    {
    case 0: 
      loadVisibleThumbnails(view);
      break;
    case 1: 
      this.scrollInProgress = true;
      break;
    case 2: 
      this.scrollInProgress = true;
      break;
    default: 
      break;
    }
  }
  
  private synchronized void loadVisibleThumbnails(AbsListView listView)
  {
    // Each call starts a new loader thread at maximum priority. synchronized keeps two callers
    // from starting loaders at the same moment, but it does not stop a loader already running.
    if (AppVariables.showThumbnails)
    {
      this.scrollCount = 1;
      this.scrollInProgress = false;
      Thread loader = new ListThumbnailLoader(this, listView);
      loader.setPriority(10);
      loader.start();
    }
  }
  
  /**
   * Bitmaps are posted to the UI thread before they touch the row; a detached view holds them
   * until it is attached again.
   */
  public void photoLoaded(Bitmap thumbnail, FileItem item)
  {
    if (this != null) {
      post(new ListThumbnailSetter(this, item, thumbnail));
    }
  }
  
  public final void addHeaderView(View view, Object data, boolean isSelectable)
  {
    // Both overloads reject headers, because row positions are used directly as fileList indexes
    // throughout this class.
    throw new RuntimeException("Headers are not supported with TouchListView");
  }
  
  public final void addHeaderView(View view)
  {
    throw new RuntimeException("Headers are not supported with TouchListView");
  }
  
  public final void addFooterView(View view, Object data, boolean isSelectable)
  {
    // This throws only in remove modes 1 and 2. In other modes super is never called, so the
    // footer is not added.
    if ((this.removeMode == 2) || (this.removeMode == 1)) {
      throw new RuntimeException("Footers are not supported with TouchListView in conjunction with remove_mode");
    }
  }
  
  public final void addFooterView(View view)
  {
    if ((this.removeMode == 2) || (this.removeMode == 1)) {
      throw new RuntimeException("Footers are not supported with TouchListView in conjunction with remove_mode");
    }
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    int x = (int)event.getX();
    int y = (int)event.getY();
    // With drag and drop on, a press in the left quarter of the list starts a drag
    if ((action == 0) && (x < getWidth() / 4) && (DRAG_AND_DROP)) {
      this.dragging = true;
    }
    if (!this.dragging) {
      return super.onTouchEvent(event);
    }
    switch (action)
    {
    case 0: 
      // dragOffsetY is the touch's offset inside the row minus the gap between screen and view
      // coordinates. Example: touch y=130, row top 100, raw y 330 gives 30 - 200 = -170, so the
      // image is placed at 130 + 170 = 300, the row's top on screen.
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
    case 1: 
    case 3: 
      // When released or cancelled over the folders list, the dragged row's file goes to
      // MainView's drag-and-drop handler.
      if ((TabletExpListView.ITEM_INSIDE) && (this.dragPosition != -1))
      {
        File draggedFile = this.fileList.get(this.dragPosition);
        this.mainView.handleDragAndDrop(draggedFile, x, y);
      }
      MainView.mainView.foldersListView.clearHighlights();
      // falls through to end the drag
    default: 
      // Ends the drag and removes the image. dropListener is told only when both the drag and the
      // drop landed on rows.
      this.dragging = false;
      this.dropPosition = pointToPosition(x, y);
      hideDragImage(this.dragPosition - getFirstVisiblePosition());
      if ((this.dropListener != null) && (this.dragPosition != -1) && (this.dropPosition != -1)) {
        this.dropListener.drop(this.dragPosition, this.dropPosition);
      }
      break;
    case 2: 
      // Moving past the list's left edge (x < 0) while below its top counts as being over the
      // folders list, and the folders list highlights the item at the same y.
      if ((x < 0) && (y > 0)) {
        TabletExpListView.ITEM_INSIDE = true;
      } else {
        TabletExpListView.ITEM_INSIDE = false;
      }
      moveDragImage(x, y);
      if (TabletExpListView.ITEM_INSIDE) {
        MainView.mainView.foldersListView.highlightItem(0, y);
      }
      break;
    }
    // Consumes every event while dragging, so the list neither scrolls nor clicks.
    return true;
  }
  
  private void moveDragImage(int x, int y)
  {
    if (this.dragImageView != null)
    {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams)this.dragImageView.getLayoutParams();
      params.x = x;
      // Only the floating window moves, and it keeps the vertical offset measured on press.
      params.y = (y - this.dragOffsetY);
      ((WindowManager)getContext().getSystemService("window")).updateViewLayout(this.dragImageView, params);
      if (this.dragListener != null) {
        this.dragListener.onDrag(x, y, null);
      }
    }
  }
  
  private void showDragImage(int childIndex, int y)
  {
    // Any image left from an unfinished drag is removed first.
    hideDragImage(childIndex);
    View row = getChildAt(childIndex);
    if (row != null)
    {
      row.setDrawingCacheEnabled(true);
      if (this.dragListener != null) {
        this.dragListener.onStartDrag(row);
      }
      // The row's drawing cache is copied into a bitmap and shown in its own window through
      // WindowManager, so it can float outside the list. A width and height of -2 mean
      // WRAP_CONTENT, and format -3 is translucent.
      Bitmap bitmap = Bitmap.createBitmap(row.getDrawingCache());
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.gravity = 48;
      params.x = 0;
      params.y = (y - this.dragOffsetY);
      params.height = -2;
      params.width = -2;
      params.flags = 920;
      params.format = -3;
      params.windowAnimations = 0;
      Context context = getContext();
      ImageView imageView = new ImageView(context);
      imageView.setImageBitmap(bitmap);
      ((WindowManager)context.getSystemService("window")).addView(imageView, params);
      this.dragImageView = imageView;
    }
  }
  
  private void hideDragImage(int childIndex)
  {
    // The null check makes a second call harmless. Clearing the drawable and the field lets the
    // next drag start fresh.
    if (this.dragImageView != null)
    {
      if (this.dragListener != null) {
        this.dragListener.onStopDrag(getChildAt(childIndex));
      }
      this.dragImageView.setVisibility(8);
      ((WindowManager)getContext().getSystemService("window")).removeView(this.dragImageView);
      this.dragImageView.setImageDrawable(null);
      this.dragImageView = null;
    }
  }
  
  public void setDragListener(DragListener listener)
  {
    this.dragListener = listener;
  }
  
  public void setDropListener(DropListener listener)
  {
    this.dropListener = listener;
  }
  
  public void setRemoveListener(RemoveListener listener)
  {
    this.removeListener = listener;
  }
  
  public boolean changeDragState()
  {
    // Check mode forces drag off; otherwise each call flips it. While drag is on, taps are not
    // handled as item clicks.
    if (this.checkMode) {
      DRAG_AND_DROP = false;
    } else {
      DRAG_AND_DROP = !DRAG_AND_DROP;
    }
    if (DRAG_AND_DROP) {
      setOnItemClickListener(null);
    } else {
      setOnItemClickListener(this);
    }
    return DRAG_AND_DROP;
  }
  
  public void uncheckAllFiles()
  {
    // Every adapter row is cleared, including row 0, and the shared check-all button label changes
    // to match.
    int count = this.fla.getCount();
    int i = 0;
    while (i < count)
    {
      ((FileItem)this.fla.getItem(i)).checked = false;
      i += 1;
    }
    this.fla.notifyDataSetChanged();
    this.checkAll = false;
    MainView.checkAllButton.setText(R.string.check_all);
  }
  
  public void checkAllFiles()
  {
    int count = this.fla.getCount();
    int i = 0;
    while (i < count)
    {
      ((FileItem)this.fla.getItem(i)).checked = true;
      i += 1;
    }
    this.fla.notifyDataSetChanged();
    this.checkAll = true;
    MainView.checkAllButton.setText(R.string.uncheck_all);
  }
  
  public ArrayList getFilesToExtract()
  {
    // Returns the names of checked rows in adapter order, with row 0 included.
    int count = this.fla.getCount();
    ArrayList names = new ArrayList(count);
    int i = 0;
    while (i < count)
    {
      FileItem item = (FileItem)this.fla.getItem(i);
      if (item.checked) {
        names.add(item.getName());
      }
      i += 1;
    }
    return names;
  }
  
  public void showZIPEntries(ArrayList entries)
  {
    // fla is replaced even when entries is null, but a refresh is posted only when entries exist.
    // The view mode decides compact rows, and icons mode sets the static filterFlag.
    this.fla = new FileListAdapter(getContext());
    FileManager manager = new FileManager(getResources());
    boolean compact = !FileManager.viewMode.equals("detailed_list");
    if (FileManager.viewMode.equals("icons")) {
      FileManager.filterFlag = true;
    } else {
      FileManager.filterFlag = false;
    }
    if (entries != null)
    {
      Iterator iterator = entries.iterator();
      while (iterator.hasNext())
      {
        FileHeader header = (FileHeader)iterator.next();
        // Each FileHeader becomes one archive-entry row, named and sized from the header.
        FileItem item = new FileItem(manager.getIcon(header), header.getFileName(), manager.formatSize(header), "", false, false, compact);
        item.archiveEntry = true;
        this.fla.addItem(item);
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  private void notifyDataChanged()
  {
    // getHandler is null while the view is not attached to a window, and the refresh is then
    // skipped.
    if (getHandler() != null) {
      getHandler().post(new ListAdapterRefresher(this));
    }
  }
  
  public void showSendEntries()
  {
    this.fla = new FileListAdapter(getContext());
    FileManager manager = new FileManager(getResources());
    boolean compact;
    if (FileManager.viewMode.equals("detailed_list")) {
      compact = false;
    } else {
      compact = true;
    }
    if (FileManager.viewMode.equals("icons")) {
      FileManager.filterFlag = true;
    } else {
      FileManager.filterFlag = false;
    }
    if (this.fileList != null)
    {
      Iterator iterator = this.fileList.iterator();
      int i = 0;
      while (iterator.hasNext())
      {
        File listedFile = (File)iterator.next();
        // Only files are listed, never folders. The first entry is kept only at level 0, so below
        // that the up entry is dropped.
        if ((i == 0) && (this.level == 0) && (!listedFile.isDirectory()))
        {
          FileItem item = new FileItem(manager.getIcon(listedFile.getAbsolutePath(), listedFile.isDirectory()), listedFile.getName(), manager.formatSize(listedFile), manager.describeFileInfo(listedFile), false, false, compact);
          this.fla.addItem(item);
        }
        else if ((i != 0) && (!listedFile.isDirectory()))
        {
          FileItem item = new FileItem(manager.getIcon(listedFile.getAbsolutePath(), listedFile.isDirectory()), listedFile.getName(), manager.formatSize(listedFile), manager.describeFileInfo(listedFile), false, false, compact);
          this.fla.addItem(item);
        }
        i = 1;
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  public void showRarEntries(ArrayList entries)
  {
    this.fla = new FileListAdapter(getContext());
    FileManager manager = new FileManager(getResources());
    boolean compact = !FileManager.viewMode.equals("detailed_list");
    if (FileManager.viewMode.equals("icons")) {
      FileManager.filterFlag = true;
    } else {
      FileManager.filterFlag = false;
    }
    if (entries != null)
    {
      Iterator iterator = entries.iterator();
      while (iterator.hasNext())
      {
        RarEntry entry = (RarEntry)iterator.next();
        // RAR rows show no size or info text.
        FileItem item = new FileItem(manager.getIcon(entry), entry.getFileName(), "", "", false, false, compact);
        item.archiveEntry = true;
        this.fla.addItem(item);
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  /**
   * With true, the adapter and fileList are snapshotted, so a later call with false reads the same
   * selection after navigation. Adapter row N and fileList index N must name the same file.
   */
  public ArrayList getFilesToPack(boolean snapshot)
  {
    int count;
    if (snapshot)
    {
      this.selectedFileList = new ArrayList();
      this.selectedAdapter = this.fla;
      this.previousFileList = this.fileList;
      count = this.fla.getCount();
    }
    else
    {
      // With false, selectedAdapter must already be set by an earlier true call, or getCount
      // throws.
      count = this.selectedAdapter.getCount();
    }
    ArrayList paths = new ArrayList(count);
    FileListAdapter adapter = this.selectedAdapter;
    // The first row, the up row below level 0, is skipped
    int row = this.level == 0 ? 0 : 1;
    while (row < count)
    {
      if (((FileItem)adapter.getItem(row)).checked) {
        if (snapshot)
        {
          // A snapshot records both the path and the File, and selectedFileList keeps the File
          // objects.
          paths.add(this.fileList.get(row).getAbsolutePath());
          this.selectedFileList.add(this.fileList.get(row));
        }
        else
        {
          paths.add(((File)this.previousFileList.get(row)).getAbsolutePath());
        }
      }
      row += 1;
    }
    return paths;
  }
}
