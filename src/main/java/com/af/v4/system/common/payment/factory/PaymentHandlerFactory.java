/*
 * Maps a bank and integration type to a handler. Only GENERIC_BANK with QR_CODE is known, and
 * every call for that pair gets the one shared GenericBankPaymentHandler, so that handler must
 * keep no per-call state.
 */
package com.af.v4.system.common.payment.factory;

import com.af.v4.system.common.payment.enums.BankName;
import com.af.v4.system.common.payment.enums.IntegrationType;
import com.af.v4.system.common.payment.enums.PaymentStatus;
import com.af.v4.system.common.payment.exceptions.PaymentException;
import com.af.v4.system.common.payment.handler.PaymentHandler;
import com.af.v4.system.common.payment.handler.impl.GenericBankPaymentHandler;

public class PaymentHandlerFactory {

    private static final PaymentHandler GENERIC_BANK_QR_CODE = new GenericBankPaymentHandler();

    private PaymentHandlerFactory() {
    }

    public static PaymentHandler getHandler(BankName bankName, IntegrationType integrationType) {
        if (bankName == BankName.GENERIC_BANK && integrationType == IntegrationType.QR_CODE) {
            return GENERIC_BANK_QR_CODE;
        }
        // Any other pair, nulls included, throws with the two values as detail; a bank name that
        // no BankName matches arrives as null and gives "null/QR_CODE".
        throw new PaymentException(
                PaymentStatus.INVALID_CONNECTION_METHOD_OR_BANK_NAME.getCode(),
                bankName + "/" + integrationType,
                PaymentStatus.INVALID_CONNECTION_METHOD_OR_BANK_NAME.getMessage()
        );
    }
}
