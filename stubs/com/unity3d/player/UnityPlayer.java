// Stand-in for the game engine's player view (not rebuilt): an empty dark view that keeps the
// soft input state the engine's tasks set, and logs the messages sent to the game's scripts.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public String inputString = "";
    public boolean softInputClosed;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF263238);
    }

    abstract class d_2 {
        d_2(byte b) {
        }

        public abstract void a();
    }

    static void access$28400(UnityPlayer player) {
        player.inputString = "";
    }

    void nativeSetInputString(String text) {
        inputString = text;
    }

    void nativeSoftInputClosed() {
        softInputClosed = true;
    }

    /**
     * Unlike Unity, this only logs; no script method is called.
     */
    public static void UnitySendMessage(String object, String function, String message) {
        Log.d("Unity", "UnitySendMessage: " + object + "." + function + "(" + message + ")");
    }

}
