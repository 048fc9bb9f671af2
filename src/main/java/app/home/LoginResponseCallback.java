/*
 * Handles the reply to a partner login made through a PartnerAdapter, using that adapter's context
 * and its DatabaseHelper session. A reply with code 200 rebuilds the session's OkHttp client, so
 * that later requests carry the returned fields as headers. It then turns on sub-main access and
 * starts SubMain. Other codes show only the server message, and an error reply also broadcasts
 * BROADCAST_LOGOUT.
 */
package app.home;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.DatabaseHelper;
import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.SubMain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Handles partner login replies. On code 200 the reply's "data" (id_mitra, kode_versi, max_konten,
 * max_hari, username, id_user, token, level, nama_mitra) becomes the request headers of
 * DatabaseHelper.CustomHeaderInterceptor, sub-main access is set and SubMain opens; leaving SubMain
 * undoes both (ExitConfirmListener). Other codes toast the server "msg".
 */
public class LoginResponseCallback implements JsonCallback {
    public final PartnerAdapter adapter;

    public LoginResponseCallback(PartnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (response.getInt("code") != 200) {
                Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = response.getJSONObject("data");
            HashMap<String, String> headers = new HashMap<>();
            // Every key under "data" is copied as text. getString turns numbers into their string
            // form, so a max_hari of 30 is sent as the header value "30".
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                headers.put(key, data.getString(key));
            }
            DatabaseHelper session = adapter.apiClient;
            // The session's client is replaced outright, and interceptors of the old client do not
            // carry over. Connect, write and read timeouts are each 120 seconds.
            session.httpClient = new OkHttpClient.Builder().addInterceptor(session.new CustomHeaderInterceptor(headers)).connectTimeout(120L, TimeUnit.SECONDS)
                    .writeTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).build();
            // Turned on after the client swap and before SubMain is started.
            session.setSubMainAccess(true);
            Intent intent = new Intent(adapter.context, SubMain.class);
            // Taken from the copied headers, so it is null when the reply had no nama_mitra.
            intent.putExtra("nama_mitra", headers.get("nama_mitra"));
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        try {
            Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
            // If "msg" is missing, getString throws before this line, so no logout is broadcast.
            LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("BROADCAST_LOGOUT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
