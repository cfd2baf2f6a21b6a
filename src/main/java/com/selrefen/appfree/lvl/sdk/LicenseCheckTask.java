/*
 * Runs LicenseChecker.checkLic off the main thread. Then, on the main thread, it shows whichever
 * UI action the check stored in the checker's action field. The check must set action before it
 * returns, since onPostExecute reads it.
 */
package com.selrefen.appfree.lvl.sdk;

import android.os.AsyncTask;
import android.widget.Toast;

class LicenseCheckTask extends AsyncTask<Void, Void, Void> {

    private final LicenseChecker licenseChecker;

    LicenseCheckTask(LicenseChecker licenseChecker) {
        this.licenseChecker = licenseChecker;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The outcome comes back through licenseChecker.action, not through the return value.
        licenseChecker.checkLic();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // show the UI action chosen by the license check
        if (licenseChecker.action.type.equals("toast")) {
            Toast.makeText(licenseChecker.mActivity, licenseChecker.action.toastMsg, Toast.LENGTH_LONG).show();
        } else if (licenseChecker.action.type.equals("alert")) {
            licenseChecker.alertError(licenseChecker.action.dlgTitle, licenseChecker.action.dlgMsg);
        } else if (licenseChecker.action.type.equals("networkerror")) {
            licenseChecker.dlgNETWORK_ERROR();
        } else if (licenseChecker.action.type.equals("unregistuser")) {
            licenseChecker.dlgUNREGIST_USER(licenseChecker.action.olleh_market_url);
        } else if (licenseChecker.action.type.equals("expired")) {
            licenseChecker.dlgEXPIRED_APP(licenseChecker.action.market_p_id, licenseChecker.action.market_n_id);
        }
    }

}
