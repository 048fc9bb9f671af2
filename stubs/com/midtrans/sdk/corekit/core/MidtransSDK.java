// A stand-in for Midtrans corekit's MidtransSDK (the payment service can't be reached here), with only the
// members this app uses. It answers unpaid: a started payment ends pending, unless a test has called setAnswerPaid.
package com.midtrans.sdk.corekit.core;

import android.content.Context;

import com.midtrans.sdk.corekit.callback.PelraNoCallback;
import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

import java.io.IOException;

public class MidtransSDK {
    private static MidtransSDK instance;
    private static boolean answerPaid;
    private TransactionFinishedCallback callback;

    public static synchronized MidtransSDK getInstance() {
        if (instance == null) {
            instance = new MidtransSDK();
        }
        return instance;
    }

    /** For tests only: makes started payments end paid ("success") instead of pending. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void setTransactionFinishedCallback(TransactionFinishedCallback callback) {
        this.callback = callback;
    }

    /** Ends the payment for the token at once through the callback set above: pending, not paid. */
    public void startPaymentUiFlow(Context context, String snapToken) {
        if (callback != null) {
            callback.onTransactionFinished(new TransactionResult(snapToken, answerPaid ? "success" : "pending"));
        }
    }

    /** Bank BIN lookups need the service, so they fail. */
    public void getPelraNo(String binCode, PelraNoCallback callback) {
        callback.onError(new IOException("Midtrans is not reachable"));
    }
}
