package com.torlaria.platform.android.gamecenter.huawei;

/**
 * Listens to API call results.
 */
interface ApiCallback<T> {
    /**
     * Receives the call's result; onFail carries the exception instead when the call does not
     * succeed.
     */
    void onSuccess(T result);

    void onFail(Exception e);
}
