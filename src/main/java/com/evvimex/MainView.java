/*
 * Runs the app's main Android screen: a file browser that shows one folder at a time in either a
 * list (UnZIPListView) or a grid (UnZIPGridView), chosen by isGridView from the saved list type,
 * with only the chosen view bound and the other left null. Preferences and theme are read before
 * the layout is built, and the layout decides phone or tablet; the tablet adds a places list and
 * drag-and-drop into it. Menus, dialogs and toolbar buttons enter an operation mode by setting
 * viewState and pushing it on viewStateStack, then start archive or file work on plain threads;
 * the clear and reset methods pop that stack to leave the mode. Worker objects report through the
 * listener interfaces this activity implements, and each callback posts a runnable to handler so
 * screen changes run on the main thread. Back presses pop the FolderState entries that goHome and
 * navigateInto push onto backMove.
 */
package com.evvimex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvimex.appmanager.AppManagerA;
import com.evvimex.listener.BzipListener;
import com.evvimex.listener.CompressListener;
import com.evvimex.listener.PackTarListener;
import com.evvimex.listener.ExtractionCallback;
import com.evvimex.listener.FileManagerCallback;
import com.evvimex.listener.GzipListener;
import com.evvimex.listener.UnrarListener;
import com.evvimex.listener.UnzipListener;
import com.evvimex.cloud.CloudListView;
import com.evvimex.cloud.CloudProvider;
import com.evvimex.cloud.dropbox.CloudSession;
import com.evvimex.cloud.listing.RowViewFactory;
import com.evvimex.custom_controls.CloudLocalButton;
import com.evvimex.custom_controls.ToggleBtn;
import com.evvimex.filelist.FileItem;
import com.evvimex.filelist.ItemViewBuilder;
import com.evvimex.search.SearchUI;
import com.evvimex.tablet.ui.placeslist.PlaceItem;
import com.evvimex.tablet.ui.placeslist.PlacesExpandableAdapter;
import com.evvimex.tablet.ui.placeslist.PlacesHelper;
import com.evvimex.tablet.ui.placeslist.TabletExpListView;
import com.evvimex.tm.applist.TaskManagerMain;
import com.evvimex.util.AppVariables;
import com.evvimex.util.BzipTask;
import com.evvimex.util.FileManager;
import com.evvimex.util.FolderState;
import com.evvimex.util.GzipTask;
import com.evvimex.util.ListMode;
import com.evvimex.util.MimeTypeRegistry;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;
import com.evvimex.util.RarExtractor;
import com.evvimex.util.RootChecker;
import com.evvimex.util.StorageUtil;
import com.evvimex.util.TarArchiver;
import com.evvimex.util.ZipManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

/**
 * NewApi lint warnings are silenced for the whole class, so calls such as getActionBar and
 * MenuItem.setShowAsAction are not flagged; the theme and layout checks in the code decide when
 * they run.
 */
