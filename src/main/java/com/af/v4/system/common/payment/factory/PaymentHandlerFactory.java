package com.af.v4.system.common.payment.factory;

import com.af.v4.system.common.payment.enums.BankName;
import com.af.v4.system.common.payment.enums.IntegrationType;
import com.af.v4.system.common.payment.enums.PaymentStatus;
import com.af.v4.system.common.payment.exceptions.PaymentException;
import com.af.v4.system.common.payment.handler.PaymentHandler;

public class PaymentHandlerFactory {

    private PaymentHandlerFactory() {
    }

    public static PaymentHandler getHandler(BankName bankName, IntegrationType integrationType) {
        throw new PaymentException(
                PaymentStatus.INVALID_CONNECTION_METHOD_OR_BANK_NAME.getCode(),
                bankName + "/" + integrationType,
                PaymentStatus.INVALID_CONNECTION_METHOD_OR_BANK_NAME.getMessage()
        );
    }
}
