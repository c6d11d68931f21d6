/*
 * Wraps an AdMob native ad so a mixed result list can carry it as its own item type.
 */
package com.music.searchui.object;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdmobNativeEntity {
    private UnifiedNativeAd admobNative;

    public AdmobNativeEntity(UnifiedNativeAd admobNative) {
        this.admobNative = admobNative;
    }

    public UnifiedNativeAd getAdmobNative() {
        return admobNative;
    }
}
