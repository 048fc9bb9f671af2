/*
 * Looks up a PelraNo for a bin code, first in this app's private preferences and otherwise through
 * MidtransSDK. On a miss it wraps the caller's callback in CachingPelraNoCallback, which reads
 * prefs and gson from this object to store the fetched result for later calls.
 */
package pelrano;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.models.snap.BankSingleBinResponse;

import app.util.AppUtils;
import com.midtrans.sdk.corekit.callback.PelraNoCallback;

public class PelraNoRepository {
    public static PelraNoRepository instance;
    public final SharedPreferences prefs;
    public final Gson gson;

    public PelraNoRepository(final Context context) {
        // Private, so only this app can read the cached bins.
        this.prefs = context.getSharedPreferences("com.midtrans.sdk.uikit.repository.PelraNoRepository", Context.MODE_PRIVATE);
        this.gson = new Gson();
    }
    public void getPelraNo(final String binCode,final PelraNoCallback callback) {
        // The null default means a missing entry reaches Gson as null, and fromJson returns null,
        // which sends the lookup to the SDK branch.
        final BankSingleBinResponse.PelraNo pelraNo = gson.fromJson(prefs.getString(AppUtils.buildKey("BANK_BIN_",binCode), null), BankSingleBinResponse.PelraNo.class);
        if(pelraNo!=null){
            // A cached hit calls back at once, on the caller's own thread, before getPelraNo
            // returns.
            callback.onSuccess(pelraNo);
        }else{
            MidtransSDK.getInstance().getPelraNo(binCode, new CachingPelraNoCallback(this,binCode, callback));
        }
    }
}
