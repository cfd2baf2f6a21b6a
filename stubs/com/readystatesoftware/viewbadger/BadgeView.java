// Stand-in for the ViewBadger library's BadgeView (com.readystatesoftware.viewbadger): a small
// TextView badge laid over a target view. It puts the target and itself into a FrameLayout in the
// target's place, and starts hidden until show().
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (4 * density);
		setPadding(pad, 0, pad, 0);
		setTextColor(Color.WHITE);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * density);
		setBackgroundDrawable(bg);
		setVisibility(View.GONE);

		FrameLayout container = new FrameLayout(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(container, index, lp);
		}
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/**
	 * @param position where the badge sits on the target, as Gravity flags (53 = TOP | RIGHT)
	 */
	public void setBadgePosition(int position) {
		// The value is used as Gravity; the library's setBadgePosition takes its own POSITION_
		// constants instead.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = position;
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
