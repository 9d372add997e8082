/*
 * Manages files under the external storage root: it builds sorted directory listings, copies,
 * moves, deletes and exports files, and turns names into icons, MIME types and size or date text.
 * Most copy and move paths share one collision rule that adds or advances a "(n)" counter before
 * the extension, and copyRecursive and copyFileWithRename add their byte counts to ProgressStats.
 * Icons and sort settings are statics, so the first instance built loads the bitmaps and every
 * later instance reuses them. copyFiles creates renamedDirs before calling mergeCopy.
 * copyRecursive, measureSize and countFiles take a first-call flag that resets shared counters,
 * and copyRecursive reports only from its outermost call.
 */
package com.evvimex.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.evvimex.MainView;
import com.evvimex.R;
import com.evvimex.filelist.FileItem;
import com.evvimex.appmanager.AppInfo;
import com.evvimex.appmanager.packlist.AppsListView;
import com.evvimex.listener.FileManagerCallback;
import com.evvimex.util.rar.RarEntry;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.io.comparator.DefaultFileComparator;
import org.apache.commons.io.comparator.ExtensionFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Holds the icon bitmaps and the sort and view settings as statics shared by every instance. File
 * operations report a result code to each listener: 40/41 for copyRecursive and copyFiles, 60/61
 * for a move and for export. They then pass the affected folder to the media indexer.
 */
public class FileManager extends Application
{	
	/**
	 * Static icons shared by all instances, null until loadIcons runs, each scaled to a
	 * FileItem.iconSize square; getIcon hands out these same objects, so callers must not recycle
	 * or draw onto them.
	 */
	public static Bitmap iconUnknown;
    public static Bitmap iconRootFolder;
    public static Bitmap iconFolder;
    public static Bitmap iconAudio;
    public static Bitmap iconDefault;
    public static Bitmap iconMusic;
    public static Bitmap iconHtml;
    public static Bitmap iconImage;
    public static Bitmap iconVideo;
    public static Bitmap iconText;
    public static Bitmap iconDoc;
    public static Bitmap iconPdf;
    public static Bitmap iconOdt;
    public static Bitmap iconLog;
    public static Bitmap iconJava;
    public static Bitmap iconFont;
    public static Bitmap iconGeneric;
    public static Bitmap iconSpreadsheet;
    public static Bitmap iconArchive;
    public static Bitmap iconJar;
    public static Bitmap iconApk;
    
    /**
     * Shared by both formatSize overloads; it uses the default locale, so grouping and the decimal
     * mark follow the device, and the constructor caps it at one fraction digit on every
     * construction.
     */
    private static NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Nesting level of copyRecursive, static so it counts across recursive calls; a top-level call
     * with dirFlag true zeroes it, and a value of 1 marks the call that reports to listeners.
     */
    private static int recursionDepth = 0;
    
    /**
     * Read by sortFiles on every call: sortAscending picks the forward or reverse comparator, and
     * sortType is matched case-insensitively against name, type, size, date and default.
     */
    public static boolean sortAscending = true;
	public static String sortType = "default";
    public static String viewMode = "detailed_list";
    public static boolean filterFlag = false;
    /**
     * When false, listDirectory leaves out every entry whose name starts with a dot.
     */
    public static boolean showHiddenFiles = false;
    public static Collection searchResults = null;
    
    /**
     * Formats the modification date in describeFileInfo; one static instance serves all callers
     * and uses the default locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
    
    /**
     * Largest running file count seen by countFiles; countFiles never resets it, so a second count
     * on the same instance starts from the previous maximum.
     */
    public long maxFileCount;
    /**
     * Current nesting level of countFiles, zeroed when it is called with isFirstRun.
     */
    public long countDepth;
    /**
     * Largest running size in MiB seen by measureSize, rounded to two decimals; after a completed
     * top-level call it equals the directory total, because the outermost running sum includes
     * every nested sum.
     */
    public double maxSizeMb;
    /**
     * Nesting level of measureSize, zeroed along with maxSizeMb when isFirstRun is true.
     */
    public long sizeDepth;
    
    /**
     * Callbacks told of each operation result in the order they were added; the same callback
     * added twice is told twice, and removeListener drops one occurrence per call.
     */
    private ArrayList listeners = new ArrayList(1);
    /**
     * Absolute path of external storage, fixed at construction; getIcon and getIconResource
     * compare against it exactly, and exportApps builds its folder under it.
     */
    private String rootPath;
    /**
     * Maps "/" plus a folder name to the path that folder was copied to; copyFiles replaces it
     * with a new map at the start of each call, and mergeCopy reads and fills it.
     */
    private HashMap renamedDirs;
    // Read and written with a dot in every locale, as Double.parseDouble and a double's text use.
    private DecimalFormat sizeFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    private final FileIndexer mediaScanner = new FileIndexer();

    /**
     * Holds the code from the latest exportApps call and keeps it after the call returns.
     */
    public int operationResult = 0;
    
    public FileManager(Resources resources)
    {
    	// The format is static, so every construction sets it again; one fraction digit turns 1536
    	// bytes into 1.5 KB and 1,500,000 bytes into 1.4 MB.
    	numberFormat.setMaximumFractionDigits(1);
    	numberFormat.setMinimumFractionDigits(0);
    	//Get external storage root path
    	this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    	// iconRootFolder is the first bitmap loadIcons assigns, so a non-null value here means the
    	// icons were already decoded in this process.
    	if(iconRootFolder == null)
    	{
    		loadIcons(resources);
    	}
    }
    
    /**
     * Tells every listener the result code, without the path, then hands filePath to the media
     * indexer as given, including the null that deleteFiles passes for an empty list.
     */
    private void notifyListeners(int message, String filePath)
    {
    	Iterator iterator = listeners.iterator();
    	while(iterator.hasNext())
    	{
    		((FileManagerCallback)iterator.next()).fileManagerResult(message);
    	}
    	mediaScanner.indexPath(filePath);
    }
    
    /**
     * The list keeps a reference to each callback until removeListener is called with it.
     */
    public void addListener(FileManagerCallback callback)
    {
        listeners.add(callback);
    }

    public void removeListener(FileManagerCallback callback)
    {
        listeners.remove(callback);
    }
    
    /**
     * Returns dirPath's entries as File objects ordered as the folder itself, then folders, then
     * files, each group sorted by sortFiles. Example: with hidden files off and ascending name
     * sort, a folder holding sub, b.txt, a.txt and .nomedia gives the folder, sub, a.txt, b.txt.
     */
    public ArrayList listDirectory(String dirPath)
    {   
    	ArrayList currentDirFiles = new ArrayList();
        ArrayList currentDirFolders = new ArrayList();
    	
        File currentDir = new File(dirPath);
        // listFiles gives null when dirPath is not a readable folder; the result then holds at
        // most the folder entry itself.
        File[] files = currentDir.listFiles();

        if (files != null)
        {
            for (int iFileCount = 0; iFileCount < files.length; iFileCount++)
            {
                // Entries that are neither folder nor file, such as broken links, fall through
                // both branches and are left out.
                if(files[iFileCount].isDirectory() && files[iFileCount].getParent() != null)
                {
                    // Since && binds tighter than ||, the test reads: a visible name, or a hidden
                    // name while showHiddenFiles is on.
                    if(files[iFileCount].getName().startsWith(".") && showHiddenFiles || !files[iFileCount].getName().startsWith("."))
                    {
                        currentDirFolders.add(files[iFileCount]);
                    }
                }
                else if(files[iFileCount].isFile())
                {
                    if(files[iFileCount].getName().startsWith(".") && showHiddenFiles || !files[iFileCount].getName().startsWith("."))
                    {
                        currentDirFiles.add(files[iFileCount]);
                    }
                }
            }
        }
        // Sorting the two lists apart keeps every folder ahead of every file whatever the sort
        // key; one merged list sorted by size or date would interleave them.
        sortFiles(currentDirFolders);
        sortFiles(currentDirFiles);
        
        //Place directories above files in list view
        currentDirFiles.addAll(0, currentDirFolders);

        //Add the current directory itself as the first entry
        if(currentDir.getParent() != null && (!currentDir.getParent().equals("/") || !currentDir.getParent().equals("/mnt")))
    	{
            // Inserted at index 0 after the folders were put in front, so it ends up ahead of
            // them.
            currentDirFiles.add(0, currentDir);
    	}
        
        return currentDirFiles;
    }
    
