package com.evvimex.util.rar;

import com.github.junrar.rarfile.FileHeader;

/**
 * One entry of a RAR archive, read through junrar.
 */
public class RarEntry
{
	final FileHeader header;
	
	RarEntry(FileHeader header)
	{
		this.header = header;
	}
	
	/**
	 * The name as stored, with the archive's own separators.
	 */
	public String getFileName()
	{
		return header.getFileName();
	}
	
	/**
	 * Unpacked size in bytes.
	 */
	public long getSize()
	{
		return header.getFullUnpackSize();
	}
	
	public boolean isDirectory()
	{
		return header.isDirectory();
	}
}
