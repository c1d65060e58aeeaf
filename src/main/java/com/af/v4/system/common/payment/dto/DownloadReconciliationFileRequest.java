/*
 * Request for one day's reconciliation file: billDate is required in the JSON, while the download
 * folder is not read from it.
 */
package com.af.v4.system.common.payment.dto;

import org.json.JSONObject;

public class DownloadReconciliationFileRequest extends PaymentRequest {

    private final String billDate;
    /**
     * Stays null until setDownloadPath is called; the generic handler saves to
     * <downloadPath>/<billDate>.csv, so it must be set before the request reaches a handler.
     */
    private String downloadPath;

    private DownloadReconciliationFileRequest(JSONObject json) {
        super(json);
        this.billDate = json.getString("billDate");
    }

    public String getBillDate() {
        return billDate;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public record Builder(JSONObject json) {

        public static Builder fromJsonObject(JSONObject json) {
            return new Builder(json);
        }

        public DownloadReconciliationFileRequest build() {
            return new DownloadReconciliationFileRequest(json);
        }
    }
}
