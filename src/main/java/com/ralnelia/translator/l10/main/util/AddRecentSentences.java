/*
 * Keeps a most-recent list of Sentence objects, newest first and capped at 50, serialized to
 * recent.db in a private app directory. Entries are matched by getId. The constructor starts with
 * an empty list and does not read the file, so loadRecent should be called first. Otherwise the
 * next save overwrites the file with only the entries added since.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.ralnelia.translator.l10.main.vo.Sentence;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class AddRecentSentences {
	private String path;
	private final int FIRST_POSITION_IN_DATA = 0;
	/**
	 * Index of the 50th entry, the one dropped when the list is full.
	 */
	private final int LAST_POSITION_IN_DATA = 49;
	private final int DATA_MAX_SIZE = 50;
	private ArrayList<Sentence> recen_data;
	
	public AddRecentSentences(Context context){
		ContextWrapper cw = new ContextWrapper(context); 
        File directory = cw.getDir("recentSen", Context.MODE_PRIVATE); 
        path = directory.getAbsolutePath();
		
        recen_data = new ArrayList<Sentence>();
	}

	/**
	 * An id already present moves to the front. Otherwise the new entry goes in at the front, and
	 * when 50 are held the last one is dropped first. Example: 50 entries, remove index 49 to
	 * leave 49, insert to get 50.
	 */
	public boolean addData(Sentence word , int Lang){
		if(recen_data != null){
			for(int ii = 0; ii<recen_data.size();ii++)
			{
				if(recen_data.get(ii).getId() == word.getId())
				{
					recen_data.remove(ii);
					recen_data.add(FIRST_POSITION_IN_DATA,word);
					
					saveRecent(recen_data);
					return true;
				}
			}
		}
		else{
			recen_data = new ArrayList<Sentence>();
		}
		
		if(recen_data.size()<DATA_MAX_SIZE)
		{
			recen_data.add(FIRST_POSITION_IN_DATA,word);
		}
		else{
			//data is max size
			recen_data.remove(LAST_POSITION_IN_DATA);
			recen_data.add(FIRST_POSITION_IN_DATA,word);
		}
		saveRecent(recen_data);
		return true;
	}	
	public void clearRecent(){
		return ;
	}
	
	/**
	 * A missing file is created and the current list is returned. Read and class errors are
	 * swallowed, which also leaves the current list in place.
	 */
	public ArrayList<Sentence> loadRecent(){
		try {
			File file = new File(path+"/recent.db");
			
			if(!file.exists())
				file.createNewFile();
			else{
				FileInputStream fis = new FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis);
				ObjectInputStream ois = new ObjectInputStream(dis);
				
				recen_data = (ArrayList<Sentence>)ois.readObject();
	
				ois.close();
				fis.close();
			}
		} catch (ClassNotFoundException err_1) {
		} catch (IOException e) {
		}
		
		return recen_data;
	}
	
	/**
	 * Rewrites the whole file and returns false after printing the trace when an IOException
	 * occurs.
	 */
	public boolean saveRecent(ArrayList<Sentence> saveData){
		try {
			File file = new File(path+"/recent.db");
			
			if(!file.exists())
				file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			DataOutputStream dos = new DataOutputStream(fos);
			ObjectOutputStream oos = new ObjectOutputStream(dos);
			
			oos.writeObject(saveData);
			
			oos.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/*
	 * 선택된 단어들을 삭제한다.
	 */
	public ArrayList<Sentence> deleteData(ArrayList<String> chekedData) {
		int i = 0, ii =0;
		for(i = 0; i<chekedData.size(); i++)
		{
			for(ii=0; ii<recen_data.size(); ii++)
			{
				// Each checked string is parsed as an int id, so a non-numeric string throws
				// NumberFormatException.
				if(recen_data.get(ii).getId() == Integer.parseInt(chekedData.get(i)))
				{
					recen_data.remove(ii);
				}
			}
		}
		
		saveRecent(recen_data);
		// Returns the list as read back from the file, or the in-memory list if that read fails.
		recen_data = loadRecent();
		return recen_data;
	}
	
	public ArrayList<Sentence> deleteAll(){
		// 전체 데이터 삭제
		recen_data.removeAll(recen_data);
		saveRecent(recen_data);
		recen_data = loadRecent();
		
		return recen_data;
	}
}
