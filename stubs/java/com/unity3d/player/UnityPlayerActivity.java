// Stand-in for Unity's UnityPlayerActivity (the game engine's host activity, which can't run here).
// It is a plain Activity: the game's own view and engine are not rebuilt. As Unity's player view does, it leaves the
// back key to the game (which answers it with its own calls, such as ShowQuitDialog) instead of closing.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
    @Override
    public void onBackPressed() {
    }
}
