/*
 * Records which license dialog or toast to show and the text or ids it needs. Each setter sets the
 * type string that LicenseCheckTask switches on. Every field starts empty, so an action with no
 * setter called shows nothing.
 */
package com.selrefen.appfree.lvl.sdk;

class UIAction {

    String type = "";
    String toastMsg = "";
    String dlgTitle = "";
    String dlgMsg = "";
    String olleh_market_url = "";
    String market_p_id = "";
    String market_n_id = "";

    public UIAction() {

    }

    /**
     * A later setter overwrites type but leaves fields set by earlier setters as they were.
     */
    public void setToast(String msg) {
        this.type = "toast";
        this.toastMsg = msg;
    }

    public void setAlertDlg(String title, String msg) {
        this.type = "alert";
        this.dlgTitle = title;
        this.dlgMsg = msg;
    }

    public void setNetworkErrorDlg() {
        this.type = "networkerror";
    }

    public void setUnregistUserDlg(String _olleh_market_url) {
        this.type = "unregistuser";
        this.olleh_market_url = _olleh_market_url;
    }

    public void setExpiredDlg(String _market_p_id, String _market_n_id) {
        this.type = "expired";
        this.market_p_id = _market_p_id;
        this.market_n_id = _market_n_id;
    }

}
