// Stand-in for the LuxAd ad SDK's Fullscreen: a whole-screen dialog with the ad (picture or text) that opens the ad
// when touched, and a close button.
package kr.raltevia.luxad.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class Fullscreen extends Dialog {
	private final String[] adInfo;
	private final boolean isReal;
	private final boolean jsonClick;
	private ADListener listener;

	public Fullscreen(Context context, String ad, boolean isReal) {
		this(context, ad, isReal, false);
	}

	public Fullscreen(Context context, String ad, boolean isReal, boolean jsonClick) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.adInfo = ad.split("\t");
		this.isReal = isReal;
		this.jsonClick = jsonClick;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		View content = Utility.adContent(context, adInfo[2]);
		content.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				open();
			}
		});
		box.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button close = new Button(context);
		close.setText("닫기");
		close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});
		box.addView(close);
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
