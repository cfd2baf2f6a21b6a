/*
 * Holds app-wide static state through plain getters and setters. That state covers the language
 * pair, the lite flag, ad and version objects, recent lists and references to open activities.
 * Nothing is scoped to an instance, so a value set on one screen is seen by every receiver, widget
 * and activity in the same process. It also has two string helpers: one trims a single space from
 * each end, and one extracts the last segment of the package name.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.ralnelia.ad.luxad.LuxAdAgent;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.TransSentence;
import com.ralnelia.updateapi.VersionInfo;

import java.util.ArrayList;

public class DTO {

	static final public boolean DEBUG = false;
	static public final String TAG = "TAG";

	/**
	 * Read by AlarmReceiver.getSentenceData to limit the random sentence id to below 610 when true
	 * and below 4002 when false.
	 */
	public static boolean IS_LITE_VERSION = true;
	
	public static boolean IsEventPlay = true;
	public static boolean Is7dayEventDelay = false;
	public static String InappPrice100 = null;
	public static String InappPrice30Discount = null;
	
	public static boolean GO_TRANS_HISTORY_TAB = false;
	
	/**
	 * Fixed at 1 and has no setter.
	 */
	private static int db_version = 1;
	private static String[] TransTexts;
	private static String VoiceText;
	private static int input_user_lang;
	private static int output_other_lang;
	private static String transtext;
	private static VersionInfo curVer = null;

	private static VersionInfo latestVer = null;

	private static ArrayList<Sentence> recen_data;

	private static ArrayList<TransSentence> recen_Trans_date;

	private static TransSentence history_token = null;

	private static boolean mode_List = true; // save mode select

	private static boolean enable_mode_list = true;

	/**
	 * A public list that callers change directly; DTO itself never adds to it or removes from it.
	 */
	public static ArrayList<Activity> currentActivitis = new ArrayList<Activity>();
	/**
	 * Language codes 1 to 10, as switched on by AppDrawables and Event; 0 means not yet loaded.
	 */
	private static int user_lang; // save user_lang
	private static int other_lang; // save other_lang

	private static int DetailRequest;

	/**
	 * Static Activity references stay in place until they are set again.
	 */
	private static Activity activity;
	private static Activity detailActivity;
	private static Activity lastActivity; // Save some activity
	private static boolean bookMarkChanged = false;

	private static int list_position = 0;

	private static AppWidgetProvider provider;
	/**
	 * The id array and the current index into it are stored separately; keeping the index in range
	 * is up to the caller.
	 */
	private static int[] idList;
	private static int idListPosition;

	private static boolean recentChanged = false;

	private static boolean showMetheOtherLang = true;

	private static LuxAdAgent mAdAgent;

	public static boolean MoreSeeEnable = false;

	public static boolean isIS_LITE_VERSION() {
		return IS_LITE_VERSION;
	}

	public static void setIS_LITE_VERSION(boolean IS_LITE_VERSION) {
		DTO.IS_LITE_VERSION = IS_LITE_VERSION;
	}

	public static String getInappPrice100() {
		return InappPrice100;
	}

	public static void setInappPrice100(String inappPrice100) {
		InappPrice100 = inappPrice100;
	}

	public static String getInappPrice30Discount() {
		return InappPrice30Discount;
	}

	public static void setInappPrice30Discount(String inappPrice30Discount) {
		InappPrice30Discount = inappPrice30Discount;
	}

	public static boolean Is7dayEventDelay() {
		return Is7dayEventDelay;
	}

	public static void setIs7dayEventDelay(boolean is7dayEventDelay) {
		Is7dayEventDelay = is7dayEventDelay;
	}

	public static boolean isIsEventPlay() {
		return IsEventPlay;
	}

	public static void setIsEventPlay(boolean isEventPlay) {
		IsEventPlay = isEventPlay;
	}

	

	public static boolean isGO_TRANS_HISTORY_TAB() {
		return GO_TRANS_HISTORY_TAB;
	}

	public static void setGO_TRANS_HISTORY_TAB(boolean goTransHistoryTab) {
		GO_TRANS_HISTORY_TAB = goTransHistoryTab;
	}

	public static int get_db_version() {
		return db_version;
	}

	public static boolean isEnable_mode_list() {
		return enable_mode_list;
	}

	public static void setEnable_mode_list(boolean enable_mode_list) {
		DTO.enable_mode_list = enable_mode_list;
	}

	public static String[] getTransTexts() {
		return TransTexts;
	}

	public static void setTransTexts(String[] transTexts) {
		TransTexts = transTexts;

	}

	public static VersionInfo getCurVer() {
		return curVer;
	}

	public static VersionInfo getLatestVer() {
		return latestVer;
	}

	public static void setCurVer(VersionInfo curVer) {
		DTO.curVer = curVer;
	}

	public static void setLatestVer(VersionInfo latestVer) {
		DTO.latestVer = latestVer;
	}

	public static String getVoiceText() {
		return VoiceText;
	}

	public static void setVoiceText(String voiceText) {
		VoiceText = voiceText;
	}

	public static int getInput_user_lang() {
		return input_user_lang;
	}

	public static void setInput_user_lang(int input_user_lang) {
		DTO.input_user_lang = input_user_lang;
	}

	public static int getOutput_other_lang() {
		return output_other_lang;
	}

	public static void setOutput_other_lang(int output_other_lang) {
		DTO.output_other_lang = output_other_lang;
	}

	public static String getTranstext() {
		return transtext;
	}

	public static void setTranstext(String transtext) {
		DTO.transtext = transtext;
	}

	public static TransSentence getHistory_token() {
		return history_token;
	}

	public static void setHistory_token(TransSentence history_token) {
		DTO.history_token = history_token;
	}

	public static ArrayList<TransSentence> getRecen_Trans_date() {
		return recen_Trans_date;
	}

	public static void setRecen_Trans_date(
			ArrayList<TransSentence> recen_Trans_date) {
		DTO.recen_Trans_date = recen_Trans_date;
	}

	public static boolean isMode_List() {
		return mode_List;
	}

	public static void setMode_List(boolean mode_List) {
		DTO.mode_List = mode_List;
	}

	public static int getUser_lang() {
		return user_lang;
	}

	public static void setUser_lang(int user_lang) {
		DTO.user_lang = user_lang;
	}

	public static int getOther_lang() {
		return other_lang;
	}

	public static void setOther_lang(int other_lang) {
		DTO.other_lang = other_lang;
	}

	public static int getDetailRequest() {
		return DetailRequest;
	}

	public static void setDetailRequest(int detailRequest) {
		DetailRequest = detailRequest;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		DTO.activity = activity;
	}

	public static Activity getDetailActivity() {
		return detailActivity;
	}

	public static void setDetailActivity(Activity detailActivity) {
		DTO.detailActivity = detailActivity;
	}

	public static Activity getLastActivity() {
		return lastActivity;
	}

	public static void setLastActivity(Activity lastActivity) {
		DTO.lastActivity = lastActivity;
	}

	public static boolean isBookMarkChanged() {
		return bookMarkChanged;
	}

	public static void setBookMarkChanged(boolean bookMarkChanged) {
		DTO.bookMarkChanged = bookMarkChanged;
	}

	public static AppWidgetProvider getProvider() {
		return provider;
	}

	public static void setProvider(AppWidgetProvider provider) {
		DTO.provider = provider;
	}

	public static int[] getIdList() {
		return idList;
	}

	public static void setIdList(int[] idList) {
		DTO.idList = idList;
	}

	public static int getIdListPosition() {
		return idListPosition;
	}

	public static void setIdListPosition(int idListPosition) {
		DTO.idListPosition = idListPosition;
	}

	public static boolean isRecentChanged() {
		return recentChanged;
	}

	public static void setRecentChanged(boolean recentChanged) {
		DTO.recentChanged = recentChanged;
	}

	public static boolean isShowMetheOtherLang() {
		return showMetheOtherLang;
	}

	public static void setShowMetheOtherLang(boolean showMetheOtherLang) {
		DTO.showMetheOtherLang = showMetheOtherLang;
	}

	public static ArrayList<Sentence> getRecen_data() {
		return recen_data;
	}

	public static void setRecen_data(ArrayList<Sentence> recenData) {
		recen_data = recenData;
	}

	/**
	 * Returns value with at most one space removed from the end and then at most one from the
	 * start. For example, "  ab  " becomes " ab ". The result is built only from newValue, which
	 * is taken from value. The character-array scans count every leading and trailing space, but
	 * they do not change what is returned.
	 */
	public static String getEliminateBlank(final String value) {

		String newValue = value;

		char[] ch = value.toCharArray();

		int start = 0;
		int end = 0;
		// count leading spaces
		for (int i = 0; i < ch.length; i++) {
			if (ch[i] == ' ') {
				start += 1;
			} else {
				break;
			}
		}

		// count trailing spaces
		for (int i = ch.length - 1; i >= start; i--) {
			if (ch[i] == ' ') {
				end += 1;
			} else {
				break;
			}
		}

		ch = new char[ch.length - start - end];

		int t = 0;
		for (int i = start; i < value.toCharArray().length - end; i++) {
			ch[t] = value.toCharArray()[i];
			t += 1;
		}

		// The end is trimmed first, so for a single " " the string is empty before the start
		// check, and its length guard skips it.
		if (newValue != null) {
			if (newValue.length() > 0
					&& (newValue.substring(newValue.length() - 1,
							newValue.length()).equals(" ") || newValue
							.substring(newValue.length() - 1, newValue.length())
							.equals("\ufffd\ufffd")))
				newValue = newValue.substring(0, newValue.length() - 1);

			if (newValue.length() > 0
					&& (newValue.substring(0, 1).equals(" ") || newValue
							.substring(0, 1).equals("\ufffd\ufffd")))
				newValue = newValue.substring(1, newValue.length());
		}
		return newValue;
	}

	public static int getList_position() {
		return list_position;
	}

	public static void setList_position(int list_position) {
		DTO.list_position = list_position;
	}

	public static LuxAdAgent getmAdAgent() {
		return mAdAgent;
	}

	public static void setmAdAgent(LuxAdAgent mAdAgent) {
		DTO.mAdAgent = mAdAgent;
	}

	public static boolean isMoreSeeEnable() {
		return MoreSeeEnable;
	}

	public static void setMoreSeeEnable(boolean b) {
		MoreSeeEnable = b;
	}

	
	
	
	/**
	 * Returns the text after the last dot, for example "a.b.c" gives "c". A name with no dot, or
	 * an empty one, comes back unchanged.
	 */
	public static String getMasterPackageName(Context context) {
		String pkgName = context.getPackageName();
		// keep only the last segment of the package name
		if (pkgName.length() > 0
				&& pkgName.contains(".")) {
			int nStart = pkgName.lastIndexOf(".");
			pkgName = pkgName.substring(nStart + 1,
					pkgName.length());
		}

		return pkgName;

	}

}
