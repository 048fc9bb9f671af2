/*
 * Closes the book detail screen by finishing it when the attached view is clicked.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.DetailBook;

public class DetailBookCloseClickListener implements View.OnClickListener {
  public final DetailBook detailBook;

  public DetailBookCloseClickListener(DetailBook detailBook) {
    this.detailBook = detailBook;
  }

  @Override
  public final void onClick(View view) {
    detailBook.finish();
  }
}
