package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Tab 1's middle screen. ACTION_CATEGORY lists the categories of the theme in the theme extra,
 * ACTION_SUBCATEGORY the subcategories of the category whose header row id is "s_id_name". Both
 * lists are the header rows of the sentence database (CONTENTSLIST -1). A tap opens the
 * subcategories of a category that has them, otherwise SentenceList with the sentences.
 */
public class CateList extends Activity implements AdapterView.OnItemClickListener {
	public static final String ACTION_CATEGORY = "com.ralnelia.translator.l10.main.ACTION_CATEGORY";
	public static final String ACTION_SUBCATEGORY = "com.ralnelia.translator.l10.main.ACTION_SUBCATEGORY";
	private static final String THEME_KEY = "com.ralnelia.translator.l10.main.themeIntentKey";
	/** Action given to SentenceList; its resetThis only tells it apart from the detail screen's. */
	private static final String ACTION_FROM_CATELIST = "com.ralnelia.rightnow.l10.main.CateList";

	private DatabaseHelper db;
	private TextView mTitle;
	private ListView mList;
	private String mTheme;
	private boolean isSubCategory;
	private int mFirstUserLang, mFirstOtherLang;
	private TSPurchaseConfirmPopup mPurchasePopup;

	/** One header row: cursor columns 0 (_id), 1 and 2 (texts), 4 to 6. */
	private static class Row {
		int id, category, subCategory, contentsList;
		String userText, otherText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Code 0 means no language is set. The screen stops here before any view is made, so
		// mTitle stays null, and onResume checks for that.
		if (DTO.getUser_lang() == 0 || DTO.getOther_lang() == 0) {
			SentenceList.ifError(this);
			return;
		}
		setContentView(R.layout.cate_list_main);
		DTO.currentActivitis.add(this);

		mTheme = getIntent().getStringExtra(THEME_KEY);
		// Any action other than ACTION_SUBCATEGORY, a missing one too, gives the category list.
		isSubCategory = ACTION_SUBCATEGORY.equals(getIntent().getAction());

		mTitle = (TextView) findViewById(R.id.cate_title);
		mList = (ListView) findViewById(R.id.cate_listView);
		mList.setOnItemClickListener(this);

		setValues();
	}

	/** (Re)reads strings, title and rows for the current language pair. */
	private void setValues() {
		// Kept so that onResume can see a language change made on another screen.
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();
		// Called for its side effect: it reloads the AppStrings statics for the current user
		// language.
		AppStrings.getInstance(this);
		// The fonts are loaded once; a null thaiFont means they are not loaded yet.
		if (SentenceDetail.thaiFont == null)
			SentenceDetail.getFont(this);
		// Language code 8 takes the Thai font, as in every list row below.
		mTitle.setTypeface(mFirstUserLang == 8 ? SentenceDetail.thaiFont : SentenceDetail.nomalFont);

		// themeNumber gives 1 to 12, so the index is 0 to 11, and CATEGORY_NAMES needs at least 12
		// entries.
		String title = AppStrings.CATEGORY_NAMES[themeNumber(mTheme) - 1];
		ArrayList<Row> rows = new ArrayList<Row>();

		// Kept as a field, since onItemClick opens it again.
		db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang, false);
		db.openDataBase();
		Cursor c;
		if (isSubCategory) {
			// When an extra is missing the defaults are s_id_name 0, category 1 and subcategory
			// -1.
			int categoryId = getIntent().getIntExtra("s_id_name", 0);
			title += " > " + db.getSubCategoryName(categoryId);
			c = db.getSentences(categoryId, getIntent().getIntExtra("category", 1),
					getIntent().getIntExtra("subcategory", -1), mTheme, false,
					mFirstUserLang, mFirstOtherLang);
		} else {
			c = db.getSentences(mTheme, false, mFirstUserLang, mFirstOtherLang);
		}
		// Column 3 is not read.
		while (c.moveToNext()) {
			Row r = new Row();
			r.id = c.getInt(0);
			r.userText = c.getString(1);
			r.otherText = c.getString(2);
			r.category = c.getInt(4);
			r.subCategory = c.getInt(5);
			r.contentsList = c.getInt(6);
			rows.add(r);
		}
		c.close();
		db.close();

