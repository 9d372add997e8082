/*
 * Builds the list's adapter off the UI thread. It may first fix read access through root, then
 * lists path and waits delay milliseconds. It then turns each File of fileList into a FileItem
 * shaped by FileManager.viewMode. The new adapter goes into listView.fla. ListAdapterSetter
 * installs it and ListRefresher notifies it later. The static scanning flag marks a scan in
 * progress.
 */
package com.evvimex;

import com.evvimex.filelist.FileItem;
import com.evvimex.filelist.FileListAdapter;
import com.evvimex.util.FileManager;
import com.evvimex.util.RootChecker;

import java.io.File;

/**
 * A background Thread for scanning and loading a list items
 */
class ListFileLoader extends Thread {
	final UnZIPListView listView;
	final int delay;
	final String path;
	final boolean forceReload;
	final boolean restoreFocus;

	ListFileLoader(UnZIPListView _parent, String path, int delay, boolean forceReload, boolean restoreFocus) {
		this.listView = _parent;
		this.path = path;
		this.delay = delay;
		this.forceReload = forceReload;
		this.restoreFocus = restoreFocus;
	}

	public void run() {
		// A run started while the static flag is set returns without changing anything, so that
		// request is dropped, not queued.
		if (!UnZIPListView.scanning) {
			if (listView.file != null && !listView.isSDCardFolder(listView.file) && RootChecker.hasRoot) {
				if (!listView.file.canRead()) {
					// With root, an unreadable current file gets its mode changed and fileList is
					// rebuilt from the folder itself or, for a plain file, its parent.
					listView.mainView.root.chmod(0x2f3, listView.file.getAbsolutePath());
					if (listView.file.isDirectory()) {
						listView.fileList = listView.fileManager.listDirectory(listView.file.getAbsolutePath());
					} else {
						listView.fileList = listView.fileManager.listDirectory(listView.file.getParent());
					}
				}
				listView.mainView.showRootTxtButton(listView.file.canRead(), listView.file.canWrite(), false);
			} else if (listView.mainView != null) {
				listView.mainView.showRootTxtButton(false, false, true);
			}
			UnZIPListView.scanning = true;
			// An empty path keeps the current fileList; otherwise the previous list moves to
			// oldFileList so new entries can be marked below.
			if (!path.equals("")) {
				listView.oldFileList = listView.fileList;
				listView.fileList = listView.fileManager.listDirectory(path);
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			listView.fla = new FileListAdapter(listView.getContext());
			// Every mode other than "detailed_list" counts as simple; only "icons" sets showIcon
			// and the static filterFlag.
			boolean simpleList = (FileManager.viewMode.equals("detailed_list") ? false : true);
			boolean showIcon = false;
			if (FileManager.viewMode.equals("icons")) {
				showIcon = true;
				FileManager.filterFlag = true;
			} else {
				FileManager.filterFlag = false;
			}
			boolean first = true;
			for (File file : this.listView.fileList) {
				FileItem fileItem;
				// Below level 0 the first entry of fileList becomes the "up" row instead of
				// itself. This keeps adapter positions equal to fileList indices for the thumbnail
				// loader.
				if (first && listView.level != 0 && file.getParent() != null) {
					String upString = MainView.mainView.getResources().getString(R.string.up);
					if (simpleList)
						fileItem = new FileItem(listView.defaultThumbnail, "", "", upString, false, false, false);
					else
						fileItem = new FileItem(listView.defaultThumbnail, " ", listView.fileManager.formatSize(file), upString, false, false, false);

					listView.fla.addItem(fileItem);
				} else {
					boolean newFile = false;
					// Entries are marked new only when both lists start with the same path, that
					// is the same folder, and forceReload is off; re-listing after a file appears
					// marks just that file.
					if (listView.oldFileList != null && listView.oldFileList.size() > 0
							&& listView.oldFileList.get(0).getAbsolutePath().equals(listView.fileList.get(0).getAbsolutePath()) && !forceReload) {
						newFile = !listView.oldFileList.contains(file);
					}
					String desc = "";
					if (simpleList && !showIcon)
						fileItem = new FileItem(listView.fileManager.getIcon(file.getAbsolutePath(), file.isDirectory()), file.getName(), listView.fileManager.formatSize(file), desc,
								false, newFile, simpleList);
					else {
						if (showIcon)
							fileItem = new FileItem(listView.fileManager.getIcon(file.getAbsolutePath(), file.isDirectory()), file.getName(), "", desc, false, newFile,
									simpleList);
						else {
							desc = listView.fileManager.describeFileInfo(file);
							fileItem = new FileItem(listView.fileManager.getIcon(file.getAbsolutePath(), file.isDirectory()), file.getName(), listView.fileManager.formatSize(file),
									desc, false, newFile, simpleList);
						}
					}
					listView.fla.addItem(fileItem);
				}
				first = false;
			}
			// Posted through the view: a view not attached to its window yet runs them once it is.
			listView.post(new ListAdapterSetter(this));
			listView.postDelayed(new ListRefresher(this), delay);
			// The flag is cleared as soon as the Runnables are posted, before they have run on the
			// UI thread.
			UnZIPListView.scanning = false;
		}
	}
}
