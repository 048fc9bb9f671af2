package app.listeners;

import androidx.appcompat.app.AlertDialog;

import app.dialog.SimpleActionListener;
import app.dialog.ProgressDialog;
import id.weldelin.kbk1011261.main.ReadingPartner;

import okhttp3.FormBody;
import id.weldelin.kbk1011261.R;

/**
 * Runs once the user confirms removing a friend and sends qr and the friend's id as form fields.
 */
public class DeleteFriendConfirmListener implements SimpleActionListener {
    public final ReadingPartnerCallback partnerHolder;
    public final String qr;
    public final String friendId;

    public DeleteFriendConfirmListener(ReadingPartnerCallback partnerHolder, String qr, String friendId) {
        this.partnerHolder = partnerHolder;
        this.qr = qr;
        this.friendId = friendId;
    }

    @Override
    public final void onConfirmed() {
        ReadingPartner partner = partnerHolder.partner;
        // The progress dialog is shown before the request starts and is passed to postRequest along
        // with the response handler.
        ProgressDialog progressDialog = new ProgressDialog(partner.self);
        progressDialog.setProgressText(partner.getString(R.string.friend_deleting));
        AlertDialog alertDialog = progressDialog.create();
        alertDialog.show();

        FormBody params = new FormBody.Builder()
                .add("qr", qr)
                .add("id_friend", friendId)
                .build();
        partner.apiClient.postRequest("https://readerapp.example/api/wl/deleteFriendlist", params, new FriendDeleteResponseHandler(partner), alertDialog);
    }
}
