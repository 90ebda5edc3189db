// Stand-in for the Tingyun (NetworkBench) agent's NBSAppAgent: logs what it is given (tag "Tingyun").
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {
    private static final String TAG = "Tingyun";
    private final String licenseKey;
    private int startOption;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public static void setUserIdentifier(String userIdentifier) {
        Log.d(TAG, "setUserIdentifier " + userIdentifier);
    }

    public NBSAppAgent setStartOption(int option) {
        this.startOption = option;
        return this;
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    /**
     * Only logs the settings and package name; the real agent starts its monitoring here.
     */
    public void start(Context context) {
        Log.d(TAG, "start licenseKey=" + licenseKey + " startOption=" + startOption
                + " locationServiceEnabled=" + locationServiceEnabled + " package=" + context.getPackageName());
    }
}
