package com.evvimex.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evvimex.MainView;
import com.evvimex.R;
import com.evvimex.cloud.dropbox.CopyFileTask;
import com.evvimex.cloud.dropbox.CreateFolderTask;
import com.evvimex.cloud.dropbox.DeleteFileTask;
import com.evvimex.cloud.dropbox.CloudSession;
import com.evvimex.cloud.dropbox.DownloaderService;
import com.evvimex.cloud.dropbox.MoveFileTask;
import com.evvimex.cloud.dropbox.UploadService;
import com.evvimex.cloud.listing.FileItem;
import com.evvimex.cloud.listing.FileListAdapter;
import com.evvimex.util.AppVariables;
import com.evvimex.util.FileManager;
import com.dropbox.client2.k;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * List of a cloud folder's entries. Rows are fileList indexes. Folders open on a tap, files show
 * the context menu. Listings are kept in cachedPaths by folder path; every change made through
 * this view lists the shown folder again.
 */
public class CloudListView extends ListView
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	/**
	 * Work for UploadService: local files or folders, each with the cloud folder it goes to
	 * (queued in pairs, path first).
	 */
	public static final Queue<File> uploadFileQueue = new ConcurrentLinkedQueue<File>();
	public static final Queue<String> uploadPathQueue = new ConcurrentLinkedQueue<String>();
	/**
	 * Work for DownloaderService: cloud entries, each with the local folder it goes to (queued in
	 * pairs, path first, since the service peeks an entry and then takes its path).
	 */
	public static final Queue<k> downloadEntryQueue = new ConcurrentLinkedQueue<k>();
	public static final Queue<String> downloadEntryPath = new ConcurrentLinkedQueue<String>();
	
	public FileListAdapter adapter;
	public ArrayList fileList;
	public CloudProvider provider;
	/**
	 * The folder shown.
	 */
	public k parentPathDbox;
	/**
	 * The entry being renamed.
	 */
	public k file;
	/**
	 * The source of a pending copy or move.
	 */
	public k moveCopyFile;
	public HashMap<String, k> cachedPaths = new HashMap<String, k>();
	MainView mainView;
	
	public CloudListView(Context context) {
		super(context);
	}
	
	public CloudListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CloudListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setMainView(MainView mainView) {
		this.mainView = mainView;
	}
	
	/**
	 * Binds the provider and lists the folder shown last, the top the first time. Without a
	 * sign-in it signs in, which clicks the cloud button and so comes back here signed in.
	 */
	public void initCloudListView(CloudProvider cloudProvider) {
		this.provider = cloudProvider;
		if (!cloudProvider.authorized) {
			cloudProvider.isAuthenticated();
			return;
		}
		setOnItemClickListener(this);
		setOnScrollListener(this);
		getFileList(parentPathDbox != null ? parentPathDbox.g : "/", false, true);
	}
	
	/**
	 * Lists a cloud folder: from cachedPaths when allowed and there, else through the client.
	 */
	public void getFileList(String path, boolean fromCache, boolean showProgress) {
		if (fromCache && cachedPaths.containsKey(path)) {
			folderLoaded(cachedPaths.get(path));
			return;
		}
		if (showProgress && MainView.IS_PHONE && mainView.titleProgressBar != null)
			mainView.titleProgressBar.setVisibility(View.VISIBLE);
		new FolderLoader(this, CloudSession.apiClient).execute(path);
	}
	
	/**
	 * Shows a listed folder; null (it could not be listed) keeps the shown one and tells so.
	 */
	void folderLoaded(k folder) {
		if (MainView.IS_PHONE && mainView.titleProgressBar != null)
			mainView.titleProgressBar.setVisibility(View.GONE);
		if (folder == null) {
			new DialogHelper(mainView).showInfoDialog(mainView.getString(R.string.cloud_error_title),
					mainView.getString(R.string.cloud_list_error));
			return;
		}
		cachedPaths.put(folder.g, folder);
		parentPathDbox = folder;
		fileList = new ArrayList(folder.n);
		// The title belongs to the local list while the cloud list is hidden.
		if (isShown())
			mainView.setTitle(folder.g);
		fillFileListAdapter(true, true, true);
	}
	
	/**
	 * Builds the rows from fileList.
	 */
	public void fillFileListAdapter(boolean notify, boolean resetSelection, boolean loadThumbnails) {
		FileManager fileManager = new FileManager(getResources());
		adapter = new FileListAdapter(getContext());
		for (Object item : fileList) {
			k entry = (k) item;
			adapter.addItem(new FileItem(fileManager.getIcon(entry.a(), entry.d), entry.a(),
					entry.d ? "" : formatSize(entry.a), "", false, false, false));
		}
		setAdapter(adapter);
		if (notify)
			mainView.handler.post(new AdapterNotifier(this));
		if (resetSelection)
			setSelection(0);
		if (loadThumbnails)
			loadVisibleThumbnails();
	}
	
	private static String formatSize(long bytes) {
		if (bytes >= 1024 * 1024)
			return String.format("%.1f MB", bytes / (1024D * 1024));
		if (bytes >= 1024)
			return String.format("%.1f KB", bytes / 1024D);
		return bytes + " bytes";
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		k entry = (k) fileList.get(position);
		if (entry.d)
			getFileList(entry.g, true, true);
		else
			showContextMenuForChild(view);
	}
	
	/**
	 * Lists the folder above the shown one; nothing at the top.
	 */
	public void upFolder() {
		if (parentPathDbox == null || parentPathDbox.g.equals("/"))
			return;
		getFileList(folderOf(parentPathDbox), true, true);
	}
	
	public void goToHomeFolder() {
		getFileList("/", true, true);
	}
	
	/**
	 * The folder holding an entry, without its trailing slash: "/Photos" for "/Photos/a.jpg".
	 */
	private static String folderOf(k entry) {
		String parent = entry.b();
		return parent.length() > 1 ? parent.substring(0, parent.length() - 1) : "/";
	}
	
	/**
	 * A path in the shown folder.
	 */
	private String pathOf(String name) {
		return parentPathDbox.g.equals("/") ? "/" + name : parentPathDbox.g + "/" + name;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
	
	/**
	 * Thumbnails load once scrolling stops.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE)
			loadVisibleThumbnails();
	}
	
	private void loadVisibleThumbnails() {
		if (AppVariables.showThumbnails && provider != null) {
			Thread loader = new ThumbnailLoader(this, this);
			loader.start();
		}
	}
	
	/**
	 * Called from the thumbnail thread; the row changes on the UI thread.
	 */
	void photoLoaded(Bitmap bitmap, FileItem item) {
		mainView.handler.post(new BitmapUpdater(this, item, bitmap));
	}
	
	public void createFolder(String name) {
		new CreateFolderTask(CloudSession.apiClient, pathOf(name), mainView).execute();
		getFileList(parentPathDbox.g, false, true);
	}
	
	/**
	 * Deletes an entry, after its download when one is queued.
	 */
	public void deleteFile(k entry) {
		new PendingDeleteRunnable(this, entry).run();
	}
	
	void startDelete(k entry) {
		cachedPaths.remove(entry.g);
		cachedPaths.remove(folderOf(entry));
		new DeleteFileTask(CloudSession.apiClient, entry.g, mainView).execute();
		getFileList(parentPathDbox.g, false, true);
	}
	
	/**
	 * Offers the entry's cloud path to other apps.
	 */
	public void shareFile(k entry) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, entry.g);
		mainView.startActivity(Intent.createChooser(intent, entry.a()));
	}
	
	/**
	 * Asks for a new name for file.
	 */
	public void showRenameDialog() {
		EditText editText = new EditText(getContext());
		editText.setText(file.a());
		new AlertDialog.Builder(mainView).setTitle(file.a()).setView(editText)
			.setPositiveButton(android.R.string.ok, new RenameClickListener(this, editText))
			.setNegativeButton(android.R.string.cancel, new EmptyClickListener(this))
			.create().show();
	}
	
	void renameFile(String name) {
		cachedPaths.remove(file.g);
		new MoveFileTask(mainView, CloudSession.apiClient, this).execute(file.g, name, folderOf(file));
	}
	
	/**
	 * Copies moveCopyFile into the shown folder.
	 */
	public void copyFile() {
		new CopyFileTask(mainView, CloudSession.apiClient, this).execute(moveCopyFile.g, moveCopyFile.a(), parentPathDbox.g);
	}
	
	/**
	 * Moves moveCopyFile into the shown folder.
	 */
	public void moveFile() {
		cachedPaths.remove(folderOf(moveCopyFile));
		new MoveFileTask(mainView, CloudSession.apiClient, this).execute(moveCopyFile.g, moveCopyFile.a(), parentPathDbox.g);
	}
	
	/**
	 * Uploads a local file or folder into the shown folder.
	 */
	public void copyLocalToCloud(File source) {
		uploadPathQueue.add(parentPathDbox.g);
		uploadFileQueue.add(source);
		startService(UploadService.class);
	}
	
	/**
	 * Downloads moveCopyFile into a local folder.
	 */
	public void copyCloudToLocal(String localFolder) {
		downloadEntryPath.add(localFolder);
		downloadEntryQueue.add(moveCopyFile);
		startService(DownloaderService.class);
	}
	
	/**
	 * Downloads a row's entry into the folder the local list shows. Runs off the UI thread.
	 */
	public void downloadFile(int position) {
		String localFolder = (mainView.unzipLView != null) ? mainView.unzipLView.getExtractToFolder()
				: mainView.unzipGView.getExtractToFolder();
		downloadEntryPath.add(localFolder);
		downloadEntryQueue.add((k) fileList.get(position));
		startService(DownloaderService.class);
	}
	
	/**
	 * Starts a transfer service; the binding hands it the main screen (see CloudSession).
	 */
	private void startService(Class service) {
		Intent intent = new Intent(mainView, service);
		mainView.bindService(intent, (CloudSession) provider, Context.BIND_AUTO_CREATE);
		mainView.startService(intent);
	}
}
