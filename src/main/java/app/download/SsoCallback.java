package app.download;

/**
 * What an SSO call's reply is handed to, on the main thread: onSuccess with the JSON reply, or
 * onError with a message.
 */
public interface SsoCallback {
    void onSuccess(Object data);

    void onError(String message);
}
