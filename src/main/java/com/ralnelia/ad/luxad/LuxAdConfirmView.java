/*
 * Shows a confirmation panel that starts hidden; its texts, buttons and optional ad box are found
 * by view tag the first time showNow runs. Callers set the helper, callback and type, then call
 * showNow. showNow fills the views once, shows the panel and, when there is both an ad container
 * and a helper, creates or reuses an ad view through LuxAdHelper and requests an ad into it.
 * Either button hides the panel, drops the ad view and reports true or false to the callback. The
 * five-argument showNow passes ad content to the current ad view.
 */
package com.ralnelia.ad.luxad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.translator.l10.main.AppDrawables;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.MarketClass;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.TSDialogManager;
import com.ralnelia.updateapi.UpdateAPI;

public class LuxAdConfirmView extends LinearLayout {

    /**
     * Type value that switches the panel to quit and cancel texts instead of buy-now and later
     * texts; findAllViews compares it with mType.
     */
    protected final static int PURCHASE_TYPE_INGAME_AD = 0x02;
    /**
     * Current ad view; null until showAppcAd creates one, and set back to null by hideNow so the
     * next show builds a new one.
     */
    LuxAdHelper.LuxAdView mAdAppcView;
    protected TSPurchaseConfirmPopup.Callback mCallback;
    /**
     * Set once findAllViews has run; the lookup never repeats, so later type or callback changes
     * never reach the labels or the price.
     */
    protected boolean mbViewIsInit = false;
    private LuxAdHelper mLuxHelper;
    private FrameLayout mAdContainer;
    private String mPriceStringFormat;
    private TextView mPriceView;
    private Context mContext;
    private int mType;

