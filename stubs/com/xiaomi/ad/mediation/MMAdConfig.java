// Stand-in for the ad SDK (not served): the request settings that the loaders fill in.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {

    public enum Orientation { ORIENTATION_VERTICAL, ORIENTATION_HORIZONTAL }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int splashAdTimeOut;
    public int sloganColor;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public Orientation videoOrientation;

    public ViewGroup container;

    public void setBannerContainer(ViewGroup container) { this.container = container; }

    public void setTemplateContainer(ViewGroup container) { this.container = container; }

    public void setSplashContainer(ViewGroup container) { this.container = container; }

    // The stand-in shows nothing in a host activity of its own, so the activity is not kept.
    public void setBannerActivity(Activity activity) { }

    public void setInsertActivity(Activity activity) { }

    public void setRewardVideoActivity(Activity activity) { }

    public void setSplashActivity(Activity activity) { }

}
