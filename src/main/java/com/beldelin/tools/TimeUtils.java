/*
 * Runs a callback after a delay by handing AsyncUtils a task that spins on the wall clock until
 * the given milliseconds pass, then invokes the callback.
 */
package com.beldelin.tools;

import com.beldelin.kl.ICallBack;
import com.beldelin.tools.async.AsyncResult;
import com.beldelin.tools.async.AsyncUtils;

public class TimeUtils {

    public static void Run(ICallBack.Func callback, int milliiseconds){
        AsyncUtils.StartTask(() -> {
            AsyncResult res =new AsyncResult();
            res.is_success=true;
            long start = System.currentTimeMillis();
            // busy-wait until the delay has passed
            while (true) {
                if (System.currentTimeMillis() - start < milliiseconds) {
                } else {
                    break;
                }
            }
            if(callback!=null)callback.function();
            return res ;
        }, result -> {

        });
    }
}
