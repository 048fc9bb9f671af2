/*
 * Updates Main's cart badge from a cart-list reply. With code 200, the badge shows the length of
 * the data array when it is above zero, and is hidden when the array is empty or absent. Other
 * codes, parse errors and onError leave the badge unchanged.
 */
package app.listeners;

import android.view.View;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.Main;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainCartCountCallback implements JsonCallback {

    public final Main main;

    public MainCartCountCallback(Main main) {
        this.main = main;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                boolean hasData = response.has("data");
                try {
                    if (hasData) {
                        JSONArray dataArray = response.getJSONArray("data");
                        int size = dataArray.length();
                        if (size > 0) {
                            // The badge counts array entries; for example, a data array with three
                            // entries shows "3".
                            main.cartBadge.setText(String.valueOf(size));
                            main.cartBadge.setVisibility(View.VISIBLE);
                        } else {
                            main.cartBadge.setVisibility(View.GONE);
                        }
                    } else {
                        main.cartBadge.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {

    }
}
