package app.listeners;

import app.dialog.ProgressDialog;
import app.dialog.TextResultListener;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ReadingPartner;

import okhttp3.FormBody;

/**
 * Sends the entered text as the "qr" form field to add a friend, with a progress dialog shown
 * during the request.
 */
public class FriendAddListener implements TextResultListener
    {
        public final ReadingPartner partner;

        public FriendAddListener(ReadingPartner outer) { partner = outer; }

        @Override
        public final void onTextEntered(String inputText) {
            ProgressDialog prog = new ProgressDialog(partner.self);
            prog.setProgressText(partner.getString(R.string.add_friend_loading));
            androidx.appcompat.app.AlertDialog progDialog = prog.create();
            progDialog.show();
            FormBody formData = new FormBody.Builder()
                .add("qr", inputText)
                .build();
            // The shown dialog is passed into the request; nothing in this method closes it.
            partner.apiClient.postRequest("https://books.example/api/wl/addFriendList", formData, new FriendAddResponseHandler(this), progDialog);
        }
    }
