package app.home;

import android.content.Context;

import id.weldelin.kbk1011261.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Vertical book list of a category, section, publisher or reading history: BookAdapter's rows in
 * the full-width layout.
 */
public class CategoryAdapter extends BookAdapter {
    public CategoryAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        super(items, context, R.layout.category_book_item);
    }
}
