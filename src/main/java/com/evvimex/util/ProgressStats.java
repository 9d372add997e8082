package com.evvimex.util;

/**
 * Used for keeping some basic statistics regarding current operation.
 */
public class ProgressStats 
{
	public static long totalBytes = 0;
	public static int fileCount = 0;
	public static float ratio = 0f;
	/**
	 * This holds one hundredth of totalBytes, not a percentage. For example, 250000 bytes gives
	 * 2500.
	 */
	public static double percent = 0f;
	public static double lastPercent = 0;
	
	public static void reset()
	{
		totalBytes = 0;
		fileCount = 0;
		ratio = 0f;
		percent = 0f;
		lastPercent = 0;
	}
	
	
}
