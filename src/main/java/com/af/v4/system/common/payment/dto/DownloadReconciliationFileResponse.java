package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public class DownloadReconciliationFileResponse extends PaymentResponse {

    private final String filePath;

    public DownloadReconciliationFileResponse(PaymentStatus status, String filePath) {
        super(status);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
