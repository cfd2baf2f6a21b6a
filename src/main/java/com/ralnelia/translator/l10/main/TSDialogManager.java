package com.ralnelia.translator.l10.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.voice.VoiceFile;

/**
 * The app's own dialogs: the strings of the purchase and quit popups, the numbered notice
 * dialogs (NormalDialog) and the listener the listen-all dialog reports to.
 */
public class TSDialogManager
{
	/**
	 * Dialog and purchase-popup strings in the user's language. Like AppStrings, every
	 * getInstance call reloads the static fields for DTO.getUser_lang(), from the array
	 * dialog_strings_kor ... dialog_strings_idn in strings_dialog.xml.
	 */
	public static class DialogStringManager
	{
		/**
		 * The one instance carries no state; all the strings are static fields.
		 */
		private static DialogStringManager DSM = new DialogStringManager();

		// Positions in the dialog_strings_* arrays.
		static final int TITLE = 9, OK = 10, CANCEL = 11, YES = 12, NO = 13, DOWNLOAD = 14;
		/**
		 * Entries 0 to 8 are the named fields and 9 to 22 are read by position, so every
		 * dialog_strings_* array needs at least 23 entries.
		 */
		static final int MSG_1006 = 15, MSG_1011 = 16, MSG_1012 = 17, MSG_1013 = 18, MSG_1014 = 19;
		static final int MSG_1019 = 20, MSG_1020 = 21, MSG_1024 = 22;

		public static String FULL_VERSION; // price label, one %s for the price
		public static String FULL_VERSION_LUX; // price label of LuxDialog, one %s for the price
		public static String BTN_BUYNOW;
		public static String BTN_LATER;
		public static String DAY3_AFTER_POPUP; // trial over
		public static String QUIT;
		public static String QUIT_CONFIRM;
		public static String BARGAIN_TITLE;
		public static String BARGAIN_PURCHASE;

		/** The whole array of the language last loaded; NormalDialog takes its texts from it. */
		static String[] TEXTS;

		private DialogStringManager()
		{
		}

		public static DialogStringManager getInstance(Context context)
		{
			Resources res = context.getResources();
			int arrayId;
			// Codes 1 to 10 pick one suffix; any other code keeps the strings loaded before.
			switch (DTO.getUser_lang()) {
				case 1: arrayId = R.array.dialog_strings_kor; break;
				case 2: arrayId = R.array.dialog_strings_eng; break;
				case 3: arrayId = R.array.dialog_strings_jap; break;
				case 4: arrayId = R.array.dialog_strings_chi; break;
				case 5: arrayId = R.array.dialog_strings_fra; break;
				case 6: arrayId = R.array.dialog_strings_deu; break;
				case 7: arrayId = R.array.dialog_strings_esp; break;
				case 8: arrayId = R.array.dialog_strings_tha; break;
				case 9: arrayId = R.array.dialog_strings_vnm; break;
				case 10: arrayId = R.array.dialog_strings_idn; break;
				// If the first call comes with another code, the fields and TEXTS stay null.
				default: return DSM;
			}
			String[] s = res.getStringArray(arrayId);
			FULL_VERSION = s[0];
			FULL_VERSION_LUX = s[1];
			BTN_BUYNOW = s[2];
			BTN_LATER = s[3];
			DAY3_AFTER_POPUP = s[4];
			QUIT = s[5];
			QUIT_CONFIRM = s[6];
			BARGAIN_TITLE = s[7];
			BARGAIN_PURCHASE = s[8];
			TEXTS = s;
			return DSM;
		}
	}

	/**
	 * A notice or question dialog chosen by its number (setFlag), with texts in the user's
	 * language (setMessage). The buttons take View listeners and do not close the dialog
	 * themselves: the listener decides (most call removeDialog).
	 */
	public static class NormalDialog
	{
		private Context mContext;
		/**
		 * Only read by flag 1006.
		 */
		private String[] mFiles;
		private int mFlag;
		private String mTitle;
		private String mMessage;
		private String mPositiveText;
		private String mNegativeText;
		private View.OnClickListener mPositiveListener;
		private View.OnClickListener mNegativeListener;
		private DialogInterface.OnCancelListener mCancelListener;
		private DialogInterface.OnKeyListener mKeyListener;

		public NormalDialog(Context context)
		{
			mContext = context;
		}

		/**
		 * @param files names of the voice files the download dialog (1006) lists
		 */
		public NormalDialog(Context context, String[] files)
		{
			mContext = context;
			mFiles = files;
		}

