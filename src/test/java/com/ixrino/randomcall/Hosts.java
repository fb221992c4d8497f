/*
 * Test helpers: a polling wait that drives the main looper, and a reset of the static ad and video
 * flags between tests.
 */
package com.ixrino.randomcall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits as a device would: runs the main looper until the condition holds. */
final class Hosts {
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 15 seconds. The 20 ms sleep lets work on background threads
        // progress between runs of the looper.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static void resetSettings() {
        Adservices.adsservice = false;
        Adservices.aftercall = false;
        Adservices.local_showad = true;
        NewJustSplash.fakeVideoOn = false;
    }
}
