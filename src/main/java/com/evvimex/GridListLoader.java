/*
 * Builds the grid's adapter off the UI thread. It may first fix read access through root, then
 * lists path and waits delay milliseconds. It then turns each File of fileList into a FileItem
 * shaped by FileManager.viewMode. The new adapter goes into gridView.fla. GridAdapterSetter
 * installs it and GridListRefresher notifies it later. The static scanning flag marks a scan in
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
class GridListLoader extends Thread {
	final UnZIPGridView gridView;
	final int delay;
	final String path;
	final boolean forceReload;
	final boolean restoreFocus;

	GridListLoader(UnZIPGridView _parent, String path, int delay, boolean forceReload, boolean restoreFocus) {
		this.gridView = _parent;
		this.path = path;
		this.delay = delay;
		this.forceReload = forceReload;
		this.restoreFocus = restoreFocus;
	}

	public void run() {
		// A run started while the static flag is set returns without changing anything, so that
		// request is dropped, not queued.
		if (!UnZIPGridView.scanning) {
			if (gridView.file != null && !gridView.isSDCardFolder(gridView.file) && RootChecker.hasRoot) {
				if (!gridView.file.canRead()) {
					// With root, an unreadable current file gets its mode changed and fileList is
					// rebuilt from the folder itself or, for a plain file, its parent.
					gridView.mainView.root.chmod(0x307, gridView.file.getAbsolutePath());

					if (gridView.file.isDirectory()) {
						this.gridView.fileList = gridView.fileManager.listDirectory(gridView.file.getAbsolutePath());
					} else {
						this.gridView.fileList = gridView.fileManager.listDirectory(gridView.file.getParent());
					}
				}
				gridView.mainView.showRootTxtButton(gridView.file.canRead(), gridView.file.canWrite(), false);
			} else if (gridView.mainView != null) {
				gridView.mainView.showRootTxtButton(false, false, true);
			}

			UnZIPGridView.scanning = true;

			// An empty path keeps the current fileList; otherwise the previous list moves to
			// oldFileList so new entries can be marked below.
			if (!path.equals("")) {
				gridView.oldFileList = gridView.fileList;
				gridView.fileList = gridView.fileManager.listDirectory(path);
			}

			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			gridView.fla = new FileListAdapter(gridView.getContext());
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
			for (File file : this.gridView.fileList) {
				FileItem fileItem;
				// Below level 0 the first entry of fileList becomes the "up" row instead of
				// itself. This keeps adapter positions equal to fileList indices for the thumbnail
				// loader.
				if (first && gridView.level != 0 && file.getParent() != null) {
					String upString = MainView.mainView.getResources().getString(R.string.up);
					if (simpleList)
						fileItem = new FileItem(gridView.thumbnail, "", "", upString, false, false, false);
					else
						fileItem = new FileItem(gridView.thumbnail, " ", gridView.fileManager.formatSize(file), upString, false, false, false);

					gridView.fla.addItem(fileItem);
				} else {
					boolean newFile = false;
					// Entries are marked new only when both lists start with the same path, that
					// is the same folder, and forceReload is off; re-listing after a file appears
					// marks just that file.
					if (gridView.oldFileList != null && gridView.oldFileList.size() > 0
							&& gridView.oldFileList.get(0).getAbsolutePath().equals(this.gridView.fileList.get(0).getAbsolutePath())
							&& !forceReload) {
						newFile = !gridView.oldFileList.contains(file);
					}
					String desc = "";
					if (simpleList && !showIcon)
						fileItem = new FileItem(gridView.fileManager.getIcon(file.getAbsolutePath(), file.isDirectory()), file.getName(), gridView.fileManager.formatSize(file), desc, false, newFile, simpleList);
					else {
						if (showIcon)
							fileItem = new FileItem(gridView.fileManager.getIcon(file.getAbsolutePath(), file.isDirectory()), file.getName(), "", desc, false, newFile, simpleList);
						else {
							desc = gridView.fileManager.describeFileInfo(file);
							fileItem = new FileItem(gridView.fileManager.getIcon(file.getAbsolutePath(), file.isDirectory()), file.getName(), gridView.fileManager.formatSize(file), desc, false, newFile, simpleList);
						}
					}
					gridView.fla.addItem(fileItem);
				}
				first = false;
			}

			// Posted through the view: a view not attached to its window yet runs them once it is.
			gridView.post(new GridAdapterSetter(this));
			gridView.postDelayed(new GridListRefresher(this), delay);
			// The flag is cleared as soon as the Runnables are posted, before they have run on the
			// UI thread.
			UnZIPGridView.scanning = false;
		}
	}
}
