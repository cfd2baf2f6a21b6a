/*
 * Loads the app's user-facing strings and string arrays from Android resources into public static
 * fields, using one resource set per display language. getInstance stores the given Context in a
 * static field, runs getStrings, and returns the single eagerly created instance. That instance
 * holds no state of its own; the loaded values live only in the static fields, which other code
 * reads directly. getStrings first reads t_text, then switches on the number from
 * DTO.getUser_lang(); each of cases 1 to 10 fills the same group of fields from resources sharing
 * one suffix, such as _kor or _eng. A number outside 1 to 10 leaves every field except t_text
 * unchanged, so fields that were never loaded stay null. In the shown code getStrings runs only
 * through getInstance, so callers must call getInstance again after the language number changes.
 */
package com.ralnelia.translator.l10.main;

import android.content.Context;
import android.content.res.Resources;

import com.garraren.master.kor.R;

/**
 * 
 * 언어별로 스트링을 불러오는 클래스.
 *
 */
public class AppStrings
{
	/**
	 * Created once when the class initializes and returned by every getInstance call. The
	 * constructor is private, so this is the only instance, and it carries nothing of its own
	 * because every member below is static.
	 */
	private static AppStrings APPSTRINGS = new AppStrings();
	
	/**
	 * Holds the Context from the most recent getInstance call, replacing any earlier one.
	 * getStrings reaches resources only through this field, so it must be assigned before
	 * getStrings runs; getInstance does that on its first line.
	 */
	private static Context mContext;
	
	// 호출할 때마다 현재 사용자 언어로 스트링을 다시 불러온다.
	public static AppStrings getInstance(Context context)
	{
		// Must come before getStrings, which calls getResources on this field. Passing null makes
		// that call throw a NullPointerException before any string field is touched, and the null
		// stays stored until a later call replaces it.
		mContext = context;
		// Reads DTO.getUser_lang() at this moment, so a caller that changes the language number
		// and then calls getInstance gets the new language. Repeating the call with an unchanged
		// number reads the same resources again and overwrites each field with equal text.
		getStrings();
		
		// Returns the shared instance, never a new one. Keeping this reference adds nothing, since
		// the strings are read through the static fields either way; what matters to callers is
		// the reload done above.
		return APPSTRINGS;
	}

	/**
	 * Does no loading at all, so every field below stays at the Java default of null until
	 * getInstance has run getStrings with a language number from 1 to 10.
	 */
	private AppStrings()
	{

	}

	// ---------------------------------------------------
	public static String t_text;
	/**
	 * LEFT_TITLE and APP_TITLE are filled from the same title resource in each of the ten cases,
	 * for example title_kor in case 1 and title_eng in case 2, so after a successful load they
	 * hold equal text.
	 */
	public static String LEFT_TITLE; // 메인화면 앱 이름();
	/**
	 * Like every label here, this is written only inside cases 1 to 10. A language number that
	 * matches no case leaves it at its previous value, or null if no case has ever run.
	 */
	public static String OK_STRING; // "OK";
	public static String CANCEL_STRING; // "취소";
	public static String DELETE_STRING; // 삭제;
	/**
	 * Each load assigns a new array obtained from the chosen language's language_ array resource.
	 * A caller that stored the old reference keeps the old array and its older text; only reads
	 * through this field see the new one.
	 */
	public static String[] LANGUAGES;
	
	/**
	 * Filled from the cate_ array of the chosen language, so its entries come in the language of
	 * the display text, while the codes in SEARCH_LANG_CODES stay the same for every language.
	 */
	public static String[] CATEGORY_NAMES;  //Spiner 카테고리 리스트
	/**
	 * Unlike the other arrays, every case fills this from the one lang_codes resource, so its
	 * contents do not change with the display language. A change to that resource therefore
	 * affects all ten languages at once.
	 */
	public static String[] SEARCH_LANG_CODES; //Spiner 언어 리스트
	
	/**
	 * Loaded from the recently_ resource of the chosen language. As with most fields here, the
	 * resource name is not the field name, so searches for usages should go by the resource name
	 * as well.
	 */
	public static String RECENT_STRING; // 최근검색;
	public static String BOOKMARK_STRING; // 단어장;
	public static String PLAY_ALL_INFO; // 모두 들려주기 버튼에 표시 되는 텍스트.;
	/**
	 * Loaded from the no_search_result_ resource of the chosen language in each of the ten cases.
	 */
	public static String NO_RESULT;
	/**
	 * Loaded from the info_str_ resource; the field name is used as it stands in the code.
	 */
	public static String INFOMATION; // 상세내용 진입;
	public static String PLAY_ALL; // 전부 재생;
	public static String TTS_WARNING; // TTS 알림;
	/**
	 * Loaded from the add_user_word_warning_ resource of the chosen language, not from a resource
	 * named after this field.
	 */
	public static String EMPTY_WARNING; // 빈공간 입력 됐음;
	public static String BOOKMARK_ADDED; // 단어장 추가;
	public static String BOOKMARK_DELETED; // 단어장삭제;
	/**
	 * Loaded from the interest_warning_ resource of the chosen language, so editing that resource
	 * is what changes this warning's text.
	 */
	public static String BOOKMARK_FULL_WARNING; // 단어장 Full;
	/**
	 * Loaded from the translate_fail_ resource of the chosen language in every case.
	 */
	public static String TRANSLATE_FAIL; // 번역 실패;
	
