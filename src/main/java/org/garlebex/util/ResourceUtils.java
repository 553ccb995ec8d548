package org.garlebex.util;

import android.content.Context;

/**
 * Holds the application context for resource look-ups; init runs from
 * MioMediaManager.onApplicationCreate.
 */
public class ResourceUtils {

    private static Context context;

    public static void init(Context appContext) {
        // It keeps the application context, not the caller's, so no activity is held here.
        context = appContext.getApplicationContext();
    }

}
