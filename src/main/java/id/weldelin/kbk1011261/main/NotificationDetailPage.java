/*
 * Inflates the notification detail layout; onCreate gets the shared DatabaseHelper, finds the
 * WebView, and keeps the header and footer views in fields after looking up the title TextView
 * inside each.
 */
package id.weldelin.kbk1011261.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.download.DatabaseHelper;

import id.weldelin.kbk1011261.R;

public class NotificationDetailPage extends AppCompatActivity {
    public final NotificationDetailPage activity = this;
    public View header;
    public View footer;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.notification_detail);

        DatabaseHelper session = DatabaseHelper.getInstance(activity);

        WebView viewer = findViewById(R.id.viewer);

        header = findViewById(R.id.header);
        TextView headerTitle = header.findViewById(R.id.header_title);

        footer = findViewById(R.id.footer);
        TextView title = footer.findViewById(R.id.footer_title);
    }
}
