package com.evvimex.util.tar;

import com.evvimex.util.ProgressStats;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Buffered copy for tar entries. Adds bytes written, not a percentage, to the shared progress
 * counter. Neither stream is closed.
 */
public class TarCopier 
{
	public void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) > 0)
		{
			out.write(b, 0, len);
			ProgressStats.lastPercent += len;
		}
	}
}
