package app.transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

/** Holds the event store and scheduler whose pending contexts CallbackDispatcher schedules; no behaviour. */
public class TransportContextHolder {
    public Object store;
    public WorkScheduler scheduler;
}
