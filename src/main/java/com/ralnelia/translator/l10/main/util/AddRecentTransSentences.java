/*
 * Keeps a most-recent list of TransSentence pairs, newest first and capped at 50, serialized to
 * recenttrans.db. Entries are identified by their text rather than an id. The constructor does not
 * read the file, so loadRecent must run before adding. Otherwise the next save replaces the stored
 * list with only the entries added since.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.ralnelia.translator.l10.main.vo.TransSentence;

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

public class AddRecentTransSentences {
	private String path;
	private final int FIRST_POSITION_IN_DATA = 0;
	private final int LAST_POSITION_IN_DATA = 49;
	private final int DATA_MAX_SIZE = 50;
	private ArrayList<TransSentence> recen_data;
	
	public AddRecentTransSentences(Context context){
		ContextWrapper cw = new ContextWrapper(context); 
        File directory = cw.getDir("recentTranSen", Context.MODE_PRIVATE); 
        path = directory.getAbsolutePath();
		
        recen_data = new ArrayList<TransSentence>();
	}

	public boolean addData(TransSentence word , int Lang){
		if(recen_data != null){
			for(int ii = 0; ii<recen_data.size();ii++)
			{
				// An entry counts as a duplicate only when both texts match; TextUtils.equals
				// treats two nulls as equal. Example: stored ("hi","x") and new ("hi","y") do not
				// match, so both are kept.
				if(TextUtils.equals(recen_data.get(ii).getUserText(), word.getUserText())&&TextUtils.equals(recen_data.get(ii).getOtherText(), word.getOtherText()))
				{
					recen_data.remove(ii);
					recen_data.add(FIRST_POSITION_IN_DATA,word);
					
					saveRecent(recen_data);
					return true;
				}
			}
		}
		else{
			recen_data = new ArrayList<TransSentence>();
		}
		
		// At 50 entries the one at index 49 is removed before the insert, so the size stays at 50.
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
	 * A missing file is created; read and class errors are swallowed, and the current list is
	 * returned.
	 */
	public ArrayList<TransSentence> loadRecent(){
		try {
			File file = new File(path+"/recenttrans.db");
			
			if(!file.exists())
				file.createNewFile();
			else{
				FileInputStream fis = new FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis);
				ObjectInputStream ois = new ObjectInputStream(dis);
				
				recen_data = (ArrayList<TransSentence>)ois.readObject();
	
				ois.close();
				fis.close();
			}
		} catch (ClassNotFoundException err_1) {
		} catch (IOException e) {
		}
		
		return recen_data;
	}
	
	/**
	 * Returns false after printing the trace on FileNotFoundException or IOException.
	 */
	public boolean saveRecent(ArrayList<TransSentence> saveData){
		try {
			File file = new File(path+"/recenttrans.db");
			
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
	 * 선택된 문장들을 삭제한다.
	 */
	public ArrayList<TransSentence> deleteData(ArrayList<String> chekedData) {
		int i = 0, ii =0;
		for(i = 0; i<chekedData.size(); i++)
		{
			for(ii=0; ii<recen_data.size(); ii++)
			{
				// Only the user text is compared, so a checked string removes entries with that
				// user text whatever their other text is.
				if(TextUtils.equals(recen_data.get(ii).getUserText(), chekedData.get(i)))
				{
					recen_data.remove(ii);
				}
			}
		}
		
		saveRecent(recen_data);
		recen_data = loadRecent();
		return recen_data;
	}
	
	/**
	 * Empties the list, saves it, then returns what is read back.
	 */
	public ArrayList<TransSentence> deleteAll(){
		// 전체 데이터 삭제
		recen_data.removeAll(recen_data);
		saveRecent(recen_data);
		recen_data = loadRecent();
		
		return recen_data;
	}
}
