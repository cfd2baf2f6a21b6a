/*
 * Hosts a stack of child activities inside a single tab, using the group's LocalActivityManager
 * and a list of generated ids whose last entry is the visible child. onCreate pushes ElTransMain
 * as the root, and startChildActivity pushes further screens. Back press finishes the top child,
 * and the framework then calls finishFromChild, which pops it and redisplays the one below. Key
 * events, voice-recognition results and StackClear are all routed to the top child.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class TabHost_SecondTab extends ActivityGroup {

	protected Context mContext;
	/**
	 * Ids of started children in push order; every method treats the last element as the current
	 * child.
	 */
	protected ArrayList<String> mIdList;
	private String[] items;
	/**
	 * onActivityResult acts only on this code; any other result goes straight to super.
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE= 1234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null == mIdList) {
			mIdList = new ArrayList<String>();
		}

		mContext = this;

		Intent locIntent = new Intent(this, ElTransMain.class);
		// The root gets the base id plus the current time, e.g. "some id" becomes "some id1234"
		// when the clock reads 1234 ms.
		startChildActivity("some id", locIntent);
	}

	public void finishApp() {
		finish();
	}
	public void startChildActivity(String Id, Intent intent) {
		// Make the id unique so each child gets its own entry in the stack
		Id = Id + System.currentTimeMillis();
		// The id is recorded and the content view replaced only when a window comes back, so a
		// failed start leaves the stack unchanged.
		Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		if (null != window) {
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}
	@Override
	public void onBackPressed() {
		final int length = mIdList.size();
		if (0 < length) {
			// Finishing a child makes the framework call finishFromChild on this parent, which
			// does the actual pop.
			Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));
			current.finish();
		}
	}
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		final int length = mIdList.size();
		// Pop the top child and show the one below it again
		if (1 < length) {
			// Nothing happens when only the root remains, so back at the root leaves ElTransMain
			// in place.
			manager.destroyActivity(mIdList.get(length-1), true);
			mIdList.remove(length -1);
			final int length2 = mIdList.size();
			String lastId = mIdList.get(length2-1);
			Intent lastIntent = manager.getActivity(lastId).getIntent();
			// Starting the surviving id with its own intent brings that child's window back so it
			// can be shown again.
			Window newWindow = manager.startActivity(lastId, lastIntent);
			setContentView(newWindow.getDecorView());
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// The same dialog is built for every id: positive finishes the whole group, negative
		// removes dialog 1018 so it is rebuilt when next requested.
		final Dialog alertDialog1 = new TSDialogManager.NormalDialog(this)
		.setFlag(1018).setMessage()
		.setPositiveButton(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				}
		})
		.setNegativeButton(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				removeDialog(1018);
				}
		})
		.create();

		return alertDialog1;
	}

	public void StackClear()
	{
		final int length = mIdList.size();
		if (0 < length) {
			// The cast requires the top child to be an ElTransMain.
			final Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));
			((ElTransMain) current).onUserInteraction2();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Check which request we're responding to
		// Make sure the request was successful
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE &&
				resultCode == RESULT_OK) {
			// Copy the recognition results into items
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// items ends up with one entry per recognition match, in the recognizer's order.
			items = new String[matches.size()];
			for (int i=0 ; i< matches.size(); i++) {
				items[i] = matches.get(i);
			}

			final int length = mIdList.size();
			if (0 < length) {
				final Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));
				// Uses the first match, so at least one result is needed; the top child is then
				// asked to start its search.
				DTO.setVoiceText(matches.get(0).toString());
				current.onSearchRequested();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final int length = mIdList.size();
		if (0 < length) {
			final Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));

		    current.onKeyDown(keyCode, event);
		}

		// Returns true whether or not a child exists, so the group reports every key as handled.
		return true;
    }

}
