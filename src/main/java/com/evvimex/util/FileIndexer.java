package com.evvimex.util;

import android.media.MediaScannerConnection;

import com.evvimex.MainView;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks the media scanner to index a path again after files were written, moved or renamed. A
 * folder is indexed with every file below it.
 */
public class FileIndexer 
{
	public void indexPath(String path)
	{
		if(path == null || MainView.mainView == null)
		{
			return;
		}
		ArrayList paths = new ArrayList();
		collect(new File(path), paths);
		if(paths.size() > 0)
		{
			MediaScannerConnection.scanFile(MainView.mainView.getApplicationContext(), (String[]) paths.toArray(new String[paths.size()]), null, null);
		}
	}
	
	private void collect(File file, ArrayList paths)
	{
		File[] children = file.listFiles();
		if(children == null)
		{
			if(file.isFile())
			{
				paths.add(file.getAbsolutePath());
			}
			return;
		}
		for(int i = 0; i < children.length; i++)
		{
			collect(children[i], paths);
		}
	}
}
