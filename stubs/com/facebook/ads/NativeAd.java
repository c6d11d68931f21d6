// Stand-in for the Facebook Audience Network SDK's native ad (ad services are not rebuilt): it
// holds the texts that the project's row shows and tracks no interaction.
package com.facebook.ads;

import android.view.View;

public class NativeAd {
    private final String advertiserName;
    private final String adCallToAction;

    public NativeAd(String advertiserName, String adCallToAction) {
        this.advertiserName = advertiserName;
        this.adCallToAction = adCallToAction;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public void registerViewForInteraction(View view) {
    }
}
