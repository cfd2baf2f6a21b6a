package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralnelia.updateapi.UpdateAPI;

/**
 * Where the buy and update buttons lead, for the market the app was built for
 * (UpdateAPI.getS_Market()).
 */
public class MarketClass {

	/**
	 * The activity that sells the full version: the in-app billing screen.
	 */
	public static Class<?> GetClass() {
		return InAppBilingService.class;
	}

	/**
	 * What the lite version opens on Samsung Apps instead of the discount popup: the event
	 * screen, whose buy button leads to GetClass().
	 */
	public static Class<?> GetSamsung() {
		return Event.class;
	}

	/**
	 * Opens this app's page in the market's store app, so the user can update. Markets without a
	 * page address of their own open the Google Play page. Nothing happens when no store app can
	 * open it.
	 */
	public static void GoUpdate(Activity activity) {
		String pkg = activity.getPackageName();
		String market = UpdateAPI.getS_Market();
		Intent goMarket = new Intent(Intent.ACTION_VIEW);

		// Samsung is matched in any case. "ozstore" must match exactly.
		if ("samsungA".equalsIgnoreCase(market)) {
			goMarket.setData(Uri.parse("samsungapps://ProductDetail/" + pkg));
		} else if ("ozstore".equals(market)) {
			// The LG U+ store finds the app by its name.
			goMarket = new Intent();
			goMarket.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
			goMarket.putExtra("Recognition", true);
			// The search word is the app's label as the launcher shows it.
			goMarket.putExtra("SearchWord", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		} else {
			goMarket.setData(Uri.parse("market://details?id=" + pkg));
		}
		// Without a store app startActivity throws ActivityNotFoundException. It is caught here,
		// so nothing happens.
		try {
			activity.startActivity(goMarket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
