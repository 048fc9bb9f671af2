/*
 * Wraps a caller's callback. On success it stores the result as JSON in the repository's
 * preferences under "BANK_BIN_" plus the bin code, then passes it on; errors are forwarded without
 * caching.
 */
package pelrano;

import com.midtrans.sdk.corekit.callback.PelraNoCallback;
import com.midtrans.sdk.corekit.models.snap.BankSingleBinResponse;


public class CachingPelraNoCallback implements PelraNoCallback {
    public final PelraNoCallback callback;
    public final PelraNoRepository repository;
    public final String binCode;
    public CachingPelraNoCallback(final PelraNoRepository repository,final String binCode, final PelraNoCallback callback) {
        this.repository = repository;
        this.binCode = binCode;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable throwable) {
        this.callback.onError(throwable);
    }

    @Override
    public void onSuccess(BankSingleBinResponse.PelraNo pelraNo) {
        // apply saves in the background, so the caller is notified without waiting for the write.
        repository.prefs.edit().putString("BANK_BIN_"+binCode, repository.gson.toJson(pelraNo)).apply();
        this.callback.onSuccess(pelraNo);
    }

}
