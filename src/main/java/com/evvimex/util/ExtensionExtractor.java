package com.evvimex.util;

/**
 * Extension of a file name or path, dot included: "/sdcard/a.tar.gz" gives ".gz", and a name
 * without a dot gives "".
 */
public class ExtensionExtractor 
{
	public static String getExtension(String path)
	{
		if(path == null)
		{
			return "";
		}
		String name = path.substring(path.lastIndexOf("/") + 1);
		int dot = name.lastIndexOf(".");
		if(dot >= 0)
		{
			return name.substring(dot);
		}
		return "";
	}
}
