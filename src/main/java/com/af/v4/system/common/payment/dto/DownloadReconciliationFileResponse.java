/*
 * Reconciliation result with code and message from a PaymentStatus, and the written file's path,
 * null when nothing was written.
 */
package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public record DownloadReconciliationFileResponse(String code, String message, String filePath) {

    public DownloadReconciliationFileResponse(PaymentStatus status, String filePath) {
        this(status.getCode(), status.getMessage(), filePath);
    }
}
