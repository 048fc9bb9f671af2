/*
 * Sends a single profile field change to the server. It shows a progress dialog, picks one of two
 * endpoints from the field key, and posts the key/value pair as a form body. The reply goes to a
 * BiodataUpdateHandler bound to the owning DetailBook, and the progress dialog is handed to
 * postRequest along with the request.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.DetailBook;

import app.dialog.FieldUpdateListener;
import app.dialog.ProgressDialog;

import okhttp3.FormBody;

public class BiodataFieldUpdater implements FieldUpdateListener {

    private final DetailBook.ActionClickListener owner;

    public BiodataFieldUpdater(DetailBook.ActionClickListener owner){
        this.owner = owner;
    }
    @Override
    public final void updateField(String key,String value){

        // The owner's book reference supplies the activity, string resources and API service used
        // below.
        DetailBook detailBook = owner.book;

        ProgressDialog progressDialog = new ProgressDialog(detailBook.activity);
        progressDialog.setProgressText(detailBook.getString(R.string.filter_mohon_tunggu));
        AlertDialog alertDialog = progressDialog.create();
        alertDialog.show();

        FormBody body;
        String url = "https://bookstore.example/api/wl/updateBiodata";
        // The five address keys listed here go to the address endpoint, and every other key goes
        // to the general biodata endpoint. Both branches build the same one-pair form body, so
        // only the URL differs between them.
        if(key.equals("id_provinsi") ||key.equals("id_kota") ||key.equals("id_kecamatan") ||key.equals("id_kelurahan") || key.equals("alamat") ){
            url = "https://bookstore.example/api/wl/updateAddress";
            body = new FormBody.Builder()
                .add(key,value)
                .build();
        }else{
            body = new FormBody.Builder()
                    .add(key,value)
                    .build();
        }

        detailBook.apiService.postRequest(url,
                body,
                new BiodataUpdateHandler(detailBook),
                alertDialog);

    }
}