	/**
	 * VOICE_SEARCH, KEYBOARD_SEARCH and CHOICE_SEARCH come from the voice_s_, keyboard_s_ and
	 * choice_search_ resources. All three are set in each case, though case 1 sets them earlier in
	 * the block than the other cases do.
	 */
	public static String VOICE_SEARCH; // 음성검색
	public static String KEYBOARD_SEARCH; // 타이핑 검색
	 
	/**
	 * Loaded from the choice_search_ resource of the chosen language.
	 */
	public static String CHOICE_SEARCH; // 검색하기전 검색 방식팝업 제목
	
	/**
	 * Loaded from the select_del_confirm_ resource of the chosen language.
	 */
	public static String SELECT_DELETE_CONFIRM; // 항목 선택 삭제 실행 정말로 삭제 할까요????;
	public static String NO_DELETE_ITEM; // 삭제할 항목이 존재하지 않습니다.;
	public static String NO_SELECTED_ITEM; // 선택된 항목이 없습니다.;
	public static String ALL_DEL_CONFIRM; // 실행 시 최근 검색 기록이 전부 삭제되며 복구할 수 없습니다. 실행하시겠습니까?;   
	/**
	 * Loaded from the searchlabel_ resource; SEARCH_ALERT is read from the same resource.
	 */
	public static String SEARCH_LABEL; // 검색어 입력;
	/**
	 * Every case assigns this from the same searchlabel_ resource id as SEARCH_LABEL, so the two
	 * fields always hold identical text after a load. Giving them different text would need a new
	 * resource and a change in all ten cases.
	 */
	public static String SEARCH_ALERT;
	public static String APP_TITLE; // 번역 백과사전;
	/**
	 * MARKET_WARINING comes from is_free_ver_ plus the suffix, and MARKET_WARINING2 from the same
	 * name with a trailing 2, for example is_free_ver_kor and is_free_ver_kor2.
	 */
	public static String MARKET_WARINING; // 무료 버전;
	public static String MARKET_WARINING2; // 유료화만;
	
	
	/**
	 * The four text-action messages from here to SAVED_CLIP_BOARD are loaded from the
	 * no_tran_txt_, do_input_txt_, do_share_txt_ and saved_txt_ resources of the chosen language.
	 */
	public static String NO_TRAN_TEXT; //번역된 텍스트 없다
	public static String DO_INPUT_TRAN_TEXT; //검색할 텍스트를 입력해주세요.
	public static String DO_SHARE_TEXT; //공유할 텍스트를 입력해주세요
	public static String SAVED_CLIP_BOARD; //클립보드에 저장됨.
	
	/**
	 * How NOTIFI_ON and NOTIFI_OFF are built depends on the case. Case 1 prepends the literal "알림
	 * " (with a trailing space), case 3 prepends "通知" (no space), and the other eight cases store
	 * the resource text unchanged. For example, if noti_on_kor held the text T, case 1 would store
	 * "알림 T".
	 */
	public static String NOTIFI_ON;
	public static String NOTIFI_OFF;
	/**
	 * Loaded from the widget_title_ resource of the chosen language in every case.
	 */
	public static String WIDGET_TITLE;


	//---------------------------- Dynamic Popup Dialog
	public static String[] CATE_MENU_STRINGS;
	/**
	 * The menu arrays do not follow their field names: MAIN_MENU_STRINGS comes from
	 * sentence_main_menu_, SEN_LIST_MENU_STRINGS from main_menu2_, DETAIL_MENU_STRINGS from
	 * main_menu_, INTER_RECEN_MENU_STRINGS from inter_menu_ and CATE_MENU_STRINGS from cate_menu_.
	 */
	public static String[] MAIN_MENU_STRINGS;
	/**
	 * Read from the main_menu2_ array, not from a resource named after sentence lists, so edits to
	 * that menu's items belong in main_menu2_ plus the language suffix.
	 */
	public static String[] SEN_LIST_MENU_STRINGS;
	/**
	 * Read from the main_menu_ array. Each load assigns a new array reference, so a menu built
	 * from an earlier reference keeps its old entries.
	 */
	public static String[] DETAIL_MENU_STRINGS;
	/**
	 * Read from the inter_menu_ array of the chosen language in all ten cases.
	 */
	public static String[] INTER_RECEN_MENU_STRINGS;
	
	//----------------------------- 결제 관련 스트링
	public static String INAPP_ERROR_ERROR; // 예상치 못한 결제 오류 -
											// %s
	public static String INAPP_ERROR_NOSUPPORT; // 구글 계정을 사용하지 않으므로 응용 프로그램내 청구 기능을
												// 지원하지 않습니다.
	public static String INAPP_SUCCESS; // 결제에 성공했습니다.
	/**
	 * INAPP_ERROR_ERROR, INAPP_ERROR_NOSUPPORT, INAPP_SUCCESS and this field come from the
	 * str_unexpected_inapp_err_, str_unsupported_inapp_err_, str_success_inapp_ and
	 * str_success_already_ resources. The existing comment marks INAPP_ERROR_ERROR as containing
	 * %s, so callers format it rather than showing it raw.
	 */
	public static String INAPP_ALREADY; // 이미 결제되었습니다.
	
	/**
	 * Loaded from the network_fail_ resource of the chosen language.
	 */
	public static String NETWORK_FAIL; //Network 오류
	/**
	 * Loaded from the trans_valid_7_ resource of the chosen language; the name is used here as the
	 * code has it.
	 */
	public static String TRANS_VALID_7;
	/**
	 * Loaded from the purshade_fail_ resource of the chosen language in each case.
	 */
	public static String PURSHADE_FAIL;
	
