package id.weldelin.kbk1011261.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DismissAction;
import app.dialog.ProgressDialog;

import app.listeners.OfflineBackCallback;

import app.cursor.InsetsPaddingListener;

import app.download.DatabaseHelper;
import app.download.FileUtils;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.viewer.MuPDFCore;
import id.weldelin.kbk1011261.viewer.PageAdapter;
import id.weldelin.kbk1011261.viewer.ReaderView;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Shows a downloaded, encrypted PDF from the app's internal files directory. The file name comes
 * from the "filename" extra.
 */
public class OfflineReader extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public final OfflineReader activity = this;

    public String fileName;
    public String title;
    public TextView titleView;

    // reader
    public ReaderView readerView;
    public RecyclerView pageList;
    public View emptyView;
    public MuPDFCore core;

    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        EdgeToEdge.enable(this);

        // Set before the content view so no frame is drawn without it. FLAG_SECURE keeps the
        // window out of screenshots and non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.offline_reader);

        View root = findViewById(R.id.root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener(24));

        Context c = OfflineReader.this;
        DatabaseHelper session = DatabaseHelper.getInstance(c);

        toolbar=(Toolbar) findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title goes into the custom toolbar_title view, so the action bar's own title is
            // turned off.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }

        });

        // reader
        pageList = findViewById(R.id.thumbnailList);
        // The thumbnail list and empty view are optional in the layout, hence the null checks.
        if (pageList != null) {
            pageList.setVisibility(View.GONE);
        }

        emptyView = findViewById(R.id.empty);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        readerView = (ReaderView) findViewById(R.id.readerView);

        String id_konten = getIntent().getStringExtra("id_konten");
        title = getIntent().getStringExtra("title");
        fileName = getIntent().getStringExtra("filename");

        if(titleView != null && title != null)
            titleView.setText(title);

        // A null or empty name cannot refer to a downloaded file, so the activity closes right
        // away.
        if (fileName != null && !fileName.isEmpty()) {
            try {
                File file = new File(c.getFilesDir(), fileName);
                if (file.exists()) {
                    openPdf();
                } else {
                    // The file is not on disk yet. The dialog asks for a download, and
                    // DismissAction handles what happens when it is closed.
                    ProgressDialog builder = new ProgressDialog(c, R.layout.custom_dialog);
                    builder.setSubTitle(getString(R.string.download_required));
                    builder.setCancelable(true);
                    builder.setOnDismissListener(new DismissAction(this, 1));
                    builder.create().show();
                }
            } catch (Exception e) {
                Log.e("[APP]", "OfflineReader open failed", e);
                Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            getOnBackPressedDispatcher().addCallback(activity, new OfflineBackCallback(activity,true));
        } else {
            Toast.makeText(c, getString(R.string.download_required), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Throws instead of handling errors, so callers must catch the crypto and IO exceptions.
     */
    public final void openPdf() throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Log.d("[APP]", "[OFFLINE PROCEED READ] " + fileName);
        Context c = OfflineReader.this;
        File file = new File(c.getFilesDir(), fileName);

        // The whole file is decrypted into one array, so memory use grows with file size. This
        // method writes nothing back to storage.
        byte[] fileBuffer = FileUtils.decryptFile(file.getPath());
        core = new MuPDFCore(fileBuffer, "application/pdf");
        readerView.setAdapter(new PageAdapter(c, core));
        readerView.setVisibility(View.VISIBLE);

        if (pageList != null) {
            pageList.setVisibility(View.GONE);
        }

        readerView.refresh();
        if (titleView != null) {
            // Falls back to a generic label when no title extra was given.
            titleView.setText(title != null ? title : getString(R.string.untitled));
        }
    }
}
