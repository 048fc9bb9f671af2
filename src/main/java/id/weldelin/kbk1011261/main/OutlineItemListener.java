package id.weldelin.kbk1011261.main;

/** Receives a tapped entry of the reader's outline panel. */
public interface OutlineItemListener {
    void onItemClick(ContentReader.OutlineItem item);
}
