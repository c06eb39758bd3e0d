/* Stand-in for the AnyThink (TopOn) ad SDK: what a native ad request tells its owner. */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
