// Stand-in for Unity's UnityPlayer: the engine is not rebuilt here. UnitySendMessage, the only member the
// app calls, prints each message (object, method, payload) on one line, which is what the game would receive.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String payload) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + payload);
    }
}
