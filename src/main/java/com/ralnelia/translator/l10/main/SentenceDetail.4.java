package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.dialog.ChangeWordList;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.updateapi.VersionInfo;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SentenceDetail extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, SensorEventListener, GestureDetector.OnGestureListener,
		View.OnKeyListener, TextToSpeech.OnInitListener, ChangeWordClickListener,
		MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener,
		AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener, View.OnTouchListener {

	private Handler mHandler;
	private int _id;
	public ImageButton mNowAllPlaying;
	public AnimationDrawable aniD2;

	public static Typeface nomalFont;
	public static Typeface thaiFont;

	private int addedButtonPosition;
	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnCompletionListener mCompletion;

	private EditText mKeywordEt;

	private InputMethodManager mIme;

	private int mode;
	private boolean inputMethodIsActive;
			

	private String mAddChangeUserWordString1;
	private String mAddChangeUserWordString2;
	private String mAddChangeUserWordString3;
	private String mAddChangeUserWordString4;
			

	private static AnimationDrawable ad;
	private String action;
	private DetailVO mVo;

	private String[] items;

	private int mRequest;

	private FileInputStream mTempFileIs;
	private RelativeLayout mSearchView;
	private View mLeftSlide;
	private View mRightSlide;

	private String[] mNeededFilesList;
	private String mUpdateTitle;
	private String mUpdateBody;
	private String mUpdateBody2;
	private VersionInfo curVer;
	private VersionInfo latestVer;
	private String WhereMarket;

	private String mLastVer;
	private String mCurVer;
	private LanguageSelectDialog lsd;
	private int mFirstUserLang;
	private int mFirstOtherLang;

	/**
	 * Plays SentenceList.mVoiceFilePath from a fresh MediaPlayer. pIsPlayAll decides whether
	 * completion continues a play-all sequence or goes to this activity's own completion handler.
	 */
	protected void PlayFile(boolean pIsPlayAll) {

		try {
			mMediaPlayer = new MediaPlayer();

			mTempFileIs = new FileInputStream(SentenceList.mVoiceFilePath);
			FileDescriptor fd = mTempFileIs.getFD();
			mMediaPlayer.setDataSource(fd);	
			mMediaPlayer.prepare();

			if(pIsPlayAll)
			{
				// In play-all mode, completion stops playback, resets the listening icon if its
				// animation is still running, and starts the next play-all step only while
				// mNowAllPlaying stays selected. Deselecting the button therefore ends the chain
				// after the current file.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						StopPlaying(true);

						boolean ad_state = aniD2.isRunning();
						// The non-short-circuit & evaluates both sides. aniD2 has already been
						// dereferenced on the line above, so it must be non-null when a play-all
						// run completes.
						if(!(mNowAllPlaying.isSelected()) & ad_state){
							aniD2.stop();
							mNowAllPlaying.setImageResource(R.drawable.listening_icon);
						}
						else if(aniD2 != null){
							// The animation is re-read from the button, because the button's
							// drawable may have been replaced since aniD2 was last assigned.
							aniD2= (AnimationDrawable)mNowAllPlaying.getDrawable();
							if(aniD2.isRunning()){
								aniD2.stop();
								mNowAllPlaying.setImageResource(R.drawable.listening_icon);
							}
						}

						if(mNowAllPlaying.isSelected())
						{							
							StartPlayAll();
						}						
					}
				});
			}
			else
				mMediaPlayer.setOnCompletionListener(this);

			mMediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while opening, preparing or starting playback stops playback in single
			// mode.
			StopPlaying(false);
		}
	}

	/**
	 * Plays the same voice file but hands completion to mCompletion. A failure stops playback in
	 * play-all mode.
	 */
	protected void PlayFileAll() {
		try {
			mMediaPlayer = new MediaPlayer();
			mTempFileIs = new FileInputStream(SentenceList.mVoiceFilePath);
			FileDescriptor fd = mTempFileIs.getFD();
			mMediaPlayer.setDataSource(fd);
			mMediaPlayer.prepare();

			mMediaPlayer.setOnCompletionListener(mCompletion);

			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();

			StopPlaying(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent detail = new Intent();
		detail.setClass(SentenceDetail.this, RecentAndBookMark.class);
		// Both detail actions put the same extras, so RecentAndBookMark can return to this
		// sentence whichever action opened the screen.
		if (action != null) {
			if (action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
				detail.putExtra("_id", _id);
				detail.putExtra("category", mVo.getCategory());
				detail.putExtra("theme", mVo.getTheme());
				detail.putExtra("subcategory", mVo.getSubCategory());
				detail.putExtra("contentsList", mVo.getContentsList());
				detail.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
			}

			if (action.equals("com.ralnelia.interpreter.l10.main.go_detail_noti")) {
				detail.putExtra("_id", _id);
				detail.putExtra("category", mVo.getCategory());
				detail.putExtra("theme", mVo.getTheme());
				detail.putExtra("subcategory", mVo.getSubCategory());
				detail.putExtra("contentsList", mVo.getContentsList());
				detail.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
			}
		}
		switch (item.getItemId()) {
		case R.id.main_Search_menu:
			// The keyboard state is read before any visibility change because toggleSoftInput
			// flips the current state. The code toggles only when the keyboard's state differs
			// from the one wanted: shown while searching, hidden otherwise.
			inputMethodIsActive = mIme.isActive(mKeywordEt);
			if(mSearchView.getVisibility() == View.VISIBLE)
			{
				mSearchView.setVisibility(View.GONE);
				mLeftSlide.setVisibility(View.VISIBLE);
				mRightSlide.setVisibility(View.VISIBLE);
				if(inputMethodIsActive)
					mIme.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				mKeywordEt.requestFocus();
				mSearchView.setVisibility(View.VISIBLE);
				mLeftSlide.setVisibility(View.GONE);
				mRightSlide.setVisibility(View.GONE);	
				if(!inputMethodIsActive)
					mIme.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;

		case R.id.main_recentWord_menu:
			mode = 1;
			// The previously registered activity is finished and cleared before the new screen
			// starts, so only one instance stays alive.
			if (DTO.getActivity() != null) {
				DTO.getActivity().finish();
				DTO.setActivity(null);
			}
			// The request value tells the target screen which list to show: 1 for recent words, 2
			// for the interest list.
			detail.putExtra("request", 1);
			detail.putExtra("lang", mFirstUserLang);
			detail.putExtra("other_lang", mFirstOtherLang);
			startActivity(detail);
			// This activity is registered after the new screen starts, so that screen can reach
			// back to it.
			DTO.setDetailActivity(this);
			break;
		case R.id.main_interestWord_menu:
			mode = 2;
			if (DTO.getActivity() != null) {
				DTO.getActivity().finish();
				DTO.setActivity(null);
			}
			detail.putExtra("request", 2);
			detail.putExtra("lang", mFirstUserLang);
			detail.putExtra("other_lang", mFirstOtherLang);
			startActivity(detail);
			DTO.setDetailActivity(this);

			break;

		case R.id.main_languageSet_menu:
			Intent intent = new Intent(this, SentenceOptions.class);
			startActivity(intent);
			break;

		case R.id.main_infomation_menu:
			showDialog(124);
			break;
		case R.id.main_send_text:
			showDialog(1008);
			break;

		default:
			result = false;
		}

		return result;
	}

	/**
	 * Removing a managed dialog makes the next showDialog with that id call onCreateDialog again,
	 * so these dialogs are rebuilt with current fields. Ids not listed here keep their first-built
	 * instance until it is removed elsewhere.
	 */
	private void removeAllDialog() {
		removeDialog(101);
		removeDialog(102);
		removeDialog(103);
		removeDialog(104);
		removeDialog(3);
		removeDialog(123);
		removeDialog(1007);
		removeDialog(1006);
		removeDialog(124);
		removeDialog(1004);
	}

	/**
	 * Returns true when Wi-Fi or mobile data is both available and connected. A missing
	 * NetworkInfo counts as unavailable.
	 */
	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo_3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean enable_wifi = false;
		boolean enable_3g = false;

		boolean isWifiAvail = false, isWifiConn = false, isMobileAvail = false, isMobileConn = false;
		if (netInfo_wifi != null) {
			isWifiAvail = netInfo_wifi.isAvailable();
			isWifiConn = netInfo_wifi.isConnected();
		}
		if (netInfo_3g != null) {
			isMobileAvail = netInfo_3g.isAvailable();
			isMobileConn = netInfo_3g.isConnected();
		}
		if (isWifiAvail == true) {
			if (isWifiConn == true)
				enable_wifi = true;
		}
		if (isMobileAvail == true) {
			if (isMobileConn == true)
				enable_3g = true;
		}

		boolean enable_network;
		if (enable_wifi == false && enable_3g == false) {
			enable_network = false;
		} else {
			enable_network = true;
		}

		String result = "WiFi\nAvail = " + isWifiAvail + "\nConn = " + isWifiConn + "\n" + "Mobile\n" + "Avail = " + isMobileAvail + "\nConn = " + isMobileConn + "\n";

		return enable_network;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Dialogs are built on the parent activity's context rather than on this one.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This listener is attached to the shared builder, so it applies only to dialogs created
		// from that builder. Back clears every dialog listed in removeAllDialog, and a long-press
		// of Menu is consumed so it does nothing.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					removeAllDialog();
					break;
				case KeyEvent.KEYCODE_MENU:
					if (event.isLongPress())
						return true;
					break;
				}
				return false;
			}
		});
		switch (id) {
		case 101: {
			createChangeWordList("1");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 1);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		case 102: {
			createChangeWordList("2");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 2);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		case 103: {
			createChangeWordList("3");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 3);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		case 104: {
			createChangeWordList("4");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 4);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		case 123: {
			lsd = new LanguageSelectDialog(getParent(), mRequest);
			AlertDialog dialog_temp = lsd.onCreateShowDialog();
			lsd.setOnLanguageChangedListener(this);
			dialog = dialog_temp;
		}		
		break;

		case 124: {
			lsd = new LanguageSelectDialog(getParent());
			AlertDialog dialog_temp = lsd.showInformationDialog();
			dialog = dialog_temp;
		}		
		break;

		case 1004: {
			View layout = inflater.inflate(R.layout.add_word_layout, null);
			final EditText addWordEt = (EditText) layout.findViewById(R.id.add_word_et);

			builder.setView(layout).setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String temp = addWordEt.getText().toString();

					switch (SentenceDetail.this.addedButtonPosition) {
					case 1:
						SentenceDetail.this.mAddChangeUserWordString1 = temp;
						break;
					case 2:
						SentenceDetail.this.mAddChangeUserWordString2 = temp;
						break;
					case 3:
						SentenceDetail.this.mAddChangeUserWordString3 = temp;
						break;
					case 4:
						SentenceDetail.this.mAddChangeUserWordString4 = temp;
					}

					// The typed text is stored in the slot for addedButtonPosition before it is
					// checked, so an empty entry still overwrites that slot. Empty input shows a
					// warning and posts message 1004 so the handler can bring the entry dialog
					// back.
					if ((temp == null) || (temp.length() < 1)) {
						SentenceDetail.this.showToast(AppStrings.EMPTY_WARNING, 1);
						SentenceDetail.this.mHandler.sendEmptyMessage(1004);
					} else {
						addWordEt.setText("");
						// The progress dialog is shown before the translation thread starts, so it
						// is already visible when the background work begins.
						SentenceDetail.this.showDialog(1005);
						// The translation runs on its own thread, keeping the network call off the
						// UI thread.
						Thread thread = new SentenceDetail.ActionTranslate(SentenceDetail.this.addedButtonPosition, false);
						thread.start();
					}
				}
			}).setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			mIme.showSoftInput(addWordEt, 0);
			dialog = builder.create();
		}	
		break;

		case 1005:
			ProgressDialog pd = new ProgressDialog(getParent());
			dialog = pd.show(getParent(), null, null);
			break;

		case 1006:
			// Confirming opens the download dialog only when checkNetwork reports a connection;
			// otherwise it opens the network-failure notice under id 1022.
			dialog = new TSDialogManager.NormalDialog(getParent(), mNeededFilesList).setFlag(1006).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1006);
					if (checkNetwork()) {
						showDialog(1007);
					} else {
						showDialog(1022);
					}
				}
			}).setNegativeButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1006);
				}
			}).create();
			break;

		case 1007: {
			FileDownload fd = new FileDownload(getParent());
			// Any key event stops the download and discards the dialog, so the next request starts
			// a fresh FileDownload. Returning false still lets the dialog handle the key itself.
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					fd.stopDownload();
					removeDialog(1007);
					return false;
				}
			});
			fd.setTitle(SettingConfigue.getDownloadTitle(getParent(), 1));

			fd.makeView(mNeededFilesList, this);
			dialog = fd.create();
		}		
		break;

		case 1008: {
			// The item order here must match the which indexes below: 0 copies to the clipboard, 1
			// sends MMS, 2 sends e-mail.
			String[] copyString = { getString(android.R.string.copy), "MMS", "E-mail" };
			builder.setItems(copyString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						SentenceDetail.this.sendClipboard();
					} else if (which == 1) {
						SentenceDetail.this.sendMMS();
					} else if (which == 2) {
						SentenceDetail.this.sendEmail();
					}
				}

			});
			
			dialog = builder.create();
		}
		break;

		case 1009: {
			// Only the listed WhereMarket values get a positive button that opens the market
			// update. Any other value gets a notice with a plain OK button. Both versions read
			// curVer and latestVer, so those must be set before id 1009 is shown.
			if ((WhereMarket.equals("google")) || (SentenceDetail.this.WhereMarket.equals("naver")) || (SentenceDetail.this.WhereMarket.equals("olleh")) || (SentenceDetail.this.WhereMarket.equals("tstore")) || (SentenceDetail.this.WhereMarket.equals("samsungA")) || (SentenceDetail.this.WhereMarket.equals("ozstore"))) {
				AlertDialog.Builder dialogAlert = new AlertDialog.Builder(getParent());
				dialog = dialogAlert.setIcon(R.drawable.icon_02).setTitle(SentenceDetail.this.mUpdateTitle).setMessage(new StringBuilder(String.valueOf(SentenceDetail.this.mUpdateBody)).append("\n\n").append(SentenceDetail.this.mCurVer).append(": ").append(SentenceDetail.this.curVer.mVersionString).append("\n").append(SentenceDetail.this.mLastVer).append(": ").append(SentenceDetail.this.latestVer.mVersionString).toString()).setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						MarketClass.GoUpdate(SentenceDetail.this.getParent());
					}
				}).setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
			} else {
				AlertDialog.Builder dialogAlert = new AlertDialog.Builder(getParent());
				dialog = dialogAlert.setIcon(R.drawable.icon_02).setTitle(SentenceDetail.this.mUpdateTitle).setMessage(new StringBuilder(String.valueOf(SentenceDetail.this.mUpdateBody2)).append("\n\n").append(SentenceDetail.this.mCurVer).append(": ").append(SentenceDetail.this.curVer.mVersionString).append("\n").append(SentenceDetail.this.mLastVer).append(": ").append(SentenceDetail.this.latestVer.mVersionString).toString()).setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
			}
		}		
		break;

		case 1010: {
			View progressLayout = inflater.inflate(R.layout.file_copy_progress, null);
			TextView state = (TextView) progressLayout.findViewById(R.id.progress_state);
			// Fonts load on first use. User language 8 takes the Thai typeface and every other
			// language the normal one.
			if (SentenceDetail.thaiFont == null) {
				getFont(this);
			}
			if (DTO.getUser_lang() == 8) {
				state.setTypeface(SentenceDetail.thaiFont);
			} else {
				state.setTypeface(SentenceDetail.nomalFont);
			}
			// The progress text is fetched only when it has not been loaded yet.
			if (SettingConfigue.PROGRESS_STATE == null) {
				SettingConfigue.getProgressState(this);
			}
			state.setText(SettingConfigue.PROGRESS_STATE);
			builder.setView(progressLayout);

			dialog = builder.create();
		}		
		break;

		case 1012: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1012).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1012);

				}
			}).create();
		}		
		break;

		case 1013: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1013).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1013);
				}
			}).create();
		}		
		break;

		case 1011: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1011).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1011);

				}
			}).create();
		}		
		break;

		case 1014: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1014).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1014);
				}
			}).create();
		}		
		break;

		case 1022: {
			// The alert shows itself; no managed dialog is returned for this id.
			String title;
			if (DTO.getUser_lang() == 1)
				title = "\uc548\ub0b4";
			else
				title = "Notice";
			
			AlertDialog alertDialog = new AlertDialog.Builder(getParent()).create();
			alertDialog.setTitle(title);
			alertDialog.setIcon(R.drawable.icon_02);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(AppStrings.NETWORK_FAIL);
			alertDialog.setButton2(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alertDialog.show();

		}
		default:
			break;

		}

		return dialog;
	}

	// Fetches the body of the given URL; returns null unless the server answers 200.
	private String getTrans(String paramString) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		HttpResponse response;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(paramString.toString());
			response = httpclient.execute(httpget);

			is = response.getEntity().getContent();
			StatusLine status = response.getStatusLine();
			// Any status other than 200 returns null, and so does any exception. The finally block
			// closes the stream on every path, including the early return.
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				result = toString(is);
			} else {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();				
		}finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
