/*
 * Hands the application to MioMediaManager once, before any activity is created.
 */
package org.garlebex.player;

import android.app.Application;

import org.garlebex.mio.media.MioMediaManager;

public class PlayerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MioMediaManager.onApplicationCreate(this);
    }

}
