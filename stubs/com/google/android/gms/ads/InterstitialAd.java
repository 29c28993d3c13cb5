// Stand-in for Google Mobile Ads, which is not served here; the app only declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