		public NormalDialog setFlag(int flag)
		{
			mFlag = flag;
			return this;
		}

		/**
		 * Fills title, text and button labels for the flag: 1006 voice files needed (lists them),
		 * download?; 1011 no answer chosen; 1012 download stopped by a network error; 1013 share
		 * picture not made; 1014 download failed; 1018 quit?; 1019 daily notification on?;
		 * 1020 nothing found, translate online?; 1024 free-call app missing, download?
		 */
		public NormalDialog setMessage()
		{
			// Reloads for the current language first, so the dialog follows a language change.
			DialogStringManager.getInstance(mContext);
			String[] t = DialogStringManager.TEXTS;
			// Defaults: a title with OK and Cancel. The cases below change the message and
			// buttons.
			mTitle = t[DialogStringManager.TITLE];
			mPositiveText = t[DialogStringManager.OK];
			mNegativeText = t[DialogStringManager.CANCEL];
			// Call setFlag first. An unknown flag leaves mMessage as it was, which is null on a
			// new dialog.
			switch (mFlag) {
				case 1006:
					StringBuilder names = new StringBuilder();
					// Null names are skipped and the rest joined by newlines: {"a", null, "b"}
					// gives "a\nb".
					if (mFiles != null) {
						for (String f : mFiles) {
							if (f != null)
								names.append(names.length() > 0 ? "\n" : "").append(f);
						}
					}
					// MSG_1006 takes the joined names through one %s.
					mMessage = String.format(t[DialogStringManager.MSG_1006], names);
					mPositiveText = t[DialogStringManager.DOWNLOAD];
					break;
				case 1011: mMessage = t[DialogStringManager.MSG_1011]; break;
				case 1012: mMessage = t[DialogStringManager.MSG_1012]; break;
				case 1013: mMessage = t[DialogStringManager.MSG_1013]; break;
				case 1014: mMessage = t[DialogStringManager.MSG_1014]; break;
				// The quit question comes from QUIT_CONFIRM (entry 6), not a MSG_ slot.
				case 1018: mMessage = DialogStringManager.QUIT_CONFIRM; break;
				case 1019: mMessage = t[DialogStringManager.MSG_1019]; break;
				case 1020: mMessage = t[DialogStringManager.MSG_1020]; break;
				case 1024:
					mMessage = t[DialogStringManager.MSG_1024];
					mPositiveText = t[DialogStringManager.DOWNLOAD];
					break;
			}
			// The questions are answered yes or no.
			if (mFlag == 1018 || mFlag == 1019 || mFlag == 1020) {
				mPositiveText = t[DialogStringManager.YES];
				mNegativeText = t[DialogStringManager.NO];
			}
			return this;
		}

		public NormalDialog setPositiveButton(View.OnClickListener listener)
		{
			mPositiveListener = listener;
			return this;
		}

		public NormalDialog setNegativeButton(View.OnClickListener listener)
		{
			mNegativeListener = listener;
			return this;
		}

		public NormalDialog setOnCancelListener(DialogInterface.OnCancelListener listener)
		{
			mCancelListener = listener;
			return this;
		}

		public NormalDialog setOnKeyListener(DialogInterface.OnKeyListener listener)
		{
			mKeyListener = listener;
			return this;
		}

