/*
 * Builds UnityPlayer$11 with a player, a flag, a string and a number, calls a(), and then checks
 * inputString and softInputClosed. The assertions expect "abc" to be stored with no close for 0.
 * For 2 with null, "abc" stays.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftInputResultTest {

    @Test
    public void setsOrClearsTheInputStringAndReportsClosedOnlyForState1() {
        UnityPlayer player = new UnityPlayer(RuntimeEnvironment.getApplication());
        new UnityPlayer$11(player, false, "abc", 0).a();
        assertEquals("abc", player.inputString);
        assertFalse(player.softInputClosed);

        new UnityPlayer$11(player, false, null, 2).a();
        assertEquals("abc", player.inputString);
        assertFalse(player.softInputClosed);

        // Only this case, with true and 1, is expected to clear the string to "" and mark the
        // input closed.
        new UnityPlayer$11(player, true, "xyz", 1).a();
        assertEquals("", player.inputString);
        assertTrue(player.softInputClosed);
    }
}
