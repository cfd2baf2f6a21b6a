/*
 * Reads a ready-made SQLite sentence database in which each language has its own table of the same
 * rows, keyed by _id. It joins the user's language table (alias user) with the other language's
 * table (alias other) on _id to serve searches, category lists, bookmarks, QA answer groups,
 * pronunciation rows and a table of user-added words. Stored texts hold bracketed word groups:
 * getDetail splits them into arrays and getSentence flattens them into display text, while
 * getKeywordIndex records per group which alternative a search hit, and getSentence reads that
 * back in search mode. Every query goes through mDataBase, so openDataBase must succeed first.
 * Results come back as cursors or value objects, and several methods also write into static lists
 * and id arrays held by DTO, BookMarkList, RecentList, SentenceList and TodaySentenceWidget.
 */
package com.ralnelia.translator.l10.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralnelia.translator.l10.main.BookMarkList;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.RecentList;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.SentenceList;
import com.ralnelia.translator.l10.main.dialog.ChangeWordList;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.translator.l10.main.util.VNMStrTypeChange;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.UserAddWord;
import com.ralnelia.translator.l10.main.vo.DebugLog;
import com.ralnelia.translator.l10.main.widget.TodaySentenceWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Opens an existing file with SQLiteDatabase.openDatabase; onCreate and onUpgrade do nothing, so
 * the only schema built here is the USER_ADD_WORD table, which the word methods create on demand.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Static, so the value set by any constructor or by setDBFileName is the file name that every
	 * instance's openDataBase uses from then on.
	 */
	private static String DB_NAME="sentence07.db";
	
	/**
	 * The handle every query uses; it is null until openDataBase succeeds and is set back to null
	 * when opening fails.
	 */
	private SQLiteDatabase mDataBase;
	private Context mContext;
	/**
	 * Scratch cursor shared by Search, getSentenceDatail, getSentenceDatailPin, getRandomID and
	 * the widget and notification readers; each call overwrites the previous reference.
	 */
	private Cursor mResult;
	/**
	 * Table of the user's language, joined under the alias user; getTable derives it from a code
	 * from 1 to 10, and any other code leaves it null.
	 */
	private String mUserTable;
	/**
	 * Table of the other language, joined under the alias other; getAnswerItemsNew swaps the two
	 * aliases.
	 */
	private String mOtherTable;
	
	// 사용자 추가 정보
	private static final String MAKE_USER_ADD_WORD_TABLE = "CREATE TABLE USER_ADD_WORD (_id INTEGER PRIMARY KEY, sentence_id INTEGER, KO_WORD TEXT, EN_WORD TEXT, JP_WORD TEXT, " +
			"ZN_WORD TEXT, FR_WORD TEXT, DE_WORD TEXT, ES_WORD TEXT, TH_WORD TEXT, ID_WORD TEXT, VI_WORD TEXT, BUTTON_INFO INTEGER, USER_INPUT_LANG INTEGER default 0);";

	//Tables for each language
	public static final String KOREAN_TABLE = "TS_DB_KOR";
	public static final String ENGLISH_TABLE = "TS_DB_ENG";
	public static final String JAPANESE_TABLE = "TS_DB_JPN";
	public static final String CHINESE_TABLE = "TS_DB_CHN";
	public static final String FRANCH_TABLE = "TS_DB_FRA";
	public static final String DEUTSCHLAND_TABLE = "TS_DB_DEU";
	public static final String SPANISH_TABLE = "TS_DB_ESP";
	public static final String THAILAND_TABLE = "TS_DB_THA";
	public final static String VIETNAMESE_TABLE = "TS_DB_VNM";
	public final static String INDONESIA_TABLE = "TS_DB_IDN";
	// QA
	public final static String QA_TABLE = "TB_QA";
	
	// List rules
	public static final String SUBCATEGORY="SUBCATEGORY"; //소분류 번호
	/**
	 * Queries test user.contentsList <> -1 for ordinary list rows and = -1 for the header rows
	 * used by the category lookups.
	 */
	public static final String CONTENTSLIST="CONTENTSLIST"; //-1이면 리스트에서 제외 - (앱 내부에서는 QA 삭제시 -1이 아닌 값부여하여 list내에서는 제외)
	
	//pin tables
	public static final String PIN_KO_TABLE = "tb_pronounce_KOR";
	public static final String PIN_JP_TABLE = "tb_pronounce_JPN";
	public static final String PIN_CH_TABLE = "tb_pronounce_CHN";
	
	//column(cursor로 알아낼수있음)
	public static final String CATEGORY = "CATEGORY"; // 대분류 번호
	public static final String THEME = "THEME"; // UI에서 보일 번호
	public static final String PLAYVOICECONTENTS = "PLAYVOICECONTENTS"; //보이스팩 - 현재 운영체제 안드로이드에 맞는 음원 Id를 가진 항목만 보이스파일 이름
	public static final String VOICECONTENTS = "VOICECONTENTS"; //전체 보이스리스트
	/**
	 * TB_QA column holding the question sentence _id.
	 */
	public static final String sentenceID = "STID";
	/**
	 * TB_QA column holding a comma-separated list of answer sentence ids; for example, "12,13,15"
	 * means three answers.
	 */
	public static final String answerID = "ANSWER";
	public static final String TEXTTYPE = "TEXTTYPE"; // QA에서 사용됨 1=Question 2=Answer 3=Etc
	
	public static final String EN_WORD = "EN_WORD";
	public static final String ES_WORD = "ES_WORD";
	public static final String DE_WORD = "DE_WORD";
	public static final String FR_WORD = "FR_WORD";
	public static final String ZN_WORD = "ZN_WORD";
	public static final String JP_WORD = "JP_WORD";
	public static final String KO_WORD = "KO_WORD";
	public static final String VI_WORD = "VI_WORD";
	public static final String TH_WORD = "TH_WORD";
	public static final String ID_WORD = "ID_WORD";
	public static final String USER_ADD_WORD = "USER_ADD_WORD";
	
	public static final String CONVERTWORDS = "CONVERTWORDS";
	
	/**
	 * Shared row key: the same _id names one sentence in every language table and in the
	 * pronunciation tables, which is what the user/other joins rely on.
	 */
	public static final String WMINDEX = "_id"; //문장리스트 ID
	public static final String TEXTCONTENTS = "TEXTCONTENTS"; //taget lang 전문내용
	public static final String VOICEID = "VOICEID";
	
	/**
	 * Alternative shown by getSentence in search mode for word groups 1 to 4; 1 is the first
	 * alternative after the group code, and getKeywordIndex overwrites these values.
	 */
	private int mChangeWord1_index=1;
	private int mChangeWord2_index=1;
	private int mChangeWord3_index=1;
	private int mChangeWord4_index=1;
	
	/**
	 * Picks the file name and the two language tables: OldVersion selects the last entry of
	 * CopyFile.LastDbFiles, and otherwise sentence10.db is used.
	 */
	public DatabaseHelper(Context context,int aUserLang,int aAppLang,boolean OldVersion) {
		// super receives the static name as it stands before this constructor reassigns it;
		// openDataBase later reads the reassigned name.
		super(context, DB_NAME, null, 1);
		if(OldVersion) {
			this.DB_NAME=CopyFile.LastDbFiles[CopyFile.LastDbFiles.length-1];
		}
		else
			this.DB_NAME ="sentence10.db";
		this.mContext=context;
		this.mUserTable = getTable(aUserLang);
		this.mOtherTable = getTable(aAppLang);
		
	}
	
	/**
	 * Maps a language code to its sentence table in case order, with 1 giving TS_DB_KOR and 10
	 * giving TS_DB_IDN; any other code returns null.
	 */
	private String getTable(int aUserLang)
	{
		String table = null;
		
		switch(aUserLang)
		{
		case 1 : table = KOREAN_TABLE;
		break;
		case 2 : table = ENGLISH_TABLE;
		break;
		case 3 : table = JAPANESE_TABLE;
		break;
		case 4 : table = CHINESE_TABLE;
		break;
		case 5 : table = FRANCH_TABLE;
		break;
		case 6 : table = DEUTSCHLAND_TABLE;
		break;
		case 7 : table = SPANISH_TABLE;
		break;
		case 8 : table = THAILAND_TABLE;
		break;
		case 9 : table = VIETNAMESE_TABLE;
		break;
		case 10 : table = INDONESIA_TABLE;
		break;
		}
		
		return table;
	}
	
	/**
	 * Only codes 1, 3 and 4 have a pronunciation table; other codes return "notable", which
	 * getSentenceDatailPin treats as having no pronunciation.
	 */
	private String getPinTable(int aAppLang) {
		String table = "notable";
		
		switch(aAppLang)
		{
		case 1 : table = PIN_KO_TABLE;
		break;
		case 3 : table = PIN_JP_TABLE;
		break;
		case 4 : table = PIN_CH_TABLE;
		break;
		}
		
		return table;
	}
	
	
	/**
	 * Opens the file at the app's database path for DB_NAME in read-write mode. Any exception,
	 * such as a missing file, is swallowed and null is returned, so callers must check the result
	 * before running queries.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {
		Boolean isLoadResult = false;
		try {
			mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			isLoadResult = true;
		}catch(Exception e){
			isLoadResult = false;
		}
		if(!isLoadResult){
			mDataBase = null;
		}
		return mDataBase;
	}

	/**
	 * Closes the directly opened handle as well as anything the parent helper opened.
	 */
	@Override
	public synchronized void close() {
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	/**
	 * Left empty because the database arrives as a ready file and nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	//검색 쿼리 -> cursor반환
 	public Cursor Search (String aString) {		
		// Input that is blank, a lone ".", or reduced to nothing returns null. Otherwise the
		// cursor holds _id and both texts of the rows matching in either language, and DTO's id
		// list receives the same ids in cursor order.
		int iSpaceCount = 0;
		
		for(int i = 0 ;i<aString.length();i++)
		{
			if(aString.charAt(i) == ' ')
				iSpaceCount++;
		}
		// A string made only of spaces (the space count equals the length) or exactly "." is
		// treated as empty.
		if(iSpaceCount == aString.length() || aString.equals("."))
		{
			aString = "";
		}
		if(aString == null || aString.length() == 0)
		{
			return null;
		}
		else {
			// The pattern goes through VNMStrTypeChange, and single quotes are doubled so the text
			// can sit inside the quoted LIKE pattern; for example, it's becomes it''s.
			String aString2 = VNMStrTypeChange.StringToTypeChagne(aString);
			aString = aString2.replaceAll("'", "''");
			aString2 = aString2.replaceAll("'", "''");
			aString2 = aString2.replaceAll("%%'", "");
			
			int spaceidx = 0;
			// Counts the leading spaces so that the substring below drops them.
			for(int i = 0; i<aString.length(); i++) {
				if(aString.codePointAt(i) == 32) {
					spaceidx ++;
				}else {
					break;
				}
			}
			aString = aString.substring(spaceidx, aString2.length());//맨앞의 공백 제거 
			
			// Strips trailing spaces and periods one character at a time: "  hi. " becomes "hi. "
			// after the leading cut, then "hi".
			while(aString.length() > 0 && (aString.substring(aString.length()-1, aString.length()).equals(" ")||
					aString.substring(aString.length()-1, aString.length()).equals("."))) {
				aString = aString.substring(0, aString.length()-1);
			}
			if(aString.length() == 0)
				return null;

			// Implicit join of the two language tables; the WHERE clause below pairs rows that
			// have equal _id.
			String iTable =mUserTable+" user, "+mOtherTable+" other";
			String iColumns[]={"user._id _id","user."+TEXTCONTENTS,"other."+TEXTCONTENTS};
			
			StringBuffer sQuery=new StringBuffer();
			StringBuffer sWhereS=new StringBuffer();
			
			// Builds user._id = other._id and (user.TEXTCONTENTS like '%term%' or
			// other.TEXTCONTENTS like '%term2%') and user.CONTENTSLIST <> -1, so rows removed from
			// the list never match.
			sWhereS.append("user.").append(WMINDEX).append(" = ").append("other.").append(WMINDEX)
			.append(" and ").append("(user.").append(TEXTCONTENTS).append(" like").append(" '%").append(aString).append("%' or ")
			.append("other.").append(TEXTCONTENTS).append(" like").append(" '%").append(aString2).append("%'").append(")")
			.append(" and ").append("user.").append(CONTENTSLIST).append(" <> ").append("-1");
		
			// Each of these characters is a delimiter in the markup that getDetail parses, and a
			// search consisting of one of them alone returns null.
			if(aString.equals("["))
				return null;
			if(aString.equals("]"))
				return null;
			if(aString.equals("^"))
				return null;
			if(aString.equals(";"))
				return null;
			
			// DISTINCT query; the ids are copied into an array sized by the row count so DTO
			// receives them before the cursor is rewound for the caller.
			mResult = mDataBase.query(true, iTable, iColumns, sWhereS.toString(),null, null, null, null, null);		
			int[] iList = new int[mResult.getCount()];
			int TrueSerarchIdx = mResult.getCount();
			int idx = 0;
			int iColumnIndex = mResult.getColumnIndex(WMINDEX);
			while(mResult.moveToNext()) {
				iList[idx] = mResult.getInt(iColumnIndex);
				idx++;
			}			
			DTO.setIdList(iList);
			mResult.moveToFirst();			
			Log.d("mw", "TrueSearchidx : " +TrueSerarchIdx);
			
			//Full version 과 lite version의 검색할 리스트 수의 차이가 있는지 확인
			int FullSearchidx=-1;
			// In the lite version the search is repeated with both rows restricted to THEME 'A'.
			// That narrower cursor and its ids replace the first ones, and the first count is kept
			// for comparison.
			if(DTO.isIS_LITE_VERSION()) {
				DTO.setMoreSeeEnable(false);
				sWhereS.append(" and user.").append("THEME").append(" == ").append("'A'")
				.append(" and other.").append("THEME").append("== ").append("'A'");
				
				Cursor iResult = mDataBase.query(true, iTable, iColumns, sWhereS.toString(),null, null, null, null, null);		    			
				FullSearchidx =iResult.getCount();
				iList = new int[FullSearchidx];
				Log.d("mw", "FullSearchidx : " +FullSearchidx);
	    			
				mResult = iResult;
				int idx2 = 0;
				int iColumnIndex2 = mResult.getColumnIndex(WMINDEX);
				while(mResult.moveToNext()) {
					iList[idx2] = mResult.getInt(iColumnIndex2);
					idx2++;
				}
				DTO.setIdList(iList);
				mResult.moveToFirst();
			}
			
			// When the restricted count differs from the full count, DTO's more-see flag is set;
			// for example, 40 matches overall but 12 in theme A turns it on. With equal counts it
			// stays false as set in the lite branch.
			if(FullSearchidx!=-1&&FullSearchidx!=TrueSerarchIdx) {
				DTO.setMoreSeeEnable(true);
				Log.d("mw", "Search : Full->"+FullSearchidx+" True-> "+TrueSerarchIdx);
			}
			
			// The returned cursor has already been moved to its first row rather than sitting
			// before it.
			return mResult;
		}
	}

	/**
	 * @Title 대분류별 쿼리
	 * */
	public Cursor getSentences(String cate ,boolean beAllListen, int aUserLang, int aAppLang) {
		String category = cate;
		// Reassigns the shared language tables from the codes passed in, so later calls on this
		// helper also use these two tables.
		this.mUserTable = getTable(aUserLang);
		this.mOtherTable = getTable(aAppLang);
		
		String iTable =mUserTable+" user, "+mOtherTable+" other";
		String iColumn[]={"user._id _id","user."+TEXTCONTENTS,"other."+TEXTCONTENTS,
				"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST,
				"other."+PLAYVOICECONTENTS,"other."+VOICECONTENTS,"user."+PLAYVOICECONTENTS,"user."+VOICECONTENTS};
		
		StringBuffer sWhereS=new StringBuffer();
		
		// With beAllListen the filter is CATEGORY <> 0 and THEME = cate and contentsList <> -1,
		// giving every listed sentence of the theme. Without it, SUBCATEGORY = -1 is added and
		// contentsList must be -1, giving only the theme's header rows.
		sWhereS.append("user.").append(WMINDEX).append(" = other.").append(WMINDEX).append(" and ")
		.append("user.").append(CATEGORY).append(" <> 0 and user.");
		if(!beAllListen)
			sWhereS.append(SUBCATEGORY).append(" = -1 and ").append("user.");
		sWhereS.append(THEME).append(" = ").append("'").append(category);
		if(beAllListen) {
			sWhereS.append("' and user.contentsList <> -1");
		}else
			sWhereS.append("' and user.contentsList = -1");
			
		// The cursor is returned unread, and the caller owns and closes it.
		Cursor result = mDataBase.query(true, iTable, iColumn, sWhereS.toString(),null, null, null, null, null);
		
		DebugLog.d("result.getCount() = " + result.getCount());
		
		return result;
	}
	
	/**
	 * @Title 중분류별 쿼리
	 * */
	public Cursor getSentences(int id , int category2,int subCategory2, String theme,boolean beAllListen, int aUserLang, int aAppLang) {
		// Also resets the shared language tables from the given codes.
		this.mUserTable = getTable(aUserLang);
		this.mOtherTable = getTable(aAppLang);
		
		String iTable =mUserTable+" user, "+mOtherTable+" other";
		String iColumn[]={"user._id _id","user."+TEXTCONTENTS,"other."+TEXTCONTENTS
				,"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST,"other."+PLAYVOICECONTENTS,"other."+VOICECONTENTS,
				"user."+PLAYVOICECONTENTS,"user."+VOICECONTENTS};
		
		
		StringBuffer sWhereS=new StringBuffer();
		
		// Filters one category within a theme and takes only rows whose SUBCATEGORY is not -1.
		// beAllListen picks listed rows (contentsList <> -1); otherwise it picks the header rows
		// (= -1), as in the theme-level overload.
		sWhereS.append("user.").append(WMINDEX).append(" = ").append("other.").append(WMINDEX).append(" and ")
		.append("user.").append(CATEGORY).append(" = ").append(category2).append(" and ")
		.append("user.").append(SUBCATEGORY).append(" <> ").append("-1 and ").append("user.")
		.append(THEME).append(" = ").append("'").append(theme);
		
		if(beAllListen) {
			sWhereS.append("' and user.contentsList <> -1");
		}else
			sWhereS.append("' and user.contentsList = -1");
		
		Cursor result = mDataBase.query(true, iTable, iColumn, sWhereS.toString(),null, null, null, null, null);
		
		DebugLog.d("result.getCount() = " + result.getCount());
		
		return result;
	}	


	/**@Title 차수더해져야하는지(appform에서 필요)
	 * @param 
	 * 대분류, id, 0(subct), -1(listlst)값으로 다음 대분류인지 sub대분류인지 구분
	 * @return true면 대분류, false면 sub대분류
	 */	
	public boolean isNeedSubCategory2(String theme,int category2,int subCategory2, int aContentsList) {
		String iTable = mUserTable;
		String[] iColumn = {WMINDEX};
		
		StringBuffer whereStr = new StringBuffer();
		// Finds the header row of the theme and category in the user table, meaning SUBCATEGORY
		// and CONTENTSLIST are both -1.
		whereStr.append(DatabaseHelper.THEME).append(" = '").append(theme).append("' and ")
				.append(CATEGORY).append(" = ").append(category2).append(" and ")
				.append(SUBCATEGORY).append(" = -1 and ")
				.append(CONTENTSLIST).append(" = -1");
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		// Reads the first header returned without checking moveToNext, so at least one such row
		// must exist; the answer comes from the row right after it, via isNeedSubCategory.
		result.moveToNext();
		int headerId = result.getInt(0);
		result.close();
		return isNeedSubCategory(headerId);
	}
	/**@Title 노티클릭해서 들어갈지 
	 * @param 
	 * 대분류, id, 0(subct), -1(listlst)값으로 다음 대분류인지 sub대분류인지 구분
	 */
	 
	public int getSubCategory(String theme,int category2,int subCategory2, int aContentsList) {
		// Same header lookup as isNeedSubCategory2, but returns that header's _id instead.
		String iTable = mUserTable;
		String[] iColumn = {WMINDEX,SUBCATEGORY,TEXTCONTENTS};
		
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(DatabaseHelper.THEME).append(" = '").append(theme).append("' and ")
				.append(CATEGORY).append(" = ").append(category2).append(" and ")
				.append(SUBCATEGORY).append(" = -1 and ")
				.append(CONTENTSLIST).append(" = -1");
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		// At least one header row must exist, since the first row is read without checking
		// moveToNext.
		result.moveToNext();
		int headerId = result.getInt(0);
		int subCategory = result.getInt(1);
		String text = result.getString(2);
		result.close();
		return headerId;
	}
	
	/**
	 * Looks back from id for header rows (CONTENTSLIST -1) that carry the given SUBCATEGORY and
	 * takes the last row returned, which is the nearest earlier one when rows come back in _id
	 * order; if no row matches, reading the column throws.
	 */
	public int getSubCategoryID(int id,int SubCategory) {
		String iTable = mUserTable;
		String[] iColumn = {WMINDEX,TEXTCONTENTS};
		
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(WMINDEX).append(" < '").append(id).append("' and ")
				.append(SUBCATEGORY).append(" = '").append(SubCategory).append("' and ")
				.append(CONTENTSLIST).append(" = -1");
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		result.moveToLast();
		int ID = result.getInt(0);
		String Name = result.getString(1);
		result.close();
		return ID;
	}
	
	/**
	 * Same backward lookup as getSubCategoryID, but for header rows whose SUBCATEGORY is -1.
	 */
	public int getSubCategoryID2(int id,int SubCategory) {
		String iTable = mUserTable;
		String[] iColumn = {WMINDEX,TEXTCONTENTS};
		
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(WMINDEX).append(" < '").append(id).append("' and ")
				.append(SUBCATEGORY).append(" = -1 ")
				.append(" and ").append(CONTENTSLIST).append(" = -1");
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		result.moveToLast();
		int ID = result.getInt(0);
		String Name = result.getString(1);
		result.close();
		return ID;
	}
	
	/**@Title 차수더해져야ID값 구하기
	 * @param 
	 * id값으로 해당 sub대분류를 받음
	 */
	public String getSubCategoryName(int ID) {
		// Returns the user-language TEXTCONTENTS of row ID as stored, with the markup not parsed.
		String iTable = mUserTable;
		String[] iColumn = {SUBCATEGORY,CONTENTSLIST,TEXTCONTENTS};
		
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(WMINDEX).append(" = ").append(ID);
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		result.moveToNext();
		int IDs = result.getInt(0);
		int CONTENTS = result.getInt(1);
		String Name = result.getString(2);
		result.close();
		return Name;
	}
	
	/**@Title 차수더해져야하는지(appform에서 필요)
	 * @param 
	 * SUBCATEGORY, CONTENTSLIST값이 0,-1값으로 어순 sub대분류의 타이틀인지 남은 것들인지를 판별함
	 * @return true면 title, false면 sub대분류
	 */
	public boolean isNeedSubCategory(int ID) {
		// Inspects the row after ID, which is the row that follows a header.
		ID += 1;
		String iTable = mUserTable;
		String[] iColumn = {SUBCATEGORY,CONTENTSLIST};
		
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(WMINDEX).append(" = ").append(ID);
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		result.moveToNext();
		int SubCategory = result.getInt(0);
		int ContentsList = result.getInt(1);
		// Both halves require ContentsList != -1, so the test reduces to that alone: a listed next
		// row yields false, and a next row with -1 yields true whatever its SUBCATEGORY.
		if( (SubCategory==-1 && ContentsList!=-1) || SubCategory!=-1 && ContentsList!=-1) {
			//true면 title이 아니라 remain임
			result.close();
			return false;
		}else {
			result.close();
			return true;
		}
	}
	
	/**
	 * Checks row ID itself: the result is true whenever its SUBCATEGORY is anything other than -1.
	 */
	public boolean isNeedSubCategoryDetail(int ID) {
		String iTable = mUserTable;
		String[] iColumn = {SUBCATEGORY,CONTENTSLIST};
		
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(WMINDEX).append(" = ").append(ID);
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		result.moveToNext();
		int SubCategory = result.getInt(0);
		int ContentsList = result.getInt(1);
		if(SubCategory==-1) {
			result.close();
			return false;
		}else {
			result.close();
			return true;
		}
	}
	
	
	/**@Title 차수더해져야ID값 구하기
	 * @param 
	 * id값으로 해당 sub대분류의 앞 타이틀을 받음
	 */
	public int isNeedSubCategoryID(int ID) {
		// Looks up row ID + 1 and returns its _id, so the result equals ID + 1 whenever that row
		// exists.
		ID += 1;
		String iTable = mUserTable;
		String[] iColumn = {TEXTCONTENTS,WMINDEX};
		
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(WMINDEX).append(" = ").append(ID);
		
		Cursor result = mDataBase.query(iTable, iColumn, whereStr.toString(), 
				null, null, null, null, null);
		result.moveToNext();
		String Name = result.getString(0);
		int IDs = result.getInt(1);
		result.close();
		return IDs;
	}


	/**
	 * Resolves stored sentence ids, in the given order, into display Sentences. In parallel it
	 * rebuilds the static voice list of BookMarkList when that is the context, and otherwise
	 * RecentList's, adding one voice entry per added sentence that is filled only when the context
	 * is one of those two screens.
	 */
	public ArrayList<Sentence> getSentences(ArrayList<Sentence> sentences,boolean qalist) 
	{
		ArrayList<Sentence> values = new ArrayList<Sentence>();
		if(mContext instanceof BookMarkList) {
			BookMarkList.mVoiceList = new ArrayList<Sentence>();
		}else {
			RecentList.mVoiceList = new ArrayList<Sentence>();
		}
				
		for(int i = 0;i<sentences.size();i++){
			int stnId = sentences.get(i).getId();
			String iTable =mUserTable+" user, "+mOtherTable+" other";
			String iColumn[]={"user."+WMINDEX+" "+WMINDEX,"user."+TEXTCONTENTS,"other."+TEXTCONTENTS,
					"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST,
					"other."+PLAYVOICECONTENTS,"other."+VOICECONTENTS,"user."+PLAYVOICECONTENTS,"user."+VOICECONTENTS};
			// Runs one join per id; an id with no row in both tables produces nothing.
			String sWhereS = "user._id = other._id and user._id = "+ stnId;
			Cursor cursor = mDataBase.query(true, iTable, iColumn, sWhereS,null, null, null, null, null);
			
			while(cursor.moveToNext()){
				Sentence s = new Sentence();
				Sentence ss = new Sentence();
				int ID = cursor.getInt(0);
				String usertext = cursor.getString(1);
				String othertext = cursor.getString(2);
				s.setId(ID);
				s.setUserText(usertext);
				// s carries the flattened display text, while setUser_langs keeps the raw user
				// text split by getDetail.
				s.setOtherText(getSentence(othertext,false));
				s.setUser_langs(getDetail(cursor.getString(1),false,null));
				
				if(mContext instanceof BookMarkList || mContext instanceof RecentList) {
					String other_playvoice = cursor.getString(7);
					String other_voice = cursor.getString(8);					
					String user_playvoice = cursor.getString(9);
					String user_voice = cursor.getString(10) ;
					
					// A PLAYVOICECONTENTS value starting with "0000" falls back to the full
					// VOICECONTENTS list; both fields are parsed with getDetail and must be at
					// least four characters long.
					if(other_playvoice.subSequence(0, 4).equals("0000")) {//addedSentence의 보이스파일 제외
						ss.setOtherVoices(getDetail(other_voice,false, null));
					}else {
						ss.setOtherVoices(getDetail(other_playvoice,false, null));
					}
					if(user_playvoice.subSequence(0, 4).equals("0000")) {
						ss.setUserVoices(getDetail(user_voice, false,null));
					}else {
						ss.setUserVoices(getDetail(user_playvoice, false,null));
					}
					ss.setOtherText(getSentence(cursor.getString(2),false));
					ss.setUserText(getSentence(cursor.getString(1),false));
				}
				// An id already in the result is skipped together with its answers, so passing 5,
				// 7, 5 yields 5 and 7 once each.
				boolean isAdd = true;
				//같은 서열의 아이템이 아닌지 확인한다.
				for(int k=0; k<values.size(); ++k)
					if(values.get(k).getId() == ID) //셋팅한 전문은 넣지 않는다.
						isAdd = false;
						
				if(isAdd) {
					s.setQa(false);
					if(mContext instanceof BookMarkList) {
						BookMarkList.mVoiceList.add(ss);
					}else {
						RecentList.mVoiceList.add(ss);
					}
					values.add(s);
					
					// In QA mode each question is followed directly by its answers, marked with
					// setQa(true), so the result interleaves questions and answers.
					if(qalist) {
						//qa list를 보는 모드인 경우 qa 리스트를 찾아 연결한다.
						int qaCount = getQACount(ID);
						if(qaCount>0) {
							Cursor answer = getAnswerItemsNew(ID);
							while(answer.moveToNext()) {
								Sentence s1 = new Sentence();
								int ID1 = answer.getInt(0);
								// getAnswerItemsNew swaps the aliases, so column 2 is the
								// user-language text and column 1 the other-language text. The
								// voice columns 7 and 8 then belong to the user's table and 9 and
								// 10 to the other.
								String usertext1 = answer.getString(2);
								String othertext1 = answer.getString(1);
								s1.setId(ID1);
								s1.setUserText(usertext1);
								s1.setOtherText(getSentence(othertext1,false));
								s1.setUser_langs(getDetail(usertext1,false,null));
								if(mContext instanceof BookMarkList || mContext instanceof RecentList) {
									Sentence ss1 = new Sentence();
									String user_playvoice = answer.getString(7);
									String user_voice = answer.getString(8);					
									String other_playvoice = answer.getString(9);
									String other_voice = answer.getString(10) ;
									
									if(other_playvoice.subSequence(0, 4).equals("0000")) {//addedSentence의 보이스파일 제외
										ss1.setOtherVoices(getDetail(other_voice,false, null));
									}else {
										ss1.setOtherVoices(getDetail(other_playvoice,false, null));
									}
									if(user_playvoice.subSequence(0, 4).equals("0000")) {
										ss1.setUserVoices(getDetail(user_voice, false,null));
									}else {
										ss1.setUserVoices(getDetail(user_playvoice, false,null));
									}
									ss1.setOtherText(getSentence(answer.getString(1),false));
									ss1.setUserText(getSentence(answer.getString(2),false));
									
									if(mContext instanceof BookMarkList) {
										BookMarkList.mVoiceList.add(ss1);
									}else {
										RecentList.mVoiceList.add(ss1);
									}
								}
								s1.setQa(true);
								values.add(s1);
							}
							answer.close();
						}
					}//QA
					
				}
			}
			cursor.close();
		}
		return values;
	}
	
	/**@Title 대분류별 쿼리 
	 * @param 
	 * 대분류 문자열 넣으면 Cursor반환 
	 */
	public Cursor getSentencesTheme(String theme,int category2,int subCategory2) {
		String iTable =mUserTable+" user, "+mOtherTable+" other";
		String iColumn[]={"user."+WMINDEX+" "+WMINDEX,"user."+TEXTCONTENTS,"other."+TEXTCONTENTS,
				"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST,
				"other."+PLAYVOICECONTENTS,"other."+VOICECONTENTS,"user."+PLAYVOICECONTENTS,"user."+VOICECONTENTS};
		
		// Lists the listed rows (contentslist <> -1) of one theme, category and subcategory; the
		// lower-case column names work because SQLite matches identifiers case-insensitively.
		String sWhereS = "user._id = other._id and user.theme='" + theme 
				+ "' and user.category = " + category2 + " and user.subcategory = " + subCategory2
				+ " and user.contentslist <> -1";
		Cursor cursor = mDataBase.query(iTable, iColumn,sWhereS, null, null, null, null, null);
		
		cursor.moveToFirst();
		// getList walks the whole cursor to fill DTO's id list and leaves it on its last row, so
		// callers reposition it before reading.
		getList(cursor);
		DebugLog.d("cursor.length = " + cursor.getCount());
		return cursor;
	}
	
	
	/**
	 * Copies each row's _id into StcItems, dropping duplicates and, in QA list mode, inserting
	 * answer ids after their question. A row that throws is printed and skipped, DTO's id list
	 * ends up in the resulting order, and the method always returns true.
	 */
	private boolean getList(Cursor c) {
		List<StcItem> SentenceList = new ArrayList<StcItem>();
		for(int i=0; i<c.getCount(); ++i) {
			c.moveToPosition(i);
			try{		
				int idx = c.getInt(0);
				addSetence(SentenceList, idx);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		int[] mIdList = new int[SentenceList.size()];		
		for(int i=0; i<mIdList.length; ++i) {			
			mIdList[i] = SentenceList.get(i).getSentenceID();
		}		
		DTO.setIdList(mIdList);
		return true;
	}
	
	/**
	 * A repeated id adds nothing, including an id already added as another question's answer; for
	 * example, if question 3 is answered by 4, a later row with id 4 is dropped.
	 */
	private void addSetence(List<StcItem> sentensList, int ID) throws Exception {
		if (sentensList == null) throw new NullPointerException("contactList is null");
		
		boolean isAdd = true;
		for(int i=0; i<sentensList.size(); ++i)
			if(sentensList.get(i).getSentenceID() == ID) //셋팅한 전문은 넣지 않는다.
				isAdd = false;
		if(isAdd) {
			sentensList.add(new StcItem(ID, false));
			
			if(DTO.isMode_List()) {
				//qa list를 보는 모드인 경우 qa 리스트를 찾아 연결한다.
				int qaCount = getQACount(ID);
				if(qaCount>0) {
					Cursor answer = getAnswerItemsNew(ID);
					for(int i=0;i<answer.getCount();++i) {
						answer.moveToPosition(i);
						sentensList.add(new StcItem(answer.getInt(0), true));
					}
					answer.close();
				}
			}
		}
	}

	//QA를 getSentenceQA리스트에 item을 만들어
	public void getSentencesQA(String theme,int category2,int subCategory2) {
		// For every TB_QA row, loads the question sentence (STID) in both languages and appends
		// its texts and voice files to SentenceList.mVoiceData.
		String iTable = QA_TABLE;
		String iColumn[]={sentenceID,answerID};
		String iJoinTable =mUserTable+" user, "+mOtherTable+" other";
		String iJoinColumn[]={"user."+WMINDEX+" "+WMINDEX,"user."+TEXTCONTENTS,"other."+TEXTCONTENTS,
				"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST,
				"other."+PLAYVOICECONTENTS,"other."+VOICECONTENTS,"user."+PLAYVOICECONTENTS,"user."+VOICECONTENTS};
		
		Cursor cursor = mDataBase.query(iTable, iColumn,null, null, null, null, null, null);
		while(cursor.moveToNext()) {
			Cursor row = mDataBase.query(true, iJoinTable, iJoinColumn, "user._id = other._id and user._id = ?", new String[]{cursor.getString(0)}, null, null, null, null);
			// A QA row whose question has no joined row is skipped after its cursor is closed.
			if(!row.moveToNext()) {
				row.close();
				continue;
			}
			Sentence s = new Sentence();
			String other_playvoice = row.getString(7);
			String other_voice = row.getString(8);					
			String user_playvoice = row.getString(9);
			String user_voice = row.getString(10) ;
				
			if(other_playvoice.subSequence(0, 4).equals("0000")) {
				s.setOtherVoices(getDetail(other_voice,false, null));
			}else {
				s.setOtherVoices(getDetail(other_playvoice,false, null));
			}
			if(user_playvoice.subSequence(0, 4).equals("0000")) {
				s.setUserVoices(getDetail(user_voice, false,null));
			}else {
				s.setUserVoices(getDetail(user_playvoice, false,null));
			}
			s.setOtherText(getSentence(row.getString(2),false));
			s.setUserText(getSentence(row.getString(1),false));
			row.close();
			// Entries are appended to a static list that this method never clears, so repeated
			// calls accumulate.
			SentenceList.mVoiceData.add(s);
		}
		cursor.moveToFirst();
		DebugLog.d("cursor.length = " + cursor.getCount());
		cursor.close();
	}

	
	/**
	 * Splits stored markup into arrays: the text is cut at every '[' and '^', each piece at ']',
	 * and each part at ';'. A part with a single ';'-token becomes a one-element array holding the
	 * part unchanged; otherwise the array holds all its tokens. For example, "Hello [1;cat;dog]
	 * world" gives ["Hello "], ["1","cat","dog"] and [" world"].
	 */
	public ArrayList<String[]> getDetail(String sencentce, boolean isSearch, String aParam) {
		ArrayList<String> valueStr = new ArrayList<String>();
		ArrayList<String[]> values = new ArrayList<String[]>();
		// Consecutive delimiters produce no empty tokens, so "[[" or "]]" act as a single cut.
		StringTokenizer st = new StringTokenizer(sencentce, "[^");//^ 이거자체가 구분문자로 적용된다.
		String[] tokens = new String[st.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			String str1 = st.nextToken();
			
			StringTokenizer test2 = new StringTokenizer(str1, "]");

			while(test2.hasMoreTokens()) {
				String str2 = test2.nextToken();
				StringTokenizer test = new StringTokenizer(str2, ";");
				
				if(test.countTokens() == 1) {
					String[] valueArr = new String[]{str2};
					values.add(valueArr);
					
					valueStr.add(str2);
				}else {
					String[] valueArr = new String[test.countTokens()];
					
					for(int j = 0;j<valueArr.length;j++){
						valueArr[j] = test.nextToken();
					}
					
					// In search mode each group's matching alternative is recorded by
					// getKeywordIndex, so calling this before getSentence(..., true) decides which
					// word getSentence shows for that group; aParam must then hold the keyword.
					if(isSearch) {
						getKeywordIndex(valueArr, null, aParam);
					}
					
					values.add(valueArr);
					// A group needs at least two tokens, since index 1 is read.
					valueStr.add(valueArr[1]);
				}
			}
		}
		return values;
	}

	/**
	 * @Title 문장 새부내용 받기 
	 * @param 
	 * 문장 text(target거) 속성1 isSearch 키워드가 수정단어에 해당되는지 Check
	 * 속성값2 keyword 해당인덱스 설정을 위해 수정단어의 종류 체크를 위해서
	 * @return
	 * Stirng 리턴
	 */
	public String getSentence(String sencentce, boolean isSearch) {	
		// Flattens markup into one line: plain parts are kept, each group contributes one word,
		// and every item is followed by a space. With "Hello [1;cat;dog] world" and isSearch
		// false, the result is "Hello  cat  world ", where the double spaces come from spaces
		// already in the plain parts.
		ArrayList<String> valueStr = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(sencentce, "[^");//^ 이거자체가 구분문자로 적용된다.
		String[] tokens = new String[st.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			String str1 = st.nextToken();
			
			StringTokenizer test2 = new StringTokenizer(str1, "]");

			while(test2.hasMoreTokens()) {
				String str2 = test2.nextToken();
				StringTokenizer test = new StringTokenizer(str2, ";");
				
				if(test.countTokens() == 1) {
					valueStr.add(str2);
				}else {
					// In search mode the first token must parse as an integer, and codes 1 to 4
					// pick the alternative stored for that code; for example, after
					// getKeywordIndex has set index 2 for code 1, the group shows "dog". Any other
					// code adds nothing.
					if(isSearch) {
						String valueArr[] = new String[test.countTokens()];
						// 검색모드이면 값을 넣어주고, 아닐 경우는 dummy를 하나 버림
						for(int j = 0;j<valueArr.length;j++){
							valueArr[j] = test.nextToken();
						}
						// 수정단어 종류에 따른 인덱스 설정을 위해
						switch(Integer.parseInt(valueArr[0])){
						case 1 : valueStr.add(valueArr[mChangeWord1_index]);
							break;
						case 2 : valueStr.add(valueArr[mChangeWord2_index]);
							break;
						case 3 : valueStr.add(valueArr[mChangeWord3_index]);
							break;
						case 4 : valueStr.add(valueArr[mChangeWord4_index]);
							break;
						default:
							break;
						}
					}else {
						// 검색모드가 아닌 경우는 바로 값을 대입해준다.
						test.nextToken();
						// Outside search mode the code token is skipped and the first alternative
						// is taken.
						valueStr.add(test.nextToken());
					}
				}
			}
		}
		// Every part, including the last, gets a trailing space.
		String results = "";
		for(String str: valueStr) {
			results += (str+" ");
		}
		return results;		
	}

	/**
	 * Finds which alternative of a word group (index 0 holds the group code) holds the search
	 * keyword: first among userWords, then among otherWords at the same positions. Without a
	 * match the first alternative, 1, is taken. The index is also kept for the group (1 to 4),
	 * and getSentence in search mode shows that alternative.
	 */
	public int getKeywordIndex(String[] userWords, String[] otherWords, String keyword) {
		// Matching is by case-insensitive substring after trimming the keyword, so " Dog" matches
		// "hotdog".
		String key = keyword.trim().toLowerCase();
		int index = 0;
		for (int i = 1; i < userWords.length; i++) {
			if (userWords[i].toLowerCase().contains(key)) {
				index = i;
				break;
			}
		}
		// The other-language alternatives are checked only at positions that the user array also
		// has.
		if (index == 0 && otherWords != null) {
			for (int i = 1; i < otherWords.length && i < userWords.length; i++) {
				if (otherWords[i].toLowerCase().contains(key)) {
					index = i;
					break;
				}
			}
		}
		if (index == 0)
			index = 1;
		
		// A group code outside 1 to 4 stores nothing but still returns the index.
		switch (Integer.parseInt(userWords[0])) {
		case 1 : mChangeWord1_index = index;
		break;
		case 2 : mChangeWord2_index = index;
		break;
		case 3 : mChangeWord3_index = index;
		break;
		case 4 : mChangeWord4_index = index;
		break;
		}
		return index;
	}

	/**도우미(Helper) 전용 함수 
	 * @Title
	 * 문장에 대한 상세 내용을 DTO로 구성
	 * 
	 * @return
	 * 인덱스번호등의 상세내용
	 */
	public DetailVO getSentenceDatail(int aIdx){
		// Builds a DetailVO for one sentence id from the joined row; the id must exist, because
		// the first row is read without checking.
		String iTable =mUserTable+" user, "+mOtherTable+" other";
		String iColumn[]={"user."+WMINDEX+" "+WMINDEX,"user."+TEXTCONTENTS,"other."+TEXTCONTENTS
				,"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST,
				"other."+PLAYVOICECONTENTS,"other."+VOICECONTENTS,"user."+TEXTTYPE};
		String sWhereS = "user._id = other._id and user._id = "+ aIdx;
		mResult = mDataBase.query(true, iTable, iColumn ,sWhereS, null, null, null, null, null);

		mResult.moveToNext();			
		DetailVO vo = new DetailVO();
		vo.set_Id(mResult.getInt(0));
		vo.setTheme(mResult.getString(3));
		vo.setCategory(mResult.getInt(4));
		vo.setSubCategory(mResult.getInt(5));
		vo.setContentsList(mResult.getInt(6));
		// The text type is set to the answer count from TB_QA, not to the TEXTTYPE column selected
		// above; 0 means the sentence has no answers.
		vo.setTextType(getQACount(aIdx));
		
		String userText = mResult.getString(1);
		String playVoiceContents = mResult.getString(7);
		String voiceContents = mResult.getString(8);
		String otherText = mResult.getString(2);
		
		// Voice files come from the other-language row, with the same "0000" fallback to
		// VOICECONTENTS used in the list builders.
		if(playVoiceContents.subSequence(0, 4).equals("0000")) {//addedSentence의 보이스파일 제외
			vo.setVoiceFiles(getDetail(voiceContents, false, null));
		}else {
			vo.setVoiceFiles(getDetail(playVoiceContents, false, null));
		}
		
		vo.setUserLangs(getDetail(userText, false, null));
		vo.setOtherLangs(getDetail(otherText, false, null));
		
		mResult.close();
		return vo;
	}

	/**
	 * Returns pronunciation parts for a sentence from the pronunciation table of aAppLang. An _id
	 * of 0 means there are none, which happens for codes without a table or for a sentence without
	 * a pronunciation row.
	 */
	public DetailPIN getSentenceDatailPin(int aIdx, int aUserLang, int aAppLang) {	

		DetailPIN pin = new DetailPIN();
		
		// For app code 4 with user code 1 or 3, two columns are read, PRO_KR or PRO_JP from
		// getColumn plus PRO_EN, and joined with a "\n" entry between them.
		if(aAppLang==4 && (aUserLang==1 || aUserLang==3)) {
			String iTable = getPinTable(aAppLang);
			String column = getColumn(aUserLang, aAppLang);
			String column2 = "PRO_EN";
			
			if( "notable".equals(iTable) || "no".equals(column) ) {
				pin.set_Id(0);
			}
			else {
				iTable = iTable+" user";
				String iColumn[]={"user."+column,"user."+column2};
				String sWhereS = "user._id = "+ aIdx;
				mResult = mDataBase.query(true, iTable, iColumn ,sWhereS, null, null, null, null, null);
				
				if(mResult.getCount()==0) {
					mResult.close();
					pin.set_Id(0);
				}
				else {
					mResult.moveToNext();	
					String userText = mResult.getString(0);
					String userText2 = mResult.getString(1);
					pin.set_Id(aIdx);
					pin.setPinLangs(getJoinPinArray(getDetail(userText, false, null),getDetail(userText2, false, null)));
					mResult.close();
				}
			}
		}
		
		else {
			// Every other pair reads one column; for example, user 2 with app 3 reads PRO_EN of
			// tb_pronounce_JPN, while app code 2 gives "notable" and id 0.
			String iTable = getPinTable(aAppLang);
			String column = getColumn(aUserLang, aAppLang);
			
			if( "notable".equals(iTable) || "no".equals(column) ) {
				pin.set_Id(0);
			}
			else {
				iTable = iTable+" user";
				String iColumn[]={"user."+column};
				String sWhereS = "user._id = "+ aIdx;
				mResult = mDataBase.query(true, iTable, iColumn ,sWhereS, null, null, null, null, null);
				
				if(mResult.getCount()==0) {
					mResult.close();
					pin.set_Id(0);
				}
				else {
					mResult.moveToNext();	
					String userText = mResult.getString(0);
					pin.set_Id(aIdx);
					pin.setPinLangs(getDetail(userText, false, null));
					mResult.close();
				}
			}
		}
		
		return pin;
	}
	
	/**
	 * Appends to the first list itself and returns it: its own parts, then a one-element "\n"
	 * entry, then all parts of the second list.
	 */
	private ArrayList<String[]> getJoinPinArray(ArrayList<String[]> arrayList,ArrayList<String[]> arrayList2) {
		String[] nextline = new String[] {"\n"};
		arrayList.add(nextline);
		arrayList.addAll(arrayList2);
		
		return arrayList;
	}

	/**
	 * Returns true only for the (app, user) code pairs (1,2), (3,2), (4,2), (4,3) and (4,1).
	 */
	private boolean eable_pin(int aUserLang, int aAppLang) {
		boolean enable = false;
		
		if( ( (aAppLang==1) && (aUserLang==2) ) ) 
			enable = true;
		else if( ( (aAppLang==3) && (aUserLang==2) ) ) 
			enable = true;
		else if( ( (aAppLang==4) && (aUserLang==2) ) ) 
			enable = true;
		else if( ( (aAppLang==4) && (aUserLang==3) ) ) 
			enable = true;
		else if( ( (aAppLang==4) && (aUserLang==1) ) ) 
			enable = true;
		
		return enable;
	}

	/**
	 * Picks the pronunciation column by user code: PRO_KR for 1 and PRO_JP for 3, each only when
	 * the other code is 4, and PRO_EN in every other case.
	 */
	private String getColumn(int iLang1, int iLang2) {

		String column = "PRO_EN";
		
		switch(iLang1) {
		case 1 :
			if( (iLang2==4) ) column = "PRO_KR";
			break;
		case 2 : column = "PRO_EN";
			break;
		case 3 : 
			if( (iLang2==4) ) column = "PRO_JP";
			break;
		}
		
		return column;
	}
	
	/**
	 * Counts a question's answers by splitting the first matching ANSWER value on commas:
	 * "12,13,15" gives 3 and no TB_QA row gives 0. An empty value still gives 1, because split
	 * returns one empty string.
	 */
	public int getQACount(int ID) {		
		String iTable = QA_TABLE;
		String iColumn[]={answerID};
		String sWhereS = sentenceID+"='"+ID+"'";
		Cursor cursor = mDataBase.query(iTable, iColumn, sWhereS, null, null, null, null);
		
		int iCount = 0;
		if(cursor.getCount()>0) {
			cursor.moveToNext();
			String[] answerlist = cursor.getString(0).split(",");
			iCount = answerlist.length;
		}
		
		cursor.close();
		return iCount;
	}
	
	/**
	 * Same lookup as getQACount but returns the ids themselves as strings, or null when the
	 * sentence has no TB_QA row; getAnswerItemsNew relies on both methods seeing the same list.
	 */
	public String[] getQAList(int ID) {		
		String[] answerList = null;
		String iTable = QA_TABLE;
		String iColumn[]={answerID};
		String sWhereS = sentenceID+"='"+ID+"'";
		Cursor cursor = mDataBase.query(iTable, iColumn, sWhereS, null, null, null, null);
		
		if(cursor.getCount()>0) {
			cursor.moveToNext();
			answerList = cursor.getString(0).split(",");
		}
		
		cursor.close();
		return answerList;
	}

	/**@Title QA아이템 정보 구하기
	 * @param 
	 * sentence리스트의 아이템아이디로 QA에서 정보받음 
	 * 정보- <answer의 서열ID> <question문장> <answer문장> <answer의 other(target)문장> <answer의 다른속성값들>등
	 * question문장 SetSentencePath할때나, answer어순변환 들어갈때, answer리스트의 answer블럭의 answer리스트
	 */
	public Cursor getAnswerItemsNew(int itemID){
		// Call only when getQACount is above 0; with no answers the loop adds nothing and the
		// query runs with an empty WHERE clause.
		int cnt = getQACount(itemID);
		String qaList[] = getQAList(itemID);
		
		StringBuffer sWhereS=new StringBuffer();
		// For ids 12 and 13 the filter reads user._id = other._id and user._id = '12' and
		// other._id = '12' or user._id = '13' and other._id = '13'. AND binds tighter than OR, but
		// each term pins both aliases to the same id, so each returned row is one answer in both
		// languages.
		for(int i=0; i<cnt; ++i) {
			if(i==0) sWhereS.append("user.").append(WMINDEX).append(" = other.").append(WMINDEX).append(" and ");
			
			sWhereS.append("user.").append(WMINDEX).append(" = '").append(qaList[i])
				.append("' and other.").append(WMINDEX).append(" = '").append(qaList[i]).append("' ");
			
			if(i!=cnt-1)
				sWhereS.append(" or ");
		}
		
		// The aliases are swapped, with user being the other-language table and other the user's,
		// so column 1 carries the other-language text and column 2 the user's; this is why callers
		// read them crosswise.
		String iTable =mOtherTable+" user, "+mUserTable+" other";
		String iColumn[]={"user."+WMINDEX+" "+WMINDEX,"user."+TEXTCONTENTS,"other."+TEXTCONTENTS
				,"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST,
				"other."+PLAYVOICECONTENTS,"other."+VOICECONTENTS,"user."+PLAYVOICECONTENTS,"user."+VOICECONTENTS};
		
		Cursor result = mDataBase.query(iTable, iColumn, sWhereS.toString(),
						null, null, null, null);
		return result;
	}
	
	/**
	 * Scans the rows after questionId by TEXTTYPE, where, per the field comment, 1 is a question
	 * and 2 an answer. Each question met before the first answer adds 10, and the end of the first
	 * answer run adds the rows counted up to it, excluding those questions. Types 1,2,2,3 give 10
	 * + 2 = 12, types 2,2,2,1 give 3, and a run that reaches the table end adds nothing.
	 */
	private int getAnswerItemsIds(int questionId) {		
		String iTable =mUserTable;
		String iColumn[]={TEXTTYPE};
		
		Cursor cursor = mDataBase.query(iTable, iColumn, WMINDEX+" > "+questionId, null, null, null, null);
		
		int TrueIndex = 0;
		boolean isAnswerStarted = false;
		int idx = 0;
		while(cursor.moveToNext()){
			int textType = cursor.getInt(0);
			if(isAnswerStarted && textType != 2) {
				TrueIndex+=idx;
				break;
			}
			
			if(textType == 2) {
				isAnswerStarted = true;
			}
			
			if(textType == 1 && isAnswerStarted == false) {
				TrueIndex+=10;
				idx--;
			}
			
			++idx;
		}
		return TrueIndex;
	}
	
	/**
	 * Counts the user-added words stored for one sentence and button position.
	 */
	public int getUserAddWordCount(int sentence_id, int button_position) {
		try{
			Cursor cursor = mDataBase.query(USER_ADD_WORD, new String[]{"count("+WMINDEX+")"}, "sentence_id = " + sentence_id + " and button_info = " + button_position, null, null, null, null);
			cursor.moveToNext();
			int count = cursor.getInt(0);
			cursor.close();
			return count;
		}catch(Exception e){
			// Any query failure is treated as a missing table: the table is created and the call
			// retried. If the table already exists, the CREATE statement throws out of the catch,
			// so the retry happens only after a real creation.
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return getUserAddWordCount(sentence_id, button_position);
		}
	}
	
	public ArrayList<UserAddWord> getUserAddWords(int sentence_id, int button_position, boolean getAll) {
		try{
			ArrayList<UserAddWord> values = new ArrayList<UserAddWord>();
			
			Cursor cursor;
			// With getAll false only four columns come back: _id, the user-language word, the
			// other-language word and the English word, with the columns chosen through DTO's
			// language codes.
			if(!getAll) {
				cursor = mDataBase.query(USER_ADD_WORD, new String[]{WMINDEX,getAddedCulumns(DTO.getUser_lang()),getAddedCulumns(DTO.getOther_lang()),getAddedCulumns(2)}, "sentence_id = " + sentence_id + " and button_info = " + button_position, null, null, null, null);
				values = new ArrayList<UserAddWord>();
				while(cursor.moveToNext()){
					UserAddWord uaw = new UserAddWord();
					uaw.set_id(cursor.getInt(0));
					uaw.setUser_word(cursor.getString(1));
					uaw.setOther_word(cursor.getString(2));
					uaw.setEng_word(cursor.getString(3));
					values.add(uaw);
				}
			}else {
				boolean is_old_version = false;
				cursor = mDataBase.query(USER_ADD_WORD, null,null,null, null, null, null);
				// All columns are read by position in CREATE order: _id, sentence_id, the ten word
				// columns from KO_WORD to VI_WORD, BUTTON_INFO and USER_INPUT_LANG. Thirteen
				// columns leaves USER_INPUT_LANG unset, while any other count reads it too.
				if(cursor.getColumnCount()==14) {
					is_old_version = false;
				}else if(cursor.getColumnCount()==13){//USER_INPUT_LANG 컬럼이 없는 테이블
					is_old_version = true;
				}				
				
				while(cursor.moveToNext()){
					UserAddWord uaw = new UserAddWord();
					uaw.set_id(cursor.getInt(0));
					uaw.setSentence_id(cursor.getInt(1));
					uaw.setKO_WORD(cursor.getString(2));
					uaw.setEN_WORD(cursor.getString(3));
					uaw.setJP_WORD(cursor.getString(4));
					uaw.setZN_WORD(cursor.getString(5));
					uaw.setFR_WORD(cursor.getString(6));
					uaw.setDE_WORD(cursor.getString(7));
					uaw.setES_WORD(cursor.getString(8));
					uaw.setTH_WORD(cursor.getString(9));
					uaw.setID_WORD(cursor.getString(10));
					uaw.setVI_WORD(cursor.getString(11));
					uaw.setBUTTON_INFO(cursor.getInt(12));
					if(!is_old_version) {
						uaw.setUSER_INPUT_LANG(cursor.getInt(13));
					}
					values.add(uaw);
				}
			}
			cursor.close();
			return values;
		}catch(Exception e){
			// Same create-and-retry recovery as in getUserAddWordCount.
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return getUserAddWords(sentence_id, button_position, getAll);
		}
	}
	
	/**
	 * Returns the id of the first listed row at or after aID, restricted to THEME 'A' in the lite
	 * version. If nothing qualifies, reading the empty cursor throws and the exception reaches the
	 * caller.
	 */
	public int getRandomID(int aID) throws Exception {
		String iTable = mUserTable;
		String iColumn[]={WMINDEX};
		String sWhereS = WMINDEX+" >= "+aID+" and "+CONTENTSLIST+" <> -1";//리스트에서 삭제되면 -1이 된다.
		if(DTO.isIS_LITE_VERSION()) {
			sWhereS=WMINDEX+" >= "+aID+" and "+THEME+" == 'A' and "+CONTENTSLIST+" <> -1";
		}
		
		// The last argument "1" is the LIMIT, so only a single row is fetched.
		mResult = mDataBase.query(true, iTable, iColumn ,sWhereS, null, null, null, null, "1");
		mResult.moveToNext();
		
		int RandomID = mResult.getInt(0);
		mResult.close();
		
		return RandomID;
	}
	
	/**
	 * Loads one sentence and stores its id and flattened texts in TodaySentenceWidget's static
	 * fields; nothing is returned.
	 */
	public void getSentenceDetailForWidget(int WMIndex) throws Exception {
		String iTable =mUserTable+" user, "+mOtherTable+" other";
		String iColumn[]={"user."+WMINDEX+" "+WMINDEX,"user."+TEXTCONTENTS,"other."+TEXTCONTENTS
				,"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST};
		String sWhereS = "user._id = other._id and user._id = "+ WMIndex;
		mResult = mDataBase.query(true, iTable, iColumn ,sWhereS, null, null, null, null, null);

		mResult.moveToNext();
		TodaySentenceWidget.set_id(mResult.getInt(0));
		
		String userText = mResult.getString(1);
		String otherText = mResult.getString(2);
		
		TodaySentenceWidget.setUserText(getSentence(userText, false));
		TodaySentenceWidget.setTargetText(getSentence(otherText, false));
		mResult.close();
	}
	
	/**
	 * Returns the flattened other-language text of one sentence; a missing id throws.
	 */
	public String getSentenceTodayNoti(int _id) throws Exception {
		String iTable =mUserTable+" user, "+mOtherTable+" other";
		String iColumn[]={"user."+WMINDEX+" "+WMINDEX,"user."+TEXTCONTENTS,"other."+TEXTCONTENTS
				,"user."+THEME,"user."+CATEGORY,"user."+SUBCATEGORY,"user."+CONTENTSLIST};
		String sWhereS = "user._id = other._id and user._id = "+ _id;
		mResult = mDataBase.query(true, iTable, iColumn ,sWhereS, null, null, null, null, null);
		mResult.moveToNext();		
		String otherText = mResult.getString(2);
		String text = getSentence(otherText, false);		
		mResult.close();
		return text;
	}
	
	/**
	 * Writes the user's word under the user-language column and the other word under the
	 * other-language column. When the other code is not 2, an English form from
	 * ChangeWordList.getTranslatedWord also goes into the code-2 column; for example, user 1 and
	 * other 3 fill KO_WORD, JP_WORD and EN_WORD. The row id from insert is returned.
	 */
	public long insertUserAddWord(String user_word, String other_word, int sentence_id, int button_position) {
		try{
			ContentValues values = new ContentValues();
			values.put("sentence_id", sentence_id);
			values.put("button_info", button_position);
			values.put(getAddedCulumns(DTO.getUser_lang()), user_word);
			if(DTO.getOther_lang()!=2) {//타겟 언어가 영어일 땐 하나만 들어간다.
				values.put(getAddedCulumns(DTO.getOther_lang()), other_word);
				values.put(getAddedCulumns(2), ChangeWordList.getTranslatedWord(user_word, 2, SentenceDetail.getLanguage(DTO.getUser_lang())));
			}else {
				values.put(getAddedCulumns(DTO.getOther_lang()), other_word);
			}
			
			return mDataBase.insert(USER_ADD_WORD, null, values);
		}catch(Exception e){
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return insertUserAddWord(user_word, other_word, sentence_id, button_position);
		}
	}
	
	/**
	 * Writes only the flagged columns of the row keyed by _id and returns the number of rows
	 * affected.
	 */
	public int updateUserAddWord(String user_word, String other_word, boolean user_lang_is_diff, boolean other_lang_is_diff, int _id){		
		try{
			ContentValues values = new ContentValues();
			if(user_lang_is_diff)
				values.put(getAddedCulumns(DTO.getUser_lang()), user_word);
			if(other_lang_is_diff)
				values.put(getAddedCulumns(DTO.getOther_lang()), other_word);
			return mDataBase.update(USER_ADD_WORD, values, WMINDEX + " = " + _id, null);
		}catch(Exception e){
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return updateUserAddWord(user_word, other_word, user_lang_is_diff, other_lang_is_diff, _id);
		}
	}
	
	/**
	 * Deletes by _id and returns the number of rows deleted, using the same create-and-retry
	 * recovery.
	 */
	public int deleteUserAddWord(int _id){
		try{
			return mDataBase.delete(USER_ADD_WORD, WMINDEX + " = " + _id, null);
		}catch(Exception e){
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return deleteUserAddWord(_id);
		}
	}
	
	/**
	 * Restores rows with their original _id values. A failure of the first CREATE, such as when
	 * the table already exists, is ignored. insert reports a clash, such as an _id already
	 * present, by returning -1 rather than throwing, so such rows are left out.
	 */
	public void backupUserAddedWords(ArrayList<UserAddWord> values) {
		try{
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
		}catch(Exception e){}
		
		try {
			for(int i = 0; i<values.size(); i++){
				UserAddWord uaw = values.get(i);
				ContentValues insertQury = new ContentValues();
				insertQury.put("_id", uaw.get_id());
				insertQury.put("sentence_id", uaw.getSentence_id());
				insertQury.put(KO_WORD, uaw.getKO_WORD());
				insertQury.put(EN_WORD, uaw.getEN_WORD());
				insertQury.put(JP_WORD, uaw.getJP_WORD());
				insertQury.put(ZN_WORD, uaw.getZN_WORD());
				insertQury.put(FR_WORD, uaw.getFR_WORD());
				insertQury.put(DE_WORD, uaw.getDE_WORD());
				insertQury.put(ES_WORD, uaw.getES_WORD());
				insertQury.put(TH_WORD, uaw.getTH_WORD());
				insertQury.put(ID_WORD, uaw.getID_WORD());
				insertQury.put(VI_WORD, uaw.getVI_WORD());
				insertQury.put("BUTTON_INFO", uaw.getBUTTON_INFO());
				insertQury.put("USER_INPUT_LANG", uaw.getUSER_INPUT_LANG());
				mDataBase.insert(USER_ADD_WORD, null, insertQury);
			}
		}catch(Exception e){
			// A failure inside the loop re-creates the table and restarts from the first row.
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			backupUserAddedWords(values);
		}
	}
	
	/**
	 * Maps language codes to USER_ADD_WORD columns in the same order getTable uses, with 9 giving
	 * VI_WORD and 10 giving ID_WORD; other codes give null.
	 */
	private String getAddedCulumns(int lang_int){
		switch(lang_int){
		case 1: return KO_WORD;
		case 2: return EN_WORD;
		case 3: return JP_WORD;
		case 4: return ZN_WORD;
		case 5: return FR_WORD;
		case 6: return DE_WORD;
		case 7: return ES_WORD;
		case 8: return TH_WORD;
		case 9: return VI_WORD;
		case 10: return ID_WORD;
		default: return null;
		}
	}
	
	/**
	 * One id in getList's working list, marked with whether it was added as a QA answer.
	 */
	public class StcItem{
		private int sentenceID;
		private boolean isAnswer;
		
		public StcItem(int iNum, boolean isqa) {
			sentenceID = iNum; 
			isAnswer = isqa;
		}

		public boolean isAnswer() {
			return isAnswer;
		}
		public void setAnswer(boolean isAnswer) {
			this.isAnswer = isAnswer;
		}
		public int getSentenceID() {
			return sentenceID;
		}
		public void setSentenceID(int sentenceID) {
			this.sentenceID = sentenceID;
		}
	}

	/**
	 * Changes the static file name for every instance; the new name takes effect at the next
	 * openDataBase.
	 */
	public void setDBFileName(String db) {
		this.DB_NAME = db;
	}
	
}
