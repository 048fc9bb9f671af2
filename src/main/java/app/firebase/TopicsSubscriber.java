package app.firebase;

/** Names the members of Firebase messaging's topic subscriber (package-private there) that CallbackDispatcher reads; no behaviour. */
public abstract class TopicsSubscriber {
    public TopicsStore topicsStore;
    public boolean syncScheduled;

    public abstract void scheduleSync(long delay);

    public interface TopicsStore {
        Object getNextTopicOperation();
    }
}
