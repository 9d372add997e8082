package com.evvimex.util;

/**
 * Settings and state shared by the whole application. The theme names are the values of the
 * "theme_setting" preference.
 */
public class AppVariables 
{
	public static final String darkTheme = "dark";
	public static final String lightTheme = "light";
	public static final String holoTheme = "holo";
	public static final String holoLightTheme = "holo_light";
	
	public static String theme = darkTheme;
	public static boolean showThumbnails = true;
	public static boolean useGoogleDrive = false;
	public static boolean openingArchive = false;
	public static boolean startInAppFolder = false;
	
	/**
	 * True while a background operation (copy, move, pack, extract...) runs.
	 */
	public static boolean operationRunning = false;
	
	public static void beginOperation()
	{
		operationRunning = true;
	}
	
	public static void endOperation()
	{
		operationRunning = false;
	}
}
