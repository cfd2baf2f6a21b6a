/*
 * Filesystem helpers that create missing directories and files, check free space and write
 * permission, look up expected voice-file sizes, and move files out of an old external-storage
 * folder. The three-argument isDirExists is the core: it creates a missing directory and, if
 * needed, its missing parents recursively, stopping at the app's files directory. readyToWrite,
 * isWritable and isFileExists all build on it. renameDirs instead pairs the single-argument
 * isDirExists, which stops at the external storage root, with deleteDirToParent.
 */
package com.ralnelia.translator.l10.main.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ralnelia.translator.l10.main.SettingConfigue;

import java.io.File;

public class FileSystem {

    /**
     * Result codes from isWritable; ERROR_SUCCESS is the only one meaning all checks passed.
     */
    public static final int ERROR_SUCCESS                 = 0;
    public static final int ERROR_FS_CAN_NOT_CREATE_DIR   = 1;
    public static final int ERROR_FS_NOT_ENOUGH_STORAGE   = 2;
    public static final int ERROR_FS_PERMISSION_ERROR     = 3;

	public static String getAppDir(Context cont) {

		File dir = cont.getFilesDir();
		
		return dir.getAbsolutePath();
			
	}
	
	/**
	 * Returns true as soon as anything exists at the path. When the path is missing and bCreate is
	 * set, it tries mkdir first, and only if that fails does it build the parent recursively and
	 * retry.
	 */
	public static boolean isDirExists(Context cont, String szDir, boolean bCreate) {
		
		File f = new File(szDir);
		
		boolean bRet = true;
		
		if(f.exists() == false) {
			// Try to Create
						
			if(bCreate == false) return false;
			
			try {
				if(f.mkdir() == true) return true;
			} catch (Exception e) {
				return false;
			}
			
			// File Create Failed. Try to Create Parent
			
			int t = szDir.lastIndexOf(File.separator);
			
			if(t <= 0) return false;
			
			String strParent = szDir.substring(0, t);
			
			// Reaching the app files directory ends the recursion. For example, with files/a
			// missing, creating files/a/b recurses into files/a, whose mkdir succeeds because
			// files exists.
			if (cont != null && strParent.equals(getAppDir(cont)))
				return false;
			
			boolean bParentCreate = isDirExists(cont, strParent, true);
			
			if(bParentCreate == false) return false;
						
			
			// A name ending in a separator was made with its parent, which is the same directory.
			if(f.mkdir() == false && f.isDirectory() == false) return false; 
						
			return true;
			
 
		}
		
		return bRet;
		
	}
	
	public static boolean isDirExists(Context cont, String szDir) {
		
		return isDirExists(cont, szDir, false);	
		
	}
	
	public static boolean readyToWrite(Context cont, String szPath) {
		File f = new File(szPath);
		File fParent = f.getParentFile();
		
		return isDirExists(cont, fParent.getAbsolutePath(), true);
	}
	
	/**
	 * The checks run in a fixed order: create the directory, then check free space, then check
	 * permission. The first check that fails decides the code.
	 */
	public static int isWritable(Context cont, String szDir, int needSize) {
		if(isDirExists(cont, szDir, true) == true) {
			long availbe = availableStorage(szDir);
			if(availbe < needSize) {
				return FileSystem.ERROR_FS_NOT_ENOUGH_STORAGE;
			}
			
			File dir = new File(szDir);
			if(dir.canWrite() == false) {
				return FileSystem.ERROR_FS_PERMISSION_ERROR;
			}
			return FileSystem.ERROR_SUCCESS;
		}
		
		return FileSystem.ERROR_FS_CAN_NOT_CREATE_DIR;
	}
	
	public static boolean isFileExists(Context cont, String szFilePath) {
		
		return isFileExists(cont, szFilePath, false);
		
	}
	
