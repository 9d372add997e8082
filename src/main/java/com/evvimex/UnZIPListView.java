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

/**
 * List of the current folder's files, or of an archive's entries. It also drags rows out to the
 * folders list when DRAG_AND_DROP is on, and loads thumbnails once scrolling stops. Row positions
 * are used directly as fileList indexes.
 */
public class UnZIPListView
  extends ListView
  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
  public static final int FLING = 0;
  public static final int SLIDE_LEFT = 2;
  public static final int SLIDE_RIGHT = 1;
  /**
   * This is static, so every instance shares one drag mode. While it is on, changeDragState
   * removes the item click listener, so a tap cannot open a file.
   */
  public static boolean DRAG_AND_DROP = false;
  public static String DROP_OPERATION;
  static boolean scanning = false;
  public static boolean showThumb = true;
  ImageView dragImageView;
  Bitmap defaultThumbnail;
  public FileListAdapter fla;
  /**
   * This is the last clicked item or the folder being shown. When it points to a file, its parent
   * is the folder that is listed (see refreshList and getExtractToFolder). It is volatile so
   * writes are visible across threads.
   */
  public volatile File file;
  public ArrayList<File> fileList;
  public ArrayList<File> oldFileList;
  ArrayList previousFileList = new ArrayList();
  FileListAdapter selectedAdapter;
  public ArrayList selectedFileList;
  public SharedPreferences sharedPref;
  /**
   * Depth counter. It starts at 1 at the storage root, or at 2 in the app folder. It goes up by
   * one on entering a folder and down on going up, never below 0. Row 0 acts as the up entry only
   * while it is not 0.
   */
  public volatile int level = 0;
  private String sdCardPath;
  /**
   * Field initializers run after the super constructor and before initView, so this is ready when
   * initView lists the first folder.
   */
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
  private boolean unusedFlag = false;
  private volatile boolean loadingThumbnails = false;
  
  public UnZIPListView(Context paramContext)
  {
    super(paramContext);
    initView();
  }
  
  public UnZIPListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView();
  }
  
  public UnZIPListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView();
  }
  
  /**
   * Opens either at the external storage root (level 1) or at its AndroZip subfolder (level 2). In
   * the first case file stays null until something is clicked.
   */
  private void initView()
  {
    this.sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    setOnItemClickListener(this);
    setSmoothScrollbarEnabled(true);
    setOnScrollListener(this);
    this.defaultThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.default_thumbnail);
    // The default thumbnail is scaled once to a square of FileItem.iconSize, with no filtering.
    this.defaultThumbnail = Bitmap.createScaledBitmap(this.defaultThumbnail, FileItem.iconSize, FileItem.iconSize, false);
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
   * If the remembered file has been deleted, this steps back to its parent, one level only, before
   * listing.
   */
  public void startListView(String paramString, int paramInt1, int paramInt2)
  {
    setFastScrollEnabled(showThumb);
    if ((this.file != null) && (!this.file.exists())) {
      this.file = this.file.getParentFile();
    }
    this.level = paramInt1;
    fillFileListAdapter(paramString, true, paramInt2, false);
  }
  
  /**
   * Listing runs on a ListFileLoader thread. The arguments are passed on in a different order from
   * the one this method takes.
   */
  public void fillFileListAdapter(String paramString, boolean paramBoolean1, int paramInt, boolean paramBoolean2)
  {
    new ListFileLoader(this, paramString, paramInt, paramBoolean2, paramBoolean1).start();
  }
  
  /**
   * In check mode a click only toggles that row's checkbox. Otherwise file and position are
   * recorded first, because every test below reads them.
   */
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!this.checkMode)
    {
      this.file = ((File)this.fileList.get(paramInt));
      this.position = paramInt;
    }
    if (this.checkMode)
    {
      FileItem localFileItem = (FileItem)this.fla.getItem(paramInt);
      localFileItem.checked = !localFileItem.checked;
      this.fla.notifyDataSetChanged();
      return;
    }
    // Lower-cased so that extension matching ignores case.
    String str = this.file.getName().toLowerCase();
    Intent localIntent = new Intent("android.intent.action.VIEW");
    Uri localUri = Uri.fromFile(this.file);
    localIntent.setDataAndType(localUri, this.fileManager.getMimeType(this.file.getName()));
    Intent localCallerIntent = this.mainView.getIntent();
    // Started to pick a file: hand the chosen file back to the caller
    if ((localCallerIntent != null) && (localCallerIntent.getAction() != null) && (localCallerIntent.getAction().equals("android.intent.action.GET_CONTENT")) && (this.file.isFile()))
    {
      localIntent.setData(Uri.parse("content://com.agilesoftresource.androzip/mimetype/" + this.file));
      // -1 is Activity.RESULT_OK.
      this.mainView.setResult(-1, localIntent);
      this.mainView.finish();
      System.exit(0);
    }
    // This is tested before any extension, so a click on row 0 inside a folder with a real parent
    // always goes up and never opens an archive.
    if ((paramInt == 0) && (this.file.getParent() != null) && (!this.file.getParent().equals(".")) && (this.level != 0))
    {
      if ((MainView.IS_PHONE) && (this.mainView.titleProgressBar != null)) {
        this.mainView.titleProgressBar.setVisibility(0);
      }
      upFolder();
    }
    else if ((str.endsWith(".zip")) || (str.endsWith(".jar")) || (str.endsWith(".war")) || (str.endsWith(".ear")))
    {
      // Archive dialogs open only when no other operation is running; otherwise the click is
      // ignored.
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.mainView.fileDialogs(0);
        this.unzip_source = this.file.getAbsolutePath();
      }
    }
    else if (str.endsWith(".apk"))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        // An .apk is handled through the zip path and shares unzip_source.
        this.mainView.fileDialogs(17);
        this.unzip_source = this.file.getAbsolutePath();
      }
    }
    else if (str.endsWith(".rar"))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.unrar_source = this.file.getAbsolutePath();
        this.mainView.fileDialogs(6);
      }
    }
    else if (str.endsWith(".tar"))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.untar_source = this.file.getAbsolutePath();
        this.lastVisiblePos = getLastVisiblePosition();
        this.mainView.fileDialogs(11);
      }
    }
    else if ((str.endsWith(".gz")) || (str.endsWith(".tgz")) || (str.endsWith(".gzip")))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.mainView.fileDialogs(10);
        this.ungzip_source = this.file.getAbsolutePath();
      }
    }
    else if ((str.endsWith(".bz")) || (str.endsWith(".bz2")))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        this.mainView.fileDialogs(18);
        this.unbzip_source = this.file.getAbsolutePath();
      }
    }
    else if ((this.file.isFile()) && (!this.file.getName().endsWith(".zip")))
    {
      if (MainView.viewState == OperationState.NEUTRAL_STATE) {
        this.mainView.fileDialogs(2);
      }
    }
    else if (this.file.isDirectory())
    {
      // Before descending, the parent, current level and clicked position are pushed so going back
      // can restore the scroll position. The new folder is listed on this thread before the
      // adapter reload starts.
      FolderState localFolderState = new FolderState();
      localFolderState.file = this.file.getParentFile();
      localFolderState.level = this.level;
      localFolderState.title = localFolderState.file.getAbsolutePath();
      localFolderState.position = this.position;
      this.mainView.backMove.push(localFolderState);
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
   * the position. Without history, the folder being left is pushed with the deeper level.
   */
  protected void upFolder()
  {
    if (this.file.getParent() != null)
    {
      File localFile = this.file;
      this.oldFileList = this.fileList;
      this.fileList = this.fileManager.listDirectory(this.file.getParent());
      this.file = this.file.getParentFile();
      if (this.level > 0) {
        this.level -= 1;
      }
      this.mainView.setTitle(this.file.getAbsolutePath());
      if (this.mainView.backMove.size() > 0)
      {
        FolderState localFolderState = (FolderState)this.mainView.backMove.pop();
        this.position = localFolderState.position;
      }
      else
      {
        FolderState localFolderState = new FolderState();
        localFolderState.file = localFile;
        localFolderState.level = (this.level + 1);
        localFolderState.position = this.position;
        localFolderState.title = localFolderState.file.getAbsolutePath();
        this.mainView.backMove.push(localFolderState);
      }
      fillFileListAdapter("", true, 0, true);
    }
  }
  
  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener paramOnItemSelectedListener)
  {
    super.setOnItemSelectedListener(paramOnItemSelectedListener);
  }
  
  public void setMainView(MainView paramMainView)
  {
    this.mainView = paramMainView;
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
  
  /**
   * With file null, nothing is listed, but the selection is still set and an idle-state thumbnail
   * load is still triggered.
   */
  public void refreshList(int paramInt)
  {
    if ((this.file != null) && (this.file.isDirectory())) {
      startListView(this.file.getAbsolutePath(), this.level, paramInt);
    } else if (this.file != null) {
      startListView(this.file.getParent(), this.level, paramInt);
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
  
  protected OperationState getViewState()
  {
    return this.viewState;
  }
  
  protected void setViewState(OperationState paramOperationState)
  {
    this.viewState = paramOperationState;
  }
  
  public boolean isSDCardFolder(File paramFile)
  {
    return (paramFile.getAbsolutePath().length() > 8) && (paramFile.getAbsolutePath().length() > 8) && (paramFile.getAbsolutePath().regionMatches(true, 0, this.sdCardPath, 0, this.sdCardPath.length())) && (this.level >= 1);
  }
  
  /**
   * Loads thumbnails on the first scroll once at least two callbacks have counted and no gesture
   * is running. firstScroll is cleared here, so this path runs once until it is set again.
   */
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.scrollCount = ((byte)(this.scrollCount + 1));
    if ((this != null) && (this.scrollCount >= 2) && (!this.scrollInProgress) && (this.firstScroll))
    {
      this.firstScroll = false;
      this.loadingThumbnails = false;
      loadVisibleThumbnails(paramAbsListView);
    }
  }
  
  /**
   * 0 is idle, 1 is touch scroll and 2 is fling. Only idle loads thumbnails, and that load clears
   * scrollInProgress.
   */
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    switch (paramInt)
    {
    case 0: 
      loadVisibleThumbnails(paramAbsListView);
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
  
  /**
   * Synchronized, so overlapping calls start their loaders one at a time. Each call starts a new
   * thread at priority 10, the maximum. When thumbnails are off, the counters are not reset
   * either.
   */
  private synchronized void loadVisibleThumbnails(AbsListView paramAbsListView)
  {
    if (AppVariables.showThumbnails)
    {
      this.scrollCount = 1;
      this.scrollInProgress = false;
      Thread localThread = new ListThumbnailLoader(this, paramAbsListView);
      localThread.setPriority(10);
      localThread.start();
    }
  }
  
  /**
   * Bitmaps are posted to the UI thread before they touch the row; a detached view holds them
   * until it is attached again.
   */
  public void photoLoaded(Bitmap paramBitmap, FileItem paramFileItem)
  {
    if (this != null) {
      post(new ListThumbnailSetter(this, paramFileItem, paramBitmap));
    }
  }
  
  public final void addHeaderView(View paramView, Object paramObject, boolean paramBoolean)
  {
    throw new RuntimeException("Headers are not supported with TouchListView");
  }
  
  public final void addHeaderView(View paramView)
  {
    throw new RuntimeException("Headers are not supported with TouchListView");
  }
  
  /**
   * Footers are refused only when removeMode is 1 or 2.
   */
  public final void addFooterView(View paramView, Object paramObject, boolean paramBoolean)
  {
    if ((this.removeMode == 2) || (this.removeMode == 1)) {
      throw new RuntimeException("Footers are not supported with TouchListView in conjunction with remove_mode");
    }
  }
  
  public final void addFooterView(View paramView)
  {
    if ((this.removeMode == 2) || (this.removeMode == 1)) {
      throw new RuntimeException("Footers are not supported with TouchListView in conjunction with remove_mode");
    }
  }
  
  /**
   * Action codes: 0 down, 1 up, 2 move, 3 cancel. While dragging, every event is consumed and the
   * list does not scroll.
   */
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getAction();
    int j = (int)paramMotionEvent.getX();
    int k = (int)paramMotionEvent.getY();
    // With drag and drop on, a press in the left quarter of the list starts a drag
    if ((i == 0) && (j < getWidth() / 4) && (DRAG_AND_DROP)) {
      this.dragging = true;
    }
    if (!this.dragging) {
      return super.onTouchEvent(paramMotionEvent);
    }
    switch (i)
    {
    case 0: 
      this.dragPosition = pointToPosition(j, k);
      if (this.dragPosition != -1)
      {
        // Converts the adapter position to a child index. Position 12 with the first visible row
        // at 10 gives child 2.
        int m = this.dragPosition - getFirstVisiblePosition();
        this.dragOffsetY = (k - getChildAt(m).getTop());
        // Subtracting the view's screen offset makes y minus dragOffsetY land on the row's top in
        // screen coordinates. Example: y 55, row top 40, rawY 255 gives 15 - 200 = -185, and 55 +
        // 185 = 240, the row top on screen.
        this.dragOffsetY -= (int)paramMotionEvent.getRawY() - k;
        showDragImage(m, k);
        moveDragImage(j, k);
      }
      break;
    case 1: 
    case 3: 
      // The dragged file is handed over only when the pointer ended over the folders list.
      if ((TabletExpListView.ITEM_INSIDE) && (this.dragPosition != -1))
      {
        File localFile = (File)this.fileList.get(this.dragPosition);
        this.mainView.handleDragAndDrop(localFile, j, k);
      }
      MainView.mainView.foldersListView.clearHighlights();
      // falls through to end the drag
    default: 
      // Every other action ends the drag as well. The drop listener is called only when both
      // positions hit a row (not -1).
      this.dragging = false;
      this.dropPosition = pointToPosition(j, k);
      hideDragImage(this.dragPosition - getFirstVisiblePosition());
      if ((this.dropListener != null) && (this.dragPosition != -1) && (this.dropPosition != -1)) {
        this.dropListener.drop(this.dragPosition, this.dropPosition);
      }
      break;
    case 2: 
      // A negative x means the pointer is left of this list's edge, which is where the folders
      // list is taken to be.
      if ((j < 0) && (k > 0)) {
        TabletExpListView.ITEM_INSIDE = true;
      } else {
        TabletExpListView.ITEM_INSIDE = false;
      }
      moveDragImage(j, k);
      if (TabletExpListView.ITEM_INSIDE) {
        MainView.mainView.foldersListView.highlightItem(0, k);
      }
      break;
    }
    return true;
  }
  
  private void moveDragImage(int paramInt1, int paramInt2)
  {
    if (this.dragImageView != null)
    {
      WindowManager.LayoutParams localLayoutParams = (WindowManager.LayoutParams)this.dragImageView.getLayoutParams();
      localLayoutParams.x = paramInt1;
      localLayoutParams.y = (paramInt2 - this.dragOffsetY);
      ((WindowManager)getContext().getSystemService("window")).updateViewLayout(this.dragImageView, localLayoutParams);
      if (this.dragListener != null) {
        this.dragListener.onDrag(paramInt1, paramInt2, null);
      }
    }
  }
  
  /**
   * Any earlier overlay is removed first so only one exists. The row's drawing cache is copied so
   * the floating image does not depend on the row view, and the image is added as a separate
   * window.
   */
  private void showDragImage(int paramInt1, int paramInt2)
  {
    hideDragImage(paramInt1);
    View localView = getChildAt(paramInt1);
    if (localView != null)
    {
      localView.setDrawingCacheEnabled(true);
      if (this.dragListener != null) {
        this.dragListener.onStartDrag(localView);
      }
      Bitmap localBitmap = Bitmap.createBitmap(localView.getDrawingCache());
      WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
      localLayoutParams.gravity = 48;
      localLayoutParams.x = 0;
      localLayoutParams.y = (paramInt2 - this.dragOffsetY);
      localLayoutParams.height = -2;
      localLayoutParams.width = -2;
      localLayoutParams.flags = 920;
      localLayoutParams.format = -3;
      localLayoutParams.windowAnimations = 0;
      Context localContext = getContext();
      ImageView localImageView = new ImageView(localContext);
      localImageView.setImageBitmap(localBitmap);
      ((WindowManager)localContext.getSystemService("window")).addView(localImageView, localLayoutParams);
      this.dragImageView = localImageView;
    }
  }
  
  /**
   * Does nothing when no drag image is shown. The view is removed from the window manager and its
   * bitmap dropped.
   */
  private void hideDragImage(int paramInt)
  {
    if (this.dragImageView != null)
    {
      if (this.dragListener != null) {
        this.dragListener.onStopDrag(getChildAt(paramInt));
      }
      this.dragImageView.setVisibility(8);
      ((WindowManager)getContext().getSystemService("window")).removeView(this.dragImageView);
      this.dragImageView.setImageDrawable(null);
      this.dragImageView = null;
    }
  }
  
  public void setDragListener(DragListener paramDragListener)
  {
    this.dragListener = paramDragListener;
  }
  
  public void setDropListener(DropListener paramDropListener)
  {
    this.dropListener = paramDropListener;
  }
  
  public void setRemoveListener(RemoveListener paramRemoveListener)
  {
    this.removeListener = paramRemoveListener;
  }
  
  /**
   * Check mode forces drag off. Returns the new state.
   */
  public boolean changeDragState()
  {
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
    int j = this.fla.getCount();
    int i = 0;
    while (i < j)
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
    int j = this.fla.getCount();
    int i = 0;
    while (i < j)
    {
      ((FileItem)this.fla.getItem(i)).checked = true;
      i += 1;
    }
    this.fla.notifyDataSetChanged();
    this.checkAll = true;
    MainView.checkAllButton.setText(R.string.uncheck_all);
  }
  
  /**
   * Returns the names of checked rows in row order, or an empty list when none are checked.
   */
  public ArrayList getFilestToExtract()
  {
    int j = this.fla.getCount();
    ArrayList localArrayList = new ArrayList(j);
    int i = 0;
    while (i < j)
    {
      FileItem localFileItem = (FileItem)this.fla.getItem(i);
      if (localFileItem.checked) {
        localArrayList.add(localFileItem.getName());
      }
      i += 1;
    }
    return localArrayList;
  }
  
  /**
   * Builds a new adapter from archive entries. Every mode except the detailed list shows the
   * compact layout, and icon mode sets the shared filterFlag. A null list leaves the new empty
   * adapter without a refresh.
   */
  public void showZIPEntries(ArrayList paramArrayList)
  {
    this.fla = new FileListAdapter(getContext());
    FileManager localFileManager = new FileManager(getResources());
    boolean bool = !FileManager.viewMode.equals("detailed_list");
    if (FileManager.viewMode.equals("icons")) {
      FileManager.filterFlag = true;
    } else {
      FileManager.filterFlag = false;
    }
    if (paramArrayList != null)
    {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        FileHeader localFileEntry = (FileHeader)localIterator.next();
        FileItem localFileItem = new FileItem(localFileManager.getIcon(localFileEntry), localFileEntry.getFileName(), localFileManager.formatSize(localFileEntry), "", false, false, bool);
        localFileItem.archiveEntry = true;
        this.fla.addItem(localFileItem);
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  /**
   * Skipped when the view has no handler, as happens while it is detached.
   */
  private void notifyDataChanged()
  {
    if (getHandler() != null) {
      getHandler().post(new ListAdapterRefresher(this));
    }
  }
  
  /**
   * Lists only files from fileList, not folders. The first element is kept only at level 0; deeper
   * down, the first element is always dropped.
   */
  public void showSendEntries()
  {
    this.fla = new FileListAdapter(getContext());
    FileManager localFileManager = new FileManager(getResources());
    boolean bool;
    if (FileManager.viewMode.equals("detailed_list")) {
      bool = false;
    } else {
      bool = true;
    }
    if (FileManager.viewMode.equals("icons")) {
      FileManager.filterFlag = true;
    } else {
      FileManager.filterFlag = false;
    }
    if (this.fileList != null)
    {
      Iterator localIterator = this.fileList.iterator();
      int i = 0;
      while (localIterator.hasNext())
      {
        File localFile = (File)localIterator.next();
        if ((i == 0) && (this.level == 0) && (!localFile.isDirectory()))
        {
          FileItem localFileItem = new FileItem(localFileManager.getIcon(localFile.getAbsolutePath(), localFile.isDirectory()), localFile.getName(), localFileManager.formatSize(localFile), localFileManager.describeFileInfo(localFile), false, false, bool);
          this.fla.addItem(localFileItem);
        }
        else if ((i != 0) && (!localFile.isDirectory()))
        {
          FileItem localFileItem = new FileItem(localFileManager.getIcon(localFile.getAbsolutePath(), localFile.isDirectory()), localFile.getName(), localFileManager.formatSize(localFile), localFileManager.describeFileInfo(localFile), false, false, bool);
          this.fla.addItem(localFileItem);
        }
        i = 1;
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  /**
   * Rar entries get no size text.
   */
  public void showRarEntries(ArrayList paramArrayList)
  {
    this.fla = new FileListAdapter(getContext());
    FileManager localFileManager = new FileManager(getResources());
    boolean bool = !FileManager.viewMode.equals("detailed_list");
    if (FileManager.viewMode.equals("icons")) {
      FileManager.filterFlag = true;
    } else {
      FileManager.filterFlag = false;
    }
    if (paramArrayList != null)
    {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        RarEntry localRarEntry = (RarEntry)localIterator.next();
        FileItem localFileItem = new FileItem(localFileManager.getIcon(localRarEntry), localRarEntry.getFileName(), "", "", false, false, bool);
        localFileItem.archiveEntry = true;
        this.fla.addItem(localFileItem);
      }
      notifyDataChanged();
      setSelection(0);
    }
  }
  
  /**
   * With true, the adapter and fileList are snapshotted, so a later call with false reads the same
   * selection after navigation. Adapter row j and fileList index j must name the same file.
   */
  public ArrayList getFilesToPack(boolean paramBoolean)
  {
    int i;
    if (paramBoolean)
    {
      this.selectedFileList = new ArrayList();
      this.selectedAdapter = this.fla;
      this.previousFileList = this.fileList;
      i = this.fla.getCount();
    }
    else
    {
      i = this.selectedAdapter.getCount();
    }
    ArrayList localArrayList = new ArrayList(i);
    FileListAdapter localFileListAdapter = this.selectedAdapter;
    // The first row, the up row below level 0, is skipped
    int j = this.level == 0 ? 0 : 1;
    while (j < i)
    {
      if (((FileItem)localFileListAdapter.getItem(j)).checked) {
        if (paramBoolean)
        {
          localArrayList.add(((File)this.fileList.get(j)).getAbsolutePath());
          this.selectedFileList.add(this.fileList.get(j));
        }
        else
        {
          localArrayList.add(((File)this.previousFileList.get(j)).getAbsolutePath());
        }
      }
      j += 1;
    }
    return localArrayList;
  }
}
