// Stand-in for Play Core's tasks Task: a finished task whose listeners run on the main thread.
package com.google.android.play.core.e;

import android.os.Handler;
import android.os.Looper;

public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** Adds a success listener. */
    public Task<T> a(final a_2<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
        return this;
    }
}
