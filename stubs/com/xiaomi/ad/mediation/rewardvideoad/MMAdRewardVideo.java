// Stand-in for the ad SDK (not served): a rewarded video request that fills at once.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public MMAdRewardVideo(Context context, String tagId) {
    }

    public void onCreate() {
    }

    /**
     * Ignores the config and never fails as a real request can; answers on the next main-loop
     * turn.
     */
    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        MiMoNewSdk.MAIN.post(new Runnable() {
            @Override
            public void run() { listener.onRewardVideoAdLoaded(new MMRewardVideoAd()); }
        });
    }

}
