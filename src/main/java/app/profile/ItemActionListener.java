package app.profile;

/**
 * Row action of a bookshelf list: return the book at the given position.
 */
public interface ItemActionListener {
    void returnBook(int position);
}
