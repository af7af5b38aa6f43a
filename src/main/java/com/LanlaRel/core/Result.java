/*
 * Callback whose single method, onResponse, receives a value of type T.
 */
package com.LanlaRel.core;

public interface Result<T>{
    void onResponse(T result);
}