    /**
     * Copies a file or folder tree. From outside pass dirFlag true: outFile is then the target
     * folder and the copy is named after inFile inside it; nested calls pass false with outFile as
     * the exact target path. Only the outermost call, at depth 1, notifies listeners.
     */
    public void copyRecursive(File inFile, File outFile, boolean dirFlag)
    {
    	// Called on every entry, nested calls included.
    	AppVariables.beginOperation();
    	// 40 = copy complete, 41 = copy failed
    	int resultCode = 40;
    	
    	File destFile = outFile;
        if(dirFlag)
        {
        	// A new top-level copy starts counting depth from zero.
        	recursionDepth = 0;
        	try
        	{
        		ProgressStats.percent = (ProgressStats.totalBytes / 100) ;
        	}
        	catch(ArithmeticException e)
    		{
        		ProgressStats.percent = 1;
    		}
        }
        recursionDepth++;

        try
        {
        	InputStream in = null;
            OutputStream out = null;
           	
           	// Only files get an input stream; folders are handled by recursing over their children
           	// below.
           	if(inFile.isFile())
            {
	           	in = new FileInputStream(inFile);
            }

            // At the top level the source name is appended to outFile for files and folders alike;
            // in nested calls outFile already names the target. Example: copyRecursive(/sd/a.txt,
            // /sd/docs, true) targets /sd/docs/a.txt.
            if(dirFlag && inFile.isFile())
            {
            	destFile = new File(outFile.getAbsolutePath() + "/" + inFile.getName());
            }
            else
            {
            	destFile = outFile;
            }
            if(dirFlag && inFile.isDirectory())
            {
            	destFile = new File(destFile.getAbsolutePath() + "/" + inFile.getName()); //Path + source file name
            }
           	
            String fileNameFilePath;
            // An existing target is never overwritten; a free name is searched instead. Example:
            // with /sd/docs/a.txt taken the copy goes to /sd/docs/a(1).txt, and a taken folder
            // /sd/docs/pics gives /sd/docs/pics(1).
            if(destFile.exists())
            {
            	fileNameFilePath = destFile.getAbsolutePath();
        		int i = 1;
        		String filePath;
        		
        		while(destFile.exists())
    	    	{
        			filePath = fileNameFilePath;
    				// The extension is split off only when the last dot lies after the last slash,
    				// so in /sd/my.dir/readme the dot in the folder name is not treated as an
    				// extension.
    				if(destFile.isFile() && filePath != null && filePath.lastIndexOf(".") > filePath.lastIndexOf("/"))
        			{
    					filePath = filePath.substring(0, filePath.lastIndexOf("."));
        			}
    				
    				if(filePath.matches(".*\\(\\d+\\)"))
    				{
        	            // The counter is re-read from the existing "(n)" suffix each pass, so
        	            // "a(3).txt" continues with "a(4).txt". Text between the brackets that is
        	            // not a number is kept: "a(b).txt" gives "a(b)(1).txt".
        	            i = Integer.parseInt(filePath.substring(filePath.lastIndexOf("(") + 1, filePath.lastIndexOf(")"))) + 1;
        	            filePath = filePath.substring(0, filePath.lastIndexOf("("));
    				}
    				
    				if(destFile.isFile() && fileNameFilePath != null && fileNameFilePath.lastIndexOf(".") > fileNameFilePath.lastIndexOf("/"))
        			{
    					// The extension is cut from the previous candidate, so it is carried
    					// unchanged through every pass of the loop.
    					fileNameFilePath = filePath + "(" + i++ + ")" + fileNameFilePath.substring(fileNameFilePath.lastIndexOf("."));
        			}
        			else
        			{
        				// Folders keep their whole name as the base, so a folder named photos.old
        				// becomes photos.old(1).
        				fileNameFilePath = filePath + "(" + i++ + ")";
        			}
    				
    				destFile = new File(fileNameFilePath);
    	    	}
            }
            else
            {
            	// A missing target folder is created before its children are copied into it.
            	if(inFile.isDirectory())
                {
                	destFile.mkdirs();
                }
            }
            
           	if(inFile.isDirectory())
            {
            	// Each child goes to the same-named path under destFile, which may be the renamed
            	// folder; list() returns null for an unreadable folder, and the exception that
            	// follows marks this call 41.
            	String[] children = inFile.list();
            	for (int i = 0; i < children.length; i++)
            	{
            		copyRecursive(new File(inFile, children[i]), new File(destFile, children[i]), false);
            	}
            }
            else
            {
    	        // mkdirs on the parent covers a nested file whose folder does not exist yet;
    	        // createNewFile then makes the empty target the stream opens.
    	        if (!destFile.exists())
    	        {
    	            destFile.getParentFile().mkdirs();
    	            destFile.createNewFile();
    	        }
    	            
    	        // Transfer the file.
    	        out = new FileOutputStream(destFile);
    	        byte[] b = new byte[4096];
                int len;
                
                // Copies in 4 KiB chunks until read returns -1; each chunk's length is added to
                // ProgressStats.lastPercent, so the value added there is a byte count.
                while ((len = in.read(b)) > 0)
                {
                    out.write(b, 0, len);
                    
                    // update progress stats
                    ProgressStats.lastPercent += len;
                }
                // close the source & destination streams
                in.close();
                in = null;
                out.close();
                out = null;            	
            }          	 
        }
        catch (Exception e)
        {
            // Any failure in this call, including an I/O error mid-copy, sets 41; the code is
            // local, so a nested call's failure does not change the code its caller reports.
            resultCode = 41;
        }

        // Depth 1 is the outermost call, so one notification is sent per top-level copy.
        if(recursionDepth == 1)
        {
        	//Notify fragments of update
        	if(destFile.isFile())
        	{
        		// For a copied file the indexer gets its containing folder; for a folder, the new
        		// folder itself.
        		notifyListeners(resultCode, destFile.getParentFile().getAbsolutePath());
        	}
        	else
        	{
               	notifyListeners(resultCode, destFile.getAbsolutePath());
        	}
        }
        
        // Runs on every exit, including after a caught failure, so the static depth stays in step
        // with the caller's depth-1 check.
        recursionDepth--;
    }
    
    /**
     * Returns a one-decimal size text in binary units: under 1024 bytes in bytes, up to and
     * including 1,048,576 bytes in KB, above that in MB. Example: 1,048,576 bytes gives 1,024 KB
     * in a US locale, not 1 MB. Folders give a single space.
     */
    public String formatSize(File file)
    {
    	String fileSize = " ";
    	
    	// length() is 0 for a missing file, which then reports 0 bytes.
    	double fileLength = file.length();
        
        if(!file.isDirectory() && fileLength >= 1024 && fileLength <= 1024*1024)
        {
        	fileSize = numberFormat.format(fileLength / 1024D) + " KB";
        }
        else if(!file.isDirectory() && fileLength > 1024*1024)
        {
        	fileSize = numberFormat.format(fileLength / (1024D*1024)) + " MB";
        }
        else if(!file.isDirectory() && fileLength >= 0)
        {
        	fileSize = numberFormat.format(fileLength) + " bytes";
        }
    	
        return fileSize;
    }
    
    /**
     * Same thresholds as the File overload, applied to a zip entry's uncompressed size; folders
     * and negative sizes give an empty string.
     */
    public String formatSize(FileHeader file)
    {
    	String fileSize = "";
    	
    	double fileLength = file.getUncompressedSize();
        
        if(!file.isDirectory() && fileLength >= 1024 && fileLength <= 1024*1024)
        {
        	fileSize = numberFormat.format(fileLength / 1024D) + " KB";
        }
        else if(!file.isDirectory() && fileLength > 1024*1024)
        {
        	fileSize = numberFormat.format(fileLength / (1024D*1024)) + " MB";
        }
        else if(!file.isDirectory() && fileLength >= 0)
        {
        	fileSize = numberFormat.format(fileLength) + " bytes";
        }
    	
        return fileSize;
    }
    
    /**
     * Builds an ls-like summary: the yyyy-MM-dd modification date, a space, then d or - for the
     * type and r and w flags. Example: a readable file that cannot be written ends in -r-.
     */
    public String describeFileInfo(File file)
    {
    	String fileInfo = dateFormat.format(file.lastModified()) + " ";
        fileInfo += (file.isFile() ? "-" : "d");
        fileInfo += (file.canRead() ? "r" : "-");
        fileInfo += (file.canWrite() ? "w" : "-");
        
        return fileInfo;
    }
    
    /**
     * Starts the copy of sourceFiles on a new thread and returns before any byte is copied, so the
     * files are not yet in place when this returns.
     */
    public void pasteInBackground(ArrayList sourceFiles, MainView view)
    {
    	AppVariables.beginOperation();
    	CopyTask copyTask = new CopyTask(this,sourceFiles);
        (new Thread(copyTask)).start();
    }
    
    // 20 = all deleted, 21 = something could not be deleted; folders go with their contents.
    public void deleteFiles(ArrayList paths, MainView view)
    {
    	int resultCode = 20;
    	String folder = null;
    	// Each entry must be a String path; every path is attempted even after one fails, since
    	// deleteQuietly reports failure by returning false instead of throwing.
    	for(Object path : paths)
    	{
    		File file = new File((String)path);
    		// folder ends as the parent of the last path, so paths from several folders report
    		// only the last one's folder.
    		folder = file.getParent();
    		if(!org.apache.commons.io.FileUtils.deleteQuietly(file))
    			resultCode = 21;
    	}
    	notifyListeners(resultCode, folder);
    }