	public static boolean isFileExists(Context cont, String szFilePath, boolean bCreate) {
		
		File f = new File(szFilePath);		
		
		boolean bret = f.exists();
		
		if(bret == false && bCreate == true) {
			File p = f.getParentFile();
			
			if(FileSystem.isDirExists(cont, p.getAbsolutePath(), true) == true) {
				try {
					bret = f.createNewFile();
				} catch (Exception e) {
					bret = false;
				}				
			} else bret = false;		
		}
		
		return bret;
		
	}

	
	@SuppressWarnings("deprecation")
	protected static long availableStorage(String dirName) {
	    StatFs stat = new StatFs(dirName);
	    // Free bytes are computed in long to avoid int overflow; for example, 1000 free blocks of
	    // 4096 bytes gives 4,096,000.
	    return (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
	}
	
	/**
	 * Linear search of two parallel arrays in SettingConfigue. It skips null names, returns the
	 * size at the first matching index, and returns 0 when nothing matches.
	 */
	public static int getFileSize(String file){
		for(int i=0;i<SettingConfigue.mLangVoiceFiles.length;i++){
			if(SettingConfigue.mLangVoiceFiles[i]!=null)
				if(SettingConfigue.mLangVoiceFiles[i].equals(file)) return SettingConfigue.mLangVoiceFilesSize[i];				
		}
		return 0;		
	}

	/**
	 * 해당 디렉토리가 존재하는지 검사하고, 없으면 생성하는 메소드
	 * 
	 * @param strPath
	 *            : 디렉토리명
	 * @return boolean : 생성성공/실패
	 */
	public static boolean isDirExists(String strPath) {
		// Same recursive creation as the three-argument form, but the recursion stops at the
		// external storage root instead of the app directory.
		File dir = new File(strPath);
		if (dir.exists() == false) {
			try {
				if (dir.mkdir() == true)
					return true;
			} catch (Exception e) {
				return false;
			}
			int t = strPath.lastIndexOf(File.separator);
			if (t > 0) {
				String strParent = strPath.substring(0, t);
				if (strParent
						.equals(Environment.getExternalStorageDirectory()
								.toString())) {
					return false;
				}
				boolean bParentCreate = isDirExists(strParent);
				if (bParentCreate == true) {
					if (dir.mkdir() == false) {
						return false;
					}
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 기존 폴더안의 파일들을 새 폴더로 이동시키고 기존 폴더를 삭제하는 메소드
	 */
	public static void renameDirs() {
		File newDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + ".tsApp/.rightnow/.voice");
		File oldDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "tsApp/rightnow/voice");

		// The single-argument isDirExists creates the old directory when it is missing, so this
		// branch runs whenever that creation succeeds.
		if (isDirExists(oldDir.getAbsolutePath())) {
			if (oldDir.isDirectory()) {
				File[] fileList = oldDir.listFiles();
				// Each entry is moved under its own name into the new directory via renameTo, and
				// each boolean result is ignored.
				for (int i = 0; i < fileList.length; i++) {
					fileList[i].renameTo(new File(newDir.getAbsoluteFile()
							+ File.separator + fileList[i].getName()));
				}
			}
			deleteDirToParent(oldDir.getAbsolutePath());
		}
	}

	/**
	 * 디렉토리 삭제 메소드
	 * 
	 * @param strPath
	 *            : 디렉토리명
	 * @return boolean : 삭제성공/실패
	 */
	public static boolean deleteDirToParent(String strPath) {
		// An existing path is deleted directly. For a missing path, the method first recurses into
		// its parent and, if that succeeds, deletes this path.
		File dir = new File(strPath);
		if (dir.exists() == false) {
			int t = strPath.lastIndexOf(File.separator);
			// A missing path walks up through its parents; an existing directory is deleted
			// directly below.
			if (t > 0) {
				String strParent = strPath.substring(0, t);
				if (strPath.equals(Environment.getExternalStorageDirectory()
						.toString()))
					return false;

				boolean bParentCreate = deleteDirToParent(strParent);
				if (bParentCreate == true) {
					if (dir.delete() == false)
						return false;
					return true;
				}
			}
			return false;
		}
		// File.delete removes a directory only when it is empty, so any entries left behind after
		// the moves make this return false.
		return dir.delete();
	}
	
}
