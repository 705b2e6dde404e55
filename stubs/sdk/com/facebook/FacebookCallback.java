/* Stand-in for the Facebook SDK interface of this name: the outcome of an operation such as login. */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