		/**
		 * Only the buttons given a listener are shown.
		 */
		public AlertDialog create()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setIcon(R.drawable.icon_02)
					.setTitle(mTitle)
					.setMessage(mMessage);
			// The real listeners are put on the buttons once shown, so a click does not dismiss.
			if (mPositiveListener != null)
				builder.setPositiveButton(mPositiveText, null);
			if (mNegativeListener != null)
				builder.setNegativeButton(mNegativeText, null);
			if (mCancelListener != null)
				builder.setOnCancelListener(mCancelListener);
			if (mKeyListener != null)
				builder.setOnKeyListener(mKeyListener);
			final AlertDialog dialog = builder.create();
			// getButton returns null until the dialog is shown, so the listeners can only be put
			// on in onShow.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					if (mPositiveListener != null)
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
					if (mNegativeListener != null)
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(mNegativeListener);
				}
			});
			return dialog;
		}
	}

	/**
	 * What the listen-all dialog reports to the screen that opened it.
	 */
	public static interface OnTSDailogListener
	{
		void onTSKey(int keyCode, int dialogNum);

		void listenAllState(boolean result);

		void onModeChanged(int mode);
	}

	/**
	 * Listen-all (dialog 1016 of the lists): plays the list's sentences one after another from the
	 * voice packs, the way SentenceDetail plays one (clips joined into SentenceList.mVoiceFilePath,
	 * played with a MediaPlayer), and shows the one playing. Mode 0 plays the target language
	 * (SentenceList.mVoiceFile), mode 1 the user's language (mVoiceFile2) first and then the target.
	 * Back is reported through onTSKey, the end of the list or a failure through listenAllState;
	 * a dialog opened with isPlayFail goes on from the sentence that failed.
	 */
	public static class ListenAllDialog
	{
		public static final int MODE_TARGET = 0;
		public static final int MODE_BOTH = 1;

		/**
		 * Static, so it outlives the dialog, and a new dialog opened with isPlayFail goes on from
		 * here.
		 */
		private static int sFailedIndex = 0;
		/**
		 * Only the latest created dialog is tracked; create() replaces any earlier one.
		 */
		private static ListenAllDialog sRunning = null;

		private Context mContext;
		private ArrayList<Sentence> mList;
		private OnTSDailogListener mListener;
		private int mMode;
		private int mIndex;
		private boolean mStopped = false;
		private MediaPlayer mPlayer;
		private FileInputStream mTempFileIs;
		private TextView mCount, mOtherText, mUserText;
		private DialogInterface.OnCancelListener mCancelListener;

		public ListenAllDialog(Context context, ArrayList<Sentence> list, OnTSDailogListener listener, boolean isPlayFail, int mode)
		{
			mContext = context;
			mList = list;
			mListener = listener;
			mMode = mode;
			// The dialog resumes only while the saved index still lies within this list; otherwise
			// it starts at 0.
			mIndex = (isPlayFail && list != null && sFailedIndex < list.size()) ? sFailedIndex : 0;
		}

		/** Stops the running listen-all, if any (null when none runs). */
		public static DialogInterface.OnCancelListener getCancelListener()
		{
			return sRunning == null ? null : sRunning.mCancelListener;
		}

		public AlertDialog create()
		{
			// the views take the dialog's theme, so their text shows on its background
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			Context context = builder.getContext();
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(20, 10, 20, 10);

			mCount = new TextView(context);
			mOtherText = new TextView(context);
			mOtherText.setTextSize(20);
			mUserText = new TextView(context);
			if (DTO.getOther_lang() == 8)
				mOtherText.setTypeface(SentenceDetail.thaiFont);
			if (DTO.getUser_lang() == 8)
				mUserText.setTypeface(SentenceDetail.thaiFont);

			RadioGroup modes = new RadioGroup(context);
			RadioButton target = new RadioButton(context);
			// Ids are the mode plus 1 (1 and 2), so checkedId − 1 gives back the mode.
			target.setId(MODE_TARGET + 1);
			// LANGUAGES is indexed by the language code itself.
			target.setText(AppStrings.LANGUAGES[DTO.getOther_lang()]);
			RadioButton both = new RadioButton(context);
			both.setId(MODE_BOTH + 1);
			both.setText(AppStrings.LANGUAGES[DTO.getUser_lang()] + " + " + AppStrings.LANGUAGES[DTO.getOther_lang()]);
			modes.addView(target);
			modes.addView(both);
			modes.check(mMode + 1);
			modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					// takes effect from the next sentence
					mMode = checkedId - 1;
					mListener.onModeChanged(mMode);
				}
			});

			// the button pauses and goes on again (a phone call pauses through onPause)
			Button play = new Button(context);
			play.setText(AppStrings.PLAY_ALL_INFO);
			play.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// With no player it starts the current sentence. After stop() playCurrent does
					// nothing.
					if (mPlayer == null)
						playCurrent();
					else if (mPlayer.isPlaying())
						mPlayer.pause();
					else
						mPlayer.start();
				}
			});

			layout.addView(mCount);
			layout.addView(mOtherText);
			layout.addView(mUserText);
			layout.addView(modes);
			layout.addView(play);

			AlertDialog dialog = builder
				.setTitle(AppStrings.PLAY_ALL)
				.setView(layout)
				.create();

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface d, int keyCode, KeyEvent event)
				{
					if (keyCode != KeyEvent.KEYCODE_BACK)
						return false;
					// Only the down event acts, so one press stops once.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						stop();
						mListener.onTSKey(keyCode, 1016);
					}
					// Both Back events are consumed, so the dialog does not cancel itself; the
					// listener handles it through onTSKey.
					return true;
				}
			});
			mCancelListener = new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface d)
				{
					stop();
				}
			};
			dialog.setOnCancelListener(mCancelListener);
			// Set when the dialog is created, not when it is shown.
			sRunning = this;
			dialog.setOnShowListener(new DialogInterface.OnShowListener()
			{
				public void onShow(DialogInterface d)
				{
					// Playing starts only once the dialog, and so its text views, is on screen.
					playCurrent();
				}
			});
			return dialog;
		}

		/** A phone call pauses the playing; the button goes on. */
		public void onPause()
		{
			if (mPlayer != null && mPlayer.isPlaying())
				mPlayer.pause();
		}

		private void playCurrent()
		{
			// mStopped is never reset, so a stopped dialog cannot play again; a new
			// ListenAllDialog is needed.
			if (mStopped)
				return;
			// The last player and its file stream are let go before the temp file is written
			// again.
			releasePlayer();
			// Past the last sentence, or with no list, the run ends as a success.
			if (mList == null || mIndex >= mList.size()) {
				end(true);
				return;
			}

			Sentence s = mList.get(mIndex);
			mCount.setText((mIndex + 1) + " / " + mList.size());
			mOtherText.setText(s.getOtherText());
			mUserText.setText(s.getUserText());

			try {
				// One temp file is overwritten for each sentence.
				FileOutputStream fos = new FileOutputStream(SentenceList.mVoiceFilePath);
				try {
					// first tells the VoiceFile whether anything is in the file yet.
					boolean first = true;
					if (mMode == MODE_BOTH) {
						first = append(fos, SentenceList.mVoiceFile2, s.getUserVoices(), first);
						// 300 ms of silence between the two languages; after the target, 1000 ms
						// come before the next sentence.
						SentenceList.mVoiceFile2.appendMuteToStreamForMilliSec(fos, 300, first);
						first = false;
					}
					first = append(fos, SentenceList.mVoiceFile, s.getOtherVoices(), first);
					SentenceList.mVoiceFile.appendMuteToStreamForMilliSec(fos, 1000, first);
				} finally {
					fos.close();
				}

				mPlayer = new MediaPlayer();
				// The stream stays open while the player uses its descriptor; releasePlayer closes
				// it.
				mTempFileIs = new FileInputStream(SentenceList.mVoiceFilePath);
				mPlayer.setDataSource(mTempFileIs.getFD());
				mPlayer.prepare();
				// Each end starts the next sentence, until the list runs out or the run is
				// stopped.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					public void onCompletion(MediaPlayer mp)
					{
						mIndex++;
						playCurrent();
					}
				});
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
				// The failing sentence is saved so that a dialog opened with isPlayFail starts at
				// it.
				sFailedIndex = mIndex;
				end(false);
			}
		}

		/** Appends a sentence's clips: a word group plays its first word, as SentenceDetail does unchanged. */
		private boolean append(FileOutputStream fos, VoiceFile vf, ArrayList<String[]> voices, boolean first) throws java.io.IOException
		{
			for (int i = 0; voices != null && i < voices.size(); i++) {
				String[] v = voices.get(i);
				// An entry with more than one element plays element 1, so {"x", "y", "z"} plays
				// "y". A single entry plays element 0.
				vf.appendToStream(fos, v.length > 1 ? v[1] : v[0], first);
				first = false;
			}
			// Returns false once a clip was written, so the next append does not mark the start
			// again.
			return first;
		}

		private void end(boolean result)
		{
			// The run is stopped before it is reported, so the listener finds no player left
			// running.
			stop();
			mListener.listenAllState(result);
		}

		private void stop()
		{
			mStopped = true;
			releasePlayer();
			// Clears sRunning only when it points here, so stopping an older dialog leaves a newer
			// one tracked.
			if (sRunning == this)
				sRunning = null;
		}

		private void releasePlayer()
		{
			if (mPlayer != null) {
				// Errors are swallowed here, because stop can throw in some player states and the
				// player must still be released.
				try { if (mPlayer.isPlaying()) mPlayer.stop(); } catch (Exception e) {}
				try { mPlayer.release(); } catch (Exception e) {}
			}
			try { if (mTempFileIs != null) mTempFileIs.close(); } catch (Exception e) {}
			mPlayer = null;
			mTempFileIs = null;
		}
	}
}
