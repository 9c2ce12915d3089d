// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it logs, under the tag
// Unity, the message that the engine would hand to a script of the scene.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage object=" + gameObject + " method=" + method + " message=" + message);
    }
}
