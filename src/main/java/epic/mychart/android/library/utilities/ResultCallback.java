package epic.mychart.android.library.utilities;

import epic.mychart.android.library.customobjects.ErrorDetails;

/**
 * Told on the main thread how a request ended.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    /**
     * This may throw anything. AsyncRequest rethrows it on the main thread, with checked
     * throwables wrapped in RuntimeException.
     */
    void onError(ErrorDetails error) throws Throwable;
}
