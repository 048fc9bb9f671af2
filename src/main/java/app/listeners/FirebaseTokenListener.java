package app.listeners;

import app.task.TaskFailureListener;
import app.task.TaskResult;

import id.weldelin.kbk1011261.main.Main;

import okhttp3.FormBody;

public class FirebaseTokenListener implements TaskFailureListener {
    public final Main main;

    public FirebaseTokenListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onResult(TaskResult task) {
        // Posts the task's token only when the task succeeded. EmptyTokenResponseHandler ignores
        // the reply.
        if(!task.isSuccessful()) return;
        String token = (String) task.getResult();
        FormBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        main.apiClient.postRequest("https://library.example/api/wl/updateFirebaseToken", requestBody, new EmptyTokenResponseHandler(this), null);
    }
}
