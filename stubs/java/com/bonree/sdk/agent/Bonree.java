// Stand-in for the Bonree APM agent: logs the custom network events it is given (tag "Bonree").
package com.bonree.sdk.agent;

import android.util.Log;

import com.bonree.sdk.agent.business.entity.NetworkCustomEventBean;

public class Bonree {
    public static void setCustomNetwork(NetworkCustomEventBean event) {
        Log.d("Bonree", "setCustomNetwork " + event);
    }
}
