// Stand-in for Unity's UnityPlayerActivity (the game engine's host activity, which can't run here).
// It is a plain Activity: the game's own view and engine are not rebuilt.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
