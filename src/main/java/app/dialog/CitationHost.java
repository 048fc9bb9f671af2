package app.dialog;

/** Copies the book's citation in the style picked in a CitationDialog. */
public interface CitationHost {
    void copyCitation(String formatKey);
}
