/*
 * Shows the user's transactions in a ViewPager2 whose five pages are themselves RecyclerViews. The
 * pager's RowAdapter has items 0 to 4 and binds each page through loadPage with its position as
 * the tab. Every bind therefore builds a fresh row list and adapter and posts one request for that
 * tab. A tapped row opens TransactionDetail with its map; bindRow is shared with that screen, so
 * both show the same fields.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.CallbackDispatcher;
import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.listeners.TransactionTabPageListener;
import app.util.AppUtils;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * The user's transactions in five pages (all, done, in progress, returned, cancelled), switched by
 * the chips or by swiping. Each page asks listTransaksi with its index as "status".
 */
public class TransactionList extends AppCompatActivity {
    public ViewPager2 pager;
    public Chip tab0, tab1, tab2, tab3, tab4;
    public DatabaseHelper apiClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        apiClient = DatabaseHelper.getInstance(this);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        tab0 = findViewById(R.id.cb_allFilterAdmin);
        tab1 = findViewById(R.id.cb_doneFilterAdmin);
        tab2 = findViewById(R.id.cb_onProgressTab);
        tab3 = findViewById(R.id.cb_onReturningAdmin);
        tab4 = findViewById(R.id.cb_cancelTab);
        ((ChipGroup) findViewById(R.id.chipGroup)).setOnCheckedChangeListener(new CallbackDispatcher(this, 25));
        pager = findViewById(R.id.pager);
        // The page layout's root must be a RecyclerView, since the binder casts the row to one;
        // the list's values 0..4 only set the page count, and the position itself becomes the
        // status sent.
        pager.setAdapter(new RowAdapter(Arrays.asList(0, 1, 2, 3, 4), R.layout.page_transaction, (page, tab) -> loadPage((RecyclerView) page, tab)));
        pager.registerOnPageChangeCallback(new TransactionTabPageListener(this));
    }

    public static void bindRow(View row, HashMap item) {
        RowAdapter.text(row, R.id.poText, item.get("id_po"));
        RowAdapter.text(row, R.id.dateText, item.get("tanggal"));
        // Each value must be a String or null for RowAdapter.text; total is joined into a string
        // here, so a total of 15000 shows as Rp. 15000.
        RowAdapter.text(row, R.id.totalText, "Rp. " + item.get("total"));
        RowAdapter.text(row, R.id.statusText, item.get("status"));
    }

    private void loadPage(RecyclerView page, int tab) {
        // rows is shared by the row binder and the response callback: the callback fills it and
        // notifies the adapter, and the binder reads it by position.
        ArrayList rows = new ArrayList();
        page.setLayoutManager(new LinearLayoutManager(this));
        RowAdapter adapter = new RowAdapter(rows, R.layout.row_transaction, (row, i) -> {
            HashMap item = (HashMap) rows.get(i);
            bindRow(row, item);
            row.setOnClickListener(v -> startActivity(new Intent(this, TransactionDetail.class).putExtra("data", item)));
        });
        page.setAdapter(adapter);
        // Only the first page of at most 100 transactions is asked for; the tab index is the
        // status, so the third chip sends status 2.
        FormBody body = new FormBody.Builder().add("status", String.valueOf(tab)).add("page", "1").add("limit", "100").build();
        apiClient.postRequest("https://bookstore.example/api/wl/listTransaksi", body, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        DatabaseHelper.fillListFromJson(rows, response.getJSONArray("data"));
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-200 code leaves the page empty and shows the server's msg; a parse
                        // failure is only logged.
                        Snackbar.make(page, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // Any error reply is treated as an ended session: the user is told and
                // BROADCAST_LOGOUT is sent locally.
                Snackbar.make(page, getString(R.string.session_ended), Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(TransactionList.this));
            }
        }, null);
    }
}
