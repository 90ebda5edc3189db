/*
 * Keeps a process-wide registry from generated long ids to objects, so an object can be handed to
 * another activity as an id in an intent extra. addCallback and startActivity draw ids from one
 * shared counter and store into one synchronized map. removeCallback and removeActivity take an
 * entry back out, so each id can be redeemed once.
 */
package com.torlaria.platform.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torlaria.platform.android.BeldelinActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class BeldelinActivityUtil {

    /**
     * Pre-incremented before use, so issued ids start at 1 and 0 never names an entry.
     */
    private static AtomicLong _id = new AtomicLong(0);
    private static Map<Long, Object> myMap = Collections.synchronizedMap(new HashMap<Long, Object>());

    public static long addCallback(Object cb) {
        // A null callback gets id 0, which is never stored, so redeeming it yields null.
        if(cb == null)
            return 0;
        long id = _id.incrementAndGet();
        myMap.put(id, cb);
        return id;
    }

    public static Activity removeActivity(Activity activity){
        Intent i = activity.getIntent();
        // A missing extra defaults to 0, which maps to nothing, so this returns null.
        long id = i.getLongExtra("oldActivity", 0);
        return (Activity)myMap.remove(id);
    }

    public static Object removeCallback(long id) {
        return myMap.remove(id);
    }
    
    public static void start(final Context context,final BeldelinActivityControl activity){
		// Registration and launch run on a new thread, so start returns before the intent is sent.
		new Thread(){
			@Override
			public void run() {
                Intent intent = new Intent(context, BeldelinActivity.class);
                intent.putExtra("callback", addCallback(activity));
                context.startActivity(intent);
			}
		}.start();
    }

    public static void startActivity(Activity context,Intent intent){
        long id = _id.incrementAndGet();
    	myMap.put(id, context);
    	intent.putExtra("oldActivity", id);
		context.startActivity(intent);
    }
}
