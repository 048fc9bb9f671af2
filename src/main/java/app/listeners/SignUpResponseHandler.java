/*
 * Receives the server reply to the basic sign-up form, using the name, username, phone and
 * password captured when the request was built. On code 200 it shows the success view with the
 * server's msg and inserts the account into tempReg with a hashed password and activation and
 * expiry dates one year apart; other codes show msg in the error view. A request error also shows
 * its msg in the error view, while exceptions during parsing are only printed.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.main.SignUp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SignUpResponseHandler implements JsonCallback {

    public final SignUp signUp;
    public final String  fullName;
    public final String  username;
    public final String  phone;
    public final String  password;

    public SignUpResponseHandler(SignUp signUp, String fullName,
                                   String username, String phone, String password) {
        this.signUp   = signUp;
        this.fullName = fullName;
        this.username = username;
        this.phone    = phone;
        this.password = password;
    }

    @Override
    public final void onResponse(JSONObject data) {
        try {
            switch (data.getInt("code")) {
                case 200:
                    signUp.loadingView.setVisibility(View.GONE);
                    signUp.successView.setVisibility(View.VISIBLE);
                    signUp.successText.setText(data.getString("msg"));
                    String uid=data.getString("id");

                    // Registration expires one year from now
                    DateFormat d = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.YEAR, 1);

                    // A blank phone is stored as "-": "   " becomes "-", while " 0812" is kept as
                    // typed, untrimmed; a null phone throws here and lands in the outer catch.
                    String[] params = {uid,fullName,signUp.gender,username,
                            (phone.trim().isEmpty() ? "-" : phone),
                            DatabaseHelper.hashPassword(password), d.format(new Date()),
                            d.format(c.getTime())};

                    SQLiteOpenHelper dbHelper = signUp.db;
                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Naming eight columns lets every other tempReg column take its default or
                        // NULL, unlike the full-row insert of the extended form.
                        db.execSQL("INSERT INTO tempReg(id, " +
                                "fullname, gender, username, phone, " +
                                "pass, activeDate, expiredDate) VALUES(?,?,?,?,?,?,?,?)", params);
                        db.close();
                    }
                    catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    signUp.loadingView.setVisibility(View.GONE);
                    signUp.errorText.setText(data.getString("msg"));
                    signUp.errorView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        catch(Exception e) {
            // No failure view is shown, so the screen stays in whatever state the exception
            // interrupted, e.g. loading hidden but no message if msg is missing.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject error) {
        try {
            signUp.loadingView.setVisibility(View.GONE);
            signUp.errorText.setText(error.getString("msg"));
            signUp.errorView.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
