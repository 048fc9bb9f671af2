package app.store;

/** A function over a cursor or database, as the event store runs it. */
public interface ResultCallback {
    Object apply(Object value);
}
