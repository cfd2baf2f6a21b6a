/*
 * Callback that receives a checkbox's new checked state.
 */
package com.ralnelia.translator.l10.main.util;

public interface CheckedBoxAlarmListener {
	public void onCheckedAlarmChanged(boolean isChecked);
}