	/**
	 * Moves each path in sourceFiles with File.renameTo into selectedDir, or into the folder
	 * holding selectedDir when it is a file, picking a free "(n)" name when the target is taken.
	 */
	public void renameFiles(ArrayList sourceFiles, File selectedDir, Handler handler)
    {
    	AppVariables.beginOperation();

    	// 60 = move complete, 61 = move failed
    	int resultCode = 60;
    	int size = sourceFiles.size();
    	// All paths are turned into File objects before any move starts.
    	File[] mSourceFiles = new File[size];
    	for(int i = 0; i < size; i++)
    	{
    		mSourceFiles[i] = new File((String)sourceFiles.get(i));
    	}
    	
    	for(int i = 0; i < size; i++)
    	{
    		File destinationFile;
    		//Handle paste depending on type of destination file or folder
    		if(selectedDir.isFile())
    		{
    			// A file as destination means next to it: the source keeps its name inside that
    			// file's folder.
    			destinationFile = new File(selectedDir.getParent() + "/" + mSourceFiles[i].getName());
    		}
    		else
    		{
    			destinationFile = new File(selectedDir.getAbsoluteFile() + "/" + mSourceFiles[i].getName());
    		}
    		
    		String filePath = destinationFile.getAbsolutePath();
    		// The counter restarts at 1 for each source file.
    		int j = 1;
    		
    		/*
    		 * If selected destination filename already exists
    		 * append a counter and continue. file(2).jpg etc.
    		 */
    		while(destinationFile.exists())
	    	{
    			String baseName;
    			if(filePath != null && filePath.lastIndexOf(".") > filePath.lastIndexOf("/"))
    			{
    				baseName = filePath.substring(0, filePath.lastIndexOf("."));
    			}
    			else
    			{
    				baseName = filePath;
    			}
    			
    			// Example with photo.jpg and photo(1).jpg both taken: pass one strips .jpg, finds
    			// no counter and tries photo(1).jpg; pass two finds (1), sets j to 2 and tries
    			// photo(2).jpg.
    			if(baseName.matches(".*\\(\\d+\\)"))
    			{
    	            j = Integer.parseInt(baseName.substring(baseName.lastIndexOf("(") + 1, baseName.lastIndexOf(")"))) + 1;
    	            baseName = baseName.substring(0, baseName.lastIndexOf("("));
    			}
    			
    			// There is no file check here, so a folder named old.d is given the counter before
    			// .d and becomes old(1).d.
    			if(filePath.lastIndexOf(".") > filePath.lastIndexOf("/"))
    			{
    				filePath = baseName + "(" + j++ + ")" + filePath.substring(filePath.lastIndexOf("."));
    			}
    			else
    			{
    				filePath = baseName + "(" + j++ + ")";
    			}
				destinationFile = new File(filePath);
	    	}
    		
    		// renameTo returns false on failure, e.g. across storage volumes. One failure turns
    		// the whole result into 61, and the remaining files are still moved.
    		if(!mSourceFiles[i].renameTo(destinationFile))
    		{
    			resultCode = 61;
    		}
    	}
    	
    	// The indexer gets the destination folder only; the folders the files left are not passed
    	// to it.
    	if(selectedDir.isFile())
    	{
    		notifyListeners(resultCode, selectedDir.getParentFile().getAbsolutePath());
    	}
    	else
    	{
           	notifyListeners(resultCode, selectedDir.getAbsolutePath());
    	}
    }

    /**
     * Copies each path into selectedDir, or into its folder when selectedDir is a file: folders go
     * through mergeCopy and files through copyFileWithRename, and both choose a "(n)" name instead
     * of overwriting.
     */
    public void copyFiles(ArrayList sourceFiles, File selectedDir, Handler handler)
    {
    	AppVariables.beginOperation();
    	
    	int size = sourceFiles.size();
    	File[] mSourceFiles = new File[size];
    	// A fresh map per call limits folder merging to folders copied in this same operation;
    	// mergeCopy reads it, so it must be set before the loop below.
    	renamedDirs = new HashMap();
    	for(int i = 0; i < size; i++)
    	{
    		mSourceFiles[i] = new File((String)sourceFiles.get(i));
    	}

    	// 40 = copy complete, 41 = copy failed
    	int resultCode = 40;
    	for(int i = 0; i < size; i++)
    	{
    		//Handle copy depending on type of destination
    		File destFile;
    		if(selectedDir.isFile())
    		{
    			// A file as destination means its containing folder.
    			destFile = selectedDir.getParentFile();
    		}
    		else
    		{
    			destFile = selectedDir;
    		}
    		
    		try
    		{
        		// A path that is neither folder nor file, such as one deleted since it was
        		// selected, is passed over without changing the result code.
        		if(mSourceFiles[i].isDirectory())
        		{
        			mergeCopy(mSourceFiles[i], destFile);
        		}
        		else if(mSourceFiles[i].isFile())
        		{
        			copyFileWithRename(mSourceFiles[i], destFile);
        		}
    		}
    		catch(Exception e)
    		{
    			// A failure marks the whole operation 41 but the remaining items are still copied.
    			resultCode = 41;
    		}
    	}

    	if(selectedDir.isFile())
    	{
    		notifyListeners(resultCode, selectedDir.getParentFile().getAbsolutePath());
    	}
    	else
    	{
           	notifyListeners(resultCode, selectedDir.getAbsolutePath());
    	}
    }
	
    /**
     * Copies source into the folder dest. A folder becomes dest/name, or name(n) if that is taken,
     * unless a folder of that name was already placed in this operation, in which case it merges
     * into that earlier target; files go to copyFileWithRename. Example: copying /sd/a/pics into
     * /sd/b where pics exists makes /sd/b/pics(1).
     */
    private void mergeCopy(File source, File dest) throws IOException
    {
        //Handle source files == dest files scenario
    	String[] desiredFiles = null;
        // Source equals dest, ignoring case, when a folder is copied into itself; its listing is
        // taken now, before dest/name is created, so the new copy is not walked, and a child named
        // like the folder is blanked and skipped below.
        if(source.getAbsolutePath().equalsIgnoreCase(dest.getAbsolutePath()))
        {
        	desiredFiles = source.list();
        	for(int j = 0, size = desiredFiles.length; j < size; j++)
			{
				if(desiredFiles[j].equalsIgnoreCase(dest.getName()))
				{
					desiredFiles[j] = "";
				}
			}
        }

        if(source.isDirectory())
        {
        	File destinationPath = new File(dest, source.getName());
        	
        	/*
        	 * If folder with same name exists in selected dir too,
        	 * Rename source to (1) etc, but then check if folder was
        	 * already merged, then don't rename subsequent files, simply
        	 * merge. If a folder with same name is in other locations,
        	 * rename.
        	 * renamedDirs is of form: /relativePath = /mnt/sdcard/folder1
        	 */
        	
        	//Add / ahead of source name to make unique
    		String renamedDirPair = "/" + source.getName();
        	// The key is "/" plus the folder name alone, so /sd/a/pics and /sd/c/pics share /pics;
        	// a taken target is renamed only the first time that key is met in this operation.
        	if(destinationPath.exists() && !renamedDirs.containsKey(renamedDirPair))
	    	{
    	    	int i = 1;
	    		String filePath = destinationPath.getAbsolutePath();
	    		// Example: with pics taken, pics(1) is tried; if that is taken too, the 1 is read
	    		// back and pics(2) is tried.
	    		while(destinationPath.exists())
		    	{
	    			String baseName;
	    			// The file branch applies only when a plain file holds the name the folder
	    			// wants.
	    			if(destinationPath.isFile() && filePath != null && filePath.contains("."))
        			{
	    				baseName = filePath.substring(0, filePath.lastIndexOf("."));
        			}
	    			else
	    			{
	    				baseName = filePath;
	    			}
	    			
	    			if(baseName.matches(".*\\(\\d+\\)"))
	    			{
        	            i = Integer.parseInt(baseName.substring(baseName.lastIndexOf("(") + 1, baseName.lastIndexOf(")"))) + 1;
        	            baseName = baseName.substring(0, baseName.lastIndexOf("("));
	    			}
	    			
	    			if(destinationPath.isFile() && filePath.lastIndexOf(".") != -1)
        			{
	    				filePath = baseName + "(" + i++ + ")" + filePath.substring(filePath.lastIndexOf("."));
        			}
        			else
        			{
        				filePath = baseName + "(" + i++ + ")";
        			}
	    			
	    			destinationPath = new File(filePath);
		    	}
	    		
	    		//Save renamed path
	    		renamedDirs.put(renamedDirPair, destinationPath.getAbsolutePath());
	    	}
        	else if(destinationPath.exists() && renamedDirs.containsKey(renamedDirPair))
        	{
        		// The folder was already renamed earlier in this operation, so it is merged into the
        		// recorded path instead of searching for another free name.
        		destinationPath = new File((String)renamedDirs.get(renamedDirPair));
        	}
        	else if(!destinationPath.exists())
        	{
        		// Recording a fresh target, like a renamed one above, lets a later folder of the
        		// same name merge into it instead of getting a new (n) name.
        		renamedDirs.put(renamedDirPair, destinationPath.getAbsolutePath());
        	}
        	
        	//Make destination dir if needed
            if(!destinationPath.exists())
            {
                // mkdir makes one level; the parent exists because dest is the selected folder or
                // a target made by the calling level.
                destinationPath.mkdir();
            }

            //Walk through nested dir recursively
            String[] children = null;
            // desiredFiles is set only at a level where source equals dest; elsewhere the live
            // listing is walked.
            if(desiredFiles == null)
            {
            	// list() is null for an unreadable folder; the exception that follows ends this
            	// item, and copyFiles reports 41.
            	children = source.list();
                int size = children.length;
            	for(int i = 0; i < size; i++)
                {
                	mergeCopy(new File(source, children[i]), destinationPath);
                }
            }
            else if(desiredFiles != null)
            {
            	children = desiredFiles;
                for(int i = 0, size = children.length; i < size; i++)
                {
                	//Skip flagged source equals dest names
                	if(!children[i].equalsIgnoreCase(""))
                	{
                		mergeCopy(new File(source, children[i]), destinationPath);
                	}
                }
            }
        }
        else
        {
        	// A file lands directly in dest, renamed to name(n) if taken; unlike folders, files
        	// are never merged.
        	copyFileWithRename(source, dest);
        }
    }
    
