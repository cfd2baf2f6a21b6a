/*
 * Items are collected with addActionItem, and each show() rebuilds the rows from them, so items
 * added after a show() appear only at the next one. Every row tap goes through onItemClick, which
 * subclasses such as QuickAction override to act after the item's listener.
 */
package com.ralnelia.translator.l10.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup of actions dropped down from the view it is made for (the edit buttons of the
 * bookmark and recent lists): one row per ActionItem, icon and title. A tap runs the item's
 * listener; the listener closes the popup with dismiss(). A tap outside closes it too.
 */
public class QuickAction2 {
	protected final View mAnchor;
	protected final Context mContext;
	protected final PopupWindow mWindow;
	private final ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();

	public QuickAction2(View anchor) {
		mAnchor = anchor;
		mContext = anchor.getContext();
		mWindow = new PopupWindow(mContext);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets an outside touch or Back close the window;
		// PopupWindow needs the background drawable set for that on older platforms.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.rgb(0x30, 0x30, 0x30)));
	}

	public void addActionItem(ActionItem item) {
		mItems.add(item);
	}

	public void show() {
		// Sizes are in dp: at density 2.0, pad is 20 px and each icon 64 px square.
		float density = mContext.getResources().getDisplayMetrics().density;
		int pad = (int) (10 * density);
		int iconSize = (int) (32 * density);

		LinearLayout list = new LinearLayout(mContext);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final ActionItem item : mItems) {
			TextView row = new TextView(mContext);
			row.setText(item.getTitle());
			row.setTextColor(Color.WHITE);
			row.setTextSize(16);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad * 2, pad);
			row.setBackgroundResource(android.R.drawable.list_selector_background);
			Drawable icon = item.getIcon();
			if (icon != null) {
				// setCompoundDrawables draws with these bounds, so every icon is scaled to
				// iconSize whatever its own size.
				icon.setBounds(0, 0, iconSize, iconSize);
				row.setCompoundDrawables(icon, null, null, null);
				row.setCompoundDrawablePadding(pad);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(item, v);
				}
			});
			list.addView(row, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The scroll view keeps every row reachable when the list is taller than the screen.
		ScrollView scroll = new ScrollView(mContext);
		scroll.addView(list);
		mWindow.setContentView(scroll);
		mWindow.showAsDropDown(mAnchor);
	}

	protected void onItemClick(ActionItem item, View row) {
		// An item without a listener does nothing here; QuickAction still closes the popup.
		if (item.getListener() != null)
			item.getListener().onClick(row);
	}

	public void dismiss() {
		// Calling dismiss() before show(), or twice, does nothing.
		if (mWindow.isShowing())
			mWindow.dismiss();
	}
}
