package app.callbacks;

/** The shape of AndroidAsync's internal future callback (result plus call site), which is not public there. */
public interface TaskListener {
    void onCompleted(Exception exception, Object value, CallbackRegistry.CallbackSubscription subscription);
}
