package com.evvimex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evvimex.MainView;
import com.evvimex.R;
import com.evvimex.listener.CompressListener;
import com.evvimex.listener.UnzipListener;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wraps one archive handle that every operation reuses while it is non-null. Each zip or extract
 * call sets it and headers back to null when it ends, so a handle opened by the constructor serves
 * only the first such call.
 */
public class ZipManager {

    private ZipFile zipFile;
    public ProgressMonitor headers;
    /**
     * The zip_level setting as MainView.loadPreferences reads it; see compressionLevel.
     */
    public static String zipLevel;
    public final ArrayList unzipListeners = new ArrayList(1);
    public final ArrayList zipListeners = new ArrayList(1);
    private final FileIndexer notifier = new FileIndexer();

    public ZipManager(){
    }//end constructor ZipManager

    /**
     * With unique set, a ".zip" path that already exists is renamed with a counter so nothing is
     * overwritten. Other paths are used as given.
     */
    public ZipManager(String zip, boolean unique){
        File zipF;
        if (unique && zip.endsWith(".zip")){
            zipF = uniqueFile(zip);
        } else {
            zipF = new File(zip);
        }
        try {
            zipFile = new ZipFile(zipF);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }//end constructor

    public void addUnzipListener(UnzipListener listener){
        unzipListeners.add(listener);
    }//end addUnzipListener

    public void removeUnzipListener(UnzipListener listener){
        unzipListeners.remove(listener);
    }//end removeUnzipListener

    /**
     * Listeners are told the result before dest is indexed. A null dest skips indexing.
     */
    private void notifyUnzipResult(int res, String dest){
        // The lists are raw and public, so they must hold only UnzipListener here and
        // CompressListener below, because each element is cast. A copy is walked, as a listener
        // removes itself from inside its callback.
        Iterator listeners = new ArrayList(unzipListeners).iterator();
        while(listeners.hasNext()){
            ((UnzipListener)listeners.next()).unzipResult(res);
        }
        if (dest != null){
            notifier.indexPath(dest);
        }
    }//end notifyUnzipResult

    public void addZipListener(CompressListener listener){
        zipListeners.add(listener);
    }//end addZipListener

    public void removeZipListener(CompressListener listener){
        zipListeners.remove(listener);
    }//end removeZipListener

    private void notifyZipResult(int res){
        Iterator listeners = new ArrayList(zipListeners).iterator();
        while(listeners.hasNext()){
            ((CompressListener)listeners.next()).zipActionResult(res);
        }
    }//end notifyZipResult

    /**
     * The deflate level chosen in the zip_level setting, or 5 while it holds no number, as with
     * the default "compression".
     */
    private static int compressionLevel(){
        try {
            return Integer.parseInt(zipLevel);
        } catch(NumberFormatException e){
            return 5;
        }
    }//end compressionLevel

    /**
     * Does nothing when no handle is open, for example after the constructor failed or after any
     * operation has cleared it.
     */
    public void loadHeaders(){
        if (zipFile != null){
            headers = zipFile.getProgressMonitor();
        }
    }//end loadHeaders


    /**
     * Reports 3 to unzip listeners on any Exception and 0 otherwise. Either way the handle and
     * headers are cleared afterwards.
     */
    public void extract(String zipFile, String destPath){
        AppVariables.beginOperation();
        try {
            // Opens zipFile only if no handle is already held, such as one from the constructor.
            if ((this.zipFile) == null) {
                this.zipFile = new ZipFile(zipFile);
                headers = this.zipFile.getProgressMonitor();
            }
            this.zipFile.extractAll(destPath);
        } catch(Exception e){
            notifyUnzipResult(3, destPath);
            this.zipFile = null;
            headers = null;
            return;
        } catch(Throwable t){
            notifyUnzipResult(0, destPath);
            this.zipFile = null;
            headers = null;
            throw t;
        }
        notifyUnzipResult(0, destPath);
        this.zipFile = null;
        headers = null;
    }//end extract

    /**
     * Same flow and result codes as extract, with the password set first.
     */
    public void extractWithPassword(String zipFile, String destPath, String passwd){
        AppVariables.beginOperation();
        try {
            if ((this.zipFile) == null){
                this.zipFile = new ZipFile(zipFile);
                headers = this.zipFile.getProgressMonitor();
            }
            // The password has to be set before extractAll(destPath) runs.
            this.zipFile.setPassword(passwd);
            this.zipFile.extractAll(destPath);
        } catch(Exception e){
            notifyUnzipResult(3, destPath);
            this.zipFile = null;
            headers = null;
            return;
        } catch(Throwable t){
            notifyUnzipResult(0, destPath);
            this.zipFile = null;
            headers = null;
            throw t;
        }
        notifyUnzipResult(0, destPath);
        this.zipFile = null;
        headers = null;
    }//end extractWithPassword


    /**
     * Because the return sits in finally, any exception from ZipFile, not only ZipException, is dropped
     * and false is returned.
     */
    public boolean isEncrypted(String filePath){
        boolean encrypted = false;
        try {
            ZipFile zipFile = new ZipFile(filePath);
            encrypted = zipFile.isEncrypted();
        } catch(ZipException e){
            e.printStackTrace();
        }finally {
            return encrypted;
        }
    }//end isEncrypted


    /**
     * Uses its own instance and leaves the shared handle alone. It yields an empty list on any
     * failure, including a ClassCastException from the cast below.
     */
    public ArrayList listEntries(String filePath){
        AppVariables.beginOperation();
        File zip = new File(filePath);
        ArrayList entries = new ArrayList();
        try {
            ZipFile zipFile = new ZipFile(filePath);
            entries = (ArrayList)zipFile.getFileHeaders();
        } catch(Exception e){
            e.getMessage();
            return entries;
        } finally {
            AppVariables.endOperation();
        }
        return entries;
    }//end listEntries


    /**
     * Reports 11 to zip listeners on any Exception and 10 otherwise.
     */
    public void zipFiles(ArrayList filePaths, String destZip){
        AppVariables.beginOperation();
        StorageUtil.checkFreeSpace();
        try {
            if ((zipFile) == null){
                zipFile = new ZipFile(destZip);
                headers = zipFile.getProgressMonitor();
            }
            ArrayList filesToAdd = new ArrayList();
            ArrayList folders = new ArrayList();
            Iterator paths = filePaths.iterator();
            // Files and directories are added through different overloads, so they are sorted
            // apart first.
            while(paths.hasNext()){
                File f = new File((String)paths.next());
                if (f.isDirectory()){
                    folders.add(f);
                } else {
                    filesToAdd.add(f);
                }
            }
            ZipParameters zipParams = new ZipParameters();
            zipParams.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParams.setCompressionLevel(compressionLevel());
            zipParams.setReadHiddenFiles(true);
            // All plain files go in one call, then each folder is added separately with the same
            // parameters.
            if (filesToAdd.size() > 0){
                zipFile.addFiles(filesToAdd, zipParams);
            }
            if (folders.size() > 0){
                Iterator iterFolders = folders.iterator();
                while(iterFolders.hasNext()){
                    zipFile.addFolder((File)iterFolders.next(), zipParams);
                }
            }
        } catch(Exception e){
            notifyZipResult(11);
            zipFile = null;
            headers = null;
            return;
        } catch(Throwable t){
            notifyZipResult(10);
            zipFile = null;
            headers = null;
            throw t;
        }
        notifyZipResult(10);
        zipFile = null;
        headers = null;
    }//end zipFiles

    /**
     * Same flow and result codes as zipFiles. The password is passed to the parameters whatever
     * encryption mode is given.
     */
    public void zipFilesWithOptions(ArrayList filePaths, String destZip, boolean encrypt, String passwd, int encryptionMode){
        AppVariables.beginOperation();
        StorageUtil.checkFreeSpace();
        try {
            if ((zipFile) == null){
                zipFile = new ZipFile(destZip);
                headers = zipFile.getProgressMonitor();
            }
            ArrayList filesToAdd = new ArrayList();
            ArrayList folders = new ArrayList();
            Iterator paths = filePaths.iterator();
            while(paths.hasNext()){
                File f = new File((String)paths.next());
                if (f.isDirectory()){
                    folders.add(f);
                } else {
                    filesToAdd.add(f);
                }
            }
            ZipParameters zipParams = new ZipParameters();
            zipParams.setEncryptFiles(encrypt);
            zipParams.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParams.setCompressionLevel(compressionLevel());
            // Mode 0 is ZipCrypto. Any positive mode is AES: mode 1 adds the 128-bit strength and mode 2
            // the 256-bit one, while other positive modes leave it unset. A negative mode sets neither
            // the method nor the strength.
            if (encryptionMode == 0){
                zipParams.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            } else if (encryptionMode > 0) {
                zipParams.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                // The default case falls into case 0, so modes above 2 change nothing further.
                switch(encryptionMode){
                    default:
                    case 0: break;
                    case 1: zipParams.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_128); break;
                    case 2: zipParams.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256); break;
                }//end switch
            }
            zipParams.setPassword(passwd);
            zipParams.setReadHiddenFiles(true);
            if (filesToAdd.size() > 0){
                zipFile.addFiles(filesToAdd, zipParams);
            }
            if (folders.size() > 0){
                Iterator iterFolders = folders.iterator();
                while(iterFolders.hasNext()){
                    zipFile.addFolder((File)iterFolders.next(), zipParams);
                }
            }
        } catch(Exception e){
            notifyZipResult(11);
            zipFile = null;
            headers = null;
            return;
        } catch(Throwable t){
            notifyZipResult(10);
            zipFile = null;
            headers = null;
            throw t;
        }
        notifyZipResult(10);
        zipFile = null;
        headers = null;
    }//end zipFilesWithOptions


    public void zipPath(String filePath, String destZip){
        AppVariables.beginOperation();
        StorageUtil.checkFreeSpace();
        try {
            if ((zipFile) == null){
                zipFile = new ZipFile(destZip);
                headers = zipFile.getProgressMonitor();
            }
            ArrayList filesToAdd = new ArrayList();
            ArrayList folders = new ArrayList();
            File f = new File(filePath);
            if (f.isDirectory()){
                folders.add(f);
            } else {
                filesToAdd.add(f);
            }
            ZipParameters zipParams = new ZipParameters();
            zipParams.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParams.setCompressionLevel(compressionLevel());
            zipParams.setReadHiddenFiles(true);
            if (filesToAdd.size() > 0){
                zipFile.addFiles(filesToAdd, zipParams);
            }
            if (folders.size() > 0){
                Iterator iterFolders = folders.iterator();
                while(iterFolders.hasNext()){
                    zipFile.addFolder((File)iterFolders.next(), zipParams);
                }
            }
        } catch(Exception e){
            notifyZipResult(11);
            zipFile = null;
            headers = null;
            return;
        } catch(Throwable t){
            notifyZipResult(10);
            zipFile = null;
            headers = null;
            throw t;
        }
        notifyZipResult(10);
        zipFile = null;
        headers = null;
    }//end zipPath

    /**
     * Single-path form of zipFilesWithOptions with the same encryption modes and result codes.
     */
    public void zipPathWithOptions(String filePath, String destZip, String passwd, int encryptionMode){
        AppVariables.beginOperation();
        StorageUtil.checkFreeSpace();
        try {
            if ((zipFile) == null){
                zipFile = new ZipFile(destZip);
                headers = zipFile.getProgressMonitor();
            }
            ArrayList filesToAdd = new ArrayList();
            ArrayList folders = new ArrayList();
            File f = new File(filePath);
            if (f.isDirectory()){
                folders.add(f);
            } else {
                filesToAdd.add(f);
            }
            ZipParameters zipParams = new ZipParameters();
            zipParams.setEncryptFiles(true);
            zipParams.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParams.setCompressionLevel(compressionLevel());
            if (encryptionMode == 0){
                zipParams.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            } else if (encryptionMode > 0) {
                zipParams.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                switch(encryptionMode){
                    default:
                    case 0: break;
                    case 1: zipParams.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_128); break;
                    case 2: zipParams.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256); break;
                }//end switch
            }
            zipParams.setPassword(passwd);
            zipParams.setReadHiddenFiles(true);
            if (filesToAdd.size() > 0){
                zipFile.addFiles(filesToAdd, zipParams);
            }
            if (folders.size() > 0){
                Iterator iterFolders = folders.iterator();
                while(iterFolders.hasNext()){
                    zipFile.addFolder((File)iterFolders.next(), zipParams);
                }
            }
        } catch(Exception e){
            notifyZipResult(11);
            zipFile = null;
            headers = null;
            return;
        } catch(Throwable t){
            notifyZipResult(10);
            zipFile = null;
            headers = null;
            throw t;
        }
        notifyZipResult(10);
        zipFile = null;
        headers = null;
    }//end zipPathWithOptions


    /**
     * Opens a fresh instance, so the shared handle and headers are left untouched. Reports 5 on
     * ZipException and 0 on success. Any other exception is reported as 2 and rethrown.
     */
    public void extractEntries(String zipFile, String destPath, ArrayList entries){
        AppVariables.beginOperation();
        StorageUtil.checkFreeSpace();
        try {
            ZipFile zFile = new ZipFile(zipFile);
            Iterator iter = entries.iterator();
            while(iter.hasNext()){
                zFile.extractFile((String)iter.next(), destPath);
            }
        } catch(ZipException e){
            notifyUnzipResult(5, destPath);
            return;
        } catch(Throwable t){
            notifyUnzipResult(2, destPath);
            throw t;
        }
        notifyUnzipResult(0, destPath);
    }//end extractEntries

    /**
     * Reports 7 on ZipException, 2 on any other exception and 0 on success. The password is set before any entry is extracted.
     */
    public void extractEntriesWithPassword(String zipFile, String destPath, String passwd, ArrayList entries){
        AppVariables.beginOperation();
        StorageUtil.checkFreeSpace();
        try {
            ZipFile zipFileA = new ZipFile(zipFile);
            zipFileA.setPassword(passwd);
            Iterator iter = entries.iterator();
            while(iter.hasNext()){
                zipFileA.extractFile((String)iter.next(), destPath);
            }
        } catch(ZipException e){
            notifyUnzipResult(7, destPath);
            return;
        } catch(Throwable t){
            notifyUnzipResult(2, destPath);
            throw t;
        }
        notifyUnzipResult(0, destPath);
    }//end extractEntriesWithPassword


    /**
     * Example: if "/sdcard/a.zip" exists, the first attempt is "/sdcard/a(1).zip". If that exists
     * too, "(1)" is parsed and replaced, giving "/sdcard/a(2).zip".
     */
    private File uniqueFile(String f){
        int unique = 1;		//counter used when the name has none yet
        File res = new File(f);
        while(res.exists()){
            // The counter goes before the name's last dot, or at its end when it has none; dots
            // in folder names are skipped.
            int dot = f.lastIndexOf(".") > f.lastIndexOf("/") ? f.lastIndexOf(".") : f.length();
            String temp = f.substring(0, dot);												//get the name+counter part
            int counter;
            if (temp.matches(".*\\(\\d+\\)")){
                // Only digits in the parentheses are read as a counter; "a(b)" gets "(1)" added.
                counter = Integer.parseInt(temp.substring(temp.lastIndexOf("(")+1, temp.lastIndexOf(")"))) + 1;	//get the counter and increase it
                temp = temp.substring(0, temp.lastIndexOf("("));											//get the name leaving the counter out
            } else {
                counter = unique;
            }
            // Keeps the next counter for a name that had no parenthesised part.
            unique = counter + 1;
            f = temp + "(" + counter + ")" + f.substring(dot);									//re-compose the full path with the new increased counter
            res = new File(f);
        }//end while(exists)
        return(res);
    }//end uniqueFile


    /**
     * Tapping the notification opens MainView. Only the default sound is requested.
     */
    public void showNotification(Resources res, Context c, String title, String msg){
        NotificationManager notManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        long howWhen = System.currentTimeMillis();
        CharSequence text = res.getText(R.string.app_zipman_openapp);
        Notification not = new Notification(R.drawable.zipman_notification, text, howWhen);
        Intent notIntent = new Intent(c, MainView.class);
        PendingIntent intent = PendingIntent.getActivity(c, 0, notIntent, 0);
        not.setLatestEventInfo(c, title, msg, intent);
        not.defaults = Notification.DEFAULT_SOUND;
        // A fixed id means each call replaces the previous notification instead of adding another
        // one.
        final int ZIPMAN_NOTIFICATION = 1;
        notManager.notify(ZIPMAN_NOTIFICATION, not);
    }//end showNotification

}//end ZipManager
