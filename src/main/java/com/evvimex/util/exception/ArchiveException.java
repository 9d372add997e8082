package com.evvimex.util.exception;

/**
 * Thrown when an archive cannot be opened or read.
 */
public class ArchiveException extends Exception
{
	public ArchiveException(Throwable cause)
	{
		super(cause);
	}
}
