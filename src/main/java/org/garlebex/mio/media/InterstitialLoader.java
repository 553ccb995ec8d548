/*
 * Loads a full-screen interstitial and shows it as soon as it arrives, so each load call leads to
 * at most one display. init creates the SDK object through preLoad and builds a config that uses
 * the host's orientation at that moment. load then passes this config and this listener to the
 * SDK. Load errors, render failures, shows, clicks and closes are reported through ILBridge.
 */
package org.garlebex.mio.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.garlebex.data.DataUploader;
import org.garlebex.sharp.ILBridge;

public class InterstitialLoader implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {

    private MMAdConfig adConfig;
    private MMAdFullScreenInterstitial mInter;
    private Activity mHost;

    public void init(Activity host) {
        Log.d(MioMediaManager.TAG, "InterstitialLoader calling init, INTERSTITIAL_POS_ID=" + Constants.INTER_POS_ID);

        mHost = host;
        // mInter is created here, so init has to run before load.
        preLoad();

        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.setInsertActivity(mHost);
        // Orientation is read once, here; a later rotation leaves the config unchanged until init
        // runs again.
        if (mHost.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }
    }

    public void load() {
        Log.d(MioMediaManager.TAG, "InterstitialLoader calling load");
        // The result arrives through onFullScreenInterstitialAdLoaded or
        // onFullScreenInterstitialAdLoadError below.
        mInter.load(adConfig, this);
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        Log.e(MioMediaManager.TAG, "InterstitialLoader -> onFullScreenInterstitialAdLoadError: " + mmAdError);
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL, DataUploader.AD_EVT_LOAD_FAIL);
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // Each loaded ad gets its own listener; it uploads events but never starts another load.
        mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Log.d(MioMediaManager.TAG, "InterstitialLoader -> onAdClicked");
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL, DataUploader.AD_EVT_CLICK);
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Log.d(MioMediaManager.TAG, "InterstitialLoader -> onAdClosed");
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL, DataUploader.AD_EVT_CLOSED);
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                Log.e(MioMediaManager.TAG, "InterstitialLoader -> onAdRenderFail: code=" + code + ", msg=" + msg);
                // A render failure is uploaded as the same load-fail event as a failed load, so
                // the upload cannot tell the two apart.
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL, DataUploader.AD_EVT_LOAD_FAIL);
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                Log.d(MioMediaManager.TAG, "InterstitialLoader -> onAdShown");
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL, DataUploader.AD_EVT_SHOW);
            }

            // Video completion and skip are only logged; nothing is uploaded.
            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Log.d(MioMediaManager.TAG, "InterstitialLoader -> onAdVideoComplete");
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Log.d(MioMediaManager.TAG, "InterstitialLoader -> onAdVideoSkipped");
            }

        });
        // Shown on mHost straight away, so load works as load-and-show.
        mmFullScreenInterstitialAd.showAd(mHost);
    }

    /**
     * Replaces mInter with a new SDK object on every call.
     */
    public void preLoad() {
        Log.d(MioMediaManager.TAG, "InterstitialLoader calling preLoad");
        mInter = new MMAdFullScreenInterstitial(mHost, Constants.INTER_POS_ID);
        mInter.onCreate();
    }

}
