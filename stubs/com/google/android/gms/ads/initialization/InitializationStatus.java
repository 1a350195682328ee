// Stand-in for the Google Mobile Ads SDK's InitializationStatus: what MobileAds.initialize
// hands its listener. It holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