    /**
     * Copies each app's apkPath into rootPath plus prefixPath, naming each copy after the app's
     * name and version; the result goes to operationResult and to the listeners along with the
     * export folder.
     */
    public void exportApps(ArrayList sourceFiles, AppsListView view, String prefixPath, Handler handler)
    {
    	AppVariables.beginOperation();
    	// 60 = copy complete, 61 = copy failed
    	operationResult = 60;

    	int size = sourceFiles.size();
    	File[] mSourceFiles = new File[size];
    	for(int i = 0; i < size; i++)
    	{
    		mSourceFiles[i] = new File(((AppInfo)sourceFiles.get(i)).apkPath);
    	}
    	
    	//Ensure prefix has "/" ahead
    	if(!prefixPath.startsWith("/"))
    	{
    		// Without the slash the prefix would be glued to the storage path: rootPath /sd with
    		// prefix apks would give /sdapks instead of /sd/apks.
    		prefixPath = "/" + prefixPath;
    	}
    	
    	//Make export folder
    	File outFilePath = new File(rootPath + prefixPath);
    	if(!outFilePath.exists())
    	{
    		// mkdir creates a single level, so for a prefix such as a/b the folder a must already
    		// exist.
    		outFilePath.mkdir();
    	}
    	
    	for(int i = 0; i < size; i++)
    	{
    		//Handle copy depending on type of destination
    		File destFile = new File(rootPath + prefixPath);
    		// If the export path is a plain file, copies go into the folder that holds it.
    		if(destFile.isFile())
    		{
    			destFile = destFile.getParentFile();
    		}
    		
    		try
    		{
        		// An apkPath naming a folder goes through mergeCopy, which reads renamedDirs as
        		// left by the most recent copyFiles call.
        		if(mSourceFiles[i].isDirectory())
        		{
        			mergeCopy(mSourceFiles[i], destFile);
        		}
        		else if(mSourceFiles[i].isFile())
        		{
        			// "Version:" and every space are removed from the version. Example: app App
        			// with version "Version: 1.2 beta" is written as App_1.2beta.apk.
        			copyFileAs(
        					mSourceFiles[i],
        					destFile,
        					((AppInfo)sourceFiles.get(i)).appName + "_" + ((AppInfo)sourceFiles.get(i)).version.replace("Version:", "").replace(" ", "").trim() + ".apk");
        		}
    		}
    		catch(Exception e)
    		{
                operationResult = 61;
    		}
    	}
    	
    	notifyListeners(operationResult, rootPath + prefixPath);
    }

    /**
     * Copies source to destination/fileName when destination is a folder, otherwise to destination
     * itself, overwriting any existing file; unlike copyFileWithRename it adds nothing to
     * ProgressStats.
     */
    private void copyFileAs(File source, File destination, String fileName) throws IOException
    {
		InputStream in = new FileInputStream(source);

		OutputStream out;
		
		if(destination.isDirectory())
		{
			out = new FileOutputStream(destination.getAbsolutePath() + "/" + fileName);
		}
		else
		{
			out = new FileOutputStream(destination.getAbsolutePath());
    	}
		
		byte[] b = new byte[4096];
        int len;
        while ((len = in.read(b)) > 0)
        {
            out.write(b, 0, len);
        }
        
        in.close();
        out.close();
    }

    /**
     * Copies source into the folder destination without overwriting: a taken name gets a (n)
     * counter, as traced below. destination is then reused as the final target, a folder when the
     * name was free and a file path when renamed, and the isDirectory check further down tells the
     * two apart.
     */
    private void copyFileWithRename(File source, File destination) throws IOException
    {
    	/*
    	 * If destination file exists,
    	 * create a new file with file(1) etc.
    	 */
    	File destinationFile = new File(destination, source.getName());
    	if(destinationFile.exists())
    	{
    		// The start value 1 is replaced whenever the candidate already ends in a number in
    		// brackets.
    		int i = 1;
    		String filePath = destinationFile.getAbsolutePath();
    		while(destinationFile.exists())
	    	{
    			String baseName;
    			if(filePath.lastIndexOf(".") > filePath.lastIndexOf("/"))
    			{
    				baseName = filePath.substring(0, filePath.lastIndexOf("."));
    			}
    			else
    			{
    				baseName = filePath;
    			}
    			if(baseName.matches(".*\\(\\d+\\)"))
				{
        	            // Example: /sd/a.txt exists, so it tries /sd/a(1).txt. If that exists too,
        	            // the suffix "1" is read back and it tries /sd/a(2).txt. A non-numeric
        	            // suffix is kept: /sd/a(b).txt tries /sd/a(b)(1).txt.
        	            i = Integer.parseInt(baseName.substring(baseName.lastIndexOf("(") + 1, baseName.lastIndexOf(")"))) + 1;
        	            baseName = baseName.substring(0, baseName.lastIndexOf("("));
				}

    			// The extension is cut from the current candidate, so it stays the same across
    			// passes.
    			if(filePath.lastIndexOf(".") > filePath.lastIndexOf("/"))
    			{
    				filePath = baseName + "(" + i++ + ")" + filePath.substring(filePath.lastIndexOf("."));
    			}
    			else
    			{
    				filePath = baseName + "(" + i++ + ")";
    			}
    			
    			destinationFile = new File(filePath);
	    	}
    		// destination now names the new file, which does not exist yet, so the isDirectory
    		// check below writes straight to it.
    		destination = destinationFile;
    	}
    	
		InputStream in = new FileInputStream(source);

		OutputStream out;
		// With no rename, destination is still the folder and the copy keeps source's name inside
		// it.
		if(destination.isDirectory())
		{
			out = new FileOutputStream(destination.getAbsolutePath() + "/" + source.getName());
		}
		else
		{
			out = new FileOutputStream(destination.getAbsolutePath());
		}

		byte[] b = new byte[4096];
        int len;
        while ((len = in.read(b)) > 0)
        {
            out.write(b, 0, len);
            // Byte counts go into the same ProgressStats field that copyRecursive adds to.
            ProgressStats.lastPercent += len;
        }
        
        in.close();
        out.close();
    }
    
