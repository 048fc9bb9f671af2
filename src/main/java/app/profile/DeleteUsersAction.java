/*
 * When confirmed, posts a form with no fields to the delete-users endpoint through the fragment's
 * session, and DeleteUsersCallback handles the reply.
 */
package app.profile;

import okhttp3.FormBody;

import app.dialog.SimpleActionListener;

public class DeleteUsersAction implements SimpleActionListener{
    public final ProfileFragment fragment;

    public DeleteUsersAction(final ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {

        FormBody requestBody = new FormBody.Builder()
                .build();
        fragment.session.postRequest("https://library.example/api/wl/deleteUsers", requestBody, 
                new DeleteUsersCallback(fragment), 
                null);
    }
}
