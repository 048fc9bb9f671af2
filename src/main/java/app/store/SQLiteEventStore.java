/*
 * Gives CallbackDispatcher direct access to an event store's clock, config, database, drop
 * recording and task runner. Callers pass the store explicitly to the static helpers.
 */
package app.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;

/**
 * Names the members of datatransport's event store (package-private there) that CallbackDispatcher
 * calls; it holds no store behaviour.
 */
public abstract class SQLiteEventStore {
    /**
     * clock and config are plain public fields rather than getters, so callers read them straight
     * off the store instance.
     */
    public Clock clock;
    public Config config;

    public abstract SQLiteDatabase getDb();

    /**
     * count is a long so a whole batch of dropped events is recorded in one call, tagged with why
     * it was dropped and which log source it came from.
     */
    public abstract void recordDropped(long count, LogEventDropped.Reason reason, String logSource);

    public abstract Object runTask(ResultCallback task);

    public static ClientMetrics loadMetrics(SQLiteEventStore store, Map map, ClientMetrics.Builder builder, Cursor cursor) {
        return null;
    }

    public static Object mapCursor(Cursor cursor, Object mapper) {
        return null;
    }

    public interface Config {
        long getEventCleanUpAge();
    }

    public static final class EventRecord {
        public EventRecord(String key, String value, Object next) {
        }
    }
}
