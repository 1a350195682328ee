// Stand-in for the Google Mobile Ads SDK's NativeAd: a loaded native ad with no content.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
