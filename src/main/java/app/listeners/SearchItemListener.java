package app.listeners;

/** Receives the position of a tapped search result. */
public interface SearchItemListener {
    void onItemClick(int position);
}
