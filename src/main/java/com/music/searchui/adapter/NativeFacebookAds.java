/*
 * View holder for a Facebook native ad row. It finds the headline text and call-to-action button
 * once, and updateNativeFacebookAds fills them from the ad and then registers the row for
 * interaction.
 */
package com.music.searchui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.music.searchui.R;

public class NativeFacebookAds extends RecyclerView.ViewHolder {
    private TextView txtAdHeadline;
    private Button btnAdCallToAction;

    public NativeFacebookAds(View itemView) {
        super(itemView);
        txtAdHeadline = itemView.findViewById(R.id.txtAdHeadline);
        btnAdCallToAction = itemView.findViewById(R.id.btnAdCallToAction);
    }

    public void updateNativeFacebookAds(Activity activity, NativeAd ad) {
        txtAdHeadline.setText(ad.getAdvertiserName());
        btnAdCallToAction.setText(ad.getAdCallToAction());
        // itemView is the row's root, so the whole row is registered, not only the button.
        ad.registerViewForInteraction(itemView);
    }
}
