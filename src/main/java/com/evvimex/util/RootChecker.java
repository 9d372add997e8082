/*
 * Runs commands through the su binary to test for root and to change file permissions. Each
 * command is written to su's standard input followed by "exit", and the process exit code is read
 * after it ends: 255 counts as failure and any other code as success. Interruption or an I/O error
 * also counts as failure.
 */
package com.evvimex.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RootChecker 
{
	/**
	 * Static, so every new RootChecker overwrites the value seen by all callers.
	 */
	public static boolean hasRoot;
	
	public RootChecker()
	{
		hasRoot = checkRoot();	
	}
	
	/**
	 * Returns true when su exits with any code other than 255.
	 */
	public boolean chmod(int permissions, String path)
	{
		Process p;				
		try
		{
			// Quote the path so the shell treats it as a single literal argument
			String quotedPath = "'" + String.valueOf(path).replace("'", "'\\''") + "'";
			// permissions is written in decimal, so passing 755 yields "chmod 755 'path'"; a path
			// like it's is quoted as 'it'\''s'.
			String cmd = "chmod " + permissions + " " + quotedPath;
            p = Runtime.getRuntime().exec("su");     
        	DataOutputStream os = new DataOutputStream(p.getOutputStream());
            DataInputStream is = new DataInputStream(p.getInputStream());
            String[] cmds = {cmd};
            for(String tmpCmd : cmds)
            {
            	os.writeBytes(tmpCmd+"\n");
            	os.flush();
            }
            // "exit" ends the su shell, so the following waitFor can return.
            os.writeBytes("exit\n");
        	os.flush();
        	int exitValue;
        	try
        	{
        		p.waitFor();   		
                exitValue = p.exitValue();
	            if (exitValue != 255) 
	            {
	            	return true;
	            }
	            else 
	            {
	            	return false;
		        }	    
            }
        	catch(InterruptedException e)
        	{
        		return false;
        	}
		}
		catch(IOException e)
		{
        	return false;
		}
	}
	
	/**
	 * Runs an echo redirected to a file under /system/sd; only su's exit code decides the result.
	 */
	private boolean checkRoot()
	{
		Process p;
		int exitValue;
		boolean hasRoot = false;		
		try
		{
            p = Runtime.getRuntime().exec("su");     
        	DataOutputStream os = new DataOutputStream(p.getOutputStream());
        	os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
        	os.writeBytes("exit\n");
        	os.flush();
        	try
        	{
        		p.waitFor();   		
                exitValue = p.exitValue();
	            if (exitValue == 255) 
	            {
	            	hasRoot = false;
		        }
	            else 
	            {
	            	hasRoot = true;
	            }
            }
        	catch(InterruptedException e)
        	{
        		hasRoot = false;
        	}
		}
		catch(IOException e)
		{
			hasRoot = false;
		}
		return hasRoot;
	}
}
