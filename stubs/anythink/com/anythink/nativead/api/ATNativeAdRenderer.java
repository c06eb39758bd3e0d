/* Stand-in for the AnyThink (TopOn) ad SDK: the app's renderer, which makes a native ad's view and fills it. */
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeAdRenderer {
    View createView();

    void renderAdView(View view, NativeAd ad);
}
