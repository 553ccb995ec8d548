// Stand-in for the ad SDK (not served): an interstitial request that fills at once.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public MMAdFullScreenInterstitial(Context context, String tagId) {
    }

    public void onCreate() {
    }

    /**
     * Ignores the config and never fails as a real request can; the ad arrives on the next
     * main-loop turn.
     */
    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        MiMoNewSdk.MAIN.post(new Runnable() {
            @Override
            public void run() { listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd()); }
        });
    }

}
