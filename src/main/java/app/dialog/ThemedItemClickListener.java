/*
 * Click handler that reads the row's adapter position from the holder at click time and reports it
 * to the ThemedPageAdapter listener's onItemClicked. A row that is no longer bound reports
 * RecyclerView.NO_POSITION, which is -1.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThemedItemClickListener implements View.OnClickListener {
    public final PageListSheet.ThemedPageAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ThemedItemClickListener(PageListSheet.ThemedPageAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.listener.onItemClicked(position);
    }
}
