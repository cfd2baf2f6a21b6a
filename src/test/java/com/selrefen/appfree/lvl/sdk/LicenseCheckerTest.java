/*
 * Runs a LicenseChecker check on a plain activity and expects it to refuse: the listener hears
 * false, an error dialog shows, and pressing OK finishes the activity.
 */
package com.selrefen.appfree.lvl.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import host.HostTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LicenseCheckerTest extends HostTest {
	@Test
	public void checkEndsRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An array so the listener can write into it; it holds a Boolean on a result or the
		// Exception on an error.
		final Object[] answer = new Object[1];
		LicenseChecker checker = new LicenseChecker(activity);
		checker.setAppId("8100TEST");
		checker.setLicenseCheckListener(new LicenseChecker.LicenseCheckListener() {
			public void onRequestFinished(boolean allowed) { answer[0] = allowed; }
			public void onRequestError(Exception e) { answer[0] = e; }
		});
		checker.check();
		// Waits at most 500 steps of 10 ms for any dialog to appear.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++)
			idle(10);
		// FALSE means onRequestFinished ran with false; an Exception here would mean
		// onRequestError was called instead.
		assertEquals(Boolean.FALSE, answer[0]);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("에러:실패", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(activity.isFinishing());
	}
}
