package app.result;

import java.io.Serializable;

/** Target of a posted ReaderTaskRunnable result: hands index and payload to its listener. */
public class ResultDispatcher {
    public Listener listener;

    public interface Listener {
        void onResult(int index, Serializable payload);
    }
}
