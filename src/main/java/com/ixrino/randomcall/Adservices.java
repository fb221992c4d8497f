/*
 * Decides whether an interstitial may be shown, using static flags that every screen shares.
 */
package com.ixrino.randomcall;

public class Adservices {
    public static boolean adsservice = false;
    public static boolean aftercall = false;
    public static boolean local_showad = true;

    /**
     * When adsservice is true, every call returns true. Otherwise answers alternate starting from
     * true: true, false, true, false.
     */
    public static boolean isAdsservice() {
        if (adsservice) {
            return true;
        } else {
            if (local_showad) {
                local_showad = false;
                return true;
            } else {
                local_showad = true;
                return false;
            }
        }
    }
}