@SuppressLint("NewApi")
public final class MainView extends Activity implements Animation.AnimationListener,
		AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener, FileManagerCallback, PackTarListener, UnrarListener,
		GzipListener, ExtractionCallback, BzipListener, UnzipListener, CompressListener {
	
	/**
	 * Context-menu item ids. CREATE_SHORTCUT, SHARE, DOWNLOAD and FAVOURITES are used by name in
	 * onCreateContextMenu and onContextItemSelected. The ids 0 to 5 carried by the first six names
	 * are written there as literals (0 compress, 1 properties, 2 delete, 3 rename, 4 copy, 5
	 * move), so renumbering one side means editing both.
	 */
	public static final int 		CREATE_ZIP = 0;
	public static final int 		FILE_PROPERTIES = 1;
	public static final int 		DELETE_FILE = 2;	
	public static final int 		RENAME_FILE = 3;
	public static final int 		COPY_FILE = 4;
	public static final int 		MOVE_FILE = 5;
	public static final int 		CREATE_SHORTCUT = 10;
	public static final int 		DOWNLOAD = 97;
	public static final int 		SHARE = 98;
	public static final int 		FAVOURITES = 99;
		
	/**
	 * The live file view while isGridView is false and null otherwise, because swapViews drops
	 * whichever view it hides; every access therefore goes through an isGridView check.
	 */
	public UnZIPListView			unzipLView;
	/**
	 * The live file view while isGridView is true, null while the list is in use.
	 */
	public UnZIPGridView			unzipGView;
	/**
	 * Rebuilt before each delete, pack and paste with this activity as its listener, so results
	 * arrive in fileManagerResult.
	 */
	FileManager						fileManager;	
	/**
	 * Created per extraction in prepareExtract; unzipResult and zipActionResult unregister this
	 * activity from it after posting the result.
	 */
	ZipManager						zipManager;	
	/**
	 * Recreated by startUnrar and extractSelected, each time with this activity added as listener
	 * for unrarResult.
	 */
	RarExtractor					rarExtractor;	
	/**
	 * Created by startUntar with this activity registered through addUntarListener, so untarResult
	 * reports the outcome.
	 */
	TarArchiver						tarArchiver;

	/**
	 * Places list of the tablet layout; onCreate treats its presence in the inflated layout as
	 * proof of a tablet and sets IS_PHONE false.
	 */
	public TabletExpListView		foldersListView;	
	/**
	 * Switch between the cloud and local listing; onChildClick and navigateInto click it
	 * programmatically to enter or leave the cloud view.
	 */
	CloudLocalButton 				cloudLocalButton;
	
	/**
	 * History for the back key: goHome and navigateInto push a FolderState for the folder being
	 * left, and onKeyUp pops it. The raw Stack holds Objects, so each pop is cast.
	 */
	protected Stack					backMove = new Stack();
	
	/**
	 * Set by startUngzip with this activity as GzipListener; its outcomes arrive in packGZipResult
	 * and unpackGZipResult.
	 */
	GzipTask						gzipTask;
	/**
	 * Set by startUnbzip and startBzip; results come back through unpackBZipResult and
	 * packBZipResult.
	 */
	BzipTask						bzipTask;

	/**
	 * Nested operation modes. Starting a mode pushes it; leaving one pops the top and makes
	 * viewState the new top, or NEUTRAL_STATE when the stack empties. Example: after COPY_STATE
	 * and then UNZIP_STATE are pushed, one clear pops UNZIP_STATE and viewState becomes
	 * COPY_STATE; a second clear empties the stack and restores NEUTRAL_STATE.
	 */
	public  Stack					viewStateStack = new Stack();  
	/**
	 * Current mode, static so it outlives this instance. Entry points such as openZip, startGzip,
	 * startBzip and the archive branches of handleIntent start work only while it is
	 * NEUTRAL_STATE.
	 */
	public static OperationState	viewState = OperationState.NEUTRAL_STATE;
	/**
	 * Confirms a copy or move. Its text switches between the copy and move labels, and it stays
	 * GONE (visibility 8) outside those modes.
	 */
	public Button					okFileOpBtn;	
	/**
	 * Shown together with okFileOpBtn; cancelFileOperation and finishFileOperation hide both.
	 */
	Button							cancelFileOpButton;
	/**
	 * Relabelled to extract-here by the start*Mode methods and shown in selection mode; hidden
	 * again whenever work starts or a mode is cleared.
	 */
	Button							okButton;
	/**
	 * Shown and hidden alongside okButton in each mode that uses it.
	 */
	Button							toolbarButton;	
	/**
	 * Static progress dialog. onStop sets it to null, so any later step that shows progress finds
	 * no dialog held over from before.
	 */
	public static ProgressDialog 	mProgressDialog;
	/**
	 * Static handle to the running instance, set first thing in onCreate; this class reaches its
	 * own members through it as well as through this.
	 */
	public static MainView			mainView;
	private ActionBar 				actionBar;				
	/**
	 * External storage root as an absolute path. It is the home folder for goHome, the start
	 * folder on first launch, and the base of the folder that prepareAndroZip lists.
	 */
	String 							externalPath;
	/**
	 * Archive name for startPackZip, which refuses to start while it is empty.
	 */
	String 							targetPath = "";	
	/**
	 * Folder name that createFolderFromInput appends to the current folder.
	 */
	String 							newFolderName = "";
	String							pendingPath = "";
	/**
	 * The file waiting to be pasted: set by copy, move, startCopyMode and drag-and-drop, and read
	 * when the paste runs.
	 */
	File							pendingFile;
	/**
	 * Options item id 0; onPrepareOptionsMenu disables it while any mode is active.
	 */
	MenuItem						multiSelectItem;				
	public Handler					mProgressHandler;	
	/**
	 * Created in each onCreate; being static, the newest instance replaces the one before.
	 */
	public static RootChecker		root;
	/**
	 * Spinner in the phone's custom title bar. It exists only when IS_PHONE and customTheme are
	 * both true, which is why every use checks for null; onCreate starts it at visibility 4
	 * (INVISIBLE).
	 */
	public ProgressBar 				titleProgressBar;
	
	/**
	 * Built when the activity object is constructed on the main thread, so runnables posted from
	 * worker threads run there; every result callback and both showToast overloads go through it.
	 */
	public Handler handler = new Handler();
	/**
	 * Drives the size updater in showFileProperties, kept apart from handler, which runs the
	 * item-count updater.
	 */
	Handler sizeHandler;	
	/**
	 * False between onPause and onResume.
	 */
	boolean resumed = true;
	boolean unzipPending  = false;
	String zipPassword;
	/**
	 * The entries checked in a zip's listing, kept by prepareExtract for the password step, which
	 * comes after the listing has made way for the folder again.
	 */
	ArrayList entriesToExtract;
	/**
	 * Set when the archive is extracted into a folder chosen by browsing (startZipValidation),
	 * cleared when it is extracted beside itself (openArchive).
	 */
	boolean extractToChosenFolder = false;
	/**
	 * Adapter position that the current context menu or dialog acts on. It is set from the menu
	 * info in onContextItemSelected or from the view's last click in renameArchive, then read by
	 * fileDialogs cases 4 and 13 and by copy and move.
	 */
	public int menuPos = 0;	
	/**
	 * Static: true unless the screen is large on Honeycomb or later, or the layout holds a places
	 * list; both tests run in onCreate.
	 */
	public static boolean 		IS_PHONE;
	
	/**
	 * NORMAL for local files, CLOUD for the cloud listing; it decides which items
	 * onCreateContextMenu adds and how onContextItemSelected reads their ids.
	 */
	ListMode					listMode = ListMode.NORMAL;
	/**
	 * Made in initNavigationButtons when the navigation bar is built, otherwise lazily by options
	 * item 12; onPause disconnects it and onResume relinks it.
	 */
	CloudProvider 				cloudProvider;
	/**
	 * Title on Holo phones, where the custom title bar is not requested; setTitle writes the path
	 * into it.
	 */
	private TextView 			toolbarTitle;
	/**
	 * Drag toggle in the action bar, created only for Holo themes on tablets.
	 */
	MenuItem 					dragToggleItem;
	/**
	 * Hidden while the cloud list shows and shown again after it; none is set by this activity,
	 * so each stays null.
	 */
	View						normalModeView;
	MenuItem					primaryMenuItem;
	MenuItem					secondaryMenuItem;
	private Button 				upButton;
	private Button 				homeButton;
	ToggleBtn 					cloudToggle;
	private Button 				closeListButton;
	Button 						fileDialogButton;
	private Button 				toggleButton;
	private Button 				refreshButton;
	private Button 				cancelButton;
	private Button 				parentButton;
	private Button 				exitButton;
	/**
	 * Drag toggle on the tablet navigation bar. It is bound only when IS_PHONE is false, and
	 * resetDragState sets its image after a drop.
	 */
	ImageButton	 				dragButton;
	/**
	 * Tint multiplied into each navigation button's background: white for the dark theme, dark
	 * grey for the light one. applyTheme does not set it for Holo themes.
	 */
	private int 				themeColor;
	/**
	 * Set by a fresh back key-down, so onKeyUp acts only on a press that began in this activity.
	 */
	private boolean 			backPressed = false;
	/**
	 * Armed by the first back press when there is no history; the next back key-up finishes the
	 * activity, and any other key-up disarms it.
	 */
	private boolean 			exitPending = false;
	/**
	 * True for the app's own dark and light themes and false for Holo, which uses the ActionBar.
	 * It picks the title widget, the menu icons and whether the custom title bar is set up.
	 */
	private boolean 			customTheme;
	/**
	 * Static select-all button, visible only in selection mode.
	 */
	public static Button 		checkAllButton;		
	/**
	 * Tablet path line, set up in onCreate as a single-line marquee.
	 */
	private TextView 			tabletPath;	
	/**
	 * Recorded in onPause. When true, initListView and initGridView leave the file view hidden so
	 * the cloud list stays in front.
	 */
	private boolean 			cloudWasVisible;
	public CloudListView 		cloudListView;
	/**
	 * Turns on at the first tap of options item 12 and off when a later tap closes the cloud list.
	 */
	private boolean 			cloudLoggingIn;
	private EulaDialog eulaDialog;
	/**
	 * Derived in loadPreferences: true only when list_type_setting is "icons".
	 */
	boolean						isGridView;
	private TextView phoneTitle;
	/**
	 * Its Integer tag starts at 0 and is read by onAnimationEnd: 0 leaves the phone toolbar shown,
	 * and any other value hides it.
	 */
	ImageView phoneIcon;
	/**
	 * Phone navigation bar, faded by fadeHorizontal; it stays null on tablets.
	 */
	private HorizontalScrollView horizontalScroll;
	/**
	 * On tablets with a custom theme, the same layout id is bound as a vertical ScrollView and
	 * made visible.
	 */
	private ScrollView verticalScroll;
	Button chmodButton;
	TextView infoText;
	/**
	 * Free and total storage, shown beside infoText by the list refreshers; no layout view is
	 * bound to it, so it stays null.
	 */
	TextView storageText;
	TextView headerText;
	TextView subHeaderText;
	
	/**
	 * The order follows platform rules. Preferences are loaded and setTheme is applied before
	 * super.onCreate and setContentView, and the custom title feature is requested before
	 * setContentView and filled in after it. Views are then bound, only the chosen file view is
	 * set up, and the first listing comes from handleIntent or a delayed refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	mainView = this;    	
    	// Phone by default. Only Honeycomb and later can switch to tablet here, and the layout
    	// check further down can override both results.
    	IS_PHONE = true;

    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		if (StorageUtil.isLargeScreen(getResources()) == true) {
    			IS_PHONE = false;
     		}
    		else {
    			IS_PHONE = true;
    		}
    	}
    	
    	// With readAgain false, the XML defaults are written only on the first call ever, so saved
    	// choices are not overwritten.
    	PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    	SharedPreferences sharedPreferences = PreferenceManager
    			.getDefaultSharedPreferences(getApplicationContext());
    	// Fills AppVariables.theme and isGridView, which applyTheme and the view setup below read.
    	loadPreferences(sharedPreferences);    	
    	
    	applyTheme();
    	
      	super.onCreate(savedInstanceState); 
      	
      	// requestWindowFeature has to run before setContentView; the title layout itself is
      	// attached after it.
      	if (IS_PHONE && customTheme)
        	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
      	
      	setContentView(R.layout.main);
      	
      	externalPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath());
      	
      	root = new RootChecker();
      	
      	headerText = (TextView) findViewById(R.id.txt_header);
      	subHeaderText = (TextView) findViewById(R.id.txt_subheader);
  		foldersListView = (TabletExpListView) findViewById(R.id.folder_list);  		
  		
          // The inflated layout wins: if it holds a places list, the device is treated as a tablet
          // even when the size test said phone.
          if (foldersListView != null)
          	IS_PHONE = false;
  		
        if (!IS_PHONE) {
        	foldersListView.setOnChildClickListener(this);
        	foldersListView.setOnItemLongClickListener(this);           
        	
        	tabletPath = (TextView) findViewById(R.id.tabletpath);  		        	
 	        // Marquee scrolling needs the view to be selected and single-line; a repeat limit of
 	        // -1 scrolls without end.
 	        tabletPath.setEllipsize(TextUtils.TruncateAt.MARQUEE);  		        
 	        tabletPath.setSelected(true);  		        
 	        tabletPath.setMarqueeRepeatLimit(-1);   		        
 	        tabletPath.setSingleLine(); 
 	        
        }
        
        if (!IS_PHONE) {
    		initFoldersList();
    	}        
    			      	
      	if (IS_PHONE && customTheme) {
  	    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
  	    			R.layout.phone_title);  	    	
  	    	phoneTitle = (TextView) findViewById(R.id.phonepath);  		        	
  	        // Title width is the display width less 50 pixels; onConfigurationChanged recomputes
  	        // it after rotation.
  	        phoneTitle.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);  		        
  	        phoneTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);  		        
  	        phoneTitle.setSelected(true);  		        
  	        phoneTitle.setMarqueeRepeatLimit(-1);   		        
  	        phoneTitle.setSingleLine();  	        
  	        phoneIcon = (ImageView) findViewById(R.id.icon);
  	        // Tag 0 means the navigation bar starts shown; onAnimationEnd reads this tag.
  	        phoneIcon.setTag(Integer.valueOf(0));
  	        titleProgressBar = (ProgressBar) findViewById(R.id.title_progress);
  	        // INVISIBLE (4) rather than GONE keeps the spinner's place in the title layout until
  	        // work starts.
  	        titleProgressBar.setVisibility(4);
  	        
  	        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
  	        titleLayout.setOnClickListener(new ViewToggleListener(this));
  	        
      	}
      	
  		// Phones bind the horizontal navigation bar, and a custom-themed tablet finds a ScrollView
  		// under the same id. A Holo tablet binds neither.
  		if (IS_PHONE == true)
  			horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
  		else if (IS_PHONE == false && customTheme == true) {
  			verticalScroll = (ScrollView) findViewById(R.id.horizontal_scroll);
  			verticalScroll.setVisibility(0);
  		}
  		
      	// Only one file view is set up here; the other stays null until swapViews binds it.
      	if (isGridView == false)
      		initListView(sharedPreferences);
      	else
      		initGridView(sharedPreferences);      	
      	
      	cloudLocalButton = (CloudLocalButton) findViewById(R.id.cloud);
      	
      	// These need the bound file view and cloudLocalButton, so they follow view setup;
      	// initNavigationButtons also creates cloudProvider with that button.
      	initDragListener();      	
      	initNavigationButtons();
      	initTitleButtons();
      	 
      	// A first start (level 1 and no folder yet) opens the external storage root; a view that
      	// already has a folder keeps it.
      	if (isGridView) {
      		if (unzipGView.level == 1 && unzipGView.file == null) {
          		setTitle(externalPath);
          		unzipGView.file = new File(externalPath);
      		} 
      	} else {
      		if (unzipLView.level == 1 && unzipLView.file == null) {
          		setTitle(externalPath);
          		unzipLView.file = new File(externalPath);
      		} 
      	}

		// All action buttons start GONE (8) and are shown only by the modes that need them.
		okButton = (Button) findViewById(R.id.ok_unzip);
		okButton.setVisibility(8);
		okButton.setOnClickListener(new OkButtonClickListener(this));
			
		toolbarButton = (Button) findViewById(R.id.toolbar_unzip);
		toolbarButton.setVisibility(8);
		toolbarButton.setOnClickListener(new ToolbarButtonClickListener(this));

		checkAllButton = (Button) findViewById(R.id.check_all);
		checkAllButton.setVisibility(8);
		checkAllButton.setOnClickListener(new CheckAllClickListener(this));

		okFileOpBtn = (Button) findViewById(R.id.ok_file_op);
		okFileOpBtn.setVisibility(8);
		okFileOpBtn.setOnClickListener(new FileOpButtonClickListener(this));
		
		cancelFileOpButton = (Button) findViewById(R.id.cancel_file_op);
		cancelFileOpButton.setVisibility(8);
		cancelFileOpButton.setOnClickListener(new CancelButtonClickListener(this));
		
		try {
			// Blocks the main thread for 600 ms before the first listing is requested.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
				
		// handleIntent returns false only in its last branch, which has already asked for a
		// refresh after 400 ms; this asks for another after 700 ms.
		if (!handleIntent()) {
			if (isGridView)
				unzipGView.refreshList(700);
			else
				unzipLView.refreshList(700);
		}
		
		cloudLocalButton.setOnClickListener(new CloudToggleClickListener(this));
		
		// The EULA dialog is built and shown on every onCreate, after the first listing is queued.
		eulaDialog = new EulaDialog(this);
 	    eulaDialog.show();
      	
	}
	
	/**
	 * Maps the saved theme name to a style and sets customTheme and themeColor. The two custom
	 * names are compared case-sensitively and the Holo names ignoring case; a name matching none
	 * leaves customTheme false, so the ActionBar step below runs.
	 */
	private void applyTheme() {
    	if (AppVariables.theme.equals(AppVariables.darkTheme)) {
    		setTheme(R.style.MainDark);    
    		themeColor = Color.WHITE;
    		customTheme = true;
    	}
    	else if (AppVariables.theme.equals(AppVariables.lightTheme)) {
    		setTheme(R.style.MainLight);
    		themeColor = Color.DKGRAY;
    		customTheme = true;
    	}
    	else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme)) {
    		setTheme(android.R.style.Theme_Holo_Light);
    		customTheme = false;
    		
    	}
    	else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme)) {
    		setTheme(android.R.style.Theme_Holo);
    		customTheme = false;
    	} 
    	
    	if (customTheme == false) {
    		// Holo themes use the ActionBar
    		actionBar = this.getActionBar();
    		// The ActionBar's own title is hidden because setTitle writes the path into the
    		// layout's title views instead.
    		actionBar.setDisplayShowTitleEnabled(false);
    	}
	}

	private void initTitleButtons() {
		chmodButton =  (Button) findViewById(R.id.chmod_button);
  		chmodButton.setOnClickListener(new ChmodClickListener(this));
  		infoText = (TextView) findViewById(R.id.info_text);
	}

	/**
	 * One ListItemVisibilityListener goes to whichever view is live; swapViews calls this again so
	 * the new view gets a fresh one.
	 */
	private void initDragListener() {
		ListItemVisibilityListener dragListener = 
				new ListItemVisibilityListener(this);
  		if (isGridView) {
  			unzipGView.setDragListener(dragListener);
  		} else {
  			unzipLView.setDragListener(dragListener);
  		}
	}

	/**
	 * Binds the list, hands it this activity and the preferences, and registers this activity for
	 * its context menu. The preferences stored on the view are what toggleView, swapViews and
	 * onResume read later.
	 */
	private void initListView(final SharedPreferences sharedPreferences) {
		unzipLView = (UnZIPListView) findViewById(R.id.unzip_view);
	    unzipLView.setMainView(this);
	    unzipLView.setOnCreateContextMenuListener(this);
	    unzipLView.sharedPref = sharedPreferences;	
	    
	    // Made VISIBLE (0) only when the cloud list was not in front at the last pause.
	    if (!cloudWasVisible)
	    	unzipLView.setVisibility(0);
	}
	
	/**
	 * Grid counterpart of initListView, with the same steps.
	 */
	private void initGridView(final SharedPreferences sharedPreferences) {
		unzipGView = (UnZIPGridView) findViewById(R.id.unzip_grid_view);
	    unzipGView.setMainView(this);
	    unzipGView.setOnCreateContextMenuListener(this);
	    unzipGView.sharedPref = sharedPreferences;	
	    
	    if (!cloudWasVisible)
	    	unzipGView.setVisibility(0);

	}

	/**
	 * Binds the cloud list and gives it this activity; options item 12 calls this after starting
	 * the authentication check.
	 */
	final void initCloud() {
		cloudListView = (CloudListView) findViewById(R.id.cloudlist);
		cloudListView.setMainView(this);
		cloudListView.setOnCreateContextMenuListener(this);
	}

	/**
	 * Called after isGridView has flipped: it binds the view for the new value, copies the old
	 * view's state into it and drops the old one. The two classes name the same state differently
	 * (previousFileList and savedFileList, selectedAdapter and savedAdapter, dragImageView and
	 * dragView, checkMode and multiSelect), so any state added to one must be copied in both
	 * branches.
	 */
	private void swapViews() {
		if (isGridView == true) {
			initGridView(unzipLView.sharedPref);			
            unzipGView.checkAll = unzipLView.checkAll;
            unzipGView.file = unzipLView.file;              
            unzipGView.fileList = unzipLView.fileList;
            unzipGView.oldFileList = unzipLView.oldFileList;
            unzipGView.selectedFileList = unzipLView.selectedFileList;
            unzipGView.savedFileList = unzipLView.previousFileList;
            
            unzipGView.fla = unzipLView.fla;
            unzipGView.savedAdapter = unzipLView.selectedAdapter;
            unzipGView.level = unzipLView.level;   
            
            // showThumb, DRAG_AND_DROP and DROP_OPERATION are static on each class, so they are
            // copied from class to class, not from instance to instance.
            UnZIPGridView.showThumb = UnZIPListView.showThumb;
            
            unzipGView.position = unzipLView.position;
            unzipGView.lastVisiblePos = unzipLView.lastVisiblePos;
            unzipGView.dragView = unzipLView.dragImageView;
            unzipGView.multiSelect = unzipLView.checkMode;
            
            // Drag and drop
            UnZIPGridView.DRAG_AND_DROP = UnZIPListView.DRAG_AND_DROP;
            UnZIPGridView.DROP_OPERATION = UnZIPListView.DROP_OPERATION;
            

            // The old view is set GONE and then null, so from here on only the new view is
            // reachable.
            unzipLView.setVisibility(8);
            unzipLView = null;
		} else {
			initListView(unzipGView.sharedPref);
			
            unzipLView.checkAll = unzipGView.checkAll;
            unzipLView.file = unzipGView.file;              
            unzipLView.fileList = unzipGView.fileList;
            unzipLView.oldFileList = unzipGView.oldFileList;
            unzipLView.selectedFileList = unzipGView.selectedFileList;
            unzipLView.previousFileList = unzipGView.savedFileList;
            
            unzipLView.fla = unzipGView.fla;
            unzipLView.selectedAdapter = unzipGView.savedAdapter;
            unzipLView.level = unzipGView.level;  
            
            UnZIPListView.showThumb = UnZIPGridView.showThumb;
            
            unzipLView.position = unzipGView.position;
            unzipLView.lastVisiblePos = unzipGView.lastVisiblePos;
            unzipLView.dragImageView = unzipGView.dragView;
            unzipLView.checkMode = unzipGView.multiSelect;
            
            // Drag and drop
            UnZIPListView.DRAG_AND_DROP = UnZIPGridView.DRAG_AND_DROP;
            UnZIPListView.DROP_OPERATION = UnZIPGridView.DROP_OPERATION;

            unzipGView.setVisibility(8);
            unzipGView = null;
		}
		// The drag listener has to be attached again because the one before lived on the dropped
		// view.
		initDragListener();
	}

	/**
	 * The navigation bar's view toggle: stores the other list type in the settings, so onResume
	 * keeps it, and swaps the views.
	 */
	final void toggleView() {
		// Preferences come from the view that is live now, before loadPreferences flips
		// isGridView. Example: in list mode "icons" is written, loadPreferences sets isGridView
		// true, swapViews binds the grid with the list's folder and selection, and refreshList
		// lists it. commit writes synchronously, so the reload reads the new value.
		SharedPreferences sharedPreferences = isGridView ? unzipGView.sharedPref : unzipLView.sharedPref;
		sharedPreferences.edit().putString("list_type_setting", isGridView ? "detailed_list" : "icons").commit();
		loadPreferences(sharedPreferences);
		swapViews();
		refreshList();
	}

	/**
	 * Builds the places adapter with no extra favourite, expands groups 0 and 1, then passes the
	 * adapter again through TabletExpListView's two-argument setAdapter.
	 */
	private void initFoldersList() {
		PlacesExpandableAdapter adapter = PlacesHelper
				.createAdapter(this, null);

		foldersListView.setAdapter(adapter);
		foldersListView.expandGroup(0);
		foldersListView.expandGroup(1);
		foldersListView.setAdapter(adapter, true);	
	}

	/**
	 * Only the phone title width depends on the screen width, so that is all that is redone on
	 * rotation; phoneTitle is null unless the custom title was set up.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (IS_PHONE && phoneTitle != null) {
  	        phoneTitle.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
		}
	}

	/**
	 * Back handling is split. Key-down only records a fresh press (repeat count 0) in backPressed,
	 * and onKeyUp does the work. In selection mode a fresh back is consumed without setting
	 * backPressed, and repeats and other keys go to the platform.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	        
		if (isGridView && unzipGView.multiSelect && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Don't respond key down when multi selecting files
		} else if (!isGridView && unzipLView.checkMode && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Don't respond key down when multi selecting files
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backPressed = true;			
		} else {								
			return super.onKeyDown(keyCode, event);      
		}
		
		return true;
	}  
	
	/**
	 * Branches are checked in order: in selection mode back is swallowed; with history the last
	 * FolderState is restored; with none, a toast arms exitPending; a back while armed finishes.
	 * Example with an empty history: the first back shows press_back_again and arms, and the
	 * second finishes. Any other key-up disarms.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {        
        if (isGridView && unzipGView.multiSelect && keyCode == KeyEvent.KEYCODE_BACK) { 
            return true;
        } else if (!isGridView && unzipLView.checkMode && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == true && backMove.size() > 0) {
        	FolderState folderState; 
        	// Only a visible file view is restored. If the cloud list is in front nothing is
        	// popped, but the press still counts as handled.
        	if (isGridView && unzipGView.isShown()) {
        		if (IS_PHONE && titleProgressBar != null)
        			titleProgressBar.setVisibility(0);
        		folderState = (FolderState) backMove.pop();
        		// Folder, level and position are restored before refreshList(0), and setSelection
        		// then scrolls the reloaded list back to where the folder was left.
        		unzipGView.file = folderState.file;
        		unzipGView.level = folderState.level;
        		unzipGView.position = folderState.position;
            	mainView.setTitle(folderState.title);
            	unzipGView.refreshList(0);
            	unzipGView.setSelection(folderState.position);
            	exitPending = false;
        	} else if (!isGridView && unzipLView.isShown()){
        		if (IS_PHONE && titleProgressBar != null)
        			titleProgressBar.setVisibility(0);
        		folderState = (FolderState) backMove.pop();
        		unzipLView.file = folderState.file;
        		unzipLView.level = folderState.level;
        		unzipLView.position = folderState.position;
            	mainView.setTitle(folderState.title);
            	unzipLView.refreshList(0);
            	unzipLView.setSelection(folderState.position);
            	exitPending = false;
        	} 
        	backPressed = false;
        	return true; 
        	  
        } else if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == true && backMove.size() == 0 && exitPending == false) {
        	this.showToast(R.string.press_back_again, Toast.LENGTH_LONG);
        	exitPending = true;
            return true;
        } else if (exitPending == true && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            exitPending = false;
            return super.onKeyUp(keyCode, event);
        }
    }
	
	/**
	 * getFilesToPack(true) must yield at least one path before the archive-name prompt
	 * (fileDialogs case 1) opens; otherwise only a toast is shown.
	 */
	final void promptPack() {
		if (isGridView) {
			if (unzipGView.getFilesToPack(true).size() > 0) {
				fileDialogs(1);
			} else {
				this.showToast(R.string.pack_no_files_selected, Toast.LENGTH_LONG);
			}
		} else {
			if (unzipLView.getFilesToPack(true).size() > 0) {
				fileDialogs(1);
			} else {
				this.showToast(R.string.pack_no_files_selected, Toast.LENGTH_LONG);
			}			
		}
	}
 
	/**
	 * Runs after the name prompt has filled targetPath. PackZipTask gets the password and
	 * encryption mode and runs on its own thread, and the selection buttons are hidden as soon as
	 * it starts, not when packing ends.
	 */
	void startPackZip(String password,int encryptionMode) {				
		if (targetPath.length() > 0) {
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);
			PackZipTask zipTask = new PackZipTask(this, password, encryptionMode);
			Thread thread = new Thread(zipTask);
			
			thread.start();
			okButton.setVisibility(8);
			toolbarButton.setVisibility(8);
			checkAllButton.setVisibility(8);
		} else {
			this.showToast(R.string.pack_no_name, Toast.LENGTH_LONG);

		}
	}
	
	/**
	 * Packs a folder picked with the context menu's compress item; files go to compressFile
	 * instead.
	 */
	private void zipSingleFile(File file) {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(0);
		
		ZipSingleFileTask zipTask = new ZipSingleFileTask(this, file);
		Thread thread = new Thread(zipTask);

		thread.start();		
	}

	/**
	 * The new FileManager carries this activity as listener, so the end of DeleteMultipleTask
	 * reaches fileManagerResult. The buttons are hidden as soon as the thread starts.
	 */
	final void deleteSelected() {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(0);
		
		fileManager = new FileManager(this.getResources());		
		fileManager.addListener(MainView.mainView);
		
		DeleteMultipleTask task = new DeleteMultipleTask(this);
		Thread thread = new Thread(task);
	    
		thread.start();
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		checkAllButton.setVisibility(8);	
	}
	
	/**
	 * Opens one dialog chosen by an internal code: 0 zip, 6 rar, 10 gzip, 11 tar, 17 apk and 18
	 * bzip2 action menus, 1 archive name, 2 file actions, 4 delete confirmation, 5 action
	 * unavailable, 7 new folder, 13 rename, 14 password and 15 the multi-select menu. Other codes
	 * do nothing. Each listener receives this activity and reads its fields, such as menuPos.
	 */
	public void fileDialogs(int choice) {
		switch (choice) {
		case 17: {
			AlertDialog filez = new AlertDialog.Builder(mainView).setTitle(R.string.choose_action).setItems(
					R.array.apk_menu_items, new OpenApkMenuListener(this)).create();
			filez.show();			
			break;	
		}
		case 1: {
			// archive name prompt
				Bitmap zipBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_dialog_edit), FileItem.iconSize,
						FileItem.iconSize, false);					
				// Dialog icons are decoded and scaled to FileItem.iconSize, the pixel size that
				// loadPreferences derives from the row text size.
				Drawable packIcon = new BitmapDrawable(zipBit);
					
				final EditText txtPack = new EditText(mainView);
				txtPack.setHint(R.string.pack_name_hint);	
				txtPack.setSingleLine();

				final AlertDialog zipCDA = new AlertDialog.Builder(mainView).setIcon(packIcon).setTitle(
						R.string.pack_name_title).setView(txtPack).setPositiveButton(
						R.string.ok, new PackNameDialogListener(this, txtPack)).setNegativeButton(
						R.string.cancel, new NoOpDialogListener(this)).create();

				zipCDA.show();									
			break;
		}
		case 2: {
				AlertDialog fileops = new AlertDialog.Builder(mainView).setTitle(R.string.choose_action).setItems(
						R.array.file_menu_items, new MainMenuClickListener(this)).create();

				fileops.show();			
			break;
		}
		case 4: {
			// delete confirmation
			Bitmap deleteBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_dialog_alert), FileItem.iconSize,
                    FileItem.iconSize, false);
			Drawable deleteIcon = new BitmapDrawable(deleteBit);
			String messageStr = this.getResources().getString(R.string.delete_confirm_msg);
			
			String typeFile = this.getResources().getString(R.string.type_file);
			String typeFolder = this.getResources().getString(R.string.type_folder);			
			
			// The title names the item at menuPos as a file or a folder. If menuPos is outside the
			// list, the IndexOutOfBoundsException is swallowed and the title ends with an empty
			// type.
			String type = "";
			try {
				File selected;
				if (isGridView)
					selected = (File) unzipGView.fileList.get(mainView.menuPos);
				else 
					selected = (File) unzipLView.fileList.get(mainView.menuPos);
				if (selected.isFile())
					type = typeFile;
				else 
					type = typeFolder;
			} catch (IndexOutOfBoundsException e) {				
			}
			String dialogTitle = this.getResources().getString(R.string.delete_title) + " " + type;
			
			String deleteMultipleStr = this.getResources().getString(R.string.selected_files);			
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(deleteIcon);      
			alert.setTitle(dialogTitle);
			
			// In DELETE_MULTIPLE mode the message names the selected files as a group; otherwise
			// it names the single item at menuPos.
			if (isGridView)
				alert.setMessage(messageStr + " " + (viewState != OperationState.DELETE_MULTIPLE ?
						((File) unzipGView.fileList.get(mainView.menuPos)).getName() : deleteMultipleStr));	
			else
				alert.setMessage(messageStr + " " + (viewState != OperationState.DELETE_MULTIPLE ?
						((File) unzipLView.fileList.get(mainView.menuPos)).getName() : deleteMultipleStr));
			
			alert.setPositiveButton(R.string.ok, new DeleteConfirmListener(this)).setNegativeButton(R.string.cancel, new EmptyDialogListener(this))
					.create().show();
			break;
		}
		case 5: {
				Bitmap delBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_info), FileItem.iconSize,
						FileItem.iconSize, false);
				Drawable delIcon = new BitmapDrawable(delBit);
	
				new AlertDialog.Builder(mainView).setTitle(R.string.action_unavailable_title).setIcon(delIcon).setMessage(
						R.string.action_unavailable_msg).setPositiveButton(R.string.ok, new UnavailableOkListener(this)).create().show();
			
				break;
		}
		case 0: {
				AlertDialog zippy = new AlertDialog.Builder(mainView).setTitle(R.string.choose_action).setItems(
						R.array.zip_menu_items, new ZipMenuClickListener(this)).create();

				zippy.show();			
			break;
		}
		case 7: {
			// new folder prompt
            Bitmap createFolderBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_menu_new_folder), FileItem.iconSize,
                    FileItem.iconSize, false);
            Drawable createFolderIcon = new BitmapDrawable(createFolderBit);
	
			final EditText folderText = new EditText(mainView);
			folderText.setHint(R.string.new_folder_hint);	
			folderText.setSingleLine();
			folderText.setOnKeyListener(new MaxLengthKeyListener(this, folderText));

			final AlertDialog folderDialog = new AlertDialog.Builder(mainView).setIcon(createFolderIcon).setTitle(
					R.string.new_folder_title).setView(folderText).setPositiveButton(
					R.string.ok, new CreateFolderDialogListener(this, folderText)).setNegativeButton(
					R.string.cancel, new CancelDialogListener(this)).create();

			folderDialog.show();									
			break;
		}
		case 10: {
			AlertDialog extract = new AlertDialog.Builder(mainView).setTitle(R.string.choose_action).setItems(
					R.array.gzip_menu_items, new GzipMenuClickListener(this)).create();

			extract.show();			
			break;
		}
		case 18: {
			AlertDialog unzip = new AlertDialog.Builder(mainView).setTitle(R.string.choose_action).setItems(
					R.array.bzip2_menu_items, new Bzip2MenuClickListener(this)).create();

			unzip.show();
			break;
		}
		case 13: {
			// rename prompt
                Bitmap renameBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.ic_dialog_edit), FileItem.iconSize,
                        FileItem.iconSize, false);
                Drawable renameIcon = new BitmapDrawable(renameBit);

    			final EditText editText = new EditText(mainView);

                File file;
            	if (isGridView) {
            		file = (File) unzipGView.fileList.get(mainView.menuPos);
            	} else {
            		file = (File) unzipLView.fileList.get(mainView.menuPos);
            	}
            	             		
            	String fileName = file.getName();
            	
            	// The extension is everything from the last dot, so "notes.txt" gives ".txt". With
            	// no dot, lastIndexOf returns -1, substring(-1) throws, and the catch leaves the
            	// extension empty. RenameDialogListener gets it together with the file.
            	String fileExt = "";
            	try {
            		fileExt = file.getName().substring(file.getName().lastIndexOf("."));            		
            	} catch (Exception e) {
            	}
                    
    			editText.setSingleLine();
    			// In RENAME_MULTIPLE mode the field starts empty; for a single file it starts with
    			// the current name.
    			if (viewState == OperationState.RENAME_MULTIPLE)
    				editText.setText("");
    			else
    				editText.setText(fileName);

    			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				  dialog.setIcon(renameIcon);
				  dialog.setTitle(R.string.menu_rename);
				  dialog.setView(editText)
				  .setPositiveButton(R.string.ok, new RenameDialogListener(this, editText, fileExt, file))
				  .setNegativeButton(R.string.cancel, new ClearStateDialogListener(this))

				  .create().show();
			  break;
		}
		case 14: {
			// password prompt
			Bitmap pathBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_dialog_password), FileItem.iconSize,
                    FileItem.iconSize, false);
			Drawable pathIcon = new BitmapDrawable(pathBit);
			
			final EditText txtPath = new EditText(mainView);
			txtPath.setHint(R.string.password_hint);	
			txtPath.setSingleLine();
			
			// ZipPasswordDialogListener reads the typed password from txtPath.
			final AlertDialog pathDialog = new AlertDialog.Builder(mainView).setIcon(pathIcon).setTitle(
					R.string.password_title).setView(txtPath).setPositiveButton(
					R.string.ok, new ZipPasswordDialogListener(this, txtPath)).setNegativeButton(
					R.string.cancel, new ActionDialogListener(this)).create();

			pathDialog.show();									
			break;
		}
		case 15: {
			com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_CLICK", null, 0);
			AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
			
			AlertDialog dialog = builder.setItems(R.array.multi_select_menu_items, new MultiSelectMenuListener(this)).create();
			dialog.show();
			break;
		}
		case 11: {
			AlertDialog archive = new AlertDialog.Builder(mainView).setTitle(R.string.choose_action).setItems(
					R.array.tar_menu_items, new TarMenuClickListener(this)).create();

			archive.show();			
			break;
		}
		case 6: {
			AlertDialog rarDialog = new AlertDialog.Builder(mainView).setTitle(R.string.choose_action).setItems(
					R.array.rar_menu_items, new RarMenuClickListener(this)).create();

			rarDialog.show();
			break;
		}
		default:
			break;
		}		
	}
			
	/**
	 * Needs a zip source on the live view. extractToChosenFolder is set before the thread starts
	 * so ZipValidationTask can see it; a missing source only shows a toast.
	 */
	final void startZipValidation() {		
		if ((isGridView && unzipGView.getUNZIPSourceFilePath() != null) || 
				(!isGridView && unzipLView.getUNZIPSourceFilePath() != null)) {
			String log = this.getResources().getString(R.string.extracting);			
			log +=	" ";
			String log2 = " " + this.getResources().getString(R.string.please_wait);
			if (isGridView)
				this.showToast(log + 	unzipGView.getUNZIPSourceFilePath() + log2, Toast.LENGTH_SHORT);
			else
				this.showToast(log + 	unzipLView.getUNZIPSourceFilePath() + log2, Toast.LENGTH_SHORT);
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);
			extractToChosenFolder = true;
			ZipValidationTask task = new ZipValidationTask(this);
			Thread thread = new Thread(task);

			thread.start(); 
			
			okButton.setVisibility(8);
			toolbarButton.setVisibility(8);
		} else {
			this.showToast(R.string.no_zip_source, Toast.LENGTH_LONG);
		}		
	}
	
	/**
	 * Same pattern for each extractor: check the live view's source, create the worker with this
	 * activity as listener, toast "extracting <source> please wait", start the task thread and
	 * hide the mode buttons. Here the source is ungzip_source and UngzipTask does the work.
	 */
	final void startUngzip() {		
		if ((isGridView && unzipGView.ungzip_source != null) || 
				(!isGridView && unzipLView.ungzip_source != null)) {
			gzipTask = new GzipTask();
			gzipTask.addListener((GzipListener) this);		
			
			String log = this.getResources().getString(R.string.extracting);			
			log +=	" ";
			String log2 = " " + this.getResources().getString(R.string.please_wait);
			if (isGridView)
				this.showToast(log + 	unzipGView.ungzip_source + log2, Toast.LENGTH_SHORT);
			else
				this.showToast(log + 	unzipLView.ungzip_source + log2, Toast.LENGTH_SHORT);
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);
			UngzipTask task = new UngzipTask(this);
			Thread thread = new Thread(task);

			thread.start(); 
			
			okButton.setVisibility(8);
			toolbarButton.setVisibility(8);
		} else {
			this.showToast(R.string.no_gzip_source, Toast.LENGTH_LONG);
		}		
	}
	
	/**
	 * bzip2 variant of startUngzip, reading unbzip_source and running UnbzipTask.
	 */
	final void startUnbzip() {		
		if ((isGridView && unzipGView.unbzip_source != null) || 
				(!isGridView && unzipLView.unbzip_source != null)) {
			bzipTask = new BzipTask();
			bzipTask.addListener(this);		
			
			String log = this.getResources().getString(R.string.extracting);			
			log +=	" ";
			String log2 = " " + this.getResources().getString(R.string.please_wait);
			if (isGridView)
				this.showToast(log + 	unzipGView.unbzip_source + log2, Toast.LENGTH_SHORT);
			else
				this.showToast(log + 	unzipLView.unbzip_source + log2, Toast.LENGTH_SHORT);
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);
			UnbzipTask task = new UnbzipTask(this);
			Thread thread = new Thread(task);

			thread.start(); 
			
			okButton.setVisibility(8);
			toolbarButton.setVisibility(8);
		} else {
			this.showToast(R.string.no_bzip2_source, Toast.LENGTH_LONG);
		}		
	}
	
    /**
     * tar variant; the TarArchiver registers this activity through addUntarListener as an
     * ExtractionCallback.
     */
    final void startUntar() {
		
		if ((isGridView && unzipGView.untar_source != null) || 
				(!isGridView && unzipLView.untar_source != null)) {
			tarArchiver = new TarArchiver();
			tarArchiver.addUntarListener((ExtractionCallback) this);
			
			String log = this.getResources().getString(R.string.extracting);			
			log +=	" ";
			String log2 = " " + this.getResources().getString(R.string.please_wait);
			if (isGridView)
				this.showToast(log + 	unzipGView.untar_source + log2, Toast.LENGTH_SHORT);
			else
				this.showToast(log + 	unzipLView.untar_source + log2, Toast.LENGTH_SHORT);
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);	
			
			UntarTask task = new UntarTask(this);
			Thread thread = new Thread(task);
			
			thread.start(); 
			
			okButton.setVisibility(8);
			toolbarButton.setVisibility(8);
		} else {
			this.showToast(R.string.no_tar_selected, Toast.LENGTH_LONG);
		}		
	}
	
	/**
	 * rar variant. It requests a garbage collection before creating the extractor and posts a
	 * progress dialog before UnrarTask starts.
	 */
	final void startUnrar() {		
		if ((isGridView && unzipGView.unrar_source != null) || 
				(!isGridView && unzipLView.unrar_source != null)) {	
			System.gc();
			rarExtractor = new RarExtractor();
			rarExtractor.addListener(this);
			
			String log = this.getResources().getString(R.string.extracting);			
			log +=	" ";
			String log2 = " " + this.getResources().getString(R.string.please_wait);
			if (isGridView)
				this.showToast(log + 	unzipGView.unrar_source + log2, Toast.LENGTH_SHORT);
			else
				this.showToast(log + 	unzipLView.unrar_source + log2, Toast.LENGTH_SHORT);
			
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);
			showExtractProgress(this.getResources().getString(R.string.extracting_rar));
			UnrarTask unrarTask = new UnrarTask(this);		
			Thread unrarThread = new Thread(unrarTask);

			unrarThread.start(); 
			
			okButton.setVisibility(8);
			toolbarButton.setVisibility(8);
		} else {
			this.showToast(R.string.no_rar_source, Toast.LENGTH_LONG);
		}		
	}
	
	/**
	 * Request code 1 is the only one handled: on RESULT_OK its FILE_NAME extra is shown as a
	 * toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				this.showToast(data.getStringExtra("FILE_NAME"), Toast.LENGTH_LONG);
			}
			break;
		}
	}
	
	/**
	 * Item ids here are the cases of onOptionsItemSelected: 0 multi-select, 1 about, 2 app
	 * manager, 3 task manager, 4 new folder, 5 settings, 6 exit, 7 search, 9 home, 10 up, 11 drag,
	 * 12 cloud. With Holo themes (customTheme false) the items go into the action bar with icons
	 * for the light or dark Holo variant, and home, up and cloud are added. Custom themes get the
	 * plain icons and no home, up or cloud items.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		multiSelectItem = menu.add(0, 0, 1, R.string.menu_multi_select);
		if (customTheme == false) {
	        multiSelectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	multiSelectItem.setIcon(R.drawable.ic_menu_multiselect_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	multiSelectItem.setIcon(R.drawable.ic_menu_multiselect_holo_dark);  
		} else {
			multiSelectItem.setIcon(R.drawable.ic_menu_multiselect); 
		}            
        
        if (customTheme == false) {
        	MenuItem homeItem = menu.add(0, 9, 2, R.string.menu_home); 
	        homeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	homeItem.setIcon(R.drawable.ic_menu_home_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	homeItem.setIcon(R.drawable.ic_menu_home_holo_dark);  
        }
        
        if (customTheme == false) {
        	MenuItem upItem = menu.add(0, 10, 3, R.string.up); 
        	upItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	upItem.setIcon(R.drawable.ic_menu_up_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	upItem.setIcon(R.drawable.ic_menu_up_holo_dark);  
        }

        MenuItem createFolder = menu.add(0, 4, 2, R.string.menu_create_folder);
        if (customTheme == false) {
        	createFolder.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	createFolder.setIcon(R.drawable.ic_menu_new_folder_holo_light); 
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	createFolder.setIcon(R.drawable.ic_menu_new_folder_holo_dark);  
        }  
        else		
        	createFolder.setIcon(R.drawable.ic_menu_new_folder); 
                
        if (customTheme == false) {
        	MenuItem cloudItem = menu.add(0, 12, 3, R.string.menu_cloud); 
        	cloudItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	cloudItem.setIcon(R.drawable.ic_menu_cloud_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	cloudItem.setIcon(R.drawable.ic_menu_cloud_holo_dark);  
        }
		
		MenuItem search = menu.add(0, 7, 4, R.string.menu_search);
		if (customTheme == false) {
			search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	search.setIcon(R.drawable.ic_menu_search_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	search.setIcon(R.drawable.ic_menu_search_holo_dark);  
		} else {
			search.setIcon(R.drawable.ic_menu_search);
		}

		// With Holo themes, app manager, task manager, settings and exit always show in the action
		// bar on tablets, but on phones only when there is room.
		MenuItem appManagerItem = menu.add(0, 2, 5, R.string.menu_app_manager);
		appManagerItem.setIcon(R.drawable.ic_menu_app_manager);
		if (customTheme == false) {
			if (!IS_PHONE)
				appManagerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				appManagerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	appManagerItem.setIcon(R.drawable.ic_menu_app_manager_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	appManagerItem.setIcon(R.drawable.ic_menu_app_manager_holo_dark);  
		} else {
			appManagerItem.setIcon(R.drawable.ic_menu_app_manager);
		}
		
		MenuItem taskManager = menu.add(0, 3, 6, R.string.menu_task_manager);
		if (customTheme == false) {
			if (!IS_PHONE)
				taskManager.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				taskManager.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	taskManager.setIcon(R.drawable.ic_menu_task_manager_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	taskManager.setIcon(R.drawable.ic_menu_task_manager_holo_dark);  
		} else {
			taskManager.setIcon(R.drawable.ic_menu_task_manager);
		}
		
		MenuItem settingsItem = menu.add(0, 5, 7, R.string.menu_settings);
		if (customTheme == false) {
			if (!IS_PHONE)
				settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	settingsItem.setIcon(R.drawable.ic_menu_settings_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	settingsItem.setIcon(R.drawable.ic_menu_settings_holo_dark);  
		} else {
			settingsItem.setIcon(R.drawable.ic_menu_settings);
		}
		
		// The drag toggle is created only on Holo tablets and is stored in dragToggleItem.
		if (customTheme == false && !IS_PHONE) {
			dragToggleItem = menu.add(0, 11, 8, R.string.menu_drag);
			dragToggleItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	dragToggleItem.setIcon(R.drawable.ic_menu_drag_off_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	dragToggleItem.setIcon(R.drawable.ic_menu_drag_off_holo_dark); 
		} else if (!IS_PHONE && dragToggleItem != null) {
	        dragToggleItem.setIcon(R.drawable.ic_menu_settings); 
		}

		MenuItem about = menu.add(0, 1, 9, R.string.menu_about);
		about.setIcon(R.drawable.ic_info);
		if (customTheme == false)
			about.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		else
			about.setIcon(R.drawable.ic_info);
		

		MenuItem exitItem = menu.add(0, 6, 10, R.string.menu_exit);

		if (customTheme == false) {
			if (!IS_PHONE)
				exitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				exitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

	        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme))
	        	exitItem.setIcon(R.drawable.ic_menu_exit_holo_light);  
	        else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme))
	        	exitItem.setIcon(R.drawable.ic_menu_exit_holo_dark);  

		} else {
			exitItem.setIcon(R.drawable.ic_menu_exit);
		}

		return true;
	}	

    /**
     * Runs each time the menu is about to show. During a mode the multi-select item is disabled
     * and a finish-first toast appears each time.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem selectItem = menu.findItem(0);
        if (viewState != OperationState.NEUTRAL_STATE) {
        	selectItem.setEnabled(false); 
        	this.showToast(R.string.finish_operation_first, Toast.LENGTH_LONG);
        } else
        	selectItem.setEnabled(true);
        
        return true;
    }	

	/**
	 * Dispatches on the ids from onCreateOptionsMenu; every item returns true, unknown ids
	 * included.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
			case 0:
				if (viewState == OperationState.NEUTRAL_STATE)
					fileDialogs(15);				
				break;
			case 1:  
				showAbout();				
				break;			
			case 2: 			
				openAppManager();				
				break;	
			case 3: 			
				openTaskManager();				
				break;
			case 4:
				createNewFolder();
				break;		
			case 5:
				openSettings();
				break;		
			case 6:	
				exitApp(); 				
				break;					
			case 7:	
				openSearch(); 					
				break;				
			case 9:	
				goHome();	 				
				break;	
			case 10:
				goUp();				
				break;
			case 11:
				// changeDragState returns the drag state to show, and the icon is chosen for it
				// and for the Holo variant; custom themes keep the icon as it was.
				boolean toggle = false;
		    	if (isGridView)
		    		toggle = unzipGView.changeDragState();	
		    	else
		    		toggle = unzipLView.changeDragState();
		    	
		        if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme)) {
		        	if (toggle == true)
		        		item.setIcon(R.drawable.ic_menu_drag_on_holo_dark);  
		        	else
		        		item.setIcon(R.drawable.ic_menu_drag_off_holo_dark); 
		        } else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme)) {
		        	if (toggle == true)
		        		item.setIcon(R.drawable.ic_menu_drag_on_holo_light);  
		        	else
		        		item.setIcon(R.drawable.ic_menu_drag_off_holo_light); 
		        }		        
				break;				
																	
			case 12:  
				// Without a navigation bar (Holo phone) there is no toggle, so the provider is
				// created here with a null toggle.
				if (cloudProvider == null)
					cloudProvider = new CloudSession(mainView, null, this.cloudLocalButton);
				
				// A tap while authorised and logging in hides the cloud list and its button,
				// returns to NORMAL, shows the file view again and reloads it. Any other tap sets
				// cloudLoggingIn, starts the authentication check and binds the cloud list.
				if (cloudProvider.authorized == true && cloudLoggingIn == true) {
					cloudLoggingIn = false;
					if (cloudListView != null)
						cloudListView.setVisibility(8);
					if (cloudLocalButton != null)
						cloudLocalButton.setVisibility(8);
					
					listMode = ListMode.NORMAL;	  		    	
					
					if (isGridView)
						unzipGView.setVisibility(0);
					else
						unzipLView.setVisibility(0);
					
					refreshList();
					com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_CLOUD_CLICKED_LOGGED_IN", null, 0);
				} else {
					cloudLoggingIn = true;
					cloudProvider.isAuthenticated();	
					initCloud();
					com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_CLOUD_CLICKED_TRY_TO_LOG_IN", null, 0);

				}
		    	break;
		    default:
		    	break;
		}
		return true;
	}

	void goUp() {
		if (isGridView)
			unzipGView.upFolder();
		else
			unzipLView.upFolder();
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_UP_BUTTON_CLICK", null, 0);
	}

	/**
	 * System.exit(0) ends the whole process at once, without finishing the activity first.
	 */
	private void exitApp() {
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_EXIT_CLICK", null, 0);
		
		System.exit(0);

	}

	final void openSettings() {
		Intent intent = new Intent(mainView, Preferences.class);
		startActivity(intent);	
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_APP_LANDING", "ACTION_SETTINGS_CLICK", null, 0);
	}	
	
	final void openAppManager() {
		Intent launcher = new Intent();
		launcher.setClass(this, AppManagerA.class);
		startActivity(launcher);		
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_APP_LANDING", "ACTION_APP_MNGR_SCREEN_START_APP_CLICK", null, 0);
	}

	final void openTaskManager() {
		Intent launcher = new Intent();
		launcher.setClass(this, TaskManagerMain.class);
		startActivity(launcher);		
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_APP_LANDING", "ACTION_TASK_MNGR_SCREEN_START_APP_CLICK", null, 0);
	}

	final void openSearch() {
		Intent i = new Intent(this, SearchUI.class);
		startActivity(i);
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_APP_LANDING", "ACTION_SEARCH_SCREEN_START_APP_CLICK", null, 0);
	}

	/**
	 * Saves the current folder on backMove so back returns to it, then lists externalPath at level
	 * 1. The saved title is the absolute path of getSelectedFile, so that file must not be null
	 * here.
	 */
	final void goHome() { 
		
		FolderState fs = new FolderState();
		if (isGridView) {
			fs.file = unzipGView.getSelectedFile();			
			fs.level = unzipGView.level;
			fs.position = unzipGView.position;
		} else {
			fs.file = unzipLView.getSelectedFile();			
			fs.level = unzipLView.level;
			fs.position = unzipLView.position;
		}

		fs.title = fs.file.getAbsolutePath();
		mainView.backMove.push(fs);	
		
		mainView.setTitle(externalPath);
		
		if (isGridView) {
            unzipGView.file = new File(externalPath);
            unzipGView.level = 1;				
			unzipGView.refreshList(0);
		} else {
            unzipLView.file = new File(externalPath);
            unzipLView.level = 1;				
			unzipLView.refreshList(0);
		}			
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_GO_TO_HOME_FOLDER", null, 0);
	}

	
	/**
	 * The dialog returned by create() is not kept. show() builds a new one from the builder after
	 * setView, so the about layout is included.
	 */
	private void showAbout() {
		View textEntryView = View.inflate(this, R.layout.about, null);
		
		AlertDialog.Builder about;
		
		about = new AlertDialog.Builder(this);
		about.setTitle(R.string.app_name);
		about.setIcon(R.drawable.ic_info);
		about.setPositiveButton(R.string.ok, 
				new AboutOkListener(this)).setNegativeButton("Rate",
						new RateClickListener(this));  

		about.create();
		about.setView(textEntryView);
		about.show();
		
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_APP_LANDING", "ACTION_ABOUT_SCREEN_DISPLAYED", null, 0);
	}
	
	/**
	 * Leaves the current mode (pop, then restore the previous one or NEUTRAL_STATE), hides the
	 * mode buttons, relists the folder and hides the title spinner.
	 */
	final void clearViewStateWithProgress() {
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		
		okButton.setVisibility(8);	
		toolbarButton.setVisibility(8);
		checkAllButton.setVisibility(8);

		refreshList();	
		
		if (IS_PHONE && titleProgressBar != null) 
			titleProgressBar.setVisibility(8);
	}
	
	/**
	 * Same stack step and button hiding as clearViewStateWithProgress, but the title spinner is
	 * left as it is.
	 */
	final void clearViewState() {
		
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		
		okButton.setVisibility(8);	
		toolbarButton.setVisibility(8); 
		checkAllButton.setVisibility(8);
		
		refreshList();		
	}
	
	/**
	 * Same steps as clearViewState.
	 */
	final void clearViewStateQuiet() {
		
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		
		okButton.setVisibility(8);	
		toolbarButton.setVisibility(8); 
		checkAllButton.setVisibility(8);
		
		refreshList();		
	}

	/**
	 * Leaves the unzip mode: pops the stack, forgets the live view's zip source, hides the ok and
	 * toolbar buttons and the spinner, and clears unzipPending. Unlike clearViewState it does not
	 * relist the folder or hide checkAllButton.
	 */
	final void clearUnzipSource() {
		
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		if (isGridView)
			unzipGView.unzip_source = null;
		else
			unzipLView.unzip_source = null;
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		if (IS_PHONE && titleProgressBar != null) 
			titleProgressBar.setVisibility(8);
		unzipPending = false;
	}
	
	/**
	 * The same clean-up for gzip, forgetting ungzip_source.
	 */
	final void clearUngzipSource() {
		
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		if (isGridView)
			unzipGView.ungzip_source = null;
		else
			unzipLView.ungzip_source = null;
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		if (IS_PHONE && titleProgressBar != null) 
			titleProgressBar.setVisibility(8);
	}

	/**
	 * bzip2 version, forgetting unbzip_source.
	 */
	final void clearUnbzipSource() {
		
		viewState = OperationState.NEUTRAL_STATE;
		
		viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		if (isGridView)
			unzipGView.unbzip_source = null;
		else
			unzipLView.unbzip_source = null;
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		if (IS_PHONE && titleProgressBar != null) 
			titleProgressBar.setVisibility(8);
	}
	
	/**
	 * rar version, forgetting unrar_source.
	 */
	final void clearUnrarSource() {
		
		viewState = OperationState.NEUTRAL_STATE;
		
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		if (isGridView)
			unzipGView.unrar_source = null;
		else
			unzipLView.unrar_source = null;
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		if (IS_PHONE && titleProgressBar != null) 
			titleProgressBar.setVisibility(8);
	}
	
	/**
	 * lzma version, forgetting unlzma_source.
	 */
	final void clearUnlzmaSource() {
		
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		if (isGridView)
			unzipGView.unlzma_source = null;
		else
			unzipLView.unlzma_source = null;
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		if (IS_PHONE && titleProgressBar != null) 
			titleProgressBar.setVisibility(8);		
	}
	
	/**
	 * tar version, forgetting untar_source.
	 */
	final void clearUntarSource() {
		
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
		if (isGridView)
			unzipGView.untar_source = null;
		else
			unzipLView.untar_source = null;
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		if (IS_PHONE && titleProgressBar != null) 
			titleProgressBar.setVisibility(8);			
	}

	/**
	 * Called by ZipManager from the worker thread when extraction ends, so the screen work is
	 * posted to handler; this activity is then removed as unzip listener.
	 */
	@Override
	public void unzipResult(int result) {
  	      handler.post(new UnzipResultRunnable(this, result));
  	      zipManager.removeUnzipListener((UnzipListener) this);        						
	}

	/**
	 * Compression counterpart: posts ZipResultRunnable and removes this activity as compress
	 * listener.
	 */
	@Override
	public void zipActionResult(int result) {  
		handler.post(new ZipResultRunnable(this, result));
		zipManager.removeZipListener((CompressListener) mainView);
	}

	/**
	 * Single-file delete: the path goes in a one-element list to DeleteFilesRunnable on its own
	 * thread, and the result arrives through fileManagerResult.
	 */
	void startDelete(final File file) {
    	fileManager = new FileManager(getResources());	
		fileManager.addListener(MainView.mainView);
		ArrayList fileList = new ArrayList();
		fileList.add(file.getAbsolutePath());
		
		DeleteFilesRunnable task = new DeleteFilesRunnable(this, fileList);
		Thread thread = new Thread(task);
		thread.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mProgressDialog = null;
	}	
	
	/**
	 * Rename file to the new name in its parent folder and, if showToast is set,
	 * refresh the view and show the result
	 * 
	 * @param file
	 * @param newName
	 * @param move
	 * @param showToast
	 */
	final void renameFile(File file, String newName, boolean move, boolean showToast) {
		 
		// Every branch of this choice yields the parent path plus "/", so the target stays in the
		// same folder whatever move is: renaming /sdcard/a.txt to b.txt tries /sdcard/b.txt.
		String contextPath = file.isFile() && !move ? file.getParent() + "/" : 
			file.isFile() && move ? file.getParent() + "/" :
			file.getParent() + "/"; 
    	
		File renameTarget = new File(contextPath + newName);
		String result; 
		// renameTo reports failure by returning false; the message is then picked by whether the
		// target is a directory.
		if (file.renameTo(renameTarget))
			result = renameTarget.isDirectory() ? this.getResources().getString(
					R.string.dir_has_been_renamed) : 
					this.getResources().getString(R.string.file_has_been_renamed);
		else
			result =  renameTarget.isDirectory() ? this.getResources().getString(
					R.string.dir_failed_rename) : 
					this.getResources().getString(R.string.file_failed_rename);	
				
		if (showToast) {
			if (isGridView)
				unzipGView.refreshList(0);	
			else
				unzipLView.refreshList(0);				
			
			showToast(result, Toast.LENGTH_LONG);
		}		
	}

	/**
	 * Renames the archive last clicked in the list through the rename prompt.
	 */
	final void renameArchive() {
		// menuPos is taken from the view's last clicked position, so fileDialogs case 13 renames
		// that item.
		menuPos = isGridView ? unzipGView.position : unzipLView.position;
		fileDialogs(13);
	}

	/**
	 * Enters UNZIP_STATE: the user browses to a destination and presses okButton, relabelled
	 * extract-here; clearUnzipSource leaves the mode.
	 */
	final void startUnzipMode() {
		showToast(R.string.choose_extract_destination, Toast.LENGTH_LONG);
		viewState = OperationState.UNZIP_STATE;
		viewStateStack.push(viewState);
		
		okButton.setText(R.string.btn_extract_here);
		okButton.setVisibility(0);
		
		toolbarButton.setVisibility(0);
	}

	/**
	 * Same as startUnzipMode for gzip; clearUngzipSource leaves it.
	 */
	final void startUngzipMode() {	
		showToast(R.string.choose_extract_destination, Toast.LENGTH_LONG);
		viewState = OperationState.UNGZIP_STATE;
		viewStateStack.push(viewState);
		
		okButton.setText(R.string.btn_extract_here);
		okButton.setVisibility(0);
		
		toolbarButton.setVisibility(0);
	}
	
	/**
	 * Same as startUnzipMode for bzip2; clearUnbzipSource leaves it.
	 */
	final void startUnbzipMode() {
		showToast(R.string.choose_extract_destination, Toast.LENGTH_LONG);
		viewState = OperationState.UNBZIP_STATE;
		viewStateStack.push(viewState);
		
		okButton.setText(R.string.btn_extract_here);
		okButton.setVisibility(0);
		
		toolbarButton.setVisibility(0);
	}
	
	/**
	 * Lists the chosen tar's entries; the dialog's button goes on to extract it to a folder.
	 */
	final void showTarContents() {
		// A null from listEntries means the tar could not be read; only a toast follows and no
		// mode starts.
		String source = isGridView ? unzipGView.untar_source : unzipLView.untar_source;
		ArrayList names = TarArchiver.listEntries(source);
		if (names == null) {
			showToast(R.string.tar_unreadable, Toast.LENGTH_LONG);
			return;
		}
		// Entries are shown as plain items with a null item listener; only the positive button
		// goes on to extraction.
		new AlertDialog.Builder(mainView).setTitle(new File(source).getName())
				.setItems((String[]) names.toArray(new String[names.size()]), null)
				.setPositiveButton(R.string.btn_extract_to, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startUntarMode();
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	/**
	 * Same as startUnzipMode for tar; clearUntarSource leaves it.
	 */
	final void startUntarMode() {
		showToast(R.string.choose_extract_destination, Toast.LENGTH_LONG);
		viewState = OperationState.UNTAR_STATE;
		viewStateStack.push(viewState);
		
		okButton.setText(R.string.btn_extract_here);
		okButton.setVisibility(0);
		
		toolbarButton.setVisibility(0);
	}

	/**
	 * Same as startUnzipMode for rar; clearUnrarSource leaves it.
	 */
	final void startUnrarMode() {
		showToast(R.string.choose_extract_destination, Toast.LENGTH_LONG);
		viewState = OperationState.UNRAR_STATE;
		viewStateStack.push(viewState);
		
		okButton.setText(R.string.btn_extract_here);
		
		okButton.setVisibility(0);
		toolbarButton.setVisibility(0);
	}	

	/**
	 * Fills the properties layout for the item at filePos. A file gets its formatted size and a
	 * count of 1 at once. A folder starts at 0 and 0 while two threads walk it and two updaters,
	 * posted after 10 ms, read the running totals from the shared FileManager mg. The dialog is
	 * shown before its views are filled; they belong to the inflated view, so they can still be
	 * set.
	 */
	void showFileProperties(int filePos) {		
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.file_properties, null);
		AlertDialog fileDialog = new AlertDialog.Builder(mainView).setView(view).setPositiveButton(
				R.string.ok, new NoOpDialogClickListener(this)).create();		

		fileDialog.show();	
		
		TextView pathLabel = (TextView) view.findViewById(R.id.path_label);
        ImageView folderIcon = (ImageView) view.findViewById(R.id.icon);
		TextView filePath = (TextView) view.findViewById(R.id.file_path);
		TextView lastModifiedDate = (TextView) view.findViewById(R.id.date_detail);
		TextView fileSize = (TextView) view.findViewById(R.id.file_size);
		TextView itemCount = (TextView) view.findViewById(R.id.item_count);
		TextView canRead = (TextView) view.findViewById(R.id.can_read);
		TextView canWrite = (TextView) view.findViewById(R.id.can_write);
		TextView freeSpace = (TextView) view.findViewById(R.id.size_free);
		TextView totalSpace = (TextView) view.findViewById(R.id.size_available); 

		FileManager mg = new FileManager(this.getResources());
		File selectedFile; 
		
		if (isGridView) 
			selectedFile = (File) unzipGView.fileList.get(filePos);
		else
			selectedFile = (File) unzipLView.fileList.get(filePos);

		if (selectedFile.isFile()) {
			pathLabel.setText(this.getResources().getString(
					R.string.properties_file_label));
			folderIcon.setBackgroundResource(R.drawable.properties_file);
			fileSize.setText(" " + mg.formatSize(selectedFile));
			itemCount.setText(" 1");
		} else if (selectedFile.isDirectory()){
			pathLabel.setText(this.getResources().getString(
					R.string.properties_folder_label));
			folderIcon.setBackgroundResource(R.drawable.properties_folder);
			itemCount.setText(" 0");
			fileSize.setText(" 0");
			
			(new Thread(new FileScanRunnable(this, mg, selectedFile))).start();		
			SizeProgressUpdater updater = new SizeProgressUpdater(this, fileSize, mg);
			sizeHandler = new Handler();
			sizeHandler.postDelayed(updater, 10);	
			
			(new Thread(new FileCountRunnable(this, mg, selectedFile))).start();
			
			CountProgressUpdater countUpdater = new CountProgressUpdater(this, itemCount, mg);
			handler.postDelayed(countUpdater, 10);			
		}
		
		filePath.setText(" " + selectedFile.getName());	
		lastModifiedDate.setText(new Date(selectedFile.lastModified())
				.toLocaleString());
		canRead.setText(" " + selectedFile.canRead());
		canWrite.setText(" " + selectedFile.canWrite());	
		
		// Free and total space are reported in GB from the same FileManager.
		freeSpace.setText(" " + mg.freeStorageGb() + " GB");	
		totalSpace.setText(" " + mg.totalStorageGb() + " GB");					
		
	}
	
	/**
	 * Records whether the cloud list was in front, for the next view setup, and disconnects the
	 * cloud session; onResume relinks it.
	 */
	@Override
	protected void onPause() {	   
		super.onPause(); 
		resumed = false;
		
		if (cloudListView != null && cloudListView.isShown())
			cloudWasVisible = true;
		else
			cloudWasVisible = false;
		
	   if (cloudProvider != null)
		   cloudProvider.disconnect();
	}
	
	
	/**
	 * If the live view's folder is a file, its parent is used for the title. Preferences are
	 * reloaded, a changed theme restarts the activity with the same intent, a changed list type
	 * swaps views, and the folder is relisted with icons reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String oldTheme = AppVariables.theme;
		
		resumed = true;
		
		// isGridView still names the view bound before this resume; loadPreferences may flip it,
		// and the null checks further down detect that.
		if (this.isGridView) {
	    	if (unzipGView.file != null && unzipGView.file.isFile())
	    		unzipGView.file = unzipGView.file.getParentFile();
	        mainView.setTitle(unzipGView.file.getAbsolutePath());	        
	        loadPreferences(unzipGView.sharedPref);
		}	else {
	    	if (unzipLView.file != null && unzipLView.file.isFile())
	    		unzipLView.file = unzipLView.file.getParentFile();
	        mainView.setTitle(unzipLView.file.getAbsolutePath());
	        loadPreferences(unzipLView.sharedPref);
		}
       

		// A theme takes effect only in onCreate, so a change made in settings finishes this
		// instance and starts a new one with the same intent.
		if (!oldTheme.equals(AppVariables.theme) && oldTheme != "") {
        	Intent intent = getIntent();
            finish();  
            startActivity(intent);
        }
		
		if (cloudListView != null && cloudListView.fileList != null)
			cloudListView.fillFileListAdapter(true, false, true);
		
		// After loadPreferences, a null view for the new isGridView means the list type changed in
		// settings; swapViews then moves the state across.
		if (isGridView && unzipGView == null) {
			swapViews();
		} else if (isGridView == false && unzipLView == null) {
			swapViews();
		} 
		
		refreshList();	
		
		(new FileManager(getResources())).loadIcons(getResources());
	    
		if (cloudProvider != null)
			cloudProvider.linkAccount();	
	}

	/**
	 * Copies saved settings into static fields of AppVariables, FileManager, ZipManager,
	 * ItemViewBuilder, RowViewFactory and UnZIPListView, and derives isGridView and the icon size.
	 * row_setting is parsed as an int, so a non-numeric value throws NumberFormatException.
	 */
	private void loadPreferences(final SharedPreferences sharedPreferences) {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);
	    float density = metrics.density;
	    
	    AppVariables.theme = sharedPreferences.getString("theme_setting", "theme");
		AppVariables.showThumbnails = sharedPreferences.getBoolean("show_thumbnails", true);
		AppVariables.useGoogleDrive = sharedPreferences.getBoolean("use_google_drive", false);
		FileManager.sortAscending = sharedPreferences.getBoolean("ascending_order", true);
		FileManager.showHiddenFiles = sharedPreferences.getBoolean("show_hidden", true);
		FileManager.sortType = sharedPreferences.getString("sort_files_setting", "default");  
		FileManager.viewMode = sharedPreferences.getString("list_type_setting", "detailed_list");
		ZipManager.zipLevel = sharedPreferences.getString("zip_level", "compression");
		ItemViewBuilder.titleSize = Integer.parseInt(sharedPreferences.getString("row_setting", "17"));  
		RowViewFactory.largeTextSize = ItemViewBuilder.titleSize;
		UnZIPListView.showThumb = sharedPreferences.getBoolean("show_thumb", true);
		
		if (FileManager.viewMode.equals("icons")) 
			isGridView = true;
		else
			isGridView = false;
		
		// The drop operation is read only on tablets; phones leave it unchanged.
		if (!IS_PHONE)
   			UnZIPListView.DROP_OPERATION = sharedPreferences.getString("drag_setting", "move");
		
		// Fast scrolling follows show_thumb on whichever view exists; before the views are bound
		// both are null and this step is skipped.
		if (isGridView && unzipGView != null)
			unzipGView.setFastScrollEnabled(UnZIPListView.showThumb);
		else if (!isGridView && unzipLView != null)
			unzipLView.setFastScrollEnabled(UnZIPListView.showThumb);
        
        // Icon size in pixels is dp times display density: row size 10 gives 24 dp, 14 gives 34 dp
        // and 17 gives 44 dp. With density 2.0 and row size 17 that is 88 px. Other row sizes
        // leave iconSize unchanged.
        if (ItemViewBuilder.titleSize == 10) 
        	FileItem.iconSize =  (int) (density * 24);
        else if (ItemViewBuilder.titleSize == 14) 
        	FileItem.iconSize =  (int) (density * 34);
        else if (ItemViewBuilder.titleSize == 17)
        	FileItem.iconSize =  (int) (density * 44);
	}

	/**
	 * Opens the folder-name prompt, fileDialogs case 7.
	 */
	final void createNewFolder() {	
		fileDialogs(7);
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_NEW_FOLDER_CREATED", null, 0);
	}

	/**
	 * The new folder goes inside the selected item if it is a folder, beside it otherwise. mkdirs
	 * also creates missing parents, so the name "a/b" under /sdcard/Docs creates /sdcard/Docs/a
	 * and /sdcard/Docs/a/b. It returns false if the folder already exists, which shows the failure
	 * toast.
	 */
	final void createFolderFromInput() {
		File current; 
		if (isGridView) 
			current = unzipGView.getSelectedFile();
		else
			current = unzipLView.getSelectedFile();
		String newPath = current.isDirectory() ? current.getAbsolutePath() : current.getParent();
		newPath += "/" + newFolderName; 
		File newFolder = new File(newPath);	
		
		if (newFolder.mkdirs()) {
			if (isGridView) {				
				if (unzipGView.getLastVisiblePosition() > 1) {
					int lastPos = unzipGView.getLastVisiblePosition() - 1;
				}
				unzipGView.refreshList(0);
			} else { 
				if (unzipLView.getLastVisiblePosition() > 1) {
					int lastPos = unzipLView.getLastVisiblePosition() - 1;
				}
				unzipLView.refreshList(0);
			} 
			showToast(R.string.create_folder_success, Toast.LENGTH_SHORT);	
		} else 	
			showToast(R.string.create_folder_fail, Toast.LENGTH_SHORT);	
	}

	/**
	 * From here the worker-thread callbacks only post a result runnable to handler; the screen
	 * updates run on the main thread.
	 */
	@Override
	public void unrarResult(boolean result) {
		handler.post(new UnrarResultRunnable(this, result));
	}
	
	@Override
	public void packGZipResult(boolean result) {	
		handler.post(new PackGzipResultRunnable(this, result));
	}
	
	@Override
	public void unpackGZipResult(boolean result) {	
		handler.post(new UnpackGzipResultRunnable(this, result));		
	}
	
	@Override
	public void untarResult(boolean result) {
		handler.post(new UntarResultRunnable(this, result));
	}   
	
	@Override
	public void unpackBZipResult(boolean result) {
		handler.post(new UnbzipResultRunnable(this, result));
	}

	@Override
	public void packBZipResult(boolean result) {
		handler.post(new UnbzipResultRunnable(this, result));
	}
	
	/**
	 * Decides the first listing from the launch intent and returns true when it has dealt with it.
	 * Shortcut extras restore a saved folder, ACTION_VIEW opens an archive by its extension, and a
	 * search result opens the folder that holds it. Anything else gets a refresh after 400 ms and
	 * returns false.
	 */
	private boolean handleIntent() {
		boolean handled;
    
        Intent i = getIntent();
        // Extras written by the create-shortcut item in onContextItemSelected: folder path, level
        // and list position.
        if (i != null && i.getBooleanExtra("shortcut", false)) {
            int level = i.getIntExtra("level", 0);
            int position = i.getIntExtra("position", 0);
            String filePath = i.getStringExtra("filePath");
            if (isGridView){
            	unzipGView.position =  position;
            	unzipGView.file = new File(filePath);
            	unzipGView.level = level;
            	unzipGView.refreshList(600);
            } else {
            	unzipLView.position =  position;
            	unzipLView.file = new File(filePath);
            	unzipLView.level = level;
            	unzipLView.refreshList(600);
            }        
            handled = true;
    
        } else if (i != null && i.getAction() != null && i.getAction().equals(Intent.ACTION_VIEW)
                && i.getData() != null) {
            String fullPath = "/." + Uri.decode(i.getDataString().substring("file://".length()));       
            // Each archive branch lists the work folder first, then starts its task only in
            // NEUTRAL_STATE and pushes the matching mode. A file with none of these endings starts
            // nothing, yet the intent still counts as handled.
            if (fullPath.endsWith(".zip")) {     
            	// openingArchive stays true only until the end of this method, where it is reset
            	// on every path.
            	AppVariables.openingArchive = true;
            	prepareAndroZip();            
            	ZipStartRunnable task = new ZipStartRunnable(this, fullPath);	
                Thread thread = new Thread(task);           
                if (viewState == OperationState.NEUTRAL_STATE) {
                	thread.start();
                	if (IS_PHONE && titleProgressBar != null)
                		titleProgressBar.setVisibility(0);
                	viewState = OperationState.UNZIP_STATE;
                	viewStateStack.push(viewState);          
                }
            } else if (fullPath.endsWith(".rar")) {
           	 	prepareAndroZip();
                StartUnrarRunnable task = new StartUnrarRunnable(this, fullPath);	
                Thread thread = new Thread(task); 
                if (viewState == OperationState.NEUTRAL_STATE) {
                	thread.start();
                	if (IS_PHONE && titleProgressBar != null)
                		titleProgressBar.setVisibility(0);
                	viewState = OperationState.UNRAR_STATE;
                	viewStateStack.push(viewState);    
                }
            } else if ((fullPath.endsWith(".gz") || fullPath.endsWith(".tgz") || fullPath.endsWith(".gzip"))) {
           	 	prepareAndroZip();
	            StartUngzipRunnable task = new StartUngzipRunnable(this, fullPath);	
	            Thread thread = new Thread(task); 
	            if (viewState == OperationState.NEUTRAL_STATE) {
	            	thread.start();
	            	if (IS_PHONE && titleProgressBar != null)
	            		titleProgressBar.setVisibility(0);
	            	viewState = OperationState.UNGZIP_STATE;
	            	viewStateStack.push(viewState);          
	            }	
            } else if (fullPath.endsWith(".tar")) {
           	 	prepareAndroZip();
            	StartUntarRunnable task = new StartUntarRunnable(this, fullPath);
                Thread thread = new Thread(task);
                if (viewState == OperationState.NEUTRAL_STATE) {
                	if (IS_PHONE && titleProgressBar != null)
                		titleProgressBar.setVisibility(0);
	                thread.start();
	                viewState = OperationState.UNTAR_STATE;
	                viewStateStack.push(viewState); 
                }
            }
            handled = true;
        } else if (i.getBooleanExtra("from-search", false)) {
        	String file = i.getData().toString().substring(7);
        	File f = new File(file);
        	if (f.isFile())
        		f = f.getParentFile();

        	if (isGridView){	
        		unzipGView.file = f;
        		unzipGView.level = f.getAbsolutePath().split("/").length - 1;
            	mainView.setTitle(unzipGView.file.getAbsolutePath());
				try {
					// Blocks the main thread for 800 ms before the delayed refresh.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            	unzipGView.refreshList(400);
        	} else {
        		unzipLView.file = f;
        		unzipLView.level = f.getAbsolutePath().split("/").length - 1;
            	mainView.setTitle(unzipLView.file.getAbsolutePath());
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            	unzipLView.refreshList(400);
        	}
        	handled = true;

        } else {        	
        	if (isGridView)
        		unzipGView.refreshList(400);
        	else
        		unzipLView.refreshList(400);
        	handled = false;
        }
        
        AppVariables.openingArchive = false;
        return handled;
	}
	
	@Override
	public void packTarResult(boolean result) {
		handler.post(new PackTarResultRunnable(this, result));		
	}

	/**
	 * Packs the selected file into a .bz2 beside it, as startGzip does with .gz.
	 */
	final void startBzip() {
		// Refuses to start outside NEUTRAL_STATE. The output is the input path plus ".bz2", so
		// /sdcard/log.txt packs to /sdcard/log.txt.bz2. The mode pushed is UNBZIP_STATE, and the
		// result comes back through packBZipResult.
		if (viewState != OperationState.NEUTRAL_STATE)
			return;
		final String path = isGridView ? unzipGView.getSelectedFile().getAbsolutePath()
				: unzipLView.getSelectedFile().getAbsolutePath();
		bzipTask = new BzipTask();
		bzipTask.addListener(this);
		viewState = OperationState.UNBZIP_STATE;
		viewStateStack.push(viewState);
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(0);
		new Thread() {
			public void run() {
				bzipTask.compress(path, path + ".bz2");
			}
		}.start();
	}

	/**
	 * The thread is built on every call but started only in NEUTRAL_STATE; StartGzipRunnable does
	 * the work.
	 */
	final void startGzip() {		
		StartGzipRunnable task = new StartGzipRunnable(this);
		Thread thread = new Thread(task); 
		if (viewState == OperationState.NEUTRAL_STATE) {
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);
			thread.start();			
		}			
	}	
	
	/**
	 * menuPos is taken from the menu info before dispatch, so dialogs opened from here act on the
	 * pressed row. In NORMAL mode ids 0 to 5, CREATE_SHORTCUT and FAVOURITES act on local files;
	 * in CLOUD mode ids 2 to 5, SHARE and DOWNLOAD act on the cloud list's entry. Id 7, cancel,
	 * matches nothing and only closes the menu; every path returns true.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();		
		menuPos = info.position;	
		
		if (listMode == ListMode.NORMAL) {
            // Compress sends a file to compressFile and a folder to zipSingleFile.
            if (item.getItemId() == 0) {
            	File fileTmp;
            	if (isGridView)
            		fileTmp = (File) unzipGView.fileList.get(menuPos);
            	else
            		fileTmp = (File) unzipLView.fileList.get(menuPos);
            	if (fileTmp.isFile())
            		compressFile(fileTmp);
            	else if (fileTmp.isDirectory()) {                		
            		zipSingleFile(fileTmp);
            	}
            	
            }                    
            if (item.getItemId() == 1) {
                showFileProperties(menuPos);
            } else if (item.getItemId() == CREATE_SHORTCUT) {
                File shortcutTarget;  
                int level;
				if (isGridView) {
					shortcutTarget = (File) unzipGView.fileList.get(menuPos);
                	level = unzipGView.level;
				} else {
					shortcutTarget = (File) unzipLView.fileList.get(menuPos);
                	level = unzipLView.level;
				}
            	
                // The shortcut relaunches this activity with CLEAR_TOP and extras that
                // handleIntent reads back: shortcut true, the target's path, the current level and
                // menuPos. The launcher's install broadcast carries that intent, the item's name
                // and a FileManager icon.
                fileManager =  new FileManager(getResources());
                MimeTypeRegistry types =  new MimeTypeRegistry();
                Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
                shortcutIntent.setClass(getApplicationContext(), MainView.class);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shortcutIntent.putExtra("shortcut", true);
                shortcutIntent.putExtra("filePath", shortcutTarget.getAbsolutePath());
                shortcutIntent.putExtra("level", level);
                shortcutIntent.putExtra("position", menuPos);
                shortcutIntent.setType(types.getMimeType(shortcutTarget.getName()));
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutTarget.getName());
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, fileManager.getIcon(shortcutTarget.getAbsolutePath(), shortcutTarget.isDirectory()));
                intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

                sendBroadcast(intent);
                fileManager = null;
                
            } else if (item.getItemId() == 2) {
            	mainView.fileDialogs(4);  
            } else if (item.getItemId() == 3) {
            	mainView.fileDialogs(13);        	 
            } else if (item.getItemId() == 4) {
            	// Copy enters COPY_STATE, shows the copy confirm and cancel buttons, and keeps the
            	// file in pendingFile until the paste.
            	viewState = OperationState.COPY_STATE;
            	viewStateStack.push(viewState);
            	okFileOpBtn.setVisibility(0);
            	okFileOpBtn.setText(R.string.btnText_set_to_copy);
            	cancelFileOpButton.setVisibility(0);            	
            	if (isGridView)
            		pendingFile = (File) unzipGView.fileList.get(mainView.menuPos);
            	else
            		pendingFile = (File) unzipLView.fileList.get(mainView.menuPos);

            } else if (item.getItemId() == 5) {
            	// Move shows the move label and the cancel button and keeps the file in
            	// pendingFile.
            	okFileOpBtn.setVisibility(0);
            	okFileOpBtn.setText(R.string.btnText_set_to_move);
            	cancelFileOpButton.setVisibility(0);            	
            	if (isGridView)
            		pendingFile = (File) unzipGView.fileList.get(mainView.menuPos);
            	else
            		pendingFile = (File) unzipLView.fileList.get(mainView.menuPos);            	
            }   else if (item.getItemId() == FAVOURITES) {
        		// The favourite's level is its segment count minus 2: /sdcard/Music splits into
        		// three parts, giving 1. The adapter is rebuilt with the new place, group 0 keeps
        		// its expanded state, and group 1 is always expanded.
        		boolean isExpanded = foldersListView.isGroupExpanded(0);
        		
				String path;
				if (isGridView)
					path = ((File) unzipGView.fileList.get(menuPos)).getAbsolutePath();
				else
					path = ((File) unzipLView.fileList.get(menuPos)).getAbsolutePath();

        		int level = path.split("/").length - 2;
 		    	PlaceItem item1 ;
 		    	
 		    	if (isGridView)
 		    		item1 = new PlaceItem(getResources().getString(R.string.favourites), 1, 
 	 						((File) unzipGView.fileList.get(menuPos)).getName(), path, level);
 		    	else
 		    		item1 = new PlaceItem(getResources().getString(R.string.favourites), 1, 
 		    				((File) unzipLView.fileList.get(menuPos)).getName(), path, level);
 				
        		foldersListView.setAdapter(PlacesHelper.createAdapter(this, item1));
        		
        		if (isExpanded)
        			foldersListView.expandGroup(0);
        		
        		foldersListView.expandGroup(1);	
            } 
		} else if (listMode == ListMode.CLOUD) {
            if (item.getItemId() == 2) {
            	cloudListView.deleteFile((com.dropbox.client2.k) cloudListView.fileList.get(info.position));
            } else if (item.getItemId() == SHARE) {
            	cloudListView.shareFile((com.dropbox.client2.k) cloudListView.fileList.get(info.position));
            } else if (item.getItemId() == 3) {     
            	cloudListView.file = ((com.dropbox.client2.k) cloudListView.fileList.get(info.position));
            	cloudListView.showRenameDialog();
             } else if (item.getItemId() == 4) {
         		// Cloud copy and move push COPY_FROM_CLOUD or MOVE_FROM_CLOUD, store the entry in
         		// cloudListView.moveCopyFile, and show the same confirm buttons as a local copy or
         		// move.
         		viewState = OperationState.COPY_FROM_CLOUD;
            	viewStateStack.push(viewState);
 		    	okFileOpBtn.setVisibility(0);
 		    	okFileOpBtn.setText(R.string.btnText_set_to_copy);
 		    	cancelFileOpButton.setVisibility(0);            	           	
            	cloudListView.moveCopyFile =  ((com.dropbox.client2.k) cloudListView.fileList.get(info.position));
             } else if (item.getItemId() == 5) {
          		viewState = OperationState.MOVE_FROM_CLOUD;
            	viewStateStack.push(viewState);
 		    	okFileOpBtn.setVisibility(0);
 		    	okFileOpBtn.setText(R.string.btnText_set_to_move);
 		    	cancelFileOpButton.setVisibility(0);            	
            	cloudListView.moveCopyFile =  ((com.dropbox.client2.k) cloudListView.fileList.get(info.position)); 
            } else if (item.getItemId() == DOWNLOAD) {
            	(new DownloadCloudFileThread(this, info)).start();
            }       
		}

		return true;		
	}
	
	/**
	 * Ids match onContextItemSelected. A folder gets add-to-favourites only on tablets, where the
	 * places list exists. Outside NORMAL mode, the cloud items are added only if the cloud list is
	 * on screen; the cancel item (id 7) is always added last.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
		if (listMode == ListMode.NORMAL) {
			
			menu.add(0, 0, 0, R.string.menu_compress);
			menu.add(0, 1, 1, R.string.menu_properties); 
			menu.add(0, 2, 2, R.string.menu_option_delete);
			menu.add(0, 3, 3, R.string.menu_rename);
			menu.add(0, 4, 4, R.string.menu_copy);
			menu.add(0, 5, 5, R.string.menu_option_file_move);
			menu.add(0, CREATE_SHORTCUT, 6, R.string.menu_create_shortcut);
			
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			if (!IS_PHONE && !isGridView) {
				File favourite = ((File) unzipLView.fileList.get(info.position));
				if (favourite.isDirectory()) 	   		
					menu.add(0, FAVOURITES, 6, R.string.menu_add_favourite);
			} else if (!IS_PHONE && isGridView) {
				File favourite = ((File) unzipGView.fileList.get(info.position));
				if (favourite.isDirectory()) 	   		
					menu.add(0, FAVOURITES, 6, R.string.menu_add_favourite);
			}
			
		} else if (cloudListView.isShown()){			
			menu.add(0, 2, 0, R.string.menu_option_delete);
			menu.add(0, SHARE, 1, R.string.menu_share);
			menu.add(0, 3, 3, R.string.menu_rename);
			menu.add(0, 4, 4, R.string.menu_copy);
			menu.add(0, 5, 5, R.string.menu_option_file_move);		
			menu.add(0, DOWNLOAD, 6, R.string.menu_download);
		}
		
		menu.add(0, 7, 7, R.string.menu_cancel);
	}
	
	 /**
	  * Runs the move on RenameFileThread; fromDrop tells it whether the call came from a
	  * drag-and-drop.
	  */
	 void renameFileAsync(File initFile, boolean fromDrop) {
		 new RenameFileThread(this, initFile, fromDrop).start();
	 }
		
	/**
	 * Packing: a FileManager with this activity as listener reports the end through
	 * fileManagerResult, and the mode buttons are hidden as soon as StartPackRunnable starts.
	 */
	final void startPack() {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(0);
		fileManager = new FileManager(getResources());		
		fileManager.addListener(this);			
		StartPackRunnable task = new StartPackRunnable(this);
		Thread thread = new Thread(task);

		thread.start(); 
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
	}
	
	/**
	 * ProgressStats.reset clears the counters before StartPasteRunnable runs, so figures from an
	 * earlier paste do not carry over.
	 */
	final void startPaste() {
		if (IS_PHONE && titleProgressBar != null)		
			titleProgressBar.setVisibility(0);
		fileManager = new FileManager(getResources());		
		fileManager.addListener(this);	
		ProgressStats.reset();		
		StartPasteRunnable task = new StartPasteRunnable(this);
		Thread thread = new Thread(task);
		thread.start(); 
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);			
	}
	
	/**
	 * A call that is not from a drop first leaves the pending copy/move mode. Low free space only warns; the
	 * operation still starts.
	 */
	void pasteFile(File targetFile, boolean fromDrop) {
		
		if(!fromDrop){
	    	cancelFileOperation();
		}		
		
		if (!StorageUtil.hasEnoughSpace(targetFile.length())) {
			showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
		}
		
		StartMoveFileRunnable task = new StartMoveFileRunnable(this, targetFile, fromDrop);
		Thread thread = new Thread(task);
		
		if (IS_PHONE && titleProgressBar != null)	
			titleProgressBar.setVisibility(8);
		
		thread.start();			    	  	
	}

	final void shareFile() {	
		long fileSize;
		String fileName;
		String filePath;
		if (isGridView) {
			fileSize = unzipGView.file.length();
			fileName = unzipGView.file.getName();
			filePath = unzipGView.file.getAbsolutePath();
		} else {
			fileSize = unzipLView.file.length();
			fileName = unzipLView.file.getName();
			filePath = unzipLView.file.getAbsolutePath();
		}
		
		if (!StorageUtil.hasEnoughSpace(fileSize))
			showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
		
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		new FileManager(getResources()).getMimeType(fileName);
		shareIntent.setType("*/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
		startActivity(Intent.createChooser(shareIntent,
				getResources().getString(R.string.share_via)));
	}
	
	final void doNothing() {
	}

	/**
	 * Shares the checked files in one send intent and leaves the selection mode.
	 */
	final void sendMultiple() {
		ArrayList files = isGridView ? unzipGView.getFilesToPack(true) : unzipLView.getFilesToPack(true);
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (Object path : files)
			uris.add(Uri.parse("file://" + path));
		Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.setType("*/*");
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(Intent.createChooser(shareIntent,
				getResources().getString(R.string.share_via)));
		clearViewState();
	}
	
	/**
	 * Asks before a rename changes the extension; ConfirmDialogClickListener receives the file and
	 * the new name.
	 */
	void showConfirmDialog(final File initFile, final String newName) {

		AlertDialog compressDialog = new AlertDialog.Builder(mainView).setIcon(R.drawable.ic_dialog_alert).setTitle(
				R.string.extension_change_title).setMessage(R.string.extension_change_msg).setPositiveButton(
				R.string.extension_change_confirm, new ConfirmDialogClickListener(this, initFile, newName)).setNegativeButton(R.string.menu_cancel, new ConfirmCancelListener(this))
				.create();

		compressDialog.show();		
		
	}

	/**
	 * Opens the file in another app with a MIME type taken from its name. If no app handles the
	 * type, or the file is missing, only a toast is shown.
	 */
	void openFile(File file) {
    	if (file.exists()) {
    		Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
    		
    		try {
				file.getCanonicalPath();
			} catch (IOException e1) {
			}
    		
    		String fileName = file.getAbsolutePath();
    		File anotherFile = new File(fileName);
    		
    		FileManager mg = new FileManager(getResources());
    		myIntent.setDataAndType(Uri.fromFile(anotherFile), mg.getMimeType(anotherFile.getName()));
    		    		
    		try {
                startActivity(myIntent);            
            } catch (ActivityNotFoundException e) {           
                showToast(R.string.no_app_for_file, Toast.LENGTH_LONG);
            }
    	} else {
    		showToast(R.string.file_not_found, Toast.LENGTH_LONG);
    	}
	}
	
	/**
	 * Hides the copy/move buttons and leaves the top mode, restoring the one below or
	 * NEUTRAL_STATE; it does not relist.
	 */
	public void cancelFileOperation() {
		cancelFileOpButton.setVisibility(8);
		okFileOpBtn.setVisibility(8);
		viewState = OperationState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();
	}

	/**
	 * Hides the copy/move buttons and lists the folder again once a file operation has ended;
	 * the result runnable has already left the mode.
	 */
	final void finishFileOperation() {
		cancelFileOpButton.setVisibility(8);
		okFileOpBtn.setVisibility(8);
		refreshList();
	}

	/**
	 * Puts file in copy mode like the context menu's copy, so the paste button sends it to the
	 * folder shown next, a cloud folder included.
	 */
	final void startCopyMode(File file) {
		viewState = OperationState.COPY_STATE;
		viewStateStack.push(viewState);
		okFileOpBtn.setVisibility(0);
		okFileOpBtn.setText(R.string.btnText_set_to_copy);
		cancelFileOpButton.setVisibility(0);
		pendingFile = file;
	}

	/**
	 * Posts the FileManager result so FileOpResultRunnable runs on the main thread.
	 */
	@Override
	public void fileManagerResult(int operation) {
		handler.post(new FileOpResultRunnable(this, operation));
	}

	/**
	 * Leaves the top mode, hides all three mode buttons, relists, and hides the title spinner.
	 */
	final void resetViewState() {
		viewState = OperationState.NEUTRAL_STATE;
		
		if (viewStateStack.size() > 0)
			viewStateStack.pop();	
		
		if (viewStateStack.size() > 0)
			viewState = (OperationState) viewStateStack.peek();		
		
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		checkAllButton.setVisibility(8);
		refreshList();
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(8);
	}

	/**
	 * Both toast overloads post to handler, so worker threads may call them; the toast appears
	 * when the main thread reaches it.
	 */
	public void showToast(String toastText, int time) {
		handler.post(new ShowToastRunnable(this, toastText, time));		
	}	
	
	public void showToast(int toastId, int time) {
		handler.post(new ShowToastResRunnable(this, toastId, time));		
	}

	/**
	 * Resets the title through a posted runnable and lists the fixed work folder under
	 * externalPath at level 2, one below the root's level 1.
	 */
	void prepareAndroZip() {
		handler.post(new ResetTitleRunnable(this));      
		
		if (isGridView) {
	  		unzipGView.file = new File(externalPath +  "/AndroZip");  		
	   		unzipGView.level = 2;
	   		unzipGView.refreshList(0);
		} else {
	  		unzipLView.file = new File(externalPath +  "/AndroZip");  		
	   		unzipLView.level = 2;
	   		unzipLView.refreshList(0);
		}	   	
	}

    /**
     * Turns on selection (multiSelect for the grid, checkMode for the list) with every check
     * cleared, and shows the ok, toolbar and select-all buttons. While selection is on, onKeyDown
     * and onKeyUp swallow the back key.
     */
    final void enableSelection() {

		if (isGridView) {
			unzipGView.multiSelect = true;
			unzipGView.uncheckAllFiles();
		} else {
			unzipLView.checkMode = true;
			unzipLView.uncheckAllFiles();
		}
		
		okButton.setVisibility(0);
		toolbarButton.setVisibility(0);
		checkAllButton.setVisibility(0);	    	
	    }

	/**
	 * Called with a zip's entries; the list itself is built by ShowZipEntriesRunnable on the main
	 * thread.
	 */
	void showZipEntries(ArrayList fileList) {		
		this.showToast(R.string.select_entries_to_extract, Toast.LENGTH_LONG);
		
		handler.post(new ShowZipEntriesRunnable(this, fileList));		
	}	
	
	/**
	 * Same as showZipEntries, with ShowEntriesTask building the list.
	 */
	void showEntries(ArrayList fileList) {		
		showToast(R.string.select_entries_to_extract, Toast.LENGTH_LONG);
		
		handler.post(new ShowEntriesTask(this, fileList));		
	}	
	
	/**
	 * Starts extracting the chosen entries from the live view's zip source. A new ZipManager per
	 * call holds this activity as unzip listener until unzipResult removes it; PrepareExtractTask
	 * runs the work and the listing is refreshed at once.
	 */
	void prepareExtract(ArrayList fileList) {
		zipManager = new ZipManager();
		zipManager.addUnzipListener((UnzipListener) this);
		entriesToExtract = fileList;
		
		String titleText = this.getResources().getString(R.string.extracting_entries);
		String toastText = this.getResources().getString(R.string.extracting);
		
		String sourceZip;
		if (isGridView)
			sourceZip = unzipGView.getUNZIPSourceFilePath();
		else
			sourceZip = unzipLView.getUNZIPSourceFilePath();			
		toastText +=	" " + sourceZip; 
		
		showToast(toastText, Toast.LENGTH_SHORT);
		
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(0);
		PrepareExtractTask task = new PrepareExtractTask(
				this, sourceZip, titleText, fileList);
		Thread thread = new Thread(task); 		
		thread.start(); 
		okButton.setVisibility(8);
		toolbarButton.setVisibility(8);
		checkAllButton.setVisibility(8);	
		refreshList();
						
	}	

	/**
	 * Extracts the checked rar entries; an empty getFilesToExtract only shows a toast. The
	 * extractor is new on each call, with this activity as listener.
	 */
	final void extractSelected() {		
		
		if ((isGridView && !unzipGView.getFilesToExtract().isEmpty()) ||
				(!isGridView && !unzipLView.getFilesToExtract().isEmpty())) {
			rarExtractor = new RarExtractor();
			rarExtractor.addListener(this);
			
			String log = this.getResources().getString(R.string.extracting);				
			
			if (isGridView)
				this.showToast(log + " " + unzipGView.unrar_source, Toast.LENGTH_SHORT);
			else
				this.showToast(log + " " + unzipLView.unrar_source, Toast.LENGTH_SHORT);
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(0);

			ExtractSelectedTask extractTask = new ExtractSelectedTask(this);
			Thread unrarThread = new Thread(extractTask);

			unrarThread.start(); 
			
			okButton.setVisibility(8);
			toolbarButton.setVisibility(8);
			checkAllButton.setVisibility(8);	
			refreshList();
		} else {
			showToast(R.string.toast_extract_no_file_selected, Toast.LENGTH_LONG);
		}	   
	   }
		
	/**
	 * Opens the selected zip on OpenZipTask's thread, only in NEUTRAL_STATE; the opening toast is
	 * shown either way.
	 */
	final void openZip() {
		showToast(R.string.opening_archive, Toast.LENGTH_SHORT);
		if (viewState == OperationState.NEUTRAL_STATE) {	
			OpenZipTask openZipTask = new OpenZipTask(this);
			Thread openThread = new Thread(openZipTask);

			if (viewState == OperationState.NEUTRAL_STATE)
				openThread.start();
			else
				showToast(R.string.operation_running, Toast.LENGTH_LONG);
		}			    	
    }   
	
	/**
	 * Opens an archive to extract beside itself: extractToChosenFolder is cleared first, and the
	 * task starts only in NEUTRAL_STATE.
	 */
	final void openArchive() {
		if (IS_PHONE && titleProgressBar != null && viewState == OperationState.NEUTRAL_STATE)
			titleProgressBar.setVisibility(0);
		extractToChosenFolder = false;
		OpenArchiveTask openArchiveTask = new OpenArchiveTask(this);
		Thread openThread = new Thread(openArchiveTask);
		
		if (viewState == OperationState.NEUTRAL_STATE)
			openThread.start(); 
	}
	
	/**
	 * Blocks whichever thread calls it for 2000 ms; an interrupt ends the wait early.
	 */
	final void waitTwoSeconds() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These three only post; the progress dialogs are built on the main thread.
	 */
	void showExtractProgress(final String title) {
		handler.post(new ShowExtractProgressTask(this, title));			
	}	
	
	void showArchiveProgress(final String title, final ZipManager manager) {
		handler.post(new ShowArchiveProgressTask(this, manager, title));		
	}	
	
	void showCompressProgress(final String title) {
		handler.post(new ShowCompressProgressTask(this, title));		
	}
	
	/**
	 * Holo phones have no navigation bar: it is hidden, and the toolbar title is shown on the
	 * first call. Custom themes and tablets bind each navigation button, tint it with themeColor
	 * and create cloudProvider with the cloud toggle; the drag button is bound only on tablets.
	 */
	private void initNavigationButtons() {
		if (!customTheme && IS_PHONE) {
  			horizontalScroll.setVisibility(8);	
  			if (toolbarTitle == null) {
	  			toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
				toolbarTitle.setVisibility(0);  		        	 		        
  			} else if (toolbarTitle != null) {
				toolbarTitle.setVisibility(8);
			} 			
  		}  else {    			
  			if (!customTheme && IS_PHONE)
  	  			horizontalScroll.setVisibility(0);	    			
  			
  			homeButton = (Button) findViewById(R.id.home_btn);
  			homeButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			homeButton.setOnClickListener(new HomeClickListener(this));
  			
  			upButton = (Button) findViewById(R.id.up_btn);
  			upButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY); 
  			upButton.setOnClickListener(new UpClickListener(this));  			
  			
  			cloudToggle = (ToggleBtn) findViewById(R.id.cloud_toggle_btn);
  			cloudToggle.getBackground().setColorFilter(this.themeColor, PorterDuff.Mode.MULTIPLY);
            cloudProvider = new CloudSession(mainView, cloudToggle, this.cloudLocalButton);
  			cloudToggle.setOnClickListener(new CloudToggleClickListener(this));   
  			
  			closeListButton = (Button) findViewById(R.id.close_btn);
  			closeListButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			closeListButton.setOnClickListener(new CloseListClickListener(this));  
  			
  			fileDialogButton = (Button) findViewById(R.id.dialog_btn);
  			fileDialogButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			fileDialogButton.setOnClickListener(new FileDialogClickListener(this));  
  			
  			toggleButton = (Button) findViewById(R.id.toggle_btn);	
  			toggleButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			toggleButton.setOnClickListener(new ToggleClickListener(this));  
  			
  			if (!IS_PHONE) {
	  			dragButton = (ImageButton) findViewById(R.id.drag_btn);	
	  			dragButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
	  			dragButton.setOnClickListener(new DragToggleClickListener(this));  
  			}
  			  			
  			refreshButton = (Button) findViewById(R.id.refresh_btn);
  			refreshButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			refreshButton.setOnClickListener(new RefreshClickListener(this));
  			
  			cancelButton = (Button) findViewById(R.id.cancel_btn);
  			cancelButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			cancelButton.setOnClickListener(new CancelClickListener(this));
  			
  			parentButton = (Button) findViewById(R.id.parent_btn);
  			parentButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			parentButton.setOnClickListener(new ParentClickListener(this));  
  			
  			exitButton = (Button) findViewById(R.id.exit_btn); 
  			exitButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
  			exitButton.setOnClickListener(new ExitClickListener(this));
  		}  		
	}
	
	/**
	 * Runs CompressStartTask with the given password and encryption mode on its own thread.
	 */
	void startCompress(String password, final int encryptionMode) {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(0);
		CompressStartTask compressTask = new CompressStartTask(this, password, encryptionMode);
		Thread thread = new Thread(compressTask);
		
		thread.start();		 
	}

	/**
	 * PasswordDialog wraps the inflated view so PasswordConfirmListener can read it; cancel goes
	 * to ResetStateDialogListener.
	 */
	final void showPasswordDialog() {
		
    	LayoutInflater factory = LayoutInflater.from(this);
    	View view = factory.inflate(R.layout.password_dialog, null);
    	PasswordDialog dialog = new PasswordDialog(view, this);
				
		new AlertDialog.Builder(mainView).setIcon(R.drawable.ic_dialog_password).setTitle(
				R.string.password_title).setView(view).setPositiveButton(
				R.string.ok, new PasswordConfirmListener(this, dialog)).setNegativeButton(
				R.string.cancel, new ResetStateDialogListener(this)).create().show();
	}

	/**
	 * An empty password starts nothing; the prompt is shown again.
	 */
	final void onEmptyPassword() {
		showPasswordDialog();
	}
	 
	 /**
	  * Routes the path to the phone custom title, the tablet path line or the Holo toolbar title,
	  * checked in that order. super.setTitle is not called, so the window title is untouched.
	  */
	 @Override
	public void setTitle(CharSequence text) {
		if (IS_PHONE && customTheme)
			phoneTitle.setText(text);
		else if (tabletPath != null)
			tabletPath.setText(text);
		else if (!customTheme)
 			toolbarTitle.setText(text);
	}
	
	/**
	 * Phones only: the bar is made visible first so a fade-in can be seen, and onAnimationEnd sets
	 * its final visibility from phoneIcon's tag.
	 */
	void fadeHorizontal(float fromAlpha, float toAlpha, int duration) {
		Animation anim = new AlphaAnimation(fromAlpha, toAlpha);    
		anim.setAnimationListener(this);
		anim.setDuration(duration);
		if (IS_PHONE) {
			if (!horizontalScroll.isShown()) 
				horizontalScroll.setVisibility(0);
			horizontalScroll.startAnimation(anim);
		}
	}    

	@Override
	public void onAnimationEnd(Animation animation) {
		if (IS_PHONE) {
			// Tag 0 ends VISIBLE and any other value GONE.
			int state = (Integer) phoneIcon.getTag();    		
			if (state == 0)
				horizontalScroll.setVisibility(0);
			else
				horizontalScroll.setVisibility(8);
		}				
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	
	/**
	 * Compresses one file picked from the context menu, on CompressFileTask's thread.
	 */
	final void compressFile(File fileTmp) {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(0);
		
		CompressFileTask compressTask = new CompressFileTask(this, fileTmp);
		Thread thread = new Thread(compressTask);
		
		thread.start();	
	}

	/**
	 * Stores true under key "t" in the private "myPrefs" file.
	 */
	public void allow() {
		 SharedPreferences myApp = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	       SharedPreferences.Editor editor = myApp.edit();
	       editor.putBoolean("t", true);
	       editor.commit();	
	}

 
	/**
	 * Reads "t" with default true. The connectivity step, which stores false and warns while a
	 * network is connected, and the warning for a stored false both sit inside the SDK check, so
	 * nothing runs outside it.
	 */
	public void dontAllow() {
      SharedPreferences moarApp = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
       boolean get = moarApp.getBoolean("t", true);
           
       if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            	ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            	NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            	if (activeNetInfo != null && activeNetInfo.isConnected()) { 
	                 SharedPreferences.Editor spe = moarApp.edit();
	                 spe.putBoolean("t", false);
	                 spe.commit();
	                 showPiracyWarning();
           		}
    	   if(get==false){ 
               showPiracyWarning();
           }
       }
 	}
	
	/**
	 * Shows the warning toast; ExitRunnable runs 3.5 seconds later.
	 */
	private void showPiracyWarning() {
		showToast ("You are probably using pirated copy of AndroZip", Toast.LENGTH_LONG);
		handler.postDelayed(new ExitRunnable(this), 3500);
    }

	/**
	 * Only rows after position 7 are treated as favourites. The flat position is mapped into group
	 * 1 by subtracting group 0's child count plus 2 header rows: with 6 children in group 0,
	 * position 9 becomes child 1. Existing folders get a removal dialog. Returning false leaves
	 * the event unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {		
		if (position > 7) {
			ExpandableListView parent = (ExpandableListView) adapterView;
			int offset = parent.getExpandableListAdapter().getChildrenCount(0) + 2;
			position = position - offset;
			PlaceItem placeClicked = (PlaceItem) parent.getExpandableListAdapter().getChild(1,position);
			File file = new File(placeClicked.getPath());			
			if (file.exists()) {
				Bitmap buttonBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_dialog_alert), FileItem.iconSize,
						FileItem.iconSize, false);
				Drawable buttonIcon = new BitmapDrawable(buttonBit);
					
				String msg = this.getResources().getString(R.string.remove_favourite_msg);
				String title = this.getResources().getString(R.string.delete_title);
				
				AlertDialog.Builder dfDialog = new AlertDialog.Builder(mainView);
				dfDialog.setIcon(buttonIcon)
					.setTitle(title)
					.setMessage(msg + " " + placeClicked.getTitle())
					.setPositiveButton(R.string.ok, new PlacesDialogListener(this, parent, placeClicked))
					.setNegativeButton(R.string.cancel, new PlaceDeleteCancelListener(this))
					.create().show();			
			}				
		}
		
		return false;
	}


	/**
	 * A place with level -1 opens the cloud listing through cloudLocalButton when it is shown and
	 * unchecked, otherwise through cloudToggle. A missing folder offers to create it, and an
	 * existing one is opened with navigateInto. Returns false.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			final int childPosition, long id) {
		FileManager mg = new FileManager(getResources());		
		PlaceItem place = (PlaceItem) parent.getExpandableListAdapter().getChild(groupPosition,childPosition);		
		
		if (place.getLevel() == -1) {
			
            if (cloudLocalButton != null && cloudLocalButton.isShown()) {
        		if (cloudLocalButton != null && !cloudLocalButton.isChecked())
    				cloudLocalButton.performClick();                           		
            } else {            					
        		cloudToggle.performClick();
            }
		} else {		
			File file = new File(place.getPath());				
			if (!file.exists()) {
				Bitmap buttonBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_dialog_alert), FileItem.iconSize,
						FileItem.iconSize, false);
				Drawable buttonIcon = new BitmapDrawable(buttonBit);
					
				String title = this.getResources().getString(R.string.folder_missing_title);
				String msg = this.getResources().getString(R.string.menu_create_folder);
				
				AlertDialog.Builder dfDialog = new AlertDialog.Builder(mainView);
				dfDialog.setIcon(buttonIcon)
					.setTitle(title)
					.setMessage(msg)
					.setPositiveButton(R.string.ok, new CreateFolderListener(this, file, mg, place))
					.setNegativeButton(R.string.cancel, new NoopClickListener(this))
					.create().show();				
			} else {
				navigateInto(mg, place, file);				
			}
		}	

		return false;
	}


	/**
	 * Pushes the current folder on backMove, keeps the old list in oldFileList, lists the place's
	 * folder on the calling thread and fills the adapter directly instead of calling refreshList.
	 * If the cloud button is checked, it is clicked so the local listing comes to the front.
	 */
	void navigateInto(FileManager mg, PlaceItem place, File file) {
	    setTitle(place.getPath()); // current folder
	    
	    // Push current path and level back stack
	    FolderState fs = new FolderState();
	    if (isGridView) {
	    	fs.file = unzipGView.getSelectedFile();			
	    	fs.level = unzipGView.level;
	    	fs.title = fs.file.getAbsolutePath();
	    	fs.position = unzipGView.position;
         	backMove.push(fs);        		    	
	    	unzipGView.oldFileList = unzipGView.fileList; 
		    // Fetch new list	        
		    unzipGView.fileList = mg.listDirectory(place.getPath());
		    unzipGView.level = place.getLevel();
		    unzipGView.file = file;
		    unzipGView.fillFileListAdapter("", false, 0, false);	    	
	    } else {
	    	fs.file = unzipLView.getSelectedFile();			
	    	fs.level = unzipLView.level;
	    	fs.title = fs.file.getAbsolutePath();
	    	fs.position = unzipLView.position;
	    	backMove.push(fs);        		    	
	    	unzipLView.oldFileList = unzipLView.fileList; 
		    // Fetch new list	
		    unzipLView.fileList = mg.listDirectory(place.getPath());	
		    unzipLView.level = place.getLevel();
	        unzipLView.file = file;	
	        unzipLView.fillFileListAdapter("", false, 0, false);	    	
	    }		    
	    
	    if (cloudLocalButton != null && cloudLocalButton.isChecked())
			cloudLocalButton.performClick();
	}
	
	/**
	 * Hit-tests the places list at x plus the list's width. A miss, or a row that is not a
	 * PlaceItem such as a group header, ignores the drop. DROP_OPERATION picks prompt, move or
	 * copy; a missing destination first offers to create it, and any other value does nothing.
	 * Drag mode is reset after each handled drop.
	 */
	public void handleDragAndDrop(File file, int x, int y) {		
		int position = foldersListView.pointToPosition(foldersListView.getWidth() + x, y);
		if (position != AdapterView.INVALID_POSITION ) {
			PlaceItem dropFolderItem = null;
			try {
				dropFolderItem = (PlaceItem) foldersListView.getItemAtPosition(position);
			} catch (ClassCastException cce) {
				return;
			}
			pendingFile = file;
			File dropFile = new File(dropFolderItem.getPath());				
			
			if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("prompt")) {
				showDropPromptDialog(file, dropFile);
				resetDragState();
			} else if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("move")) {
				if (!dropFile.exists()) {
					showCreateDropFolderDialog(file, dropFile, true);
				}
				else
					mainView.renameFileAsync(dropFile, true);	    				
				resetDragState();
			} else if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("copy")) {
				if (!dropFile.exists())
					showCreateDropFolderDialog(file, dropFile, false);
				else
					mainView.pasteFile(dropFile, true);	 
				resetDragState();
			}
			
		}
	}

	/**
	 * Calls changeDragState on the live view and resets the drag button's image; dragButton is
	 * bound only on tablets, the only layout with places to drop on.
	 */
	private void resetDragState() {
    	if (isGridView) {    		
    		unzipGView.changeDragState();
    	} else {
    		unzipLView.changeDragState();
    	}
    	
    	dragButton.setImageResource(R.drawable.ic_drag);  
	}


	/**
	 * The positive button moves and the negative one copies; both listeners get the destination
	 * and the dragged file.
	 */
	private void showDropPromptDialog(final File dragged, final File dropped) {
        Bitmap infoBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_info), FileItem.iconSize,
				FileItem.iconSize, false);			
		Drawable infoIcon = new BitmapDrawable(infoBit);
		String title = this.getResources().getString(R.string.drop_choose_title);

        new AlertDialog.Builder(mainView)
                .setIcon(infoIcon)
                .setTitle(title)
                .setPositiveButton(R.string.drop_move , new DropMoveListener(this, dropped, dragged))
                .setNegativeButton(R.string.menu_copy , new DropCopyListener(this, dropped, dragged))                	                	
                .create().show();
    }

	
	/**
	 * The move flag goes to CreateDirectoryListener, so the new folder then receives a move or a
	 * copy.
	 */
	void showCreateDropFolderDialog(File initFile, final File move_or_copy_target, final boolean move) {
		Bitmap createBit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_dialog_alert), FileItem.iconSize,
				FileItem.iconSize, false);
		Drawable createIcon = new BitmapDrawable(createBit);
			
		String title = this.getResources().getString(R.string.folder_missing_title);
		String msg = this.getResources().getString(R.string.menu_create_folder);
		
		AlertDialog delDialog = new AlertDialog.Builder(mainView).setIcon(createIcon).setTitle(
				title).setMessage(msg).setPositiveButton(R.string.ok, new CreateDirectoryListener(this, move_or_copy_target, move)).
				setNegativeButton(R.string.cancel, new FileTypeToastListener(this, initFile)).create(); 
		
		delDialog.show();	
	}
	
	/**
	 * Posts ReadWriteStatusTask, so the read/write state can be reported from any thread.
	 */
	public void showRootTxtButton(boolean canRead, boolean canWrite, boolean hide) {			
			handler.post(new ReadWriteStatusTask(this, canRead, canWrite, hide));
		}

	// Refresh list helper method
	public void refreshList() {
		// A delay of 0 asks the live view to relist its current folder right away.
		if (isGridView)
			unzipGView.refreshList(0);
		else
			unzipLView.refreshList(0);
	}


}
