package app.transport;

/** Holds the event store that CallbackDispatcher kind 8 cleans; no behaviour. */
public class StoreHolder {
    public Object store;
}
