// Stand-in for the ad SDK (not served): the SDK init's answer.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {

    void onFailed(int code);

    void onSuccess();

}
