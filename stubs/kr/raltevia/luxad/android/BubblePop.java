// Stand-in for the LuxAd ad SDK's BubblePop: a small dialog with the ad (picture or text) that opens the ad when
// touched, with a close button when asked for one.
package kr.raltevia.luxad.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class BubblePop extends Dialog {
	private final String[] adInfo;
	private final boolean isReal;
	private final boolean jsonClick;
	private ADListener listener;

	public BubblePop(Context context, String ad, boolean isReal, boolean dismissButton) {
		this(context, ad, isReal, dismissButton, false);
	}

	public BubblePop(Context context, String ad, boolean isReal, boolean dismissButton, boolean jsonClick) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.adInfo = ad.split("\t");
		this.isReal = isReal;
		this.jsonClick = jsonClick;
		LinearLayout box = new LinearLayout(context);
		View content = Utility.adContent(context, adInfo[2]);
		content.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				open();
			}
		});
		box.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		if (dismissButton) {
			Button close = new Button(context);
			close.setText("닫기");
			close.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dismiss();
				}
			});
			box.addView(close);
		}
		setContentView(box);
	}

	public void setListener(ADListener listener) {
		this.listener = listener;
	}

	private void open() {
		Utility.getInstance(getContext()).open(adInfo, isReal, jsonClick, listener);
		dismiss();
	}
}
