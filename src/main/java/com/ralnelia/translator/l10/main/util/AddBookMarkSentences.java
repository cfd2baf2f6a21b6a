/*
 * Keeps a bookmark list of Sentence objects, newest first and capped at 100, and mirrors it to
 * interest.db in a private app directory. The whole list is written with Java serialization after
 * every change. The constructor loads the file first, so every later add or delete edits the
 * loaded list and rewrites it. Entries are matched by getId.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.ralnelia.translator.l10.main.exception.BookMarkSizeFullException;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/*
 * 저장데이터 형식 : 데이터를 어레이 리스트로 가지고있는다
 * 저장데이터 용량 : 기본100
 * 저장시 : 리스트를 통째로 직렬화하여 저장
 */
public class AddBookMarkSentences{
	private String path;
	private final int FIRST_POSITION_IN_DATA = 0;
	private final int DATA_MAX_SIZE = 100;
	/**
	 * Index 0 holds the most recently added entry; loadInterest replaces this list with the
	 * deserialized one.
	 */
	private ArrayList<Sentence> interest_data;
	
	public AddBookMarkSentences(Context context){
		ContextWrapper cw = new ContextWrapper(context); 
        File directory = cw.getDir("itrstn", Context.MODE_PRIVATE); 
        path = directory.getAbsolutePath();
        
        interest_data = new ArrayList<Sentence>();
        loadInterest();
	}

	/**
	 * A sentence whose id is already present moves to the front with no capacity check. A new one
	 * is inserted at the front and saved.
	 */
	public boolean addData(Sentence word , int Lang) throws BookMarkSizeFullException{	
		if(interest_data != null){

			for(int i = 0; i<interest_data.size();i++)
			{
				if(interest_data.get(i).getId() == word.getId())
				{
					interest_data.remove(i);
					interest_data.add(FIRST_POSITION_IN_DATA,word);

					saveInterest(interest_data);

					return true;
				}
			}
		}
		else{
			interest_data = new ArrayList<Sentence>();

		}
		// Example: with 100 entries a new id throws and nothing is saved, but re-adding an
		// existing id still succeeds because it returned above.
		if (interest_data.size()>=DATA_MAX_SIZE) {
			throw new BookMarkSizeFullException();
		}
		interest_data.add(FIRST_POSITION_IN_DATA,word);
		saveInterest(interest_data);
		return true;	
	}
	
	/**
	 * Returns false without writing when no entry has the given id.
	 */
	public boolean deleteData(Sentence word , int Lang) {

		for(int i =0; i<interest_data.size(); i++)
		{
			if(interest_data.get(i).getId() == word.getId())
			{
				interest_data.remove(i);
				saveInterest(interest_data);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Ids arrive as decimal strings; a non-numeric one makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public ArrayList<Sentence> deleteData(ArrayList<String> chekedData) {
		for(int i = 0; i<chekedData.size(); i++)
		{
			for(int ii=0; ii<interest_data.size(); ii++)
			{
				if(interest_data.get(ii).getId() == Integer.parseInt(chekedData.get(i)))
				{
					interest_data.remove(ii);
				}
			}
		}
		saveInterest(interest_data);
		// The file is read back after saving; if reading fails, the in-memory list is returned
		// unchanged.
		interest_data = loadInterest();
		return interest_data;
	}

	/**
	 * A missing file is created and the current list is kept. An existing empty file ends in an
	 * EOFException, which is printed. Other read or class errors are swallowed, and the current
	 * list is returned in all these cases.
	 */
	public ArrayList<Sentence> loadInterest(){

		try {
			File file = new File(path+"/interest.db");

			if(!file.exists())
				file.createNewFile();
			else{
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				
				interest_data = (ArrayList<Sentence>)ois.readObject();

				ois.close();
				fis.close();
			}
		} catch (EOFException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException err_1) {
		} catch (IOException e) {
		}

		return interest_data;
	}
	
	/**
	 * Overwrites the file with the whole list and returns false on any IOException.
	 */
	public boolean saveInterest(ArrayList<Sentence> saveData){
		try {
			File file = new File(path+"/interest.db");

			if(!file.exists())
				file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			oos.writeObject(saveData);

			oos.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		return false;
	}

	public boolean isExisits(int aId) {
		for(int i = 0; i<interest_data.size();i++)
		{
			if(interest_data.get(i).getId() == aId)
			{
				return true;
			}
		}
		return false;
	}
	// All Delete
	public ArrayList<Sentence> deleteAll() {
		
		// Removing the list from itself empties it before the empty list is saved.
		interest_data.removeAll(interest_data);	
		
		saveInterest(interest_data);
		interest_data = loadInterest();
		
		return interest_data;
	}
}
