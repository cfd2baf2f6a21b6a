/*
 * Runs a keyword search against DatabaseHelper on a worker thread and hands the result back
 * through mHandler, which wraps the cursor in a SentenceAdapter and reports it to the
 * SearchCompleteListener with the engine's sequence number. An empty keyword produces a toast
 * instead of a search. When the adapter binds a row, it fetches the detail segments for both
 * languages and picks the keyword's alternative for each change-word slot. It records that choice
 * in an IndexData entry, which makeOther_text reuses for the other-language line and onItemClick
 * reuses to pass the row to SentenceDetail. mHandler is created when the engine is constructed, so
 * construction must happen on a thread with a Looper, and the handler's work runs there.
 */
package com.ralnelia.translator.l10.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.CateList;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SearchMain;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.SentenceList;
import com.ralnelia.translator.l10.main.SentenceMain;
import com.ralnelia.translator.l10.main.TabHost_FirstTab;
import com.ralnelia.translator.l10.main.TabHost_SecondTab;
import com.ralnelia.translator.l10.main.TabHost_fourthTab;
import com.ralnelia.translator.l10.main.TabHost_thirdTab;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.vo.IndexData;

import java.util.ArrayList;

public class SearchEngine extends Thread {
    private String mKeyword;
    private SearchCompleteListener mListener;
    /**
     * Shared by every engine; each constructor increments it and copies the new value, so the
     * first engine gets 1 and the second gets 2.
     */
    public static int mSearchNum = 0;
    private DatabaseHelper db;
    private SentenceAdapter mAdapter;
    private Context mContext;

    /**
     * Passed to onSearchCompleted with the adapter (or with null), telling the listener which
     * engine produced the result.
     */
    public int mCurrentSearchNum;
    /**
     * Held per engine: run() writes it on the worker thread and the handler reads it later, so
     * each search wraps its own cursor.
     */
    private Cursor searchResults;

    /**
     * Filled by bindView with one entry per row bound and searched by onItemClick by id; rebinding
     * a row appends another entry, and the lookup takes the first match.
     */
    private ArrayList<IndexData> indexData = new ArrayList<IndexData>();

