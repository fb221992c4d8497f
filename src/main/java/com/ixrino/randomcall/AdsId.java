/*
 * Holds three ad placement ID strings as mutable public static fields shared across the app.
 */
package com.ixrino.randomcall;

public class AdsId {
    public static String fb_interstrial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String fb_native = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fb_native_banner = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
}
