// Stand-in for Facebook Audience Network's InterstitialAd: the app only declares a field of it.
package com.facebook.ads;

public class InterstitialAd {
}
