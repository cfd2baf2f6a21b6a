/*
 * Hosts a stack of child activities inside one tab through the LocalActivityManager and shows the
 * top child's window as its own content. mIdList, shared statically, records the ids of started
 * children in order. Back, key, finish and restart handling all work off its last entry or walk it
 * from the front. Voice recognition results arrive here and are offered in a dialog, and the
 * chosen phrase starts a new SentenceMain child.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class TabHost_FirstTab extends ActivityGroup {
	protected Context mContext;
	private String[] items;
	/**
	 * Static, so the id stack outlives a single instance of the group; onCreate creates it only
	 * when it is null.
	 */
	protected static ArrayList<String> mIdList;
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIdList == null)
			mIdList = new ArrayList<String>();
		mContext = this;
		Intent locIntent;
		
		// A go_detail intent is forwarded to SentenceMain with its extras intact; any other launch
		// starts a plain SentenceMain.
		if(getIntent().getAction()!=null && getIntent().getAction().equals("com.ralnelia.interpreter.l10.main.go_detail"))
		{
			locIntent = getIntent();
			locIntent.setComponent(new ComponentName(getPackageName(),
					"com.ralnelia.translator.l10.main.SentenceMain"));			
		}else
			locIntent = new Intent(this, SentenceMain.class);		
		
		startChildActivity("some id", locIntent);
	}

	public void startChildActivity(String Id, Intent intent) {
		// Appending the current time makes each id unique, so every call starts a new embedded
		// activity instead of reusing one under the same id.
		Id += System.currentTimeMillis();
		Window window = getLocalActivityManager().startActivity(Id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// The id is pushed only when the manager returned a window, which keeps mIdList matched to
		// the children actually started.
		if (window != null) {
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}

	public void onBackPressed() {
		int length = mIdList.size();
		if (length > 0) {

			Activity current = getLocalActivityManager().getActivity(
					mIdList.get(length - 1));
			// Back is delegated to the topmost child; when the stack is empty the group does
			// nothing.
			current.onBackPressed();
		}
	}

	public void onBackPressed2() {
		int length = mIdList.size();

		if (length > 0) {
			Activity current = getLocalActivityManager().getActivity(
					mIdList.get(length - 1));
			current.finish();
		}
	}

	public void StackClear() {
		mIdList.clear();
		Intent locIntent = new Intent(this, SentenceMain.class);
		startChildActivity("some id", locIntent);
	}

	public void Restart() {
		LocalActivityManager manager = getLocalActivityManager();
		int length = mIdList.size();
		if (length > 0) {
			// Every child is destroyed and started again with its last intent, in stack order, so
			// the window left on screen belongs to the last id.
			for (int i = 0; i < length; i++) {
				String id = mIdList.get(i);
				Intent lastIntent = manager.getActivity(id).getIntent();
				manager.destroyActivity(id, true);
				Window newWindow = manager.startActivity(id, lastIntent);
				setContentView(newWindow.getDecorView());
			}
		}

	}

	public void finishApp() {
		this.finish();
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
		am.restartPackage(getPackageName());
	}

	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		// Acts only with at least two entries. The top child is destroyed and popped, then the new
		// top is started again from its last intent and shown.
		int index = mIdList.size() - 1;
		if (index >= 1) {

			manager.destroyActivity(mIdList.get(index), true);
			mIdList.remove(index);

			index--;
			String id = mIdList.get(index);
			// If the manager no longer holds the previous child, the stack is reset to a fresh
			// SentenceMain.
			if (manager.getActivity(id) == null) {
				StackClear();
				return;
			}

			if (child != null) {
				Intent lastIntent = manager.getActivity(id).getIntent();
				Window newWindow = manager.startActivity(id, lastIntent);
				setContentView(newWindow.getDecorView());
			} else {
				if (manager.getActivity(id).getIntent() == null) {
					mIdList.clear();
				} else {
					Intent lastIntent = manager.getActivity(id).getIntent();
					Window newWindow = manager.startActivity(id, lastIntent);
					setContentView(newWindow.getDecorView());
				}
			}

		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		  // Every dialog id builds the same dialog flagged 1018: the positive button finishes the
		  // group, and the negative button removes dialog 1018.
		  return new TSDialogManager.NormalDialog(this)
		  			.setFlag(1018).setMessage()
		  			.setPositiveButton(new View.OnClickListener(){
	
		  				@Override
		  				public void onClick(View v) {
		  					finish();
		  				}	
		  			}).setNegativeButton(new View.OnClickListener(){
	
		  				@Override
		  				public void onClick(View v) {
		  					removeDialog(1018);
		  				}
		  			}).create();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			items = new String[matches.size()];
			
			for(int i=0; i<matches.size(); i++) {
				items[i] = matches.get(i);
			}
								
			// The choice list is built on the parent activity's context. The selected match is
			// passed to a new SentenceMain child under the action "Result" and the extra
			// "KeywoedEt".
			new AlertDialog.Builder(getParent())
			.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {					
					Intent locIntent = new Intent(TabHost_FirstTab.this,SentenceMain.class);
					locIntent.setAction("Result");
					locIntent.putExtra("KeywoedEt", matches.get(which));
					startChildActivity("some id", locIntent);
                }
            })
            .create()
            .show();
		}		
		// The superclass call runs for every result, whether or not it matched the voice request.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	void Home() {
	    mIdList.clear();
		Intent locIntent = new Intent(this, SentenceMain.class);
		startChildActivity("some id", locIntent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int length = mIdList.size();
		if (length > 0) {
			Activity current = getLocalActivityManager().getActivity(mIdList.get(length - 1));
			
			// Keys go to the top child, and returning true consumes every key even when the stack
			// is empty.
			current.onKeyDown(keyCode, event);
		}
		
		return true;
	}
	
}
