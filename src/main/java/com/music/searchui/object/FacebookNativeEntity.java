/*
 * Wraps a Facebook native ad so a mixed result list can carry it as its own item type.
 */
package com.music.searchui.object;

import com.facebook.ads.NativeAd;

public class FacebookNativeEntity {
    private NativeAd facebookNative;

    public FacebookNativeEntity(NativeAd facebookNative) {
        this.facebookNative = facebookNative;
    }

    public NativeAd getFacebookNative() {
        return facebookNative;
    }
}
