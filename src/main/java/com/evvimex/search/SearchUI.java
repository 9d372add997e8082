/*
 * Activity holding the search form: it restores checkbox, size and date settings from the "search"
 * SharedPreferences, fills a spinner with the search root and its subfolders, and starts
 * SearchThread, which reads the package-private widgets and fields directly. FromDateListener and
 * ToDateListener write the date fields, onPause saves everything back and onResume reloads it, and
 * the advanced panel fades in and out with AlphaAnimation.
 */
package com.evvimex.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evvimex.R;
import com.evvimex.util.AppVariables;

import java.io.File;

/**
 * GUI class for search.
 */
public class SearchUI extends Activity implements View.OnClickListener, Animation.AnimationListener, CompoundButton.OnCheckedChangeListener {
	// Panels
	LinearLayout advancedPanel;
	// Search components
	private Button startSearchButton, advancedButton;
	/**
	 * Package-private so SearchThread can read the search text and the two size limits.
	 */
	EditText searchText, largerSizeText, lessSizeText;
	private CheckBox searchInFilesBox, subfoldersBox;
	/**
	 * Package-private so SearchThread can check which filters are on.
	 */
	CheckBox largerThanBox, lessThanBox, fromDateBox, toDateBox;
	private Button fromDateButton, toDateButton;
	/**
	 * Rebuilt on every restoreComponents, so each opens on the last loaded from and to dates.
	 */
	private DatePickerDialog fromDatePicker, toDatePicker;
	private CheckBox externalStorageBox;
	/**
	 * Item 0 holds currentPath and the others bare subfolder names; SearchThread relies on that
	 * layout.
	 */
	Spinner folderSpinner;
	// Saved state
	private SharedPreferences preferences;
	/**
	 * Loaded from preferences and used only to set the widgets; saveComponentsState stores the
	 * widgets' states instead.
	 */
	private boolean searchInFilesChecked, searchInSubfoldersChecked, largerThanChecked, lessThanChecked;
	private boolean fromDateChecked, toDateChecked;
	/**
	 * Text for the size boxes, in units that SearchThread multiplies by 1024; SearchThread
	 * overwrites them with the box text when a limit is on.
	 */
	String lessSizeValue, largerSizeValue;
	/**
	 * Month values are 0-based, as DatePickerDialog reports and GregorianCalendar expects, so they
	 * pass between the two unchanged.
	 */
	int fromYear, fromMonth, fromDay;
	int toYear, toMonth, toDay;
	/**
	 * Set by updateFolderList; either one makes the external storage box visible.
	 */
	private boolean sdCardFound, externalStorageFound;
	// Preference entries
	private final String searchInFilesKey = "searchInFiles";
	private final String searchInSubfoldersKey = "searchInSubfolders";
	private final String largerThanKey = "largerThan", lessThanKey = "lessThan";
	private final String fromDateKey = "fromDate", fromDateYearKey = "fromDateYear", fromDateMonthKey = "fromDateMonth",
			fromDateDayKey = "fromDateDay";
	private final String toDateKey = "toDate", toDateYearKey = "toDateYear", toDateMonthKey = "toDateMonth",
			toDateDayKey = "toDateDay";
	private final String lessSizeKey = "lessSize", largerSizeKey = "largerSize", advancedKey = "advanced";
	// Other
	private boolean advancedMode = false;
	/**
	 * Created anew by each search and cancelled by SearchResultRunnable.
	 */
	ProgressDialog progressDialog;
	/**
	 * Read once when the activity object is built.
	 */
	private String defaultStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Root folder of the search, set by updateFolderList.
	 */
	String currentPath = "";
	/**
	 * Candidate removable-storage paths, tried by updateFolderList in the order external1,
	 * sdCard1, sdCard.
	 */
	private String external1Path = "/mnt/external1", sdCardPath = "/mnt/extSdCard", sdCard1Path = "storage/sdcard1";
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted by
	 * SearchThread run on the UI thread.
	 */
	Handler handler = new Handler();
	private DatePickerDialog.OnDateSetListener fromDateListener = new FromDateListener(this);
	private DatePickerDialog.OnDateSetListener toDateListener = new ToDateListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		com.ixvozo.toolkit.e.a.a(this, "ACTION_SEARCH_SCREEN_DISPLAYED");
		// The theme is applied before super.onCreate so the inflated views use it; an unmatched
		// name leaves the default theme.
		if (AppVariables.theme.equals(AppVariables.darkTheme)) {
			setTheme(R.style.MainDark);
		} else if (AppVariables.theme.equals(AppVariables.lightTheme)) {
			setTheme(R.style.MainLight);
		} else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme)) {
			setTheme(android.R.style.Theme_Holo_Light);
		} else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme)) {
			setTheme(android.R.style.Theme_Holo);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ui);
		// Initialize all views
		initViews();
	}

	private void initViews() {
		searchText = (EditText) findViewById(R.id.search_text);
		startSearchButton = (Button) findViewById(R.id.start_search_btn);
		startSearchButton.setOnClickListener(this);
		advancedButton = (Button) findViewById(R.id.advanced_btn);
		advancedButton.setOnClickListener(this);
		searchInFilesBox = (CheckBox) findViewById(R.id.search_in_files_box);
		searchInFilesBox.setOnCheckedChangeListener(this);
		subfoldersBox = (CheckBox) findViewById(R.id.subfolders_box);
		subfoldersBox.setOnCheckedChangeListener(this);
		externalStorageBox = (CheckBox) findViewById(R.id.external_storage_box);
		externalStorageBox.setOnCheckedChangeListener(this);
		largerSizeText = (EditText) findViewById(R.id.larger_size_text);
		// largerThanChecked and lessThanChecked are still false here, since preferences load later
		// in restoreComponents; the listeners attached above then enable the text fields when
		// restoring turns a box on.
		largerSizeText.setEnabled(largerThanChecked);
		largerThanBox = (CheckBox) findViewById(R.id.larger_box);
		largerThanBox.setOnCheckedChangeListener(this);
		lessSizeText = (EditText) findViewById(R.id.less_size_text);
		lessSizeText.setEnabled(lessThanChecked);
		lessThanBox = (CheckBox) findViewById(R.id.less_box);
		lessThanBox.setOnCheckedChangeListener(this);
		fromDateButton = (Button) findViewById(R.id.from_date_btn);
		fromDateButton.setOnClickListener(this);
		fromDateBox = (CheckBox) findViewById(R.id.from_date_box);
		fromDateBox.setOnCheckedChangeListener(this);
		toDateButton = (Button) findViewById(R.id.to_date_btn);
		toDateButton.setOnClickListener(this);
		toDateBox = (CheckBox) findViewById(R.id.to_date_box);
		toDateBox.setOnCheckedChangeListener(this);
		advancedPanel = (LinearLayout) findViewById(R.id.advanced_panel);
		// The panel starts hidden; toggleAdvancedPanel shows it.
		advancedPanel.setVisibility(View.GONE);
		// Restore components
		restoreComponents();
		// Update folder list
		updateFolderList();
	}

	private void updateFolderList() {
		// Initialize all variables
		externalStorageFound = false;
		sdCardFound = false;
		currentPath = defaultStoragePath;
		// Only the first existing path counts, and the box must be checked to move the search root
		// there; otherwise it stays at defaultStoragePath.
		if (new File(external1Path).exists()) {
			externalStorageFound = true;
			if (externalStorageBox.isChecked()) {
				currentPath = external1Path;
			}
		} else if (new File(sdCard1Path).exists()) {
			externalStorageFound = true;
			if (externalStorageBox.isChecked()) {
				currentPath = sdCard1Path;
			}
		} else if (new File(sdCardPath).exists()) {
			sdCardFound = true;
			if (externalStorageBox.isChecked()) {
				currentPath = sdCardPath;
			}
		}
		
		if (externalStorageFound || sdCardFound) {
			externalStorageBox.setVisibility(View.VISIBLE);
		}
		
		folderSpinner = (Spinner) findViewById(R.id.folder_spinner);
		File curPathDir = new File(currentPath);
		// list returns bare names of the subdirectories, or null when it cannot list the path.
		String[] subfolders = curPathDir.list(org.apache.commons.io.filefilter.DirectoryFileFilter.DIRECTORY);
		String[] folders;
		if (subfolders == null || subfolders.length <= 0) {
			folders = new String[] { currentPath };
		} else {
			// For example /sdcard with subfolders DCIM and Music gives the items /sdcard, DCIM,
			// Music.
			folders = new String[subfolders.length + 1];
			folders[0] = currentPath;
			// Append rest of folders to the array
			System.arraycopy(subfolders, 0, folders, 1, subfolders.length);
		}
		
		// Display list of folders in folder spinner
		ArrayAdapter<String> fileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, folders);
		folderSpinner.setAdapter(fileAdapter);
	}

	/**
	 * Restores all components' state from a preference file.
	 */
	private void restoreComponents() {
		// Read data from preferences file
		loadPreferences();
		// Restore values
		searchInFilesBox.setChecked(searchInFilesChecked);
		subfoldersBox.setChecked(searchInSubfoldersChecked);
		largerThanBox.setChecked(largerThanChecked);
		lessThanBox.setChecked(lessThanChecked);
		fromDateBox.setChecked(fromDateChecked);
		// setChecked notifies the listener only when the state changes, so the date buttons are
		// enabled here directly.
		fromDateButton.setEnabled(fromDateChecked);
		toDateBox.setChecked(toDateChecked);
		toDateButton.setEnabled(toDateChecked);
		lessSizeText.setText(lessSizeValue);
		largerSizeText.setText(largerSizeValue);
		// The pickers open on the loaded dates and report through the listeners into the from and
		// to fields.
		fromDatePicker = new DatePickerDialog(this, fromDateListener, fromYear, fromMonth, fromDay);
		toDatePicker = new DatePickerDialog(this, toDateListener, toYear, toMonth, toDay);
	}

	private void loadPreferences() {
		// Get preferences
		preferences = getSharedPreferences("search", MODE_PRIVATE);
		// Load settings
		searchInFilesChecked = preferences.getBoolean(searchInFilesKey, false);
		searchInSubfoldersChecked = preferences.getBoolean(searchInSubfoldersKey, true);
		largerThanChecked = preferences.getBoolean(largerThanKey, false);
		lessThanChecked = preferences.getBoolean(lessThanKey, false);
		fromDateChecked = preferences.getBoolean(fromDateKey, false);
		toDateChecked = preferences.getBoolean(toDateKey, false);
		// Defaults: subfolders on, every other box off, less-than size 0 and larger-than size
		// 2048.
		lessSizeValue = preferences.getString(lessSizeKey, "0");
		largerSizeValue = preferences.getString(largerSizeKey, "2048");
		advancedMode = preferences.getBoolean(advancedKey, false);
		// Default dates hold until a date is picked and saved; months follow the 0-based
		// numbering.
		fromYear = preferences.getInt(fromDateYearKey, 2000);
		fromMonth = preferences.getInt(fromDateMonthKey, 1);
		fromDay = preferences.getInt(fromDateDayKey, 1);
		toYear = preferences.getInt(toDateYearKey, 2020);
		toMonth = preferences.getInt(toDateMonthKey, 11);
		toDay = preferences.getInt(toDateDayKey, 31);
	}

	/**
	 * Saves all components' state in a preference file.
	 */
	public void saveComponentsState() {
		// preferences is assigned in loadPreferences, so that must have run first; onCreate runs
		// it through initViews and restoreComponents.
		SharedPreferences.Editor prefsEditor = preferences.edit();
		// Set new values
		prefsEditor.putBoolean(searchInFilesKey, searchInFilesBox.isChecked());
		prefsEditor.putBoolean(searchInSubfoldersKey, subfoldersBox.isChecked());
		prefsEditor.putBoolean(largerThanKey, largerThanBox.isChecked());
		prefsEditor.putBoolean(lessThanKey, lessThanBox.isChecked());
		// An empty box is saved as "0" so the next restore shows a number.
		if (lessSizeText.getText().toString().length() > 0) {
			prefsEditor.putString(lessSizeKey, lessSizeText.getText().toString());
		} else {
			prefsEditor.putString(lessSizeKey, "0");
		}
		// An empty larger-than box also becomes "0", which gives 0 × 1024 = 0 bytes, a lower limit
		// that every file meets.
		if (largerSizeText.getText().toString().length() > 0) {
			prefsEditor.putString(largerSizeKey, largerSizeText.getText().toString());
		} else {
			prefsEditor.putString(largerSizeKey, "0");
		}
		prefsEditor.putBoolean(fromDateKey, fromDateBox.isChecked());
		prefsEditor.putBoolean(toDateKey, toDateBox.isChecked());
		prefsEditor.putBoolean(advancedKey, advancedMode);
		prefsEditor.putInt(fromDateYearKey, fromYear);
		prefsEditor.putInt(fromDateMonthKey, fromMonth);
		prefsEditor.putInt(fromDateDayKey, fromDay);
		prefsEditor.putInt(toDateYearKey, toYear);
		prefsEditor.putInt(toDateMonthKey, toMonth);
		prefsEditor.putInt(toDateDayKey, toDay);
		// Save values
		prefsEditor.commit();
	}

	@Override
	public void onClick(View view) {
		// Clicks are told apart by comparing the view with the stored widgets.
		if (view == advancedButton) {
			toggleAdvancedPanel();
		} else if (view == fromDateButton) {
			fromDatePicker.show();
		} else if (view == toDateButton) {
			toDatePicker.show();
		} else if (view == startSearchButton) {
			startSearch();
		}
	}

	/**
	 * Shows or hides an extra panel when advanced button is clicked
	 */
	private void toggleAdvancedPanel() {
		// Using alpha animation
		if (advancedPanel.isShown()) {
			// Fading out takes 800 ms and the listener hides the panel at the end; fading in takes
			// 100 ms and needs no listener.
			animateAdvancedPanel(1f, 0f, 800);
		} else {
			// A GONE view runs no animation, so the panel is shown before it fades in.
			advancedPanel.setVisibility(View.VISIBLE);
			animateAdvancedPanel(0f, 1f, 100);
		}
		// Report the click event
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_SEARCH_SCREEN_ADVANCED_CLICK", null, 0);
	}

	/**
	 * Animates popup panel by specific params
	 * 
	 * @param from
	 *            - animation alpha from value
	 * @param to
	 *            - animation alpha to value
	 * @param duration
	 *            - animation duration
	 */
	private void animateAdvancedPanel(float from, float to, int duration) {
		Animation alphaAnim = new AlphaAnimation(from, to);
		// Only a fade-out gets the listener: onAnimationEnd then hides the faded panel.
		if (to == 0f)
			alphaAnim.setAnimationListener(this);
		alphaAnim.setDuration(duration);
		advancedPanel.startAnimation(alphaAnim);
	}

	/**
	 * The dialog is shown before the thread starts, because SearchResultRunnable cancels
	 * progressDialog when the search ends.
	 */
	private void startSearch() {
		// Show progress dialog
		showProgressDialog();
		// Start search
		(new SearchThread(this)).start();
		// Report the click event
		com.ixvozo.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_SEARCH_SCREEN_SEARCH_CLICK", null, 0);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each limit's input is enabled only while its box is checked; toggling the storage box
		// rebuilds the folder list.
		if (buttonView == largerThanBox) {
			largerSizeText.setEnabled(largerThanBox.isChecked());
		} else if (buttonView == lessThanBox) {
			lessSizeText.setEnabled(lessThanBox.isChecked());
		} else if (buttonView == fromDateBox) {
			fromDateButton.setEnabled(fromDateBox.isChecked());
		} else if (buttonView == toDateBox) {
			toDateButton.setEnabled(toDateBox.isChecked());
		} else if (buttonView == externalStorageBox) {
			updateFolderList();
		}
	}

	@Override
	protected void onPause() {
		// Saving on pause and restoring on resume round-trips all settings, including dates picked
		// since the last load, through the preferences file.
		super.onPause();
		// Save components' state
		saveComponentsState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		restoreComponents();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only a fade-out has this listener, and it ends with the panel still visible, so the else
		// branch sets it GONE.
		if (!advancedPanel.isShown()) {
			advancedPanel.setVisibility(View.VISIBLE);
		} else {
			advancedPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Does nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Does nothing
	}

	private void showProgressDialog() {
		// Show progress dialog
		progressDialog = new ProgressDialog(this);
		// Indeterminate, since the search reports no progress until it finishes.
		progressDialog.setIndeterminate(true);
		String message = getResources().getString(R.string.dialog_searching);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
}
