package org.garlebex.player;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.garlebex.mio.media.MioMediaManager;

/**
 * Game screen: shows the engine's player view, which is also the container the ad loaders use.
 */
public class PlayerMainActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // The manager gets this activity and the player view. GameScreenTest checks they are kept
        // as host and container.
        MioMediaManager.onActivityCreate(this, mUnityPlayer);
    }

}
