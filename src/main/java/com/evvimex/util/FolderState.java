package com.evvimex.util;

import java.io.File;

/**
 * One step of the BACK history: the folder shown, its depth, the scroll position and the title.
 */
public class FolderState 
{
	public File file;
	public int level;
	public int position;
	public String title;
}
