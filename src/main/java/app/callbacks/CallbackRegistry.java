package app.callbacks;

/** Holds the name of AndroidAsync's internal call-site type that TaskListener passes on; no behaviour. */
public final class CallbackRegistry {
    public static final class CallbackSubscription {
    }
}