	/**
	 * Loaded from the tab_title_inter_histroy_ resource, spelled as in the code, with the chosen
	 * language's own suffix in all ten cases.
	 */
	public static String TAB_TITLE_HISTORY; //통역 탭 제목
	/**
	 * Loaded from the txt_more_see_ resource of the chosen language.
	 */
	public static String MORE_SEE;
	
	/**
	 * Cases 1 to 4 load this pair from the freecall resources with their own suffix. Cases 5 to 10
	 * load dlg_title_freecall_eng and dlg_body_freecall_eng, so for those languages both fields
	 * hold the same text as in case 2.
	 */
	public static String DLG_TITLE_FREECALL;//무료 통화 1일 한정제목
	public static String DLG_BODY_FREECALL;//무료 통화 1일 한정제목 내용.
	

	
	
	
	
	
	
	// ------------------------------------------------------------
	
	private static void getStrings()
	{
		// Fetched once and reused for every lookup below. Resources.getString and getStringArray
		// throw Resources.NotFoundException when an id has no value, and that would stop the load
		// part-way, leaving some fields in the new language and the rest in the old one.
		Resources res = mContext.getResources();
		
		// Assigned before the switch, from one resource with no language suffix, so it is
		// refreshed on every call, even when the language number matches no case.
		t_text = res.getString(R.string.thicker_text);

		// The language number selects the resource suffix: 1 _kor, 2 _eng, 3 _jap, 4 _chi, 5 _fra,
		// 6 _deu, 7 _esp, 8 _tha, 9 _vnm, 10 _idn. For example, 3 runs the case 3 block and reads
		// title_jap, ok_jap and so on. A value of 0 or 11 falls to default and changes nothing.
		switch (DTO.getUser_lang()) {
			// Case 1 assigns the same fields as the other nine cases but in a different order.
			// Each line is an independent assignment with no reads between them, so reordering
			// lines inside a case does not change the result; only NOTIFI_ON and NOTIFI_OFF are
			// built differently here.
			case 1: // 한국어
				LEFT_TITLE = res.getString(R.string.title_kor);
				OK_STRING = res.getString(R.string.ok_kor);
				CANCEL_STRING = res.getString(R.string.cancel_kor);
				RECENT_STRING = res.getString(R.string.recently_kor);
				BOOKMARK_STRING = res.getString(R.string.bookmark_kor);
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_kor);
				NO_RESULT = res.getString(R.string.no_search_result_kor);
				INFOMATION = res.getString(R.string.info_str_kor);
				PLAY_ALL = res.getString(R.string.play_all_kor);
				TTS_WARNING = res.getString(R.string.tts_play_warning_kor);
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_kor);
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_kor);
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_kor);
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_kor);
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_kor);
				
				// Placed mid-block, but it has no dependence on the lines around it. A field added
				// to the class needs its own line like this in every case, or that language leaves
				// the field null or stale.
				DELETE_STRING = res.getString(R.string.delete_kor); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_kor);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_kor); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_kor); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_kor); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_kor);
				// Same resource id as SEARCH_LABEL on the line above, so both fields hold the
				// Korean search label.
				SEARCH_ALERT = res.getString(R.string.searchlabel_kor);

				// Same title_kor resource as LEFT_TITLE at the top of this case.
				APP_TITLE = res.getString(R.string.title_kor);
				MARKET_WARINING = res.getString(R.string.is_free_ver_kor);
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_kor2);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_kor);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_kor);
				VOICE_SEARCH= res.getString(R.string.voice_s_kor);
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_kor);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_kor);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_kor);
				INAPP_ALREADY = res.getString(R.string.str_success_already_kor);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_kor);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_kor);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_kor);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_kor);
				
				// Fetched in this case before the search-choice strings are loaded, unlike the
				// other nine cases; the order does not matter because the assignments are
				// independent.
				LANGUAGES = res.getStringArray(R.array.language_kor);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_kor);
				// The shared lang_codes array, loaded without a language suffix, exactly as in the
				// other nine cases.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_kor);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_kor);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_kor);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_kor);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_kor);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_kor);
				// The Korean literal is joined in front of the resource text with a space, so "알림
				// " plus noti_on_kor gives the final label; NOTIFI_OFF below follows the same
				// pattern with noti_off_kor.
				NOTIFI_ON = "알림 " + res.getString(R.string.noti_on_kor);
				NOTIFI_OFF = "알림 " + res.getString(R.string.noti_off_kor);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_kor);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_kor);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_kor);
				
				// In this case both freecall texts use the _kor suffix, unlike cases 5 to 10.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_kor);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_kor);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_kor);
				MORE_SEE = res.getString(R.string.txt_more_see_kor);
				
				// Without this break, control would fall into case 2 and overwrite every field
				// with the English resources.
				break;
