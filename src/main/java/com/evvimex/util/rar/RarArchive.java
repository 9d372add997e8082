package com.evvimex.util.rar;

import com.evvimex.util.exception.ArchiveException;
import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * A RAR (RAR4) archive on disk, read through junrar. Entries are walked in archive order with
 * rewind() and nextEntry().
 */
public class RarArchive
{
	private final Archive archive;
	private final List<FileHeader> headers;
	private int next;
	
	public RarArchive(File file) throws ArchiveException
	{
		try
		{
			archive = new Archive(file);
			headers = archive.getFileHeaders();
		}
		catch(Exception e)
		{
			throw new ArchiveException(e);
		}
	}
	
	/**
	 * Goes back to the first entry.
	 */
	public void rewind()
	{
		next = 0;
	}
	
	/**
	 * Returns null after the last entry.
	 */
	public RarEntry nextEntry()
	{
		if(next >= headers.size())
		{
			return null;
		}
		return new RarEntry(headers.get(next++));
	}
	
	public void extractFile(RarEntry entry, OutputStream out) throws ArchiveException
	{
		try
		{
			archive.extractFile(entry.header, out);
		}
		catch(Exception e)
		{
			throw new ArchiveException(e);
		}
	}
	
	public void close()
	{
		try
		{
			archive.close();
		}
		catch(IOException e)
		{
		}
	}
}
