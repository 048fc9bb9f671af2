/*
 * Receives the server reply to the extended sign-up form. On code 200 it swaps the loading layout
 * for the success message and inserts the new account into the local tempReg table with a hashed
 * password and an activation and expiry date one year apart; other codes show the server's msg in
 * the error layout. Any exception while reading the reply shows the failed layout and a snackbar,
 * and a request error shows the error layout with its msg.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.SignUpEx;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SignUpExResponseHandler implements JsonCallback {

    public final SignUpEx signUpEx;

    public SignUpExResponseHandler(SignUpEx signUpEx){ this.signUpEx=signUpEx; }

    @Override
    public final void onResponse(JSONObject data) {
        try {
            switch (data.getInt("code")) {
                case 200:
                    signUpEx.loadingLayout.setVisibility(View.GONE);
                    signUpEx.successText.setText(data.getString("msg"));
                    signUpEx.successLayout.setVisibility(View.VISIBLE);
                    // Registration expires one year from now
                    DateFormat d = new SimpleDateFormat("yyyy-MM-dd");
                    // Calendar.add keeps the day of the month, so a registration on 29 February
                    // expires on 28 February of the next year; both dates use the default time
                    // zone.
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.YEAR, 1);
                    // Thirteen values in table column order: server id, name, gender, username,
                    // "-" in the fifth place, hashed password, an empty string, the four ID and
                    // profile inputs, then today and the expiry date.
                    String[] params = {data.getString("id"),signUpEx.fullName,signUpEx.gender,
                            signUpEx.username,"-",DatabaseHelper.hashPassword(signUpEx.password),"",
                            signUpEx.idNumberInput.getText().toString(), signUpEx.idTypeInput.getText().toString(),
                            signUpEx.occupationInput.getText().toString(), signUpEx.educationInput.getText().toString(),
                            d.format(new Date()),
                            d.format(c.getTime())};
                    SQLiteOpenHelper dbHelper = signUpEx.dbHelper;
                    // A database failure is only printed, so the success message stays on screen
                    // even when nothing is stored locally.
                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // With no column list, this insert depends on tempReg having exactly
                        // thirteen columns in this order.
                        db.execSQL("INSERT INTO tempReg VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                params);
                        db.close();
                    }
                    catch (SQLiteException e) { e.printStackTrace(); }
                    break;
                default:
                    signUpEx.loadingLayout.setVisibility(View.GONE);
                    signUpEx.errorText.setText(data.getString("msg"));
                    signUpEx.errorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            signUpEx.loadingLayout.setVisibility(View.GONE);
            signUpEx.failedLayout.setVisibility(View.VISIBLE);
            Snackbar.make(signUpEx.failedLayout, R.string.fail, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override public final void onError(JSONObject error) {
        try {
            signUpEx.loadingLayout.setVisibility(View.GONE);
            signUpEx.errorLayout.setVisibility(View.VISIBLE);
            signUpEx.errorText.setText(error.getString("msg"));
        }
        catch (Exception e) { e.printStackTrace(); }
    }
}
