/*
 * A thread that makes sure the current database file sentence10.db exists. It first reads
 * user-added words from any older database file. Only when the current file is missing, it streams
 * a bundled asset through DecInputStream into a .tmp file and renames that into place. It then
 * restores the saved words, deletes the older file and reports 1. An existing file also reports 1,
 * and an IOException reports 2.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;

import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.file.DatabaseCheckListener;
import com.ralnelia.translator.l10.main.file.DecInputStream;
import com.ralnelia.translator.l10.main.vo.UserAddWord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CopyFile extends Thread{
	public static final String DB_NAME = "sentence10.db";
	/**
	 * Checked in order. Each file found overwrites the words read so far, so only the last
	 * existing file in this list keeps its words and gets deleted. Example: with 03 and 07
	 * present, 07's words are restored and 07 is removed.
	 */
	public static final String[] LastDbFiles = {"sentence.db",
												"sentence01.db",
												"sentence02.db",
												"sentence03.db",
												"sentence04.db",
												"sentence05.db",
												"sentence06.db",
												"sentence07.db",
												"sentence08.db",
												"sentence09.db"};
	private Context context;
	private File mFile;
	
	private File mDir;
	private DatabaseCheckListener mDatabaseCheckListener;
	
	public CopyFile(Context context, DatabaseCheckListener databaseCheckListener){	
		this.context = context;
        this.mFile = context.getDatabasePath(DB_NAME);
        this.mDir = new File(mFile.getParent());
        this.mDatabaseCheckListener = databaseCheckListener;
	}

	@Override
	public void run() {
		InputStream mInputStream = null;
		OutputStream output = null;
		DecInputStream mDecInputStream = null;

		try
		{
			// 기존 DB 파일을 읽어와서 한 번에 메모리에 올려놓음
			// 나중에 새 DB파일을 만들고 다시 뿌려준다.
			ArrayList<UserAddWord> existWords = new ArrayList<UserAddWord>();
			boolean hasWords = false;
			File lastPathFile = null;
			// The older files are opened even when mFile already exists, though their words are
			// only used when it is missing.
			for (int i = 0; i < LastDbFiles.length; i++) {
				File now = context.getDatabasePath(LastDbFiles[i]);

				if (now.exists())
				{
					DatabaseHelper dbHelper = new DatabaseHelper(context, 0, 0, true);
					dbHelper.setDBFileName(LastDbFiles[i]);
					dbHelper.openDataBase();
					existWords = dbHelper.getUserAddWords(0, 0, true);
					dbHelper.close();
					
					lastPathFile = now;
					hasWords = true;
				}
			}

			if (!mFile.exists())
			{
				// Writing to a .tmp name and renaming afterwards keeps a partly written copy from
				// sitting under the real name.
				File tmpFile = new File(mFile.getPath() + ".tmp");
				// mkdir returns false when the directory already exists; FileOutputStream then
				// creates the temp file itself.
				if(mDir.mkdir())
                {
                    tmpFile.createNewFile();
                }
				
				byte[] buffer = new byte[4096];
				int readed = 0;
				
				output = new FileOutputStream(tmpFile, false);
				mInputStream = context.getResources().getAssets().open("sentence_10L_10.png");
				mDecInputStream = new DecInputStream(mInputStream);
				// The copy stops when read returns 0 or -1.
				while ((readed = mDecInputStream.read(buffer)) > 0)
				{
					output.write(buffer, 0, readed);
				}
				output.close();
				// A failed rename becomes an IOException, so the listener receives 2.
				if (!tmpFile.renameTo(mFile))
				{
					throw new IOException();
				}
				
				if (hasWords)
				{
					DatabaseHelper dbHelper = new DatabaseHelper(context, 0, 0, false);

					dbHelper.openDataBase();
					dbHelper.backupUserAddedWords(existWords);
					dbHelper.close();
				}
				
				if (lastPathFile != null)
				{
					lastPathFile.delete();
				}
				
				// 1: DB 준비 완료
				mDatabaseCheckListener.onDatabaseCheckeFinish(1);
			}
			else
			{
				mDatabaseCheckListener.onDatabaseCheckeFinish(1);
			}
		}
		catch(IOException ioe)
		{
			// 2: DB 복사 실패
			mDatabaseCheckListener.onDatabaseCheckeFinish(2);
		}
		finally
		{
			// Closing the streams again is tolerated, and errors from close are ignored.
			try 
			{
				if (mInputStream != null) mInputStream.close();
				if (mDecInputStream != null) mDecInputStream.close();
				if (output != null) output.close();
			} 
			catch (IOException e) 
			{
			}
		}
		
	}
}
