/*
 * Drives the lite app through its purchase flows in a simulated Android runtime: buying the full
 * version from a closed theme, a failed or already-owned purchase, the discount offer after the
 * trial, the update prompt, the lite quit popup, and the house ads shown where network ads would
 * be. Each test steps the app through App helpers, waits with App.settle, then checks dialog texts
 * and the current activity. liteAgain runs both before and after each test, because billing state
 * and the app's static flags outlive a single test.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.garraren.master.kor.R;
import com.google.android.gms.ads.AdView;
import com.ralnelia.updateapi.UpdateAPI;
import com.tsgoogle.inappbilling.util.IabHelper;

import host.App;
import host.HostTest;
import standin.LogServer;
import standin.UpdateServer;

public class PurchaseTest extends HostTest {
	/**
	 * Package name of the app under test; the update server's version and the expected store link
	 * are keyed by it.
	 */
	static final String PKG = "com.garraren.master.kor";

	/** Each test starts and ends lite, unpaid, in its trial, with no newer version on the update server. */
	@Before
	@After
	public void liteAgain() {
		// Unpays every SKU the billing helper knows, so a purchase made in one test cannot make
		// the next start full.
		for (String sku : InAppBilingService.mSKUID)
			IabHelper.testSetPaid(sku, false);
		// Resets the stored purchase flag that a launcher start reads back (see the second half of
		// paidBuyMakesTheAppFull...).
		SettingConfigue.setPurchasedVersion(RuntimeEnvironment.getApplication(), true);
		// Clears both validity flags; the trial tests back-date the trial, and these flags would
		// otherwise carry that state into the next test.
		TSDataType.setIsValid(false);
		TSDataType.setIsValid2(false);
		// Clears the discount-week flag that afterTheTrialTheDiscountPopupSellsTheDiscountSku
		// expects the app to set.
		DTO.setIs7dayEventDelay(false);
		// Version 1.0, code 10, is what the installed app reports, so no update prompt appears;
		// dropping UpdateAPI's static latest version makes the next check ask the server instead
		// of reusing an earlier test's newer version.
		UpdateServer.setVersion(PKG, "1.0", 10);
		ReflectionHelpers.setStaticField(UpdateAPI.class, "s_LatestVersion", null);
	}

	@Test
	public void paidBuyMakesTheAppFullAtTheNextStartAndLogsThePurchase() throws Exception {
		App.firstStart(2);
		// In lite, the closed theme answers with the purchase offer instead of its sentences.
		openClosedTheme();
		assertEquals(Arrays.asList("This is the free version. Buy the full version?", "Buy now", "Later"), dialogTexts());
		// The offer's ad container must show a visible house ad; houseAd also fails if a network
		// AdView in it is not hidden.
		assertNotNull(houseAd((ViewGroup) App.dialog().getWindow().getDecorView().findViewWithTag("ad_container")));
		// Pays with the first SKU; the billing exchange ends in the success dialog.
		buyNow(InAppBilingService.mSKUID[0]);
		assertEquals(Arrays.asList(AppStrings.INAPP_SUCCESS, "OK"), dialogTexts());
		// The newest request the log server received must be the purchase log, carrying the app's
		// version.
		Map<String, String> log = LogServer.posted().get(LogServer.posted().size() - 1);
		assertEquals("/save_translate/save_purchase_log.php", log.get("path"));
		assertEquals("1.0", log.get("ver"));
		// OK on the success dialog leads back to the category list.
		App.dialog().findViewById(android.R.id.button1).performClick();
		App.settle(3000);
		assertTrue(App.current() instanceof CateList);

		DTO.setIS_LITE_VERSION(true); // a new process: the purchase is read back from the settings
		App.start(StartTest.LAUNCHER);
		// The launcher start reads the saved purchase and turns the lite flag off.
		assertFalse(DTO.isIS_LITE_VERSION());
		openClosedTheme();
		// Full version: the closed theme opens with no popup, and its sentence list has no footer
		// view.
		assertNull(App.dialog());
		ListView list = (ListView) App.current().findViewById(R.id.sentence_listView);
		assertEquals(0, list.getFooterViewsCount());
		// Two backs return to the main screen, whose search now finds a sentence that the lite
		// search leaves out (see SearchTest).
		back();
		back();
		((EditText) App.current().findViewById(R.id.MainSearch)).setText("here");
		App.current().findViewById(R.id.searchButton).performClick();
		App.settle(3000);
		assertTrue(App.texts(App.current().findViewById(R.id.searchResults)).contains("Here is my passport."));
		back();
		back();
		// Backing out of the full version asks a plain quit question rather than the lite quit
		// popup.
		assertEquals(Arrays.asList("Notice", TSDialogManager.DialogStringManager.QUIT_CONFIRM, "Yes", "No"), dialogTexts());
		// Yes finishes the activity started last.
		App.dialog().findViewById(android.R.id.button1).performClick();
		App.settle(3000);
		assertTrue(App.started.get(App.started.size() - 1).isFinishing());
	}

	@Test
	public void unpaidBuyFailsAndKeepsLite() throws Exception {
		App.firstStart(2);
		openClosedTheme();
		// Later closes the offer and stays on the list.
		App.dialog().getWindow().getDecorView().findViewWithTag("btn_purchase_later").performClick();
		App.settle(3000);
		assertNull(App.dialog());
		App.tapRow(App.current().getWindow().getDecorView(), "Train");
		App.settle(3000);
		// Train reopens the offer; buyNow(null) taps Buy now without paying, so the billing
		// activity reports a failure over itself.
		buyNow(null);
		assertTrue(App.top() instanceof InAppBilingService);
		assertEquals(Arrays.asList(AppStrings.PURSHADE_FAIL, "OK"), dialogTexts());
		App.dialog().findViewById(android.R.id.button1).performClick();
		App.settle(3000);
		assertTrue(DTO.isIS_LITE_VERSION());
		assertTrue(App.current() instanceof CateList);
	}

	@Test
	public void discountSkuOwnerIsRestored() throws Exception {
		// The second SKU is owned before the app starts, so the billing inventory already holds
		// it.
		IabHelper.testSetPaid(InAppBilingService.mSKUID[1], true);
		App.firstStart(2);
		openClosedTheme();
		// No payment is made; the app restores the owned SKU.
		buyNow(null);
		assertEquals(Arrays.asList(AppStrings.INAPP_ALREADY, "OK"), dialogTexts());
		assertFalse(DTO.isIS_LITE_VERSION());
		// Read with a default of true, the key can only come back false if the restore saved it.
		assertFalse(App.top().getSharedPreferences("PURVERSION", 0).getBoolean("Purchased", true));
	}

	@Test
	public void afterTheTrialTheDiscountPopupSellsTheDiscountSku() throws Exception {
		App.firstStart(2);
		// Back-dating both trial start values ends the free period at the next launcher start.
		App.top().getSharedPreferences(SentenceMain.TSVALIDATE, 0).edit().putString(SentenceMain.TSVALSET, "2000-1-1")
				.putString(SentenceMain.TSVALSET2, "2000-1-1").commit();
		App.start(StartTest.LAUNCHER); // the first start after six days ends the trial
		App.start(StartTest.LAUNCHER); // the next one opens the discount week
		// The second start shows the bargain popup and sets the seven-day event flag.
		List<String> popup = dialogTexts();
		assertTrue(popup.toString(), popup.containsAll(Arrays.asList(TSDialogManager.DialogStringManager.BARGAIN_TITLE, "Buy now", "Later")));
		assertTrue(DTO.Is7dayEventDelay());
		// Buys the second SKU, the one this popup sells.
		buyNow(InAppBilingService.mSKUID[1]);
		assertEquals(Arrays.asList(AppStrings.INAPP_SUCCESS, "OK"), dialogTexts());
		assertFalse(DTO.isIS_LITE_VERSION());
	}

	@Test
	public void newerVersionShowsBadgeAndDialogWhoseOkOpensTheStore() throws Exception {
		// The server reports 1.1, code 11, newer than the installed 1.0, code 10.
		UpdateServer.setVersion(PKG, "1.1", 11);
		App.firstStart(2);
		assertEquals(View.VISIBLE, App.current().findViewById(R.id.title_bar_img_new).getVisibility());
		assertTrue(dialogTexts().toString(), dialogTexts().contains("A new version is available. Update now?  Current version: 1.0 Latest version: 1.1"));
		App.dialog().findViewById(android.R.id.button1).performClick();
		App.settle(3000);
		// OK sends a store intent for this package; App.outside records intents that leave the
		// app.
		assertEquals("market://details?id=" + PKG, App.outside.get(App.outside.size() - 1).getDataString());
	}

	@Test
	public void liteQuitPopupEndsTheAppAfterAStatisticsSession() throws Exception {
		// With the statistics singleton cleared, the start must open and log a new session for
		// this package.
		ReflectionHelpers.setStaticField(com.ralnelia.lib.ofreeinstall.statistics.OfreeStatistics.class, "singletone", null); // a new process
		App.firstStart(2);
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.startsWith("onStartSession " + PKG)));
		back();
		assertEquals(Arrays.asList(TSDialogManager.DialogStringManager.QUIT_CONFIRM, "Quit", "Cancel"), dialogTexts());
		assertNotNull(houseAd((ViewGroup) App.dialog().getWindow().getDecorView().findViewWithTag("ad_container")));
		// In the lite quit popup the button tagged btn_purchase_now carries the Quit text, so
		// pressing it must finish the app.
		App.dialog().getWindow().getDecorView().findViewWithTag("btn_purchase_now").performClick();
		App.settle(3000);
		assertTrue(App.started.get(App.started.size() - 1).isFinishing());
	}

	@Test
	public void listBannerShowsTheHouseAdWhichLeadsToThePurchase() throws Exception {
		// HearTest.openList opens a sentence list whose last row holds the ad banner container.
		SentenceList list = (SentenceList) HearTest.openList();
		// the banner's row in the list is no sentence: a tap on it opens nothing
		ListView rows = (ListView) list.findViewById(R.id.sentence_listView);
		// Clicking the last position must leave the list as the current screen.
		rows.performItemClick(list.mAdViewContainer, rows.getCount() - 1, 0);
		assertTrue(App.current() == list);
		// With no network ad, the house ad fills the banner, and its click opens billing.
		houseAd(list.mAdViewContainer).performClick();
		App.settle(3000);
		assertTrue(App.top() instanceof InAppBilingService);
	}

	@Test
	public void luxDialogShowsTheAdTextAndSellsTheFullVersion() throws Exception {
		App.firstStart(2);
		// LuxDialog is started directly with an ad text extra, which it must show beside its three
		// buttons.
		App.start(new Intent(App.top(), LuxDialog.class).putExtra("adString", "Learn Korean faster"));
		List<String> shown = App.texts(App.top().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Learn Korean faster", "Buy now", "OK", "Cancel")));
		App.top().findViewById(R.id.purchaseBtn).performClick();
		App.settle(3000);
		assertTrue(App.top() instanceof InAppBilingService);
	}

	/** Theme Transport (closed in lite) > Train. */
	static void openClosedTheme() throws Exception {
		// theme3 is the Transport button; each step settles so the next lookup sees the new
		// screen.
		App.current().findViewById(R.id.theme3).performClick();
		App.settle(3000);
		App.tapRow(App.current().getWindow().getDecorView(), "Train");
		App.settle(3000);
	}

	/** Taps "Buy now"; with a SKU the user pays for it in the store's purchase screen (after the app asked what they own). */
	static void buyNow(final String paySku) throws Exception {
		// Without a SKU only the tap happens, and billing answers from whatever the helper already
		// holds as paid.
		App.dialog().getWindow().getDecorView().findViewWithTag("btn_purchase_now").performClick();
		if (paySku != null) {
			// The billing activity the tap asked for is built by hand from the recorded intent, so
			// the payment can be queued before its lifecycle runs.
			Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			org.robolectric.android.controller.ActivityController<InAppBilingService> c = Robolectric.buildActivity(InAppBilingService.class, store).create();
			// Queuing the payment two main-looper turns deep, rather than paying now, keeps the
			// SKU unpaid when the app first asks for the inventory.
			final Handler main = new Handler(Looper.getMainLooper());
			// billing answers in turn: setup, inventory, purchase; the payment comes between the last two
			main.post(() -> main.post(() -> IabHelper.testSetPaid(paySku, true)));
			// The built activity joins App.started so later lookups of the top activity find it.
			App.started.add(c.start().postCreate(null).resume().visible().get());
		}
		// The long wait lets the whole billing exchange and its result dialog finish.
		App.settle(5000);
	}

	/** The house ad shown in an ad container (the ad server had no ad), or null. */
	static View houseAd(ViewGroup container) {
		// Goes through each child: any AdView must be gone, and the last visible child with a
		// background is returned as the house ad, or null if there is none.
		View house = null;
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof AdView)
				assertEquals(View.GONE, container.getChildAt(i).getVisibility());
			else if (container.getChildAt(i).getVisibility() == View.VISIBLE && container.getChildAt(i).getBackground() != null)
				house = container.getChildAt(i);
		return house;
	}

	static List<String> dialogTexts() {
		return App.texts(App.dialog().getWindow().getDecorView());
	}

	static void back() throws Exception {
		// Calls onKeyDown on the current activity directly, so only that activity's back handling
		// runs.
		App.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.settle(3000);
	}
}
