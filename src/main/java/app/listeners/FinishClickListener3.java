package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.DetailBook;

public class FinishClickListener3 implements View.OnClickListener {
  public final DetailBook detailBook;

  public FinishClickListener3(DetailBook detailBook) {
    this.detailBook = detailBook;
  }

  @Override
  public final void onClick(View view) {
    // Any click on the view closes the detail screen.
    detailBook.finish();
  }
}
