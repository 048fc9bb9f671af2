/*
 * Sends a return request for the bookshelf item at a position. Its id_pinjam is posted as a form
 * field, the list is swapped for the loading view, and BookshelfResponseHandler handles the reply.
 */
package app.listeners;

import android.view.View;

import app.profile.ItemActionListener;
import app.util.AppUtils;

import id.weldelin.kbk1011261.main.SubBookshelf;

import okhttp3.FormBody;

public class ReturnBookClickCallback implements ItemActionListener {
    public final SubBookshelf bookshelf;

    public ReturnBookClickCallback(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void returnBook(int position) {
        try {
            String idPinjam = bookshelf.items.get(position).get("id_pinjam");
            FormBody requestBody = new FormBody.Builder()
                    .add("id_pinjam", idPinjam)
                    .build();
            bookshelf.refreshLayout.setVisibility(View.GONE);
            bookshelf.loadingView.setVisibility(View.VISIBLE);
            bookshelf.session.postRequest("https://library.example/api/wl/returnPinjam", requestBody, new BookshelfResponseHandler(bookshelf), null);
        } catch (Exception e) {
            // A bad position or missing id_pinjam is only logged. The list stays visible, because
            // the views are switched only after the body is built.
            AppUtils.logError("[LIBRARY]", e);
        }
    }
}
