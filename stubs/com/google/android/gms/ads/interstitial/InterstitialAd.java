// Stand-in for the Google Mobile Ads SDK's InterstitialAd, an ad service that no registry here
// serves. A load with an ad unit id gives an ad on the main thread, one with an empty id fails;
// showing it only logs. Nothing goes over the network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError("No ad unit id was given."));
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void show(Activity activity) {
        Log.i("TAG", "Interstitial ad shown over " + activity.getClass().getSimpleName());
    }
}
