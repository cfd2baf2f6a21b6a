package com.ralnelia.translator.l10.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner the screens show while they work (search, translation, intro). The caller returns
 * it from onCreateDialog and closes it later with removeDialog.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Builds the spinner, with the title and message when given, and shows it. Like the
	 * framework's ProgressDialog.show, the dialog can't be cancelled.
	 */
	public ProgressDialog show(Context context, CharSequence title, CharSequence message) {
		// The framework requires requestWindowFeature before setContentView. Otherwise it throws.
		if (title == null)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
			setTitle(title);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 10 dp in pixels. At density 2.0 that is 20 px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		if (message != null) {
			TextView tv = new TextView(context);
			tv.setText(message);
			tv.setPadding(pad, 0, 0, 0);
			layout.addView(tv);
		}
		setContentView(layout);
		// Back and outside touches don't close it. Only the caller's removeDialog does.
		setCancelable(false);
		show();
		return this;
	}
}
