package app.dialog;

/**
 * What ItemListDialog is handed to reach its screen (DetailBookCallback holds DetailBook).
 */
public interface ItemListDialogListener {
}