    public LuxAdConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept because the ad parameters cast it to Activity and the default-ad
        // click starts an activity from it.
        setVisibility(View.GONE);
        mContext = context;
    }

    public void setAppcHelper(LuxAdHelper _appcHelper) {
        mLuxHelper = _appcHelper;
    }

    /**
     * With bShow true, a container and a helper, the ad view is created on first use and an ad is
     * requested on every call; otherwise the else branch runs, so a missing helper leaves the
     * container hidden.
     */
    private void showAppcAd(boolean bShow) {
        if (bShow && mAdContainer != null && mLuxHelper != null) {
            if (mAdAppcView == null) {
                try {
                    // The context must be an Activity; otherwise the cast throws, the catch below
                    // leaves mAdAppcView null, and the container is still shown, empty.
                    TSAdViewParam adParam = new TSAdViewParam(
                            (Activity) mContext, mAdContainer,
                            AdSize.MEDIUM_RECTANGLE);

                    AppDrawables.getInstance();
                    adParam.setDefaultAd(AppDrawables.M_RECT_BANNER_DRAWABLE,
                            0, new TSAdViewParam.onDefaultAdClickListner() {

                        @Override
                        public void onClickDefaultAd(int nAdTag) {
                            // Tapping the fallback banner opens the activity from MarketClass,
                            // except when the market name equals "tstore" ignoring case, where the
                            // tap does nothing.
                            if (!UpdateAPI.getS_Market()
                                    .equalsIgnoreCase("tstore")) {
                                Intent it = new Intent(mContext,
                                        MarketClass.GetClass());
                                mContext.startActivity(it);
                            }
                        }
                    });

                    mAdAppcView = mLuxHelper.createAppcAdView(adParam);
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdAppcView = null;
                }
            }

            if (mAdAppcView != null) {
                mLuxHelper.requestAppcAd(mAdAppcView);
            }

            mAdContainer.setVisibility(View.VISIBLE);
        } else {
            // The reference and the container's views are dropped, so the next show creates a
            // fresh ad view.
            if (mAdAppcView != null) {
                mAdAppcView = null;
                mAdContainer.removeAllViews();
            }
            if (mAdContainer != null) {
                mAdContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Asks the callback for the price and fills it into the format string taken from the price
     * view; a null or empty price hides the view. A format of "%s only" with price "1.99" gives
     * "1.99 only". It only runs from findAllViews, so a callback set after the first showNow never
     * shows a price.
     */
    private void applyPriceString() {
        if (mPriceView != null && mPriceStringFormat != null
                && mCallback != null) {
            String szPriceInfo = mCallback.getProductPriceString(false);
            if (szPriceInfo != null && szPriceInfo.length() >= 1) {
                mPriceView.setText(String
                        .format(mPriceStringFormat, szPriceInfo));
                mPriceView.setVisibility(View.VISIBLE);
            } else {
                mPriceView.setVisibility(View.GONE);
            }
        }
    }

    protected void findAllViews() {
        if (mbViewIsInit == false) {
            // Called before the static string fields below are read; the returned instances are
            // not used.
            TSDialogManager.DialogStringManager.getInstance(getContext());
            AppStrings.getInstance(getContext());
            TextView tvPrice = (TextView) findViewWithTag("confirm_purchase_price");
            if (tvPrice != null) {
                mPriceView = tvPrice;
                tvPrice.setText(TSDialogManager.DialogStringManager.FULL_VERSION);
                // The FULL_VERSION text is set first and read back, so it becomes the format
                // passed to String.format.
                mPriceStringFormat = tvPrice.getText().toString();
                applyPriceString();
            }

            // The font is loaded once and applied below when the user language code is 8.
            if (SentenceDetail.thaiFont == null) {
                SentenceDetail.getFont(getContext());
            }
            mAdContainer = (FrameLayout) findViewWithTag("ad_container");
            Button btnOk = (Button) findViewWithTag("btn_purchase_now");
            TextView tv_confirm_purchase = (TextView) findViewWithTag("tv_confirm_purchase");
            if (btnOk != null) {
                // mType picks the button and message texts, so setType must come before the first
                // showNow.
                if (mType == PURCHASE_TYPE_INGAME_AD) {
                    if (DTO.getUser_lang() == 8) {
                        tv_confirm_purchase
                                .setTypeface(SentenceDetail.thaiFont);
                        btnOk.setTypeface(SentenceDetail.thaiFont);
                    }
                    btnOk.setText(TSDialogManager.DialogStringManager.QUIT);
                    tv_confirm_purchase
                            .setText(TSDialogManager.DialogStringManager.QUIT_CONFIRM);
                } else {
                    if (DTO.getUser_lang() == 8) {
                        tv_confirm_purchase
                                .setTypeface(SentenceDetail.thaiFont);
                        btnOk.setTypeface(SentenceDetail.thaiFont);
                    }
                    btnOk.setText(TSDialogManager.DialogStringManager.BTN_BUYNOW);
                    tv_confirm_purchase
                            .setText(TSDialogManager.DialogStringManager.DAY3_AFTER_POPUP);
                }

                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doNotifyPurchase(true);
                    }
                });
            }
            Button btnLater = (Button) findViewWithTag("btn_purchase_later");
            if (btnLater != null) {
                if (mType == PURCHASE_TYPE_INGAME_AD) {
                    btnLater.setText(AppStrings.CANCEL_STRING);
                } else {
                    if (DTO.getUser_lang() == 8) {
                        tv_confirm_purchase
                                .setTypeface(SentenceDetail.thaiFont);
                        btnLater.setTypeface(SentenceDetail.thaiFont);
                    }
                    btnLater.setText(TSDialogManager.DialogStringManager.BTN_LATER);
                }

                btnLater.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doNotifyPurchase(false);
                    }
                });
            }

            mbViewIsInit = true;
        }
    }

    /**
     * findAllViews has to run before the ad step because it sets mAdContainer; with no container
     * tagged ad_container, no ad is shown.
     */
    public void showNow() {
        if (mbViewIsInit == false) {
            findAllViews();
        }
        setVisibility(View.VISIBLE);
        if (mAdContainer != null) {
            showAppcAd(true);
        }
    }

    /**
     * Drops the ad view and its child views but leaves the container's visibility as it was; the
     * next showNow creates and requests a new ad view.
     */
    public void hideNow() {
        if (mAdAppcView != null) {
            mAdAppcView = null;
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
            }
        }
        setVisibility(View.GONE);
    }

    /**
     * Hides first so the panel is gone before the callback runs; true comes from the OK button,
     * false from the later or cancel button.
     */
    protected void doNotifyPurchase(boolean bPurchase) {
        hideNow();
        if (mCallback != null) {
            mCallback.onPurchaseConfirmViewDone(bPurchase);
        }
    }

    public void setCallback(TSPurchaseConfirmPopup.Callback callback) {
        mCallback = callback;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Passes ad content to the current ad view; before showNow or after hideNow there is none, and
     * the call does nothing.
     */
    public void showNow(String title, String desc, String callToActionPrompt,
                        Bitmap icon, Bitmap imageUrl) {
        if (mAdAppcView != null) {
            mAdAppcView.onShow(title, desc, callToActionPrompt, icon, imageUrl);
        }
    }
}
