package app.dialog;

/** What AutoCloseDialog is handed for its stay button: ContentReader's CallbackDispatcher of kind 22. */
public interface ReaderStayListener {
}
