/*
 * Keeps one application context, set by init, and resolves resource names to ids with
 * getIdentifier in the app's own package. Calling init again replaces that instance.
 */
package com.pritatro.utils;

import android.content.Context;

/**
 * Looks up resources of the app package by name. init (CommonSdkApi.initInApplication) must
 * run before getInstance.
 */
public class ResUtils {

    private static ResUtils instance;
    private final Context context;

    private ResUtils(Context context) {
        // Storing the application context keeps no activity referenced past its lifetime.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new ResUtils(context);
    }

    public static ResUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ResUtils.init not called (CommonSdkApi.initInApplication)");
        }
        return instance;
    }

    private int getResByName(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so callers must check
        // for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getIdResByName(String name) {
        return getResByName(name, "id");
    }

    public int getLayoutResByName(String name) {
        return getResByName(name, "layout");
    }
}
