// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// Task: a finished task (a result or an exception); each listener added is called on the main looper.
package com.huawei.hmf.tasks;

import com.standin.store.StoreStandIn;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that succeeded with result (stand-in factory). */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /** A task that failed with e (stand-in factory). */
    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> l) {
        if (exception == null) StoreStandIn.post(() -> l.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener l) {
        if (exception != null) StoreStandIn.post(() -> l.onFailure(exception));
        return this;
    }
}
