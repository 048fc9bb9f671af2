package app.selection;

/** A marker that CallbackDispatcher carries; it has no members. */
public interface SelectionListener {
}
