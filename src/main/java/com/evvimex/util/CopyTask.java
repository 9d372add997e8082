package com.evvimex.util;

import com.evvimex.MainView;

import java.io.File;
import java.util.ArrayList;

/**
 * Background paste: copies the given paths into the folder shown by the active view, reporting
 * through the FileManager's listeners.
 */
class CopyTask implements Runnable 
{
	private final FileManager fileManager;
	private final ArrayList sourceFiles;
	
	CopyTask(FileManager fileManager, ArrayList sourceFiles)
	{
		this.fileManager = fileManager;
		this.sourceFiles = sourceFiles;
	}
	
	public void run()
	{
		MainView view = MainView.mainView;
		File copyToFile;
		// The grid view is the one in use when the list type is "icons".
		if(FileManager.viewMode.equals("icons"))
		{
			copyToFile = view.unzipGView.file;
		}
		else
		{
			copyToFile = view.unzipLView.file;
		}
		fileManager.copyFiles(sourceFiles, copyToFile, view.handler);
	}
}
