/*
 * Sets the four banner and image resource ids for the user language held in DTO. Each call to
 * getInstance picks them again, so callers should call it after the language changes and only then
 * read the static fields. Codes 1, 2 and 3 have their own banners. Codes 4 to 10 have their own
 * animation and info images but reuse the English banners. Any other code, including 0, leaves the
 * fields at their earlier values, or at 0 before any match.
 */
package com.ralnelia.translator.l10.main;

import com.garraren.master.kor.R;

public class AppDrawables {

	/**
	 * Resource ids written by getDrawables; they are shared by all callers, not held per instance.
	 */
	public static int BANNER_DRAWABLE;
	public static int ANIMATION_DRAWABLE;
	public static int INFO_TEXT_DRAWABLE;
	public static int M_RECT_BANNER_DRAWABLE;
	

	private static AppDrawables INSTANCE = new AppDrawables();

	/**
	 * Does its work through the static fields; the returned instance carries no state.
	 */
	public static AppDrawables getInstance() {

		getDrawables();

		return INSTANCE;
	}

	private AppDrawables() {
	}

	/**
	 * Language codes 1 to 10 are the same ones DTO.getUser_lang returns.
	 */
	private static void getDrawables() {
		switch (DTO.getUser_lang()) {
		case 1:
			ANIMATION_DRAWABLE = R.drawable.text_ani_kor;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_kor;
			BANNER_DRAWABLE = R.drawable.ts_banner_kor;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_kor;
			break;
		case 2:
			ANIMATION_DRAWABLE = R.drawable.text_ani_eng;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_eng;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 3:
			ANIMATION_DRAWABLE = R.drawable.text_ani_jap;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_jap;
			BANNER_DRAWABLE = R.drawable.ts_banner_jap;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_jap;
			break;
		case 4:
			ANIMATION_DRAWABLE = R.drawable.text_ani_chi;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_chi;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 5:
			ANIMATION_DRAWABLE = R.drawable.text_ani_fra;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_fra;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 6:
			ANIMATION_DRAWABLE = R.drawable.text_ani_deu;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_deu;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 7:
			ANIMATION_DRAWABLE = R.drawable.text_ani_esp;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_esp;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 8:
			ANIMATION_DRAWABLE = R.drawable.text_ani_tha;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_tha;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 9:
			ANIMATION_DRAWABLE = R.drawable.text_ani_vnm;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_vnm;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 10:
			ANIMATION_DRAWABLE = R.drawable.text_ani_idn;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_idn;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;

		}

	}
}
