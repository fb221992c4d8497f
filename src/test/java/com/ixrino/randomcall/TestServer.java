/*
 * Launches one node process per JVM on the first start call and reads its port from the first
 * output line. On every call, start points the app's static URL fields at that server. start
 * writes an empty-settings config only when CONFIG is missing, so callers that want other settings
 * must write it with config or copy a file there first.
 */
package com.ixrino.randomcall;

import com.ixrino.randomcall.webrtccodelab.SignallingClient;
import com.ixrino.randomcall.webrtccodelab.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's part: starts the replacement server of stubs/server once on 127.0.0.1 and points the
 * app's URL settings at it. The config it serves is the file {@link #CONFIG}.
 */
public final class TestServer {
    public static final File CONFIG = new File("target/server-config.json").getAbsoluteFile();
    /**
     * This stays null until the first successful start; start is synchronized so two callers can't
     * both launch a process.
     */
    private static String base;

    public static synchronized String start() throws IOException {
        if (base == null) {
            if (!CONFIG.exists()) {
                config("", "", "", "", "", "");
            }
            ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true);
            builder.environment().put("PORT", "0");
            builder.environment().put("CONFIG", CONFIG.getPath());
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine();
            if (line == null || !line.startsWith("listening on ")) {
                throw new IOException("server did not start: " + line);
            }
            base = "http://127.0.0.1:" + line.substring("listening on ".length()).trim() + "/";
            // This thread keeps reading the rest of the output so the child never blocks on a full
            // pipe; it is a daemon so it doesn't hold the JVM open.
            Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
            drain.setDaemon(true);
            drain.start();
        }
        // These fields are set again on every call, so a test that pointed one elsewhere, as
        // VideoCallTest does with Utils.BASE_URL, gets it back at the next start.
        NewJustSplash.requestString = base + "fetch/8";
        Utils.BASE_URL = base;
        SignallingClient.SERVER_URL = base;
        return base;
    }

    /** Writes the remote config that fetch/8 serves, with a STUN and a TURN server. */
    public static void config(String appOpen, String nativeAd, String banner, String interstitial, String adsservice,
                              String fakeVideoOn) throws IOException {
        String json = "{\"data\":[{\"isLongerSupported\":\"yes\",\"giftLink\":\"\",\"relocationLink\":\"com.example\","
                + "\"appOpenAdUnitGgl\":\"" + appOpen + "\",\"nativeAdUnitGgl\":\"" + nativeAd + "\","
                + "\"bannerAdUnitGgl\":\"" + banner + "\",\"intretitialAdUnitGgl\":\"" + interstitial + "\","
                + "\"adsservice\":\"" + adsservice + "\",\"fakeVideoOn\":\"" + fakeVideoOn + "\"}],"
                + "\"iceServers\":[{\"url\":\"stun:127.0.0.1:3478\"},"
                + "{\"url\":\"turn:127.0.0.1:3478\",\"username\":\"user\",\"credential\":\"secret\"}]}";
        // mkdirs creates the target folder if it is absent; Files.write would fail without it.
        CONFIG.getParentFile().mkdirs();
        Files.write(CONFIG.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
