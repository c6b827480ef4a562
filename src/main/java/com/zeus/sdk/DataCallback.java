/*
 * Generic asynchronous result callback that receives either a value on success or a code and
 * message on failure.
 */
package com.zeus.sdk;

public interface DataCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
