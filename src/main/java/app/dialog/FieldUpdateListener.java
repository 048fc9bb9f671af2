package app.dialog;

/**
 * What RegionFormFragment sends the edited field to, as key and value.
 */
public interface FieldUpdateListener {
    void updateField(String key, String value);
}
