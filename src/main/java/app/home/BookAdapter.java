/*
 * A RecyclerView adapter for book cards. Each row is a HashMap of strings, and binding fills the
 * title and author, loads the cover through DatabaseHelper's Picasso and sets a tap handler. The
 * layout id is a constructor argument, so the same binding serves the home cards and
 * CategoryAdapter's full-width rows, provided each layout has the same three view ids.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.CornerTransformation;
import app.download.DatabaseHelper;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.DetailBook;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Book cards (cover "cover_file", title "judul", author "penulis"); a tap opens DetailBook for the
 * row's "id_konten".
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {
    /**
     * Raw list: every element must be a HashMap whose values are Strings, or binding throws
     * ClassCastException.
     */
    public final ArrayList items;
    public final Context context;
    /**
     * Used only for its shared Picasso instance.
     */
    public final DatabaseHelper imageLoader;
    /**
     * Defaults to home_book_item; CategoryAdapter passes category_book_item.
     */
    public final int layout;

    public BookAdapter(ArrayList items, Context context) {
        this(items, context, R.layout.home_book_item);
    }

    public BookAdapter(ArrayList items, Context context, int layout) {
        this.items = items;
        this.context = context;
        this.layout = layout;
        this.imageLoader = DatabaseHelper.getInstance(context);
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        final HashMap item = (HashMap) items.get(position);
        holder.title.setText((String) item.get("judul"));
        holder.author.setText((String) item.get("penulis"));
        // fit() waits until the ImageView has a size and then resizes the image to it. centerCrop
        // fills that size, and the 22-px corner rounding is applied to the cropped result. A
        // failed load shows the placeholder cover.
        imageLoader.getPicasso().load((String) item.get("cover_file")).fit().centerCrop()
                .error(R.drawable.book_cover_placeholder).transform(new CornerTransformation(22, 0)).into(holder.cover);
        // Attached on every bind, because holders are recycled and each must open the book it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DetailBook receives only the id and looks everything else up itself.
                context.startActivity(new Intent(context, DetailBook.class).putExtra("id_konten", (String) item.get("id_konten")));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        /**
         * The same ids are looked up in whichever layout the adapter was given.
         */
        public final TextView title, author;

        public BookViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.book_cover);
            title = view.findViewById(R.id.book_title);
            author = view.findViewById(R.id.book_author);
        }
    }
}
