/* Stand-in for the AnyThink (TopOn) ad SDK's description of a shown ad. */
package com.anythink.core.api;

public class ATAdInfo {
    private final String mPlacementId;

    public ATAdInfo(String placementId) {
        mPlacementId = placementId;
    }

    public String getTopOnPlacementId() {
        return mPlacementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + mPlacementId + "}";
    }
}
