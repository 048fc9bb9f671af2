/*
 * Runs a search when text is entered in the main screen's input dialog. A progress dialog with the
 * search loading text is shown first. Then q and that open dialog go to session.getRequest, and
 * AppUriResponseHandler receives the reply.
 */
package app.listeners;

import app.dialog.ProgressDialog;
import app.dialog.TextResultListener;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.Main;

public class MainSubmitCallback implements TextResultListener {
    public final Main main;

    public MainSubmitCallback(Main main) {
        this.main = main;
    }

    @Override
    public final void onTextEntered(String q) {
        ProgressDialog progressDialog = new ProgressDialog(main.activity);
        progressDialog.setProgressText(main.getString(R.string.main_loading_search));
        androidx.appcompat.app.AlertDialog dialog = progressDialog.create();
        dialog.show();
        main.session.getRequest(q, new AppUriResponseHandler(this), dialog);
    }
}