		mTitle.setText(title);
		mList.setAdapter(new ArrayAdapter<Row>(this, R.layout.cate_list_item, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.cate_list_item, parent, false);
				TextView user = (TextView) v.findViewById(R.id.cate_item_user);
				TextView other = (TextView) v.findViewById(R.id.cate_item_other);
				// The row fonts follow the current DTO pair, read on each bind.
				user.setTypeface(DTO.getUser_lang() == 8 ? SentenceDetail.thaiFont : SentenceDetail.nomalFont);
				other.setTypeface(DTO.getOther_lang() == 8 ? SentenceDetail.thaiFont : SentenceDetail.nomalFont);
				user.setText(getItem(position).userText);
				other.setText(getItem(position).otherText);
				return v;
			}
		});
	}

	/** Maps the theme letters A to L to 1 to 12, as SentenceList does; anything else gives 1. */
	private static int themeNumber(String theme) {
		// For example "C" gives index 2 and returns 3; null, "" or "AB" return 1.
		int n = theme != null && theme.length() == 1 ? "ABCDEFGHIJKL".indexOf(theme.charAt(0)) : -1;
		return n < 0 ? 1 : n + 1;
	}

	/** In the lite version only the themes the caller flagged with isA are open. */
	private boolean isClosedTheme() {
		// Called for its side effect, which refreshes the purchase state before IS_LITE_VERSION is
		// read.
		SettingConfigue.getPurchasedVersion(this);
		return DTO.isIS_LITE_VERSION() && !getIntent().getBooleanExtra("isA", false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checked on every tap, so a purchase opens the theme without reopening the screen.
		if (isClosedTheme()) {
			showPurchasePopup();
			return;
		}
		Row r = (Row) parent.getItemAtPosition(position);
		TabHost_FirstTab tab = (TabHost_FirstTab) getParent();

		boolean hasSubCategory = false;
		// A subcategory screen never looks for deeper levels, so there are at most two levels.
		if (!isSubCategory) {
			db.openDataBase();
			hasSubCategory = db.isNeedSubCategory(r.id);
			db.close();
		}

		if (hasSubCategory) {
			// Same extras as SentenceList's Back builds for this screen.
			Intent go_subCategory = new Intent(this, CateList.class);
			go_subCategory.setAction(ACTION_SUBCATEGORY);
			go_subCategory.putExtra(THEME_KEY, mTheme);
			go_subCategory.putExtra("isA", getIntent().getBooleanExtra("isA", false));
			go_subCategory.putExtra("category", r.category);
			go_subCategory.putExtra("subcategory", r.subCategory);
			go_subCategory.putExtra("s_id_name", r.id);
			// "1234" marks the two-level path and "1111" the one-level path; the screen that gets
			// them compares the exact strings.
			go_subCategory.putExtra("is_2step", "1234");
			tab.startChildActivity("some id", go_subCategory);
		} else {
			// s_id_name is the header row id less 2, as SentenceDetail passes it; s_id_name2 is
			// the category's header row when this is a subcategory.
			Intent go_list = new Intent(this, SentenceList.class);
			go_list.setAction(ACTION_FROM_CATELIST);
			go_list.putExtra("theme", mTheme);
			go_list.putExtra("category", r.category);
			go_list.putExtra("subcategory", r.subCategory);
			go_list.putExtra("contentsList", r.contentsList);
			// For example header row 12 is passed as 10.
			go_list.putExtra("s_id_name", r.id - 2);
			if (isSubCategory) {
				go_list.putExtra("is_2step", "1234");
				go_list.putExtra("s_id_name2", getIntent().getIntExtra("s_id_name", 0));
			} else {
				go_list.putExtra("is_2step", "1111");
			}
			// A new list starts at its top, not where the last one was left.
			DTO.setList_position(0);
			tab.startChildActivity("some id", go_list);
		}
	}

	/** The purchase popup of the other lite gates; "buy" opens the market screen. */
	private void showPurchasePopup() {
		mPurchasePopup = new TSPurchaseConfirmPopup(getParent(), TSAdmobHelperImple.getInstance(),
				new TSPurchaseConfirmPopup.Callback() {

					@Override
					public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
						// The popup is closed before the market screen is opened, on either
						// answer.
						mPurchasePopup.dimiss();
						if (bPurchaseNow) {
							Intent it = new Intent(CateList.this, MarketClass.GetClass());
							startActivity(it);
						}
					}

					public String getProductPriceString(boolean bDiscount) {
						return null;
					}

					public Date getProductDiscountStartDay() {
						return new Date();
					}

					public Date getProductDiscountEndDay() {
						// The discount ends 7 days from now: 7 × 86,400,000 ms = 604,800,000 ms.
						return new Date(new Date().getTime() + 7 * 86400000l);
					}
				}, TSPurchaseConfirmPopup.TYPE_PURCHASE);
		mPurchasePopup.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A language pair changed on another screen is shown on return.
		if (mTitle != null && (mFirstUserLang != DTO.getUser_lang() || mFirstOtherLang != DTO.getOther_lang()))
			setValues();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and routed to onBackPressed, so the tab parent does not handle
			// it itself.
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The subcategories go back to the theme's categories (the tab's stack is rebuilt, since a
	 * subcategory screen reached by SentenceList's Back has only SentenceMain below it); the
	 * categories go back to the screen below, SentenceMain.
	 */
	@Override
	public void onBackPressed() {
		TabHost_FirstTab tab = (TabHost_FirstTab) getParent();
		if (isSubCategory) {
			Intent go_category = new Intent(this, CateList.class);
			go_category.setAction(ACTION_CATEGORY);
			go_category.putExtra(THEME_KEY, mTheme);
			go_category.putExtra("isA", getIntent().getBooleanExtra("isA", false));
			// Cleared first, so that the rebuilt category screen has only what was below the
			// stack.
			tab.StackClear();
			tab.startChildActivity("some id", go_category);
		} else {
			// Asks the tab host to close this child screen.
			tab.finishFromChild(null);
		}
	}
}
