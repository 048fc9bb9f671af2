// A stand-in for the Midtrans corekit callback of a bank BIN lookup, with only the members this app implements.
package com.midtrans.sdk.corekit.callback;

import com.midtrans.sdk.corekit.models.snap.BankSingleBinResponse;

public interface PelraNoCallback {
    void onSuccess(BankSingleBinResponse.PelraNo pelraNo);

    void onError(Throwable throwable);
}
