package org.garlebex.sharp;

import org.garlebex.data.DataUploader;

/**
 * Bridge the ad loaders and the splash report their ad events through.
 */
public class ILBridge {

    /**
     * This only forwards. Type and event go into the record unchecked.
     */
    public static void dataUploadAd(String type, String event) {
        DataUploader.uploadAd(type, event);
    }

}
