/*
 * Shows one of three fixed messages from AppStrings in a custom toast layout whose typeface
 * follows the user language. A single static Toast is reused across calls, so each new message
 * cancels and replaces the one on screen.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;

public class TSToast {
    /**
     * Created once with the first caller's context and kept for every later call.
     */
    private static Toast mToast = null;
    public static final int NO_SEARCH_KEYWORD = 1;
    public static final int NO_DELETE_ITEM = 2;
    public static final int NO_SELECTED_ITEM = 3;

    public static void showToast(int flag, Context context) {
        String msg = "";
        if (mToast == null)
            mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

        // An unknown flag leaves msg empty, so an empty toast is shown.
        switch (flag) {
            case NO_SEARCH_KEYWORD :
                msg = AppStrings.SEARCH_ALERT;
                break;
            case NO_DELETE_ITEM :
                msg = AppStrings.NO_DELETE_ITEM;
                break;
            case NO_SELECTED_ITEM :
                msg = AppStrings.NO_SELECTED_ITEM;
                break;
        }

        // Cancelling before swapping the view makes repeated calls replace the current toast
        // rather than queue behind it.
        mToast.cancel();
        mToast.setView(getToastView(context,msg));
        mToast.show();
    }

    private static View getToastView(Context context, String msg) {
    	LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout v = (LinearLayout) li.inflate(R.layout.transient_notification, null);
        TextView toastTv = (TextView) v.getChildAt(0);
        toastTv.setText(msg);
        // Loads the font on every call, before the typeface for language code 8 or the others is
        // chosen.
        SentenceDetail.getFont(context);
        if(DTO.getUser_lang()==8)
        	toastTv.setTypeface(SentenceDetail.thaiFont);
        else
        	toastTv.setTypeface(SentenceDetail.nomalFont);
        
        return v;

    }


}
