/*
 * View holder for an AdMob native ad row. The row's root view must itself be a
 * UnifiedNativeAdView, because the constructor casts it. updateNativeAdmobAds fills in the
 * headline and call-to-action texts, registers those two views with the ad view and then attaches
 * the ad.
 */
package com.music.searchui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.music.searchui.R;

public class NativeAdmobAds extends RecyclerView.ViewHolder {
    private UnifiedNativeAdView adView;
    private TextView txtAdHeadline;
    private Button btnAdCallToAction;

    public NativeAdmobAds(View itemView) {
        super(itemView);
        // A layout whose root is any other view type makes this cast throw ClassCastException.
        adView = (UnifiedNativeAdView) itemView;
        txtAdHeadline = itemView.findViewById(R.id.txtAdHeadline);
        btnAdCallToAction = itemView.findViewById(R.id.btnAdCallToAction);
    }

    public void updateNativeAdmobAds(UnifiedNativeAd ad, Activity activity) {
        txtAdHeadline.setText(ad.getHeadline());
        btnAdCallToAction.setText(ad.getCallToAction());
        adView.setHeadlineView(txtAdHeadline);
        adView.setCallToActionView(btnAdCallToAction);
        adView.setNativeAd(ad);
    }
}
