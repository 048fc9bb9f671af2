package app.firebase;

import com.google.android.gms.tasks.TaskCompletionSource;

/** A pending service request whose task CallbackDispatcher kind 15 completes; no behaviour. */
public class ServiceRequestHolder {
    public static class Entry {
        public TaskCompletionSource taskSource;
    }
}
