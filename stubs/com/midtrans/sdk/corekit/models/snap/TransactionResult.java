// A stand-in for Midtrans corekit's TransactionResult, with only the members this app calls.
package com.midtrans.sdk.corekit.models.snap;

public class TransactionResult {
    private final Object response;
    private final String status;

    public TransactionResult(Object response, String status) {
        this.response = response;
        this.status = status;
    }

    public Object getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
