package app.profile;

import okhttp3.FormBody;

import dialog.ConfirmListener;

public class DeleteUsersAction implements ConfirmListener{
    public final ProfileFragment.DeleteDialog owner;

    public DeleteUsersAction(final ProfileFragment.DeleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {

        final ProfileFragment fragment = owner.fragment;
        // The form has no fields. DeleteUsersCallback handles the response, and it only acts on
        // success.
        FormBody requestBody = new FormBody.Builder()
                .build();
        fragment.session.postRequest("https://library.example/api/wl/deleteUsers", requestBody, 
                new DeleteUsersCallback(fragment), 
                null);
    }
}
