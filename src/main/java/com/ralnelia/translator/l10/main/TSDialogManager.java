package com.ralnelia.translator.l10.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.garraren.master.kor.R;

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
		private static DialogStringManager DSM = new DialogStringManager();

		// Positions in the dialog_strings_* arrays.
		static final int TITLE = 9, OK = 10, CANCEL = 11, YES = 12, NO = 13, DOWNLOAD = 14;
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
			DialogStringManager.getInstance(mContext);
			String[] t = DialogStringManager.TEXTS;
			mTitle = t[DialogStringManager.TITLE];
			mPositiveText = t[DialogStringManager.OK];
			mNegativeText = t[DialogStringManager.CANCEL];
			switch (mFlag) {
				case 1006:
					StringBuilder names = new StringBuilder();
					if (mFiles != null) {
						for (String f : mFiles) {
							if (f != null)
								names.append(names.length() > 0 ? "\n" : "").append(f);
						}
					}
					mMessage = String.format(t[DialogStringManager.MSG_1006], names);
					mPositiveText = t[DialogStringManager.DOWNLOAD];
					break;
				case 1011: mMessage = t[DialogStringManager.MSG_1011]; break;
				case 1012: mMessage = t[DialogStringManager.MSG_1012]; break;
				case 1013: mMessage = t[DialogStringManager.MSG_1013]; break;
				case 1014: mMessage = t[DialogStringManager.MSG_1014]; break;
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

	// ListenAllDialog: see the voice issue
}
