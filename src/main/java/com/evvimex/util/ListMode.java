package com.evvimex.util;

/**
 * Which list the main screen shows: the local folders or the cloud storage.
 */
public enum ListMode 
{
	NORMAL, CLOUD
}
