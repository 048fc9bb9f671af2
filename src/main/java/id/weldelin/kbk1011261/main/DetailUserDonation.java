/*
 * Shows one donor built entirely from the launching Intent's extras. The photo URL is loaded into
 * the image view with Glide, and the name, jabatan, description and data texts are bound through
 * RowAdapter.text. Of the extras, only the id is kept in a field. The report button opens a
 * ReportDialog built on a DonationDetailHolder wrapping this activity, and the toolbar's
 * navigation icon finishes the screen.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialog.ReportDialog;
import app.download.DatabaseHelper;
import app.listeners.DonationDetailHolder;

import com.bumptech.glide.Glide;

/**
 * One donor (extras id, nama, jabatan, foto, deskripsi, data); the donor's profile can be reported.
 */
public class DetailUserDonation extends AppCompatActivity {
    public final DetailUserDonation context = this;
    public View rootView;
    /**
     * Kept as a field, unlike the other extras, so that code holding this activity can read it
     * later. It is null when the Intent has no id extra.
     */
    public String donorId;
    public DatabaseHelper apiClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_user_donation);
        apiClient = DatabaseHelper.getInstance(this);
        rootView = findViewById(R.id.rootView);
        Intent intent = getIntent();
        // getStringExtra returns null for any missing extra, and that null is passed on to Glide
        // and the text binders as it is.
        donorId = intent.getStringExtra("id");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        Glide.with(this).load(intent.getStringExtra("foto")).into((ImageView) findViewById(R.id.photo));
        RowAdapter.text(rootView, R.id.nameText, intent.getStringExtra("nama"));
        RowAdapter.text(rootView, R.id.positionText, intent.getStringExtra("jabatan"));
        RowAdapter.text(rootView, R.id.descriptionText, intent.getStringExtra("deskripsi"));
        RowAdapter.text(rootView, R.id.dataText, intent.getStringExtra("data"));
        findViewById(R.id.reportButton).setOnClickListener(v -> new ReportDialog(this, new DonationDetailHolder(this)).create().show());
    }
}
