package app.download;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders list rows (the maps fillListFromJson makes) by the text under one key, "asc" or "desc".
 */
public class JsonComparator implements Comparator<Map<String, String>> {
    private final String key;
    private final boolean descending;

    public JsonComparator(String key, String order) {
        this.key = key;
        this.descending = "desc".equals(order);
    }

    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        int result = a.get(key).compareTo(b.get(key));
        return descending ? -result : result;
    }
}
