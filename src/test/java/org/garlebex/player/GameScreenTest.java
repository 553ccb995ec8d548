/*
 * A splash id of "0" makes the launcher finish and start PlayerMainActivity during setup itself,
 * with no idling. The game screen puts UnityPlayer in as its content and registers that view and
 * itself in MioMediaManager. A native id of "0" leaves the native loader uninitialised, so
 * loadNative throws.
 */
package org.garlebex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.garlebex.mio.media.Constants;
import org.garlebex.mio.media.MioMediaManager;
import org.garlebex.mio.media.NativeLoader;
import org.garlebex.mio.media.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void launcherWithDefaultSplashIdGoesToTheGameScreen() {
        Constants.SPLASH_POS_ID = "0";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerMainActivity.class.getName(), next.getComponent().getClassName());

        PlayerMainActivity game = Robolectric.buildActivity(PlayerMainActivity.class, next).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The same view is used as the ad container.
        assertSame(content.getChildAt(0), MioMediaManager.mContainer);
        assertSame(game, MioMediaManager.mHost);
    }

    @Test
    public void loaderWithIdZeroIsLeftUninitialised() {
        Constants.NATIVE_POS_ID = "0";
        // A new loader, so initialisation from an earlier test does not carry over.
        MioMediaManager.nativeLoader = new NativeLoader();
        Robolectric.buildActivity(PlayerMainActivity.class).setup();
        // The uninitialised loader shows up as a NullPointerException.
        assertThrows(NullPointerException.class, MioMediaManager::loadNative);
    }
}
