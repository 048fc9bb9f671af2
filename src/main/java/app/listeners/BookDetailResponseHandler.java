package app.listeners;

import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.RegionFormFragment;

import id.weldelin.kbk1011261.main.DetailBook;

import org.json.JSONObject;

import app.util.AppUtils;

public class BookDetailResponseHandler implements app.download.JsonCallback {
    public final DetailBook.ActionClickListener detail;
    public final RegionFormFragment fragment;

    public BookDetailResponseHandler(DetailBook.ActionClickListener detail, RegionFormFragment fragment) {
        this.detail = detail;
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject json) {
        try {
            if (json.getInt("code") == 200) {
                String key = json.getString("key");
                if (!key.equals("id_provinsi") && !key.equals("id_kota") && !key.equals("id_kecamatan") && !key.equals("id_kelurahan")) {
                    DetailBook.openReader(detail.outer);
                } else {
                    Bundle args = new Bundle();
                    args.putString("field", json.getString("key"));
                    args.putString("data", json.getJSONObject("data").toString());
                    fragment.setArguments(args);
                    fragment.show(detail.outer.getSupportFragmentManager(), fragment.getTag());
                }
            } else {
                DetailBook.openReader(detail.outer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DetailBook.openReader(detail.outer);
        }
    }

    @Override
    public final void onError(JSONObject json) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detail.outer.activity));
    }
}
