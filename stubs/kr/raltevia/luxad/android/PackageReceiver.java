// Stand-in for the LuxAd ad SDK's PackageReceiver (installs of advertised apps); with no ad server it only logs them.
package kr.raltevia.luxad.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Utility.log(intent.getAction() + " " + intent.getData());
	}
}
