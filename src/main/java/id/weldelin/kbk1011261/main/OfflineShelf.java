/*
 * Lists the books stored on this device from the local database and opens one in OfflineReader
 * when its row is tapped. onCreate reads the whole list once into books, shows the empty notice
 * when it has no entries, and attaches ShelfAdapter, which reads books by position.
 * ShelfViewHolder keeps each row's four views, so binding does not search the layout again.
 * Nothing reloads books after onCreate, so the adapter's count and rows stay fixed for the life of
 * the screen.
 */
package id.weldelin.kbk1011261.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.download.DatabaseHelper;
import app.download.SpacingItemDecoration;
import app.listeners.OfflineShelfHideClickListener;

import id.weldelin.kbk1011261.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shelf used without a connection: the books borrowed on this device, read with OfflineReader.
 */
public class OfflineShelf extends AppCompatActivity {
    public final OfflineShelf activity = this;
    public View emptyLayout;
    public ArrayList<HashMap<String, String>> books;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_shelf);
        // Must run before the adapter is set, since ShelfAdapter reads books for both its count
        // and its rows; an empty list still gets an adapter, with zero rows.
        books = DatabaseHelper.getInstance(activity).getBorrowedBooks();
        emptyLayout = findViewById(R.id.offline_empty);
        findViewById(R.id.offline_empty_close).setOnClickListener(new OfflineShelfHideClickListener(this));
        if (books.isEmpty()) emptyLayout.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.offline_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new SpacingItemDecoration(16, 0));
        recyclerView.setAdapter(new ShelfAdapter());
    }

    public class ShelfAdapter extends RecyclerView.Adapter<ShelfViewHolder> {
        @Override
        public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShelfViewHolder(LayoutInflater.from(activity).inflate(R.layout.offline_shelf_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ShelfViewHolder holder, int position) {
            // Final so the click listener below keeps this row's map; the listener is replaced on
            // every bind, so a recycled row opens the book it now shows rather than the one it
            // showed before.
            final HashMap<String, String> book = books.get(position);
            holder.title.setText(book.get("title"));
            holder.author.setText(book.get("author"));
            holder.date.setText(book.get("returningDate"));
            // The cover is a local file path; fit() sizes the image to the ImageView and
            // centerCrop() fills it, cropping the longer side.
            Picasso.get().load(new File(book.get("cover"))).fit().centerCrop().into(holder.cover);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OfflineReader.class);
                    intent.putExtra("id_konten", book.get("id_konten"));
                    intent.putExtra("title", book.get("title"));
                    intent.putExtra("filename", book.get("filename"));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }

    public static class ShelfViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title, author, date;

        public ShelfViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.offline_cover);
            title = view.findViewById(R.id.offline_title);
            author = view.findViewById(R.id.offline_author);
            date = view.findViewById(R.id.offline_date);
        }
    }
}
