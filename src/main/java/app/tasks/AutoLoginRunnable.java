package app.tasks;

import app.listeners.AutoLoginCallback;
import id.weldelin.kbk1011261.main.ContentReader;

import org.json.JSONObject;

/**
 * Auto-login result on the UI thread. Kind 3: a network failure (b is the IOException); kind 4: the
 * reply body (a) for token b. A 200 reply stores the user and opens the token's content;
 * anything else takes the reader's failure path.
 */
public final class AutoLoginRunnable implements Runnable {
    public final AutoLoginCallback callback;
    public final Object a, b;
    public final int kind;

    public AutoLoginRunnable(AutoLoginCallback callback, Object a, Object b, int kind) {
        this.callback = callback;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ContentReader reader = callback.reader;
        if (kind == 3) {
            ContentReader.handleAutoLoginFailure(reader, (String) a, String.valueOf(((Exception) b).getMessage()));
            return;
        }
        String token = (String) b;
        try {
            JSONObject json = new JSONObject((String) a);
            if (json.optInt("code") == 200) {
                JSONObject data = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
                reader.saveUserCredential(data);
                JSONObject payload = ContentReader.decodeJwtPayload(token);
                String id = data.optString("id_konten", payload == null ? "" : payload.optString("id_konten", ""));
                if (!id.isEmpty()) {
                    reader.fetchDetailForDeeplink(id, data);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentReader.handleAutoLoginFailure(reader, token, (String) a);
    }
}