//--------------------------------------------------------------------------------------------------------------------
			case 2: // 영어
				// Case 2 reads each field from the _eng resources. Its freecall pair comes from
				// _eng, which is also what cases 5 to 10 read for those two fields.
				LEFT_TITLE = res.getString(R.string.title_eng);
				OK_STRING = res.getString(R.string.ok_eng);
				CANCEL_STRING = res.getString(R.string.cancel_eng);
				RECENT_STRING = res.getString(R.string.recently_eng);
				BOOKMARK_STRING = res.getString(R.string.bookmark_eng);
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_eng);
				NO_RESULT = res.getString(R.string.no_search_result_eng);
				INFOMATION = res.getString(R.string.info_str_eng);
				PLAY_ALL = res.getString(R.string.play_all_eng);
				TTS_WARNING = res.getString(R.string.tts_play_warning_eng);
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_eng);
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_eng);
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_eng);
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_eng);
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_eng);
				
				DELETE_STRING = res.getString(R.string.delete_eng); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_eng);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_eng);
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_eng);
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_eng);
				SEARCH_LABEL = res.getString(R.string.searchlabel_eng);
				// Same searchlabel_eng id as SEARCH_LABEL, so the two fields match.
				SEARCH_ALERT = res.getString(R.string.searchlabel_eng);
				APP_TITLE = res.getString(R.string.title_eng);
				MARKET_WARINING = res.getString(R.string.is_free_ver_eng);
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_eng2);

				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_eng);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_eng);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_eng);
				INAPP_ALREADY = res.getString(R.string.str_success_already_eng);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_eng);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_eng);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_eng);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_eng);
				
				LANGUAGES = res.getStringArray(R.array.language_eng);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_eng);
				// Same lang_codes array as every other case.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_eng);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_eng);
				VOICE_SEARCH= res.getString(R.string.voice_s_eng);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_eng);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_eng);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_eng);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_eng);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_eng);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_eng);
				// No prefix is added here, so NOTIFI_ON and NOTIFI_OFF are the noti_on_eng and
				// noti_off_eng texts exactly.
				NOTIFI_ON = res.getString(R.string.noti_on_eng);
				NOTIFI_OFF = res.getString(R.string.noti_off_eng);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_eng);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_eng);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_eng);
				
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_eng);
				// These _eng freecall resources are the same ids that cases 5 to 10 read.
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_eng);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_eng);
				MORE_SEE = res.getString(R.string.txt_more_see_eng);
				
				// Ends the English block so control does not fall into the Japanese assignments of
				// case 3.
				break;
				
			case 3: // 일본어
				// Case 3 reads the _jap resources. It is the second case, after case 1, that
				// builds NOTIFI_ON and NOTIFI_OFF by concatenation instead of storing the resource
				// text unchanged.
				LEFT_TITLE = res.getString(R.string.title_jap);
				OK_STRING = res.getString(R.string.ok_jap);
				CANCEL_STRING = res.getString(R.string.cancel_jap); 
				RECENT_STRING = res.getString(R.string.recently_jap);
				BOOKMARK_STRING = res.getString(R.string.bookmark_jap);
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_jap);
				NO_RESULT = res.getString(R.string.no_search_result_jap);
				INFOMATION = res.getString(R.string.info_str_jap);
				PLAY_ALL = res.getString(R.string.play_all_jap);
				TTS_WARNING = res.getString(R.string.tts_play_warning_jap);
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_jap);
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_jap);
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_jap);
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_jap);
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_jap);
				
				DELETE_STRING = res.getString(R.string.delete_jap);
				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_jap);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_jap);
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_jap);
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_jap);
				SEARCH_LABEL = res.getString(R.string.searchlabel_jap);
				// Same searchlabel_jap id as SEARCH_LABEL on the line above.
				SEARCH_ALERT = res.getString(R.string.searchlabel_jap);
				APP_TITLE = res.getString(R.string.title_jap);
				MARKET_WARINING = res.getString(R.string.is_free_ver_jap);
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_jap2);
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_jap);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_jap);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_jap);
				INAPP_ALREADY = res.getString(R.string.str_success_already_jap);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_jap);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_jap);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_jap);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_jap);
				
				LANGUAGES = res.getStringArray(R.array.language_jap);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_jap);
				// The shared lang_codes array, unchanged by the language choice.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_jap);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_jap);
				VOICE_SEARCH= res.getString(R.string.voice_s_jap);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_jap);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_jap);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_jap);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_jap);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_jap);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_jap);
				// "通知" is joined directly to the resource text with no separator, unlike case 1's
				// "알림 " with its trailing space. With a resource text T, NOTIFI_ON becomes "通知T".
				NOTIFI_ON = "通知" + res.getString(R.string.noti_on_jap);
				NOTIFI_OFF = "通知" + res.getString(R.string.noti_off_jap);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_jap);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_jap);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_jap);
				
				// Case 3 still reads its own _jap freecall resources, like cases 1, 2 and 4.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_jap);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_jap);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_jap);
				MORE_SEE = res.getString(R.string.txt_more_see_jap);
				
				// Ends the Japanese block so the Chinese assignments of case 4 do not run after
				// it.
				break;

			case 4: // 중국어
				// Case 4 reads the _chi resources and is the last case whose freecall pair uses
				// its own suffix. NOTIFI_ON and NOTIFI_OFF are stored as loaded, with no prefix.
				LEFT_TITLE = res.getString(R.string.title_chi);
				OK_STRING = res.getString(R.string.ok_chi); // "OK";
				CANCEL_STRING = res.getString(R.string.cancel_chi); // "취소";
				RECENT_STRING = res.getString(R.string.recently_chi); // 최근검색;
				BOOKMARK_STRING = res.getString(R.string.bookmark_chi); // 단어장;
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_chi); // 모두
																			// 들려주기
																			// 버튼에
																			// 표시
																			// 되는
																			// 텍스트.;
				NO_RESULT = res.getString(R.string.no_search_result_chi);
				INFOMATION = res.getString(R.string.info_str_chi); // 상세내용 진입;
				PLAY_ALL = res.getString(R.string.play_all_chi); // 전부 재생;
				TTS_WARNING = res.getString(R.string.tts_play_warning_chi); // TTS
																			// 알림;
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_chi); // 빈공간
																					// 입력
																					// 됐음;
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_chi); // 단어장
																				// 추가;
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_chi); // 단어장삭제;
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_chi); // 단어장
																						// Full;
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_chi); // 번역
																				// 실패;
				DELETE_STRING = res.getString(R.string.delete_chi); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_chi);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_chi); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_chi); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_chi); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_chi); // 검색어 입력;
				// Same searchlabel_chi id as SEARCH_LABEL, so the two fields hold equal text.
				SEARCH_ALERT = res.getString(R.string.searchlabel_chi);
				APP_TITLE = res.getString(R.string.title_chi); // 번역 백과사전;
				MARKET_WARINING = res.getString(R.string.is_free_ver_chi); // 무료 버전;
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_chi2); // 유료화만;
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_chi);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_chi);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_chi);
				INAPP_ALREADY = res.getString(R.string.str_success_already_chi);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_chi);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_chi);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_chi);
				SAVED_CLIP_BOARD= res.getString(R.string.saved_txt_chi);
				
				LANGUAGES = res.getStringArray(R.array.language_chi);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_chi);
				// The shared lang_codes array, as in every case.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_chi);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_chi);
				VOICE_SEARCH= res.getString(R.string.voice_s_chi);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_chi);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_chi);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_chi);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_chi);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_chi);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_chi);
				// Stored without a prefix, unlike cases 1 and 3.
				NOTIFI_ON = res.getString(R.string.noti_on_chi);
				NOTIFI_OFF = res.getString(R.string.noti_off_chi);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_chi);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_chi);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_chi);
				
				// Reads the _chi freecall resources; from case 5 onward this pair switches to the
				// _eng ids.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_chi);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_chi);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_chi);
				MORE_SEE = res.getString(R.string.txt_more_see_chi);
				
				// Ends case 4 so control does not fall into the French block.
				break;

			case 5: // 프랑스어
				// Case 5 reads the _fra resources for every field except the freecall pair, which
				// comes from _eng.
				LEFT_TITLE = res.getString(R.string.title_fra);
				OK_STRING = res.getString(R.string.ok_fra); // "OK";
				CANCEL_STRING = res.getString(R.string.cancel_fra); // "취소";
				RECENT_STRING = res.getString(R.string.recently_fra); // 최근검색;
				BOOKMARK_STRING = res.getString(R.string.bookmark_fra); // 단어장;
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_fra); // 모두
																			// 들려주기
																			// 버튼에
																			// 표시
																			// 되는
																			// 텍스트.;
				NO_RESULT = res.getString(R.string.no_search_result_fra);
				INFOMATION = res.getString(R.string.info_str_fra); // 상세내용 진입;
				PLAY_ALL = res.getString(R.string.play_all_fra); // 전부 재생;
				TTS_WARNING = res.getString(R.string.tts_play_warning_fra); // TTS
																			// 알림;
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_fra); // 빈공간
																					// 입력
																					// 됐음;
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_fra); // 단어장
																				// 추가;
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_fra); // 단어장삭제;
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_fra); // 단어장
																						// Full;
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_fra); // 번역
																				// 실패;
				DELETE_STRING = res.getString(R.string.delete_fra); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_fra);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_fra); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_fra); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_fra); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_fra); // 검색어 입력;
				// Same searchlabel_fra id as SEARCH_LABEL on the line above.
				SEARCH_ALERT = res.getString(R.string.searchlabel_fra);
				APP_TITLE = res.getString(R.string.title_fra); // 번역 백과사전;
				MARKET_WARINING = res.getString(R.string.is_free_ver_fra); // 무료 버전;
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_fra2); // 유료화만;
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_fra);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_fra);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_fra);
				INAPP_ALREADY = res.getString(R.string.str_success_already_fra);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_fra);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_fra);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_fra);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_fra);
				
				LANGUAGES = res.getStringArray(R.array.language_fra);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_fra);
				// The shared lang_codes array, independent of the French display text.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_fra);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_fra);
				VOICE_SEARCH= res.getString(R.string.voice_s_fra);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_fra);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_fra);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_fra);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_fra);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_fra);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_fra);
				// Stored as loaded, with no prefix.
				NOTIFI_ON = res.getString(R.string.noti_on_fra);
				NOTIFI_OFF = res.getString(R.string.noti_off_fra);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_fra);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_fra);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_fra);
				
				// Reads dlg_title_freecall_eng and, on the next line, dlg_body_freecall_eng, so in
				// French mode this pair shows the same text as in English mode, while
				// TAB_TITLE_HISTORY just below uses the _fra resource.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_eng);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_eng);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_fra);
				MORE_SEE = res.getString(R.string.txt_more_see_fra);
				
				// Ends the French block so control does not fall into the German case.
				break;

			case 6: // 독일어
				// Case 6 reads the _deu resources, except for the freecall pair, which reads _eng
				// as in case 5.
				LEFT_TITLE = res.getString(R.string.title_deu);
				OK_STRING = res.getString(R.string.ok_deu); // "OK";
				CANCEL_STRING = res.getString(R.string.cancel_deu);// "취소";
				RECENT_STRING = res.getString(R.string.recently_deu); // 최근검색;
				BOOKMARK_STRING = res.getString(R.string.bookmark_deu); // 단어장;
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_deu); // 모두
																			// 들려주기
																			// 버튼에
																			// 표시
																			// 되는
																			// 텍스트.;
				NO_RESULT = res.getString(R.string.no_search_result_deu);
				INFOMATION = res.getString(R.string.info_str_deu); // 상세내용 진입;
				PLAY_ALL = res.getString(R.string.play_all_deu); // 전부 재생;
				TTS_WARNING = res.getString(R.string.tts_play_warning_deu); // TTS
																			// 알림;
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_deu); // 빈공간
																					// 입력
																					// 됐음;
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_deu); // 단어장
																				// 추가;
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_deu); // 단어장삭제;
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_deu); // 단어장
																						// Full;
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_deu); // 번역
																				// 실패;
				DELETE_STRING = res.getString(R.string.delete_deu); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_deu);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_deu); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_deu); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_deu); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_deu); // 검색어 입력;
				// Same searchlabel_deu id as SEARCH_LABEL, so the two fields match.
				SEARCH_ALERT = res.getString(R.string.searchlabel_deu);
				APP_TITLE = res.getString(R.string.title_deu); // 번역 백과사전;
				MARKET_WARINING = res.getString(R.string.is_free_ver_deu); // 무료 버전;
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_deu2); // 유료화만;
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_deu);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_deu);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_deu);
				INAPP_ALREADY = res.getString(R.string.str_success_already_deu);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_deu);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_deu);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_deu);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_deu);
				
				LANGUAGES = res.getStringArray(R.array.language_deu);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_deu);
				// The shared lang_codes array.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_deu);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_deu);
				VOICE_SEARCH= res.getString(R.string.voice_s_deu);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_deu);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_deu);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_deu);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_deu);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_deu);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_deu);
				// Stored without any prefix.
				NOTIFI_ON = res.getString(R.string.noti_on_deu);
				NOTIFI_OFF = res.getString(R.string.noti_off_deu);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_deu);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_deu);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_deu);
				
				// Reads the _eng freecall ids, so this pair matches the English case here as well.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_eng);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_eng);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_deu);
				MORE_SEE = res.getString(R.string.txt_more_see_deu);
				
				
				// Ends the German block so the Spanish case does not run after it.
				break;

			case 7: // 스페인어
				// Case 7 reads the _esp resources throughout, except the freecall pair, which
				// reads _eng.
				LEFT_TITLE = res.getString(R.string.title_esp);
				OK_STRING = res.getString(R.string.ok_esp);// "OK";
				CANCEL_STRING = res.getString(R.string.cancel_esp); // "취소";
				RECENT_STRING = res.getString(R.string.recently_esp); // 최근검색;
				BOOKMARK_STRING = res.getString(R.string.bookmark_esp); // 단어장;
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_esp); // 모두
																			// 들려주기
																			// 버튼에
																			// 표시
																			// 되는
																			// 텍스트.;
				NO_RESULT = res.getString(R.string.no_search_result_esp);
				INFOMATION = res.getString(R.string.info_str_esp); // 상세내용 진입;
				PLAY_ALL = res.getString(R.string.play_all_esp); // 전부 재생;
				TTS_WARNING = res.getString(R.string.tts_play_warning_esp); // TTS
																			// 알림;
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_esp); // 빈공간
																					// 입력
																					// 됐음;
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_esp); // 단어장
																				// 추가;
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_esp); // 단어장삭제;
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_esp); // 단어장
																						// Full;
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_esp); // 번역
																				// 실패;
				DELETE_STRING = res.getString(R.string.delete_esp); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_esp);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_esp); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_esp); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_esp); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_esp); // 검색어 입력;
				// Same searchlabel_esp id as SEARCH_LABEL on the line above.
				SEARCH_ALERT = res.getString(R.string.searchlabel_esp);
				APP_TITLE = res.getString(R.string.title_esp); // 번역 백과사전;
				MARKET_WARINING = res.getString(R.string.is_free_ver_esp); // 무료 버전;
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_esp2); // 유료화만;
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_esp);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_esp);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_esp);
				INAPP_ALREADY = res.getString(R.string.str_success_already_esp);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_esp);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_esp);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_esp);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_esp);
				
				LANGUAGES = res.getStringArray(R.array.language_esp);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_esp);
				// The shared lang_codes array.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_esp);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_esp);
				VOICE_SEARCH= res.getString(R.string.voice_s_esp);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_esp);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_esp);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_esp);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_esp);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_esp);

				WIDGET_TITLE = res.getString(R.string.widget_title_esp);
				// Stored as loaded, with no prefix.
				NOTIFI_ON = res.getString(R.string.noti_on_esp);
				NOTIFI_OFF = res.getString(R.string.noti_off_esp);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_esp);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_esp);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_esp);
				
				// Reads dlg_title_freecall_eng here and dlg_body_freecall_eng on the next line,
				// like cases 5, 6, 8, 9 and 10.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_eng);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_eng);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_esp);
				MORE_SEE = res.getString(R.string.txt_more_see_esp);
				
				// Ends the Spanish block so control does not fall into the Thai case.
				break;
					
			case 8: // 태국어
				// Case 8 reads the _tha resources, with the freecall pair taken from _eng.
				LEFT_TITLE = res.getString(R.string.title_tha);
				OK_STRING = res.getString(R.string.ok_tha); // "OK";
				CANCEL_STRING = res.getString(R.string.cancel_tha); // "취소";
				RECENT_STRING = res.getString(R.string.recently_tha); // 최근검색;
				BOOKMARK_STRING = res.getString(R.string.bookmark_tha); // 단어장;
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_tha); // 모두
																			// 들려주기
																			// 버튼에
																			// 표시
																			// 되는
																			// 텍스트.;
				NO_RESULT = res.getString(R.string.no_search_result_tha);
				INFOMATION = res.getString(R.string.info_str_tha); // 상세내용 진입;
				PLAY_ALL = res.getString(R.string.play_all_tha); // 전부 재생;
				TTS_WARNING = res.getString(R.string.tts_play_warning_tha); // TTS
																			// 알림;
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_tha); // 빈공간
																					// 입력
																					// 됐음;
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_tha); // 단어장
																				// 추가;
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_tha); // 단어장삭제;
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_tha); // 단어장
																						// Full;
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_tha); // 번역
																				// 실패;
				DELETE_STRING = res.getString(R.string.delete_tha); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_tha);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_tha); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_tha); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_tha); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_tha); // 검색어 입력;
				// Same searchlabel_tha id as SEARCH_LABEL, so the two fields hold equal text.
				SEARCH_ALERT = res.getString(R.string.searchlabel_tha);
				APP_TITLE = res.getString(R.string.title_tha); // 번역 백과사전;
				MARKET_WARINING = res.getString(R.string.is_free_ver_tha); // 무료 버전;
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_tha2); // 유료화만;
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_tha);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_tha);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_tha);
				INAPP_ALREADY = res.getString(R.string.str_success_already_tha);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_tha);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_tha);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_tha);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_tha);
				
				LANGUAGES = res.getStringArray(R.array.language_tha);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_tha);
				// The shared lang_codes array, as in every case.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_tha);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_tha);
				VOICE_SEARCH= res.getString(R.string.voice_s_tha);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_tha);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_tha);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_tha);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_tha);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_tha);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_tha);
				// Stored without a prefix.
				NOTIFI_ON = res.getString(R.string.noti_on_tha);
				NOTIFI_OFF = res.getString(R.string.noti_off_tha);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_tha);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_tha);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_tha);
				
				// Reads the _eng freecall ids, so in Thai mode this pair matches English mode.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_eng);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_eng);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_tha);
				MORE_SEE = res.getString(R.string.txt_more_see_tha);
				
				// Ends the Thai block so control does not fall into the Vietnamese case.
				break;
				
			case 9: // 베트남어
				// Case 9 reads the _vnm resources, with the freecall pair taken from _eng.
				LEFT_TITLE = res.getString(R.string.title_vnm);
				OK_STRING = res.getString(R.string.ok_vnm); // "OK";
				CANCEL_STRING = res.getString(R.string.cancel_vnm); // "취소";
				RECENT_STRING = res.getString(R.string.recently_vnm); // 최근검색;
				BOOKMARK_STRING = res.getString(R.string.bookmark_vnm); // 단어장;
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_vnm); // 모두
																			// 들려주기
																			// 버튼에
																			// 표시
																			// 되는
																			// 텍스트.;
				NO_RESULT = res.getString(R.string.no_search_result_vnm);
				INFOMATION = res.getString(R.string.info_str_vnm); // 상세내용 진입;
				PLAY_ALL = res.getString(R.string.play_all_vnm); // 전부 재생;
				TTS_WARNING = res.getString(R.string.tts_play_warning_vnm); // TTS
																			// 알림;
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_vnm); // 빈공간
																					// 입력
																					// 됐음;
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_vnm); // 단어장
																				// 추가;
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_vnm); // 단어장삭제;
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_vnm); // 단어장
																						// Full;
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_vnm); // 번역
																				// 실패;
				DELETE_STRING = res.getString(R.string.delete_vnm); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_vnm);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_vnm); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_vnm); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_vnm); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_vnm); // 검색어 입력;
				// Same searchlabel_vnm id as SEARCH_LABEL on the line above.
				SEARCH_ALERT = res.getString(R.string.searchlabel_vnm);
				APP_TITLE = res.getString(R.string.title_vnm); // 번역 백과사전;
				MARKET_WARINING = res.getString(R.string.is_free_ver_vnm); // 무료 버전;
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_vnm2); // 유료화만;
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_vnm);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_vnm);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_vnm);
				INAPP_ALREADY = res.getString(R.string.str_success_already_vnm);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_vnm);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_vnm);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_vnm);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_vnm);
				
				LANGUAGES = res.getStringArray(R.array.language_vnm);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_vnm);
				// The shared lang_codes array.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_vnm);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_vnm);
				VOICE_SEARCH= res.getString(R.string.voice_s_vnm);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_vnm);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_vnm);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_vnm);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_vnm);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_vnm);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_vnm);
				// Stored as loaded, with no prefix.
				NOTIFI_ON = res.getString(R.string.noti_on_vnm);
				NOTIFI_OFF = res.getString(R.string.noti_off_vnm);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_vnm);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_vnm);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_vnm);
				
				// Reads the _eng freecall ids, as cases 5 to 8 do.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_eng);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_eng);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_vnm);
				MORE_SEE = res.getString(R.string.txt_more_see_vnm);
				
				// Ends the Vietnamese block so control does not fall into case 10.
				break;
			case 10: // 말레이시아 인도네시아
				// Case 10 reads the _idn resources and is the highest language number handled; the
				// freecall pair again comes from _eng.
				LEFT_TITLE = res.getString(R.string.title_idn);
				OK_STRING = res.getString(R.string.ok_idn); // "OK";
				CANCEL_STRING = res.getString(R.string.cancel_idn); // "취소";
				RECENT_STRING = res.getString(R.string.recently_idn); // 최근검색;
				BOOKMARK_STRING = res.getString(R.string.bookmark_idn); // 단어장;
				PLAY_ALL_INFO = res.getString(R.string.play_all_info_idn); // 모두
																			// 들려주기
																			// 버튼에
																			// 표시
																			// 되는
																			// 텍스트.;
				NO_RESULT = res.getString(R.string.no_search_result_idn);
				INFOMATION = res.getString(R.string.info_str_idn); // 상세내용 진입;
				PLAY_ALL = res.getString(R.string.play_all_idn); // 전부 재생;
				TTS_WARNING = res.getString(R.string.tts_play_warning_idn); // TTS
																			// 알림;
				EMPTY_WARNING = res.getString(R.string.add_user_word_warning_idn); // 빈공간
																					// 입력
																					// 됐음;
				BOOKMARK_ADDED = res.getString(R.string.insert_bookmark_idn); // 단어장
																				// 추가;
				BOOKMARK_DELETED = res.getString(R.string.delete_bookmark_idn); // 단어장삭제;
				BOOKMARK_FULL_WARNING = res.getString(R.string.interest_warning_idn); // 단어장
																						// Full;
				TRANSLATE_FAIL = res.getString(R.string.translate_fail_idn); // 번역
																				// 실패;
				DELETE_STRING = res.getString(R.string.delete_idn); // 삭제;

				SELECT_DELETE_CONFIRM = res.getString(R.string.select_del_confirm_idn);
				NO_DELETE_ITEM = res.getString(R.string.no_delete_item_idn); // 삭제할
																				// 항목이
																				// 존재하지
																				// 않습니다.;
				NO_SELECTED_ITEM = res.getString(R.string.no_selected_item_idn); // 선택된
																					// 항목이
																					// 없습니다.;
				ALL_DEL_CONFIRM = res.getString(R.string.all_del_confirm_idn); // 실행
																				// 시
																				// 최근
																				// 검색
																				// 기록이
																				// 전부
																				// 삭제되며
																				// 복구할
																				// 수
																				// 없습니다.
																				// 실행하시겠습니까?;

				SEARCH_LABEL = res.getString(R.string.searchlabel_idn); // 검색어 입력;
				// Same searchlabel_idn id as SEARCH_LABEL, so the two fields match.
				SEARCH_ALERT = res.getString(R.string.searchlabel_idn);
				APP_TITLE = res.getString(R.string.title_idn); // 번역 백과사전;
				MARKET_WARINING = res.getString(R.string.is_free_ver_idn); // 무료 버전;
				MARKET_WARINING2 = res.getString(R.string.is_free_ver_idn2); // 유료화만;
				
				INAPP_ERROR_ERROR = res.getString(R.string.str_unexpected_inapp_err_idn);
				INAPP_ERROR_NOSUPPORT = res.getString(R.string.str_unsupported_inapp_err_idn);
				INAPP_SUCCESS = res.getString(R.string.str_success_inapp_idn);
				INAPP_ALREADY = res.getString(R.string.str_success_already_idn);
				
				NO_TRAN_TEXT = res.getString(R.string.no_tran_txt_idn);
				DO_INPUT_TRAN_TEXT = res.getString(R.string.do_input_txt_idn);
				DO_SHARE_TEXT = res.getString(R.string.do_share_txt_idn);
				SAVED_CLIP_BOARD = res.getString(R.string.saved_txt_idn);
				
				LANGUAGES = res.getStringArray(R.array.language_idn);
				CATEGORY_NAMES = res.getStringArray(R.array.cate_idn);
				// The shared lang_codes array.
				SEARCH_LANG_CODES = res.getStringArray(R.array.lang_codes);
				
				CHOICE_SEARCH = res.getString(R.string.choice_search_idn);
				KEYBOARD_SEARCH = res.getString(R.string.keyboard_s_idn);
				VOICE_SEARCH= res.getString(R.string.voice_s_idn);
				
				CATE_MENU_STRINGS = res.getStringArray(R.array.cate_menu_idn);
				MAIN_MENU_STRINGS = res.getStringArray(R.array.sentence_main_menu_idn);
				SEN_LIST_MENU_STRINGS = res.getStringArray(R.array.main_menu2_idn);
				DETAIL_MENU_STRINGS = res.getStringArray(R.array.main_menu_idn);
				INTER_RECEN_MENU_STRINGS = res.getStringArray(R.array.inter_menu_idn);
				
				WIDGET_TITLE = res.getString(R.string.widget_title_idn);
				// Stored without a prefix.
				NOTIFI_ON = res.getString(R.string.noti_on_idn);
				NOTIFI_OFF = res.getString(R.string.noti_off_idn);
				
				NETWORK_FAIL = res.getString(R.string.network_fail_idn);
				TRANS_VALID_7 = res.getString(R.string.trans_valid_7_idn);
				PURSHADE_FAIL = res.getString(R.string.purshade_fail_idn);
				
				// Reads the _eng freecall ids, the last of the six cases that do so.
				DLG_TITLE_FREECALL = res.getString(R.string.dlg_title_freecall_eng);
				DLG_BODY_FREECALL = res.getString(R.string.dlg_body_freecall_eng);
				TAB_TITLE_HISTORY = res.getString(R.string.tab_title_inter_histroy_idn);
				MORE_SEE = res.getString(R.string.txt_more_see_idn);
				
				// Ends case 10. Without this break, control would fall into default, which does
				// nothing, so the result would be the same; it keeps the block in the same form as
				// the others.
				break;

			// Reached for any number outside 1 to 10. No field except t_text is touched, so every
			// other field keeps the language of the last case that ran, or stays null if no case
			// has run since the class loaded.
			default:
				break;
		}

	}
}
