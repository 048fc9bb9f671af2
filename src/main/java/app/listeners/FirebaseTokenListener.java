/*
 * When the token Task completes successfully, its result is posted as the form field token to the
 * token-update endpoint. The post goes through the main screen's session, with a handler that
 * ignores the reply and no progress dialog. A failed task sends nothing.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import id.weldelin.kbk1011261.main.Main;

import okhttp3.FormBody;

public class FirebaseTokenListener implements OnCompleteListener<String> {
    public final Main main;

    public FirebaseTokenListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if(!task.isSuccessful()) return;
        String token = task.getResult();
        FormBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        main.session.postRequest("https://library.example/api/wl/updateFirebaseToken", requestBody, new EmptyTokenResponseHandler(this), null);
    }
}
