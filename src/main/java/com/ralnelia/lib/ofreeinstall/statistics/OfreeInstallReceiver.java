/*
 * Handles package-added, package-replaced and package-removed broadcasts. It reads the package
 * name from the intent's data URI. It passes the name to the OfreeStatistics singleton's onInstall
 * or onUninstall, but only when the environment lists that package. Any other action, or any
 * failure while reading the intent, results in no call.
 */
package com.ralnelia.lib.ofreeinstall.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 해당 Receiver 가 호출되려면 AndroidManifest.xml 에 다음을 추가해야한다.
 * 
 * <pre>
 * &lt;receiver android:name=&quot;com.ralnelia.lib.ofreeinstall.statistics.OfreeInstallReceiver&quot; &gt;
            &lt;intent-filter&gt;
                &lt;action android:name=&quot;android.intent.action.PACKAGE_ADDED&quot; /&gt;
                &lt;action android:name=&quot;android.intent.action.PACKAGE_REMOVED&quot; /&gt;
                &lt;data android:scheme=&quot;package&quot; /&gt;
            &lt;/intent-filter&gt;
        &lt;/receiver&gt;
 * </pre>
 * 
 */
public class OfreeInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        String packageName = null;
        try {
            action = intent.getAction();
            // For a "package:" URI, the scheme-specific part is the bare package name. A missing
            // data URI throws here and is caught below.
            packageName = intent.getData().getSchemeSpecificPart();
            OfreeStatistics.LOGD("action :" + action + ", PACKAGE:" + packageName);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the action makes both branches below fail, so a malformed intent reaches
            // neither onInstall nor onUninstall.
            action = null;
        }

        // getInstance returns null when the environment file cannot be loaded, which is why both
        // branches check for null.
        OfreeStatistics oSt = OfreeStatistics.getInstance(context);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            if (oSt != null && oSt.isOfreePackage(packageName)) {
                oSt.onInstall(packageName);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (oSt != null && oSt.isOfreePackage(packageName)) {
                oSt.onUninstall(packageName);
            }
        }
    }
}
