package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.helper.utils.Logger;

/**
 * A report of the app's state that is sent now and then: whether one is due, the key it goes
 * under, and the sending, which each report starts by calling through here.
 */
public abstract class ReportBase {

    /**
     * Whether a report is due now.
     */
    public abstract boolean shouldReport();

    public abstract String getReportKey();

    /**
     * Starts the report; true when it is done here.
     */
    public boolean reportData() {
        // This only logs the key and reports success. A subclass does its sending around a call to
        // this.
        Logger.debug("ReportBase", "reportData, key: %s", getReportKey());
        return true;
    }
}
