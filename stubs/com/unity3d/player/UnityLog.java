// Stand-in for the Unity player (engine): logs at an android.util.Log priority (5 = warning).
package com.unity3d.player;

import android.util.Log;

public final class UnityLog {

    public static void Log(int level, String message) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), "Unity", message);
    }
}
