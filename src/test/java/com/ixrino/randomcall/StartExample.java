/*
 * Runs the app's launch path once on Robolectric and prints the visible texts of each screen it
 * reaches. start builds whatever activity the launch intent names, advances the paused main
 * looper, and follows at most one activity that screen started. print and texts walk each window's
 * view tree depth-first, parents before children.
 */
package com.ixrino.randomcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: does the host's part (the replacement server on 127.0.0.1 with the sample config of
 * stubs/server, the lifecycle provider), launches the manifest's LAUNCHER activity under
 * Robolectric, lets its 3 s pass and prints each screen with its texts.
 * Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // This is written before TestServer.start, so start finds CONFIG present and does not
        // write its own; REPLACE_EXISTING lets a rerun overwrite the file left in target.
        Files.copy(Paths.get("stubs/server/config.json"), TestServer.CONFIG.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        TestServer.start();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(splash);
        // The main looper is paused, so posted work runs only when it is idled. This call advances
        // its clock 3 s, the sleep gives other threads time to post back, and the second idle runs
        // what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the first intent the splash passed to startActivity; null means it started none.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("stays on " + splash.getClass().getSimpleName());
            return;
        }
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(shown);
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // isShown is false if the view or any ancestor is not visible, so hidden texts are skipped
        // along with empty ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
