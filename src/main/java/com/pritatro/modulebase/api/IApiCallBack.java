/*
 * Generic callback that receives a status code, a message and typed data when an operation
 * finishes.
 */
package com.pritatro.modulebase.api;

public interface IApiCallBack <T>{
    /**
     * Code value for success; the callback compares its code against this.
     */
    int SUCCESS = 0;

    void onFinish(int code, String message, T data);
}