    /**
     * custom 핸들러
     */
    private Handler mHandler = new Handler() {
        // Runs on the Looper of the thread that built the engine, not on the search thread, so
        // creating the adapter and showing the toast happen there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DB_SEARCH_COMPLETE :
                    // searchResults was assigned in run before this message was sent, so the
                    // cursor is already set when the message arrives.
                    mAdapter = new SentenceAdapter(mContext, searchResults);
                    // With a non-empty keyword the listener gets the adapter; otherwise it gets
                    // null with the same search number.
                    if (mAdapter != null && mListener != null && mKeyword.length() != 0 && mKeyword != null) 
                        mListener.onSearchCompleted(mAdapter, mCurrentSearchNum);
                    else
                        mListener.onSearchCompleted(null, mCurrentSearchNum);
                    break;
                case NO_SEARCH_KEYWORD :
                    TSToast.showToast(TSToast.NO_SEARCH_KEYWORD, mContext);
                    break;
            }
        }
    };

    /**
     * The DatabaseHelper takes the current language pair from DTO, so a language change after
     * construction does not affect this engine.
     */
    public SearchEngine(Context context, SearchCompleteListener listener, String keyword) {
        db = new DatabaseHelper(context, DTO.getUser_lang(), DTO.getOther_lang(), false);
        if(SentenceDetail.thaiFont==null)
        	SentenceDetail.getFont(context);
        // The counter is bumped before being copied, so mCurrentSearchNum equals mSearchNum until
        // another engine is constructed.
        mSearchNum++;
        mCurrentSearchNum = mSearchNum;
        mListener = listener;
        mKeyword = keyword;
        mContext = context;
    }

    @Override
    public void run() {
        // An empty keyword skips the database entirely, and the handler only shows the no-keyword
        // toast.
        if (mKeyword.length() == 0) {
            mHandler.sendEmptyMessage(NO_SEARCH_KEYWORD);
        } else {
            db.openDataBase();
            // The cursor is kept in the field so the handler, on its own thread, can wrap it.
            searchResults = db.Search(mKeyword);
            db.close();
            // Sent last so the handler never sees the search result before it is stored.
            mHandler.sendEmptyMessage(DB_SEARCH_COMPLETE);
        }
    }

    /**
     * Changes the keyword that run, the handler and bindView read, including the highlighting done
     * through getDetail and getKeywordIndex.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    /**
     * Null until the handler has processed DB_SEARCH_COMPLETE.
     */
    public SentenceAdapter getSentenceAdapter() {
        return (mAdapter != null ? mAdapter : null);
    }

    public interface SearchCompleteListener {
        public void onSearchCompleted(SentenceAdapter adapter, int searchNum);
    }

    /**
     * Message codes for mHandler; handleMessage acts on DB_SEARCH_COMPLETE and NO_SEARCH_KEYWORD.
     */
    public static final int DB_SEARCH_COMPLETE = 1001;
    public static final int NO_SEARCH_KEYWORD = 1002;
    public static final int FINISH_TRANSLATE = 1003;
    public static final int FAIL_TRANSLATE = 1004;

    /**
     * Removes every ' ' character in two passes, first counting and then copying into an array of
     * exact size. For example, "a b c" counts 2, allocates 3 chars and returns "abc". The input
     * "." alone returns an empty string.
     */
    public String eleminateSpace(String keyword) {
        String returnString = "";
        if (!keyword.equals(".")) {
            char[] temp = keyword.toCharArray();
            int cnt = 0;
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] == ' ') cnt++;
            }
            char[] temp1 = new char[temp.length - cnt];
            cnt = 0;
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] == ' ') {

                } else {
                    temp1[cnt++] = temp[i];
                }
            }
            returnString = String.valueOf(temp1);
        }
        return returnString;
    }

    /**
     * 리스트의 Adapter Class 
     *
     */
    public class SentenceAdapter extends CursorAdapter implements AdapterView.OnItemClickListener {
        /**
         * Shadows the engine's mContext; it is the context given to the adapter, which the handler
         * sets to the engine's context.
         */
        private Context mContext;
        /**
         * Captured in newView from the parent; bindView uses it, so a row must be created by
         * newView before any bind.
         */
        private ListView lv;

        public SentenceAdapter(Context context, Cursor c) {
            // Passing true asks CursorAdapter to requery automatically when the cursor's data
            // changes.
            super(context, c, true);
            mContext = context;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Rows without the other-language text view are ignored, so no detail screen opens for
            // them.
            TextView v1 = (TextView) arg1.findViewById(R.id.AtOnceListText1);
            if (v1 == null)
                return;

            v1.setBackgroundDrawable(null);
            LinearLayout ll = (LinearLayout) arg1.findViewById(R.id.ll_2);
            // The first child of ll_2 holds the row id as decimal text, which parseInt turns back
            // into the id.
            TextView vv = (TextView) ll.getChildAt(0);

            int _id = Integer.parseInt(vv.getText().toString());
            Intent go_SentenceDetail = new Intent(mContext, SentenceDetail.class);
            go_SentenceDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            go_SentenceDetail.setAction("GO_SEARCH");
            // Attaches the IndexData recorded for this id when the row was bound; if none matches,
            // no extra is added.
            for (IndexData id : indexData) {
                if (id.get_Id() == _id) {
                    go_SentenceDetail.putExtra("indexData", id);
                    break;
                }
            }

            // Stores where this id sits in DTO's id list; if it is absent, the stored position is
            // left unchanged.
            for (int i = 0; i < DTO.getIdList().length; i++) {
                if (_id == DTO.getIdList()[i]) {
                    DTO.setIdListPosition(i);
                    break;
                }
            }
            go_SentenceDetail.putExtra("com.ralnelia.translator.l10.main.sentenceId", _id);
            // The detail screen opens inside the parent tab host of the hosting activity; a
            // SentenceDetail can sit in any of the four tab groups.
            if (mContext instanceof SentenceDetail) {
                Activity parent = ((Activity) mContext).getParent();
                if (parent instanceof TabHost_FirstTab)
                    ((TabHost_FirstTab) parent).startChildActivity("some id", go_SentenceDetail);
                else if (parent instanceof TabHost_SecondTab)
                    ((TabHost_SecondTab) parent).startChildActivity("some id", go_SentenceDetail);
                else if (parent instanceof TabHost_thirdTab)
                    ((TabHost_thirdTab) parent).startChildActivity("some id", go_SentenceDetail);
                else if (parent instanceof TabHost_fourthTab)
                    ((TabHost_fourthTab) parent).startChildActivity("some id", go_SentenceDetail);
            } else if (mContext instanceof SearchMain) {
                ((TabHost_SecondTab) ((Activity) mContext).getParent()).startChildActivity("some id", go_SentenceDetail);
            } else if (mContext instanceof SentenceMain) {
                ((TabHost_FirstTab) ((Activity) mContext).getParent()).startChildActivity("some id", go_SentenceDetail);
            } else if (mContext instanceof CateList) {
                ((TabHost_FirstTab) ((Activity) mContext).getParent()).startChildActivity("some id", go_SentenceDetail);
            } else if (mContext instanceof SentenceList) {
                ((TabHost_FirstTab) ((Activity) mContext).getParent()).startChildActivity("some id", go_SentenceDetail);
            }
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            // Cursor column 0 is the row id, and columns 1 and 2 are keys into the user-language
            // and other-language details. Each returned String[] segment starts with a slot code
            // followed by its text alternatives.
            ArrayList<String[]> user_langs = db.getDetail(cursor.getString(1), true, mKeyword);//사용자 설정언어
            ArrayList<String[]> other_langs = db.getDetail(cursor.getString(2), true, mKeyword);//중국어등

            TextView[] AtOnceListText = { (TextView) v.findViewById(R.id.AtOnceListText01),
                    (TextView) v.findViewById(R.id.AtOnceListText02),
                    (TextView) v.findViewById(R.id.AtOnceListText03),
                    (TextView) v.findViewById(R.id.AtOnceListText04),
                    (TextView) v.findViewById(R.id.AtOnceListText05),
                    (TextView) v.findViewById(R.id.AtOnceListText06),
                    (TextView) v.findViewById(R.id.AtOnceListText07)
            };
            
            // Every slot is hidden first, so a recycled view does not keep text from an earlier
            // row; the loop below shows only the slots it fills.
            for(int i=0;i<AtOnceListText.length;i++){
            	AtOnceListText[i].setVisibility(View.GONE);
            	// Language code 8 gets thaiFont and any other code gets nomalFont; the same rule
            	// applies to the other-language view below.
            	if(DTO.getUser_lang() == 8)
                	AtOnceListText[i].setTypeface(SentenceDetail.thaiFont);
                else
                	AtOnceListText[i].setTypeface(SentenceDetail.nomalFont);
            }

            TextView AtOnceListText1 = ((TextView) v.findViewById(R.id.AtOnceListText1));
            if(DTO.getOther_lang() == 8)
            	AtOnceListText1.setTypeface(SentenceDetail.thaiFont);
            else
            	AtOnceListText1.setTypeface(SentenceDetail.nomalFont);
            
            TextView _idText = ((TextView) v.findViewById(R.id._idText));
            if (_idText != null) 
                _idText.setText(Integer.toString(cursor.getInt(0)));

            // This row's IndexData is shared with makeOther_text and, through indexData, with
            // onItemClick.
            IndexData id = new IndexData();
            id.set_Id(cursor.getInt(0));
            if (AtOnceListText != null) {
                String buffer = new String();
                String temp = "";
                // buffer accumulates all the text shown so far in the row, and temp is only the
                // current segment.
                for (int i = 0; i < user_langs.size(); i++) {
                    int selectedColor = 0;
                    int textColor = mContext.getResources().getColor(R.color.recent_Normal_text);

                    // A segment with alternatives and a slot code other than "0" is a change word.
                    // The other-language segment with the same code is looked up, db picks the
                    // keyword's alternative index k, and that alternative is shown highlighted.
                    if (user_langs.get(i).length > 1 && !user_langs.get(i)[0].equals("0")) {
                        String[] otherLangData = null;
                        for (int j = 0; j < other_langs.size(); j++) {
                            if (other_langs.get(j)[0].equals(user_langs.get(i)[0])) {
                                otherLangData = other_langs.get(j);
                                break;
                            }
                        }
                        int k = db.getKeywordIndex(user_langs.get(i), otherLangData, mKeyword);
                        // Only slot codes 1 to 4 are recorded; any other code leaves the IndexData
                        // unchanged.
                        switch (Integer.parseInt(user_langs.get(i)[0])) {
                            case 1 :
                                id.setChangeWord1_index(k);
                                break;
                            case 2 :
                                id.setChangeWord2_index(k);
                                break;
                            case 3 :
                                id.setChangeWord3_index(k);
                                break;
                            case 4 :
                                id.setChangeWord4_index(k);
                                break;
                        }
                        temp = user_langs.get(i)[k];
                        temp = DTO.getEliminateBlank(temp);
                        buffer += temp;
                        selectedColor = R.drawable.bg_convert_list_selected;
                        textColor = mContext.getResources().getColor(R.color.change_text_color);

                    } else {
                        // A fixed segment shows its first text element, or the code element itself
                        // when the array has only one element.
                        if (user_langs.get(i).length > 1) {
                            temp = user_langs.get(i)[1];
                            temp = DTO.getEliminateBlank(temp);
                            buffer += temp;
                        } else {
                            temp = user_langs.get(i)[0];
                            temp = DTO.getEliminateBlank(temp);
                            buffer += temp;
                        }
                    }

                    // Segments past the seventh are still added to buffer but have no view to show
                    // them.
                    if (i >= AtOnceListText.length) continue;
                    Paint paint = new Paint();
                    paint.setTextSize(24);
                    // Measures the whole row so far at text size 24. Once it exceeds 294 px, this
                    // segment becomes single-line and the loop stops, so later segments stay
                    // hidden and their slots are not recorded. For example, if three segments
                    // measure 300 px, views four to seven stay GONE.
                    float measureText = paint.measureText(buffer, 0, buffer.length());
                    if (measureText > 294) {
                        AtOnceListText[i].setSingleLine(true);
                        AtOnceListText[i].setText(temp);
                        AtOnceListText[i].setTextColor(textColor);
                        AtOnceListText[i].setBackgroundResource(selectedColor);
                        AtOnceListText[i].setVisibility(View.VISIBLE);
                        break;
                    } else {
                        AtOnceListText[i].setText(temp);
                        AtOnceListText[i].setTextColor(textColor);
                        AtOnceListText[i].setBackgroundResource(selectedColor);
                        AtOnceListText[i].setVisibility(View.VISIBLE);
                    }
                }
                // Added on every bind, whether or not the loop ended early.
                indexData.add(id);
            }

            if (AtOnceListText1 != null) {
                AtOnceListText1.setTextColor(mContext.getResources().getColor(R.color.recent_Normal_text_s));
                // Built with the same IndexData, so each change word in the other language uses
                // the alternative chosen above.
                AtOnceListText1.setText(makeOther_text(other_langs, id));
            }

            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_listitem_normal));
            // Set on the ListView each time a row binds, making this adapter the list's click
            // listener.
            lv.setSelector(R.drawable.list_bg_selected);
            lv.setOnItemClickListener(this);
        }

        /**
         * 다른언어들 가져오는 함수
         * @param other_langs 다른언어들
         * @param id 색깔바뀌는거때문에
         */
        private String makeOther_text(ArrayList<String[]> other_langs, IndexData id) {
            String temp = "";
            // Code 0 takes element 1, and codes 1 to 4 take the index recorded for that slot. A
            // single-element segment is appended as is, and other codes add nothing.
            for (String[] s : other_langs) {
                if (s.length > 1) {
                    switch (Integer.parseInt(s[0])) {
                        case 0 :
                            temp += s[1];
                            break;
                        case 1 :
                            temp += s[id.getChangeWord1_index()];
                            break;
                        case 2 :
                            temp += s[id.getChangeWord2_index()];
                            break;
                        case 3 :
                            temp += s[id.getChangeWord3_index()];
                            break;
                        case 4 :
                            temp += s[id.getChangeWord4_index()];
                            break;
                    }
                } else {
                    temp += s[0];
                }
            }
            return temp;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.mainlist, parent, false);
            // Assumes the adapter is attached to a ListView, because parent is cast directly.
            lv = (ListView) parent;
            return v;
        }

    }
}
