/*
 * Receives the outcome of an asynchronous config load: either the parsed object, or an error code
 * and message.
 */
package com.zeus.sdk.ad.config2;

public interface LoadCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