    /**
     * Decodes each file-type drawable, scales it to a FileItem.iconSize square and stores it in
     * the static fields; each icon gets one retry after System.gc() if decoding runs out of
     * memory, and a second OutOfMemoryError is not caught, leaving the later icons unset.
     */
    public void loadIcons(Resources resources)
    {
    	int scrunchedIconSize = FileItem.iconSize;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// Pixels are decoded at full resolution with sample size 1; outWidth and outHeight are
    	// filled in by the decoder, and the final size comes from createScaledBitmap.
    	options.inJustDecodeBounds = false;
    	options.outWidth = scrunchedIconSize;
    	options.outHeight = scrunchedIconSize;
    	options.inSampleSize = 1; //Default = 1. Power of 2 only

        try
        {
        	iconRootFolder = BitmapFactory.decodeResource(resources,R.drawable.sdcard, options);
            // filter false scales by nearest neighbour, which keeps edges hard.
            iconRootFolder = Bitmap.createScaledBitmap(iconRootFolder, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch (OutOfMemoryError e)
        {
        	// Asks for a collection, then repeats the same decode and scale once.
        	System.gc();
        	iconRootFolder = BitmapFactory.decodeResource(resources,R.drawable.sdcard, options);
            iconRootFolder = Bitmap.createScaledBitmap(iconRootFolder, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
            iconUnknown = BitmapFactory.decodeResource(resources,R.drawable.unknown, options);
            iconUnknown = Bitmap.createScaledBitmap(iconUnknown, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch (OutOfMemoryError e)
        {
        	System.gc();
        	iconUnknown = BitmapFactory.decodeResource(resources,R.drawable.unknown, options);
            iconUnknown = Bitmap.createScaledBitmap(iconUnknown, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconFolder = BitmapFactory.decodeResource(resources,R.drawable.folder, options);
            iconFolder = Bitmap.createScaledBitmap(iconFolder, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch (OutOfMemoryError e)
        {
        	System.gc();
        	iconFolder = BitmapFactory.decodeResource(resources,R.drawable.folder, options);
            iconFolder = Bitmap.createScaledBitmap(iconFolder, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconDefault = BitmapFactory.decodeResource(resources, R.drawable.default_file, options);
            iconDefault = Bitmap.createScaledBitmap(iconDefault, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconDefault = BitmapFactory.decodeResource(resources, R.drawable.default_file, options);
            iconDefault = Bitmap.createScaledBitmap(iconDefault, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconAudio = BitmapFactory.decodeResource(resources, R.drawable.audio, options);
            iconAudio = Bitmap.createScaledBitmap(iconAudio, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconAudio = BitmapFactory.decodeResource(resources, R.drawable.audio, options);
            iconAudio = Bitmap.createScaledBitmap(iconAudio, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconJar = BitmapFactory.decodeResource(resources, R.drawable.jar, options);
        	iconJar = Bitmap.createScaledBitmap(iconJar, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconJar = BitmapFactory.decodeResource(resources, R.drawable.jar, options);
        	iconJar = Bitmap.createScaledBitmap(iconJar, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	iconApk = BitmapFactory.decodeResource(resources, R.drawable.apk, options);
        	iconApk = Bitmap.createScaledBitmap(iconApk, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconApk = BitmapFactory.decodeResource(resources, R.drawable.apk, options);
        	iconApk = Bitmap.createScaledBitmap(iconApk, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	iconHtml = BitmapFactory.decodeResource(resources, R.drawable.html, options);
            iconHtml = Bitmap.createScaledBitmap(iconHtml, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconHtml = BitmapFactory.decodeResource(resources, R.drawable.html, options);
            iconHtml = Bitmap.createScaledBitmap(iconHtml, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconMusic = BitmapFactory.decodeResource(resources, R.drawable.music, options);
        	iconMusic = Bitmap.createScaledBitmap(iconMusic, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconMusic = BitmapFactory.decodeResource(resources, R.drawable.music, options);
        	iconMusic = Bitmap.createScaledBitmap(iconMusic, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconImage = BitmapFactory.decodeResource(resources, R.drawable.image, options);
        	iconImage = Bitmap.createScaledBitmap(iconImage, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconImage = BitmapFactory.decodeResource(resources, R.drawable.image, options);
        	iconImage = Bitmap.createScaledBitmap(iconImage, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconText = BitmapFactory.decodeResource(resources, R.drawable.text, options);
        	iconText = Bitmap.createScaledBitmap(iconText, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconText = BitmapFactory.decodeResource(resources, R.drawable.text, options);
        	iconText = Bitmap.createScaledBitmap(iconText, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconDoc = BitmapFactory.decodeResource(resources, R.drawable.word, options);
        	iconDoc = Bitmap.createScaledBitmap(iconDoc, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconDoc = BitmapFactory.decodeResource(resources, R.drawable.word, options);
        	iconDoc = Bitmap.createScaledBitmap(iconDoc, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {        
        	iconPdf = BitmapFactory.decodeResource(resources, R.drawable.pdf, options);
            iconPdf = Bitmap.createScaledBitmap(iconPdf, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconPdf = BitmapFactory.decodeResource(resources, R.drawable.pdf, options);
            iconPdf = Bitmap.createScaledBitmap(iconPdf, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {        
        	iconOdt = BitmapFactory.decodeResource(resources, R.drawable.oowriter, options);
            iconOdt = Bitmap.createScaledBitmap(iconOdt, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconOdt = BitmapFactory.decodeResource(resources, R.drawable.oowriter, options);
            iconOdt = Bitmap.createScaledBitmap(iconOdt, scrunchedIconSize, scrunchedIconSize, false);
        }

        try
        {
        	iconLog = BitmapFactory.decodeResource(resources, R.drawable.log, options);
        	iconLog = Bitmap.createScaledBitmap(iconLog, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconLog = BitmapFactory.decodeResource(resources, R.drawable.log, options);
        	iconLog = Bitmap.createScaledBitmap(iconLog, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	iconJava = BitmapFactory.decodeResource(resources, R.drawable.java, options);
        	iconJava = Bitmap.createScaledBitmap(iconJava, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconJava = BitmapFactory.decodeResource(resources, R.drawable.java, options);
        	iconJava = Bitmap.createScaledBitmap(iconJava, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	iconFont = BitmapFactory.decodeResource(resources, R.drawable.font, options);
        	iconFont = Bitmap.createScaledBitmap(iconFont, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconFont = BitmapFactory.decodeResource(resources, R.drawable.font, options);
        	iconFont = Bitmap.createScaledBitmap(iconFont, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	iconSpreadsheet = BitmapFactory.decodeResource(resources, R.drawable.spreadsheet, options);
        	iconSpreadsheet = Bitmap.createScaledBitmap(iconSpreadsheet, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconSpreadsheet = BitmapFactory.decodeResource(resources, R.drawable.spreadsheet, options);
        	iconSpreadsheet = Bitmap.createScaledBitmap(iconSpreadsheet, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	iconVideo = BitmapFactory.decodeResource(resources, R.drawable.video, options);
        	iconVideo = Bitmap.createScaledBitmap(iconVideo, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconVideo = BitmapFactory.decodeResource(resources, R.drawable.video, options);
        	iconVideo = Bitmap.createScaledBitmap(iconVideo, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	iconArchive = BitmapFactory.decodeResource(resources, R.drawable.ark, options);
        	iconArchive = Bitmap.createScaledBitmap(iconArchive, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconArchive = BitmapFactory.decodeResource(resources, R.drawable.ark, options);
        	iconArchive = Bitmap.createScaledBitmap(iconArchive, scrunchedIconSize, scrunchedIconSize, false);
        }
        
        try
        {
        	// iconGeneric is the fallback getIcon uses for unknown endings.
        	iconGeneric = BitmapFactory.decodeResource(resources, R.drawable.empty, options);
        	iconGeneric = Bitmap.createScaledBitmap(iconGeneric, scrunchedIconSize, scrunchedIconSize, false);
        }
        catch(OutOfMemoryError e)
        {
        	System.gc();
        	iconGeneric = BitmapFactory.decodeResource(resources, R.drawable.empty, options);
        	iconGeneric = Bitmap.createScaledBitmap(iconGeneric, scrunchedIconSize, scrunchedIconSize, false);
        }
    }
    
    /**
     * Picks an icon for a name or path: a folder equal to rootPath gets the storage icon, other
     * folders the folder icon, and files are matched by lower-cased ending, first match winning,
     * with iconGeneric as fallback. Example: Clip.MP4 becomes clip.mp4 and gets iconVideo.
     */
    public Bitmap getIcon(String fileName, boolean isDir)
    {
    	Bitmap bitmap = null;
    	
    	// The root check is an exact string match, so rootPath with a trailing slash gets the
    	// plain folder icon.
    	if(isDir && fileName.equals(rootPath))
        {
    		bitmap = iconRootFolder;
        }
        else if(isDir)
        {
        	bitmap = iconFolder;
        }
        else if(!isDir)
        {
        	String lowercaseFileName = fileName.toLowerCase();
        	// Endings are tested on the whole name, so backup.tar.gz takes this branch and never
        	// reaches the .tar test further down.
        	if(lowercaseFileName.endsWith(".tgz") || lowercaseFileName.endsWith(".gz"))
            {
            	bitmap = iconDefault;
            }
            else if(lowercaseFileName.endsWith(".rar") || lowercaseFileName.endsWith(".zip"))
            {
            	bitmap = iconAudio;
            }
            else if(lowercaseFileName.endsWith(".jar"))
            {
            	bitmap = iconJar;
            }
            else if(lowercaseFileName.endsWith(".apk"))
            {
            	bitmap = iconApk;
            }
            else if(lowercaseFileName.endsWith(".htm") || lowercaseFileName.endsWith(".html"))
            {
            	bitmap = iconHtml;
            }
            else if(lowercaseFileName.endsWith(".mp3") || lowercaseFileName.endsWith(".ogg") || lowercaseFileName.endsWith(".wav"))
            {
            	bitmap = iconMusic;
            }
            else if(lowercaseFileName.endsWith(".png") || lowercaseFileName.endsWith(".jpg") || lowercaseFileName.endsWith(".gif") || lowercaseFileName.endsWith(".bmp"))
            {
            	bitmap = iconImage;
            }
            else if(lowercaseFileName.endsWith(".txt"))
            {
            	bitmap = iconText;
            }
            else if(lowercaseFileName.endsWith(".doc") || lowercaseFileName.endsWith(".docx"))
            {
            	bitmap = iconDoc;
            }
            else if(lowercaseFileName.endsWith(".pdf"))
            {
            	bitmap = iconPdf;
            }
            else if(lowercaseFileName.endsWith(".odt"))
            {
            	bitmap = iconOdt;
            }
            else if(lowercaseFileName.endsWith(".log"))
            {
            	bitmap = iconLog;
            }
            else if(lowercaseFileName.endsWith(".java") || lowercaseFileName.endsWith(".class"))
            {
            	bitmap = iconJava;
            }
            else if(lowercaseFileName.endsWith(".ttf"))
            {
            	bitmap = iconFont;
            }
            else if(lowercaseFileName.endsWith(".xls"))
            {
            	bitmap = iconSpreadsheet;
            }
            else if(lowercaseFileName.endsWith(".mov") || lowercaseFileName.endsWith(".3gpp") || lowercaseFileName.endsWith(".avi") || lowercaseFileName.endsWith(".divx")
            	|| lowercaseFileName.endsWith(".flv") || lowercaseFileName.endsWith(".m4v") || lowercaseFileName.endsWith(".moov") || lowercaseFileName.endsWith(".movie")
            	|| lowercaseFileName.endsWith(".mpeg") || lowercaseFileName.endsWith(".mpg") || lowercaseFileName.endsWith(".mpe") || lowercaseFileName.endsWith(".mpa")
            	|| lowercaseFileName.endsWith(".wob") || lowercaseFileName.endsWith(".wmv") || lowercaseFileName.endsWith(".mp4") || lowercaseFileName.endsWith(".qt"))
            {
            	bitmap = iconVideo;
            }
            else if(lowercaseFileName.endsWith(".tar"))
            {
            	bitmap = iconArchive;
            }
            else
            {
            	bitmap = iconGeneric;
            }
        }
    	
        return bitmap;
    }
    
    /**
     * Get icon resource id based on file type and extension
     */
    public int getIconResource(File fileName, Resources res)
    {
        // Follows the same ending table as getIcon but returns drawable ids; the path is checked
        // on disk, and one that is neither folder nor file keeps 0.
        int iconResourceId = 0;

        if(fileName.isDirectory() && fileName.getAbsolutePath().equals(rootPath))
        {
            iconResourceId = R.drawable.sdcard;
        }
        else if(fileName.isDirectory())
        {
            iconResourceId = R.drawable.folder;
        }
        else if(fileName.isFile())
        {
        	String lowercaseFileName = fileName.getName().toLowerCase();
            if(lowercaseFileName.endsWith(".tgz") || lowercaseFileName.endsWith(".gz"))
            {
                iconResourceId = R.drawable.default_file;
            }
            else if(lowercaseFileName.endsWith(".rar") || lowercaseFileName.endsWith(".zip"))
            {
            	iconResourceId = R.drawable.audio;
            }
            else if(lowercaseFileName.endsWith(".jar"))
            {
            	iconResourceId = R.drawable.jar;
            }
            else if(lowercaseFileName.endsWith(".apk"))
            {
            	iconResourceId = R.drawable.apk;
            }
            else if(lowercaseFileName.endsWith(".htm") || lowercaseFileName.endsWith(".html"))
            {
            	iconResourceId = R.drawable.html;
            }
            else if(lowercaseFileName.endsWith(".mp3") || lowercaseFileName.endsWith(".ogg") || lowercaseFileName.endsWith(".wav"))
            {
                iconResourceId = R.drawable.music;
            }
            else if(lowercaseFileName.endsWith(".png") || lowercaseFileName.endsWith(".jpg") || lowercaseFileName.endsWith(".gif") || lowercaseFileName.endsWith(".bmp"))
            {
            	iconResourceId = R.drawable.image;
            }
            else if(lowercaseFileName.endsWith(".txt"))
            {
                iconResourceId = R.drawable.text;
            }
            else if(lowercaseFileName.endsWith(".doc") || lowercaseFileName.endsWith(".docx"))
            {
                iconResourceId = R.drawable.word;
            }
            else if(lowercaseFileName.endsWith(".pdf"))
            {
            	iconResourceId = R.drawable.pdf;
            }
            else if(lowercaseFileName.endsWith(".odt"))
            {
                iconResourceId = R.drawable.oowriter;
            }
            else if(lowercaseFileName.endsWith(".log"))
            {
                iconResourceId = R.drawable.log;
            }
            else if(lowercaseFileName.endsWith(".java") || lowercaseFileName.endsWith(".class"))
            {
                iconResourceId = R.drawable.java;
            }
            else if(lowercaseFileName.endsWith(".ttf"))
            {
            	iconResourceId = R.drawable.font;
            }
            else if(lowercaseFileName.endsWith(".xls"))
            {
            	iconResourceId = R.drawable.spreadsheet;
            }
            else if(lowercaseFileName.endsWith(".mov") || lowercaseFileName.endsWith(".3gpp") || lowercaseFileName.endsWith(".avi") || lowercaseFileName.endsWith(".divx")
            	|| lowercaseFileName.endsWith(".flv") || lowercaseFileName.endsWith(".m4v") || lowercaseFileName.endsWith(".moov") || lowercaseFileName.endsWith(".movie")
            	|| lowercaseFileName.endsWith(".mpeg") || lowercaseFileName.endsWith(".mpg") || lowercaseFileName.endsWith(".mpe") || lowercaseFileName.endsWith(".mpa")
            	|| lowercaseFileName.endsWith(".wob") || lowercaseFileName.endsWith(".wmv") || lowercaseFileName.endsWith(".mp4") || lowercaseFileName.endsWith(".qt"))
            {
            	iconResourceId = R.drawable.video;
            }
            else if(lowercaseFileName.endsWith(".tar"))
            {
                iconResourceId = R.drawable.ark;
            }
            else
            {
                iconResourceId = R.drawable.empty;
            }
        }
        
        return iconResourceId;
    }
    
    /**
     * For a zip entry: folder entries get the folder icon with no root check, and files are
     * matched on the name stored in the archive, inner folders included, which works since only
     * the ending is tested.
     */
    public Bitmap getIcon(FileHeader file)
    {
    	Bitmap bitmap = null;
    	
        if(file.isDirectory())
        {
        	bitmap = iconFolder;
        }
        else //isFile
        {
        	String lowercaseFileName = file.getFileName().toLowerCase();
        	if(lowercaseFileName.endsWith(".tgz") || lowercaseFileName.endsWith(".gz"))
            {
            	bitmap = iconDefault;
            }
            else if(lowercaseFileName.endsWith(".rar") || lowercaseFileName.endsWith(".zip"))
            {
            	bitmap = iconAudio;
            }
            else if(lowercaseFileName.endsWith(".jar"))
            {
            	bitmap = iconJar;
            }
            else if(lowercaseFileName.endsWith(".apk"))
            {
            	bitmap = iconApk;
            }
            else if(lowercaseFileName.endsWith(".htm") || lowercaseFileName.endsWith(".html"))
            {
            	bitmap = iconHtml;
            }
            else if(lowercaseFileName.endsWith(".mp3") || lowercaseFileName.endsWith(".ogg") || lowercaseFileName.endsWith(".wav"))
            {
            	bitmap = iconMusic;
            }
            else if(lowercaseFileName.endsWith(".png") || lowercaseFileName.endsWith(".jpg") || lowercaseFileName.endsWith(".gif") || lowercaseFileName.endsWith(".bmp"))
            {
            	bitmap = iconImage;
            }
            else if(lowercaseFileName.endsWith(".txt"))
            {
            	bitmap = iconText;
            }
            else if(lowercaseFileName.endsWith(".doc") || lowercaseFileName.endsWith(".docx"))
            {
            	bitmap = iconDoc;
            }
            else if(lowercaseFileName.endsWith(".pdf"))
            {
            	bitmap = iconPdf;
            }
            else if(lowercaseFileName.endsWith(".odt"))
            {
            	bitmap = iconOdt;
            }
            else if(lowercaseFileName.endsWith(".log"))
            {
            	bitmap = iconLog;
            }
            else if(lowercaseFileName.endsWith(".java") || lowercaseFileName.endsWith(".class"))
            {
            	bitmap = iconJava;
            }
            else if(lowercaseFileName.endsWith(".ttf"))
            {
            	bitmap = iconFont;
            }
            else if(lowercaseFileName.endsWith(".xls"))
            {
            	bitmap = iconSpreadsheet;
            }
            else if(lowercaseFileName.endsWith(".mov") || lowercaseFileName.endsWith(".3gpp") || lowercaseFileName.endsWith(".avi") || lowercaseFileName.endsWith(".divx")
            	|| lowercaseFileName.endsWith(".flv") || lowercaseFileName.endsWith(".m4v") || lowercaseFileName.endsWith(".moov") || lowercaseFileName.endsWith(".movie")
            	|| lowercaseFileName.endsWith(".mpeg") || lowercaseFileName.endsWith(".mpg") || lowercaseFileName.endsWith(".mpe") || lowercaseFileName.endsWith(".mpa")
            	|| lowercaseFileName.endsWith(".wob") || lowercaseFileName.endsWith(".wmv") || lowercaseFileName.endsWith(".mp4") || lowercaseFileName.endsWith(".qt"))
            {
            	bitmap = iconVideo;
            }
            else if(lowercaseFileName.endsWith(".tar"))
            {
            	bitmap = iconArchive;
            }
            else
            {
            	bitmap = iconGeneric;
            }
        }
    	
        return bitmap;
    }
    
    /**
     * Same table for a RAR entry, keyed by its stored name.
     */
    public Bitmap getIcon(RarEntry file)
    {
    	Bitmap bitmap = null;
    	
    	if(file.isDirectory())
        {
        	bitmap = iconFolder;
        }
        else //isFile
        {
        	String lowercaseFileName = file.getFileName().toLowerCase();
        	if(lowercaseFileName.endsWith(".tgz") || lowercaseFileName.endsWith(".gz"))
            {
            	bitmap = iconDefault;
            }
            else if(lowercaseFileName.endsWith(".rar") || lowercaseFileName.endsWith(".zip"))
            {
            	bitmap = iconAudio;
            }
            else if(lowercaseFileName.endsWith(".jar"))
            {
            	bitmap = iconJar;
            }
            else if(lowercaseFileName.endsWith(".apk"))
            {
            	bitmap = iconApk;
            }
            else if(lowercaseFileName.endsWith(".htm") || lowercaseFileName.endsWith(".html"))
            {
            	bitmap = iconHtml;
            }
            else if(lowercaseFileName.endsWith(".mp3") || lowercaseFileName.endsWith(".ogg") || lowercaseFileName.endsWith(".wav"))
            {
            	bitmap = iconMusic;
            }
            else if(lowercaseFileName.endsWith(".png") || lowercaseFileName.endsWith(".jpg") || lowercaseFileName.endsWith(".gif") || lowercaseFileName.endsWith(".bmp"))
            {
            	bitmap = iconImage;
            }
            else if(lowercaseFileName.endsWith(".txt"))
            {
            	bitmap = iconText;
            }
            else if(lowercaseFileName.endsWith(".doc") || lowercaseFileName.endsWith(".docx"))
            {
            	bitmap = iconDoc;
            }
            else if(lowercaseFileName.endsWith(".pdf"))
            {
            	bitmap = iconPdf;
            }
            else if(lowercaseFileName.endsWith(".odt"))
            {
            	bitmap = iconOdt;
            }
            else if(lowercaseFileName.endsWith(".log"))
            {
            	bitmap = iconLog;
            }
            else if(lowercaseFileName.endsWith(".java") || lowercaseFileName.endsWith(".class"))
            {
            	bitmap = iconJava;
            }
            else if(lowercaseFileName.endsWith(".ttf"))
            {
            	bitmap = iconFont;
            }
            else if(lowercaseFileName.endsWith(".xls"))
            {
            	bitmap = iconSpreadsheet;
            }
            else if(lowercaseFileName.endsWith(".mov") || lowercaseFileName.endsWith(".3gpp") || lowercaseFileName.endsWith(".avi") || lowercaseFileName.endsWith(".divx")
            	|| lowercaseFileName.endsWith(".flv") || lowercaseFileName.endsWith(".m4v") || lowercaseFileName.endsWith(".moov") || lowercaseFileName.endsWith(".movie")
            	|| lowercaseFileName.endsWith(".mpeg") || lowercaseFileName.endsWith(".mpg") || lowercaseFileName.endsWith(".mpe") || lowercaseFileName.endsWith(".mpa")
            	|| lowercaseFileName.endsWith(".wob") || lowercaseFileName.endsWith(".wmv") || lowercaseFileName.endsWith(".mp4") || lowercaseFileName.endsWith(".qt"))
            {
            	bitmap = iconVideo;
            }
            else if(lowercaseFileName.endsWith(".tar"))
            {
            	bitmap = iconArchive;
            }
            else
            {
            	bitmap = iconGeneric;
            }
        }
    	
        return bitmap;
    }
    
    /*
     * Get the MIME type from the file extension
     */
    public String getMimeType(String fileUrl)
    {
        String type = "*/*";
        String extension = fileUrl;
        
        extension = extension.toLowerCase();

        if (extension.endsWith(".zip"))
        {	// ZIP file
            type = "application/zip";
        }
        else if(extension.endsWith(".tar"))
        {   // TAR file
            type = "application/x-tar";
        }
        else if (extension.endsWith(".gz") || extension.endsWith(".tgz") || extension.endsWith(".gzip"))
        {	// GZIP file
            // backup.tar.gz ends in .gz, so it is typed as gzip, not tar.
            type = "application/x-gzip";
        }
        else if(extension.endsWith(".rar"))
        {
        	type = "application/x-rar-compressed";
        }
        else if(extension.endsWith(".ogg"))
        {	// OGG file
            type = "application/ogg";
        }
        else if(extension.endsWith(".pdf"))
        {	// Adobe Acrobat PDF file
            type = "application/pdf";
        }
        else if(extension.endsWith(".dtd"))
        {	// Text DTD file
            type = "application/xml-dtd";
        }
        else if(extension.endsWith(".wav"))
        {	// WAV audio file
            type = "audio/x-wav";
        }
        else if(extension.endsWith(".html") || extension.endsWith(".htm") || extension.endsWith(".stm"))
        {	// HTML file
            type = "text/html";
        }
        else if(extension.endsWith(".css"))
        {	// CSS file
            type = "text/css";
        }
        else if(extension.endsWith(".rm") || extension.endsWith(".ram"))
        {	// Realaudio file
            type = "audio/vnd.rn-realaudio";
        }
        else if(extension.endsWith(".mp3"))
        {	// MP3 audio file
            type = "audio/mpeg";
        }
        else if(extension.endsWith(".xml"))
        {	// XML file
            type = "text/xml";
        }
        else if(extension.endsWith(".gif"))
        {	// GIF file
            type = "image/gif";
        }
        else if(extension.endsWith(".jpg") || extension.endsWith(".jpeg") || extension.endsWith(".jpe"))
        {	// JPG file
            type = "image/jpeg";
        }
        else if(extension.endsWith(".png"))
        {	// PNG file
            type = "image/png";
        }
        else if(extension.endsWith(".txt"))
        {	// Text file
            type = "text/plain";
        }
        else if(extension.endsWith(".csv"))
        {	// CSV (Spreadsheet file)
            type = "text/csv";
        }
        else if(extension.endsWith(".mpg") || extension.endsWith(".mpeg") || extension.endsWith(".mpe") || extension.endsWith(".mpa"))
        {	// MPEG file
            type = "video/mpeg";
        }
        else if(extension.endsWith(".mp4"))
        {	// MP4 video file
            type = "video/mp4";
        }
        else if(extension.endsWith(".mov") || extension.endsWith(".qt"))
        {	// Quicktime file
            type = "video/quicktime";
        }
        else if(extension.endsWith(".wmv"))
        {	// WMV file
            type = "video/x-ms-wmv";
        }
        else if(extension.endsWith(".xls") || extension.endsWith(".xla") || extension.endsWith(".xlc") || extension.endsWith(".xlm") || extension.endsWith(".xlt") || extension.endsWith(".xlw"))
        {	// xls file
            type = "application/vnd.ms-excel";
        }
        else if(extension.endsWith(".ppt") || extension.endsWith(".pps") || extension.endsWith(".pot"))
        {	// ppt file
            type = "application/vnd.ms-powerpoint";
        }
        else if(extension.endsWith(".doc") || extension.endsWith(".docx") || extension.endsWith(".dot"))
        {	// doc file
            type = "application/msword";
        }
        else if(extension.endsWith(".swf"))
        {	// SWF file
            type = "application/x-shockwave-flash";
        }
        else if(extension.endsWith(".latex"))
        {	// LATEX file
            type = "application/x-latex";
        }

        return type;
    }
    
    
    /**
     * Sort a file list in particular order
     */
    public void sortFiles(ArrayList arraylist)
    {
    	// Sorts the list in place with a Commons IO comparator; Collections.sort is stable, so
    	// equal keys keep their listFiles order, and a sortType matching none of the five names
    	// leaves the list unsorted.
    	if(sortAscending)
    	{	
			if(sortType.equalsIgnoreCase("name")) //Sort by name
			{
				// Case-insensitive name order, so a.txt comes before B.txt.
				Collections.sort(arraylist, org.apache.commons.io.comparator.NameFileComparator.NAME_INSENSITIVE_COMPARATOR);
			}
			else if(sortType.equalsIgnoreCase("type")) //Sort by type
			{
				// Compares only the text after the last dot; names without an extension compare as
				// empty and sort first.
				Collections.sort(arraylist, ExtensionFileComparator.EXTENSION_COMPARATOR);
			}
			else if(sortType.equalsIgnoreCase("size")) //Sort by size
			{
				Collections.sort(arraylist, org.apache.commons.io.comparator.SizeFileComparator.SIZE_COMPARATOR);
			}
			else if (sortType.equalsIgnoreCase("date")) //Sort by date
			{
				Collections.sort(arraylist, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
			}
			else if(sortType.equalsIgnoreCase("default"))
			{
				// DEFAULT_COMPARATOR uses File.compareTo, which compares whole paths
				// case-sensitively on Android, so B.txt comes before a.txt.
				Collections.sort(arraylist, DefaultFileComparator.DEFAULT_COMPARATOR);
			}
    	}
    	else
    	{
			if(sortType.equalsIgnoreCase("name")) //Sort by name
			{
				Collections.sort(arraylist, org.apache.commons.io.comparator.NameFileComparator.NAME_INSENSITIVE_REVERSE);
			}
			else if(sortType.equalsIgnoreCase("type")) //Sort by type
			{
				Collections.sort(arraylist, ExtensionFileComparator.EXTENSION_REVERSE);
			}
			else if(sortType.equalsIgnoreCase("size")) //Sort by size
			{
				Collections.sort(arraylist, org.apache.commons.io.comparator.SizeFileComparator.SIZE_REVERSE);
			}
			else if (sortType.equalsIgnoreCase("date")) //Sort by date
			{
				Collections.sort(arraylist, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
			}
			else if(sortType.equalsIgnoreCase("default"))
			{
				Collections.sort(arraylist, DefaultFileComparator.DEFAULT_REVERSE);
			}
    	}
    }
    
    /**
     * Posts a notification with the default sound that opens MainView when tapped; the fixed id 1
     * means each call replaces the previous one instead of adding another.
     */
    public void showNotification(Resources resources, Context context, String contentTitle, String contentText)
    {
    	// Set up the notification
        String notificationService = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationService);

        int icon = R.drawable.audio;
        CharSequence tickerText = resources.getText(R.string.filemanager_name);
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        Context mContext = context;
        CharSequence mContentTitle = contentTitle;
        CharSequence mContentText = contentText;
        Intent notificationIntent = new Intent(context, MainView.class);
        // Request code 0 with the same intent each time, so every call gets the same
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        notification.defaults = Notification.DEFAULT_SOUND;
        
        notification.setLatestEventInfo(mContext, mContentTitle, mContentText, contentIntent);

        final int ONGOING_NOTIFICATION = 1;

        notificationManager.notify(ONGOING_NOTIFICATION, notification);
    }
    
    /**
     * Sums the bytes of every file under dir, recursing into subfolders, and raises maxSizeMb to
     * the running total in MiB, which can be read while the walk runs; pass isFirstRun true from
     * outside to zero the counters.
     */
    public long measureSize(File dir, boolean isFirstRun)
    {
        long fileSize = 0;
        
        if(isFirstRun)
        {
        	sizeDepth = 0;
        	maxSizeMb = 0;
        }
        sizeDepth++;

        // A missing path or a plain file is rejected with IllegalArgumentException; nested calls
        // receive only folders, so they pass unless the tree changes meanwhile.
        if (!dir.exists())
        {
            throw new IllegalArgumentException(dir + " does not exist");
        }
        if (!dir.isDirectory())
        {
            throw new IllegalArgumentException(dir + " is not a directory");
        }

        // listFiles is null for an unreadable folder, which counts as 0 bytes.
        File[] children = dir.listFiles();
        if(children == null)
        {
            return 0;
        }
        for (int i = 0; i < children.length; i++)
        {
            File child = children[i];

            if(child.isDirectory())
            {
            	long tempFileSize = measureSize(child, false);

	            fileSize = fileSize + tempFileSize;
	            if(maxSizeMb < fileSize / 1024D / 1024D)
	            {
	            	try
	            	{
		            	// Rounds to two decimals by printing the double, parsing it with the
		            	// dot-based sizeFormat, formatting with #.## and parsing again. Example:
		            	// 2,621,440 bytes gives 2.5, and 3,000,000 bytes (2.861 MiB) gives 2.86.
		            	maxSizeMb = Double.parseDouble(sizeFormat.format(sizeFormat.parse(fileSize / 1024D / 1024D + "").doubleValue()));
	            	}
	            	catch (NumberFormatException e)
	            	{
	            		e.printStackTrace();
	            	}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
	            }
            }
            else
            {
            	// The running total grows file by file, so maxSizeMb can rise before this folder
            	// is finished.
            	fileSize = fileSize + child.length();
	            if(maxSizeMb < fileSize / 1024D / 1024D)
	            {
	            	try
	            	{
		            	maxSizeMb = Double.parseDouble(sizeFormat.format(sizeFormat.parse(fileSize / 1024D / 1024D + "").doubleValue()));
	            	}
	            	catch (NumberFormatException e)
	            	{
	            		e.printStackTrace();
	            	}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
	            }
            }
        }
        
        sizeDepth--;

        return fileSize;
    }

    /**
     * Plain recursive byte total of everything under dir that touches no fields; an unreadable
     * subfolder adds 0.
     */
    public static long directorySize(File dir)
    {
        long fileSize = 0;

        if (!dir.exists())
        {
            throw new IllegalArgumentException(dir + " does not exist");
        }
        if (!dir.isDirectory())
        {
            throw new IllegalArgumentException(dir + " is not a directory");
        }

        File[] files = dir.listFiles();
        if(null == files)
        {
            return 0;
        }
        for (int i = 0; i < files.length; i++)
        {
            File file = files[i];

            if(file.isDirectory())
            {
                fileSize += directorySize(file);
            }
            else
            {
                fileSize += file.length();
            }
        }
        return fileSize;
    }
    
    /**
     * Counts non-folder entries under dir, recursing into subfolders, and raises maxFileCount to
     * the largest running count. A plain file as dir gives 0, because only existence is checked
     * and listFiles returns null for it.
     */
    public long countFiles(File dir, boolean isFirstRun)
    {
        long fileCount = 0;
        if(isFirstRun)
        {
        	countDepth = 0;
        }
        countDepth++;
        
        if (!dir.exists())
        {
            throw new IllegalArgumentException(dir + " does not exist");
        }


        File[] children = dir.listFiles();
        if(children == null)
        {
            return 0;
        }
        
        for (int i = 0; i < children.length; i++)
        {
            File child = children[i];

            if(child.isDirectory())
            {
            	long tmpFileCount = 0;
            	tmpFileCount = countFiles(child, false);
                fileCount = fileCount + tmpFileCount;
                // The running count at each level includes nested totals, so at the top level it
                // ends as the full count.
                if(maxFileCount < fileCount)
                {
                	maxFileCount = fileCount;
                }
            }
            else
            {
            	fileCount++;
                if(maxFileCount < fileCount)
                {
                	maxFileCount = fileCount;
                }
            }
        }
        countDepth--;

        return fileCount;
    }
    
    /**
     * Returns "N folders, M files" for a folder, or for the folder holding a file; hidden entries
     * count whatever showHiddenFiles says, and anything not a folder counts as a file.
     */
    public String describeContents(File file)
    {
    	String returnString = null;
    	
    	/*
    	 * For a file, count the contents of its parent folder
    	 */
    	File currentDir = file;
    	// A file with no parent, such as a bare relative name, is listed as itself, which gives
    	// null and the fallback text.
    	if(!file.isDirectory() && file.getParent() != null)
    	{
    		currentDir = file.getParentFile();
    	}
    	
    	File[] files = currentDir.listFiles();
        if(files == null)
        {
        	returnString = "0 folders, 0 files";//Fallback
        }
        else
        {
            int folderCount = 0;
            int fileCount = 0;
    		
	        // One pass over direct children only; nothing is recursed, so nested entries are not
	        // counted.
	        for(int iFileCount = 0; iFileCount < files.length; iFileCount++)
	        {
	        	if(files[iFileCount].isDirectory())
	        	{
	        		folderCount++;
	        	}
	        	else
	        	{
	        		fileCount++;
	        	}
	        }
	        returnString = folderCount + " folders, " + fileCount + " files";
        }
        
        return returnString;
    }

    /**
     * The result is in GiB (bytes / 1024³), rounded to two decimals, and it is 0
     * if parsing fails. Example: 4096-byte blocks × 2,000,000 blocks = 8,192,000,000 bytes, which
     * gives 7.63.
     */
    public double totalStorageGb()
    {
    	double returnValue = 0;
    	File storagePath = Environment.getExternalStorageDirectory();
    	// StatFs reports on the volume that holds the external storage path.
    	StatFs stat = new StatFs(storagePath.getPath());
    	double byteSize = (long)stat.getBlockSize();
    	// Block size and count are multiplied as doubles; as ints, 4096 × 2,000,000 would pass
    	// Integer.MAX_VALUE and overflow.
    	double totalSize = (double)byteSize * (double)stat.getBlockCount();
    	totalSize = totalSize / 1024D / 1024D / 1024D;
    	
    	try
    	{
    		returnValue = Double.parseDouble(sizeFormat.format(sizeFormat.parse(totalSize + "").doubleValue()));
    	}
    	catch (ParseException e)
    	{
			e.printStackTrace();
		}
    	
    	return returnValue;
    }

    /**
     * Uses available blocks, i.e. those usable by apps, so it can be lower than the raw free
     * space. Same GiB unit and rounding as totalStorageGb.
     */
    public double freeStorageGb()
    {
    	double returnValue = 0;
    	File storagePath = Environment.getExternalStorageDirectory();
    	StatFs stat = new StatFs(storagePath.getPath());
    	double byteSize = (long)stat.getBlockSize();
    	// Multiplied as doubles for the same overflow reason as totalStorageGb. Example: 4096-byte
    	// blocks × 500,000 available = 2,048,000,000 bytes, which rounds to 1.91.
    	double totalSize = (double)byteSize * (double)stat.getAvailableBlocks();
    	totalSize = totalSize / 1024D / 1024D / 1024D;
    	
    	try
    	{
    		returnValue = Double.parseDouble(sizeFormat.format(sizeFormat.parse(totalSize + "").doubleValue()));
    	}
    	catch (ParseException e)
    	{
			e.printStackTrace();
		}
    	
    	return returnValue;
    }
}
