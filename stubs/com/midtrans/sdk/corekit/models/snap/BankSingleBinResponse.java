// A stand-in for Midtrans corekit's bank BIN response, with only the type this app names.
package com.midtrans.sdk.corekit.models.snap;

public class BankSingleBinResponse {
    public static class PelraNo {
    }
}
