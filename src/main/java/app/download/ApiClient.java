package app.download;

import android.content.Context;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SSO calls of Login and SsoCallbackActivity. Each returns an unsent okhttp Call on
 * DatabaseHelper's client; SsoCallbackHandler and its kin take the reply.
 */
public class ApiClient {
    public static ApiClient instance;
    public final DatabaseHelper session;

    public ApiClient(Context context) {
        session = DatabaseHelper.getInstance(context);
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) instance = new ApiClient(context);
        return instance;
    }

    public Call getSsoStatus(String appCode) {
        return post("ssoStatus", new FormBody.Builder().add("kode", appCode).build());
    }

    public Call requestSsoLogin(String appCode, String os) {
        return post("requestSsoLogin", new FormBody.Builder().add("kode", appCode).add("os", os).build());
    }

    public Call ssoLogout(String appCode) {
        return post("ssoLogout", new FormBody.Builder().add("kode", appCode).build());
    }

    public Call exchangeCode(String code) {
        return post("exchangeCode", new FormBody.Builder().add("code", code).build());
    }

    // The client is read on each call, as DatabaseHelper may replace it.
    private Call post(String path, RequestBody body) {
        Request request = new Request.Builder().url("https://library.example/api/wl/" + path).post(body).build();
        return session.httpClient.newCall(request);
    }
}
