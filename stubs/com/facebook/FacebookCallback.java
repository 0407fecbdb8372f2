// Stand-in for the Facebook SDK's callback of a sign-in, for running the app here.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
