// Stand-in for Play Core's tasks OnSuccessListener (minified e.a_2).
package com.google.android.play.core.e;

public interface a_2<T> {
    void a(T result);
}
