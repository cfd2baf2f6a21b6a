/*
 * Checks whether a set of expected files exists in a directory on external storage with exact byte
 * sizes, so the caller can tell whether they must be downloaded. Each name in fileNames is paired
 * by index with FILE_SIZES, and both are set through the constructor or the setters.
 * isNeededFileDownload first runs directoryCheck, which creates the directory and confirms
 * mounted, writable storage, and then runs fileSizeCheck. The static path is shared by every
 * instance and by the static storage checks, so the last constructor or setPath call decides it
 * for all of them.
 */
package com.ralnelia.translator.l10.main;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileCheck {
	private String[] fileNames;
	private int[] FILE_SIZES;
	/**
	 * The given suffix is appended to the external storage root with no separator added, so a
	 * suffix of "/data" gives "<root>/data".
	 */
	private static String path;	
	
	public FileCheck(){}
	
	public FileCheck(String file, int size, String path){	
	    this.path=Environment.getExternalStorageDirectory().toString()+path;
		fileNames = new String[1];
	    FILE_SIZES = new int[1];
		this.fileNames[0]=file;
		this.FILE_SIZES[0]=size;
	}
	
	public void setFile(String[] file){
		this.fileNames=file;
	}
	public void setFile(String file){
		this.fileNames = new String[1];
		this.fileNames[0]=file;
	}
	public void setSize(int[] size){
		this.FILE_SIZES=size;
	}
	public void setSize(int size){
		this.FILE_SIZES = new int[1];
		this.FILE_SIZES[0]=size;
	}
	public void setPath(String path){
		this.path=Environment.getExternalStorageDirectory().toString()+path;
	}
			
	/**
	 * mkdir creates only the last path segment and its result is ignored; the answer comes from
	 * hasStorage(true), whose write probe may create any missing parents.
	 */
	public boolean directoryCheck(){
		File d = new File(path);
		if(!d.isDirectory()){
			d.mkdir();
		}
	
		return hasStorage(true);
	}
	
	/**
	 * Stops at the first missing file or size mismatch. An empty name array returns true, and
	 * FILE_SIZES must be at least as long as fileNames.
	 */
	public boolean fileSizeCheck(){
		boolean isClean=true;
		for(int i=0; i<fileNames.length; i++){
			File f = new File(path+"/",fileNames[i]);
			if(!f.exists() || f.length()!=FILE_SIZES[i]) {
				isClean=false;
				break;
			}
		}
		return isClean;
	}
	
	public boolean isNeededFileDownload(){
		// Short-circuits, so file sizes are not checked when the directory check fails.
		if(!directoryCheck() || !fileSizeCheck()){
			return true;
		} else {
			return false;
		}
	}
	
	public long availableStorage(){
		//internal storage
		StatFs stat = new StatFs("/data");
		// Reports free space on the /data partition, not on path. Both factors are cast to long
		// before multiplying, so large partitions do not overflow int.
		long availableSpace = (long) stat.getFreeBlocks()*(long)stat.getBlockSize();
		
		return availableSpace;
	}
	
	/**
	 * Mounted storage passes, or must also pass the write probe when write access is required.
	 * Read-only storage passes only when write access is not required, and any other state returns
	 * false.
	 */
	public static boolean hasStorage(boolean requireWriteAccess) {

	    String state = Environment.getExternalStorageState();
	    boolean ret = false;

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        ret = true;

	        if (requireWriteAccess) {
	            ret = checkFsWritable();
	        }
	    } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        ret = true;
	    }


	    return ret;
	}
	/**
	 * Creates path and its parents if they are missing and returns false if that fails; otherwise
	 * returns whether the directory is writable.
	 */
	private static boolean checkFsWritable() {

	    String directoryName = path;
	    File directory = new File(directoryName);

	    if (!directory.isDirectory()) {

	        if (!directory.mkdirs()) {
	            return false;
	        }
	    }

	    return directory.canWrite();
	}
	
}
