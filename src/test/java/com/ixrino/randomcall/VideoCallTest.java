/*
 * Drives VideoCallActivity end to end against the test server. Each test opens the call from
 * ThirdActivity while a socket.io client plays the other user, trading offer, answer and candidate
 * messages in the room the server assigns. Checks on work done by socket callbacks or other
 * threads go through Hosts.waitFor instead of a single assert. The fields hold one test's peer,
 * its received messages and the open activities, and tearDown disconnects and destroys what is
 * left so the next test starts with neither.
 */
package com.ixrino.randomcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.randomcall.webrtccodelab.SignallingClient;
import com.ixrino.randomcall.webrtccodelab.Utils;
import com.ixrino.randomcall.webrtccodelab.VideoCallActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The app calls through the replacement server; the second user is a plain socket.io client. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * A minimal SDP with one video section, sent as the peer's offer or answer.
     */
    private static final String SDP = "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:0\r\na=msid:peer-stream peer-video\r\n";
    private String base;
    private Socket peer;
    /**
     * socket.io callbacks add to this list from the client's own threads while the test thread
     * reads it, hence a copy-on-write list.
     */
    private final List<Object> received = new CopyOnWriteArrayList<>();
    private ThirdActivity third;
    /**
     * startCall keeps the intent ThirdActivity started for a result; returnToThird hands the
     * result back against it.
     */
    private Intent callIntent;
    private ActivityController<VideoCallActivity> call;

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
        // An earlier call's hang-up travels to the server on its own; pairing before it lands
        // would put the next user in that dead room.
        Thread.sleep(500);
    }

    @After
    public void tearDown() {
        if (peer != null) {
            peer.disconnect();
        }
        // isDestroyed is checked because eachReportLineBlocksTheUserAndHangsUp already destroys
        // every call it opens.
        if (call != null && !call.get().isDestroyed()) {
            call.pause().stop().destroy();
        }
    }

    /** Taps call on ThirdActivity (nickname "Ann") and opens the call screen it asked for. */
    private VideoCallActivity startCall() {
        third = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        ((TextView) third.findViewById(R.id.nickname)).setText("Ann");
        third.findViewById(R.id.call).performClick();
        // ThirdActivity starts the call for a result, so the intent is read from the for-result
        // queue, not from getNextStartedActivity.
        callIntent = shadowOf(third).getNextStartedActivityForResult().intent;
        assertEquals("Ann", callIntent.getStringExtra("meeting_name"));
        call = Robolectric.buildActivity(VideoCallActivity.class, callIntent).setup();
        return call.get();
    }

    /** The second user: asks for a room, joins it over socket.io and records what it is sent. */
    private String joinAsPeer() throws Exception {
        String room;
        // The server's room endpoint answers with JSON whose RoomId names the room to join.
        try (InputStream in = new URL(base + "room?type=re&deviceId=peer").openStream()) {
            room = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("RoomId");
        }
        peer = IO.socket(base);
        peer.on("message", args -> received.add(args[0]));
        peer.on("bye", args -> received.add("bye"));
        // created and joined count the same, so the wait below succeeds whether the peer opened
        // the room or joined the app's.
        peer.on("created", args -> received.add("in room"));
        peer.on("joined", args -> received.add("in room"));
        peer.connect();
        peer.emit("create or join", room);
        // Waiting here means every later emit goes to a room the server already has the peer in.
        Hosts.waitFor(() -> received.contains("in room"));
        return room;
    }

    private JSONObject receivedOfType(String type) throws InterruptedException {
        // This returns the first matching message in arrival order, so a test sees the first
        // offer, answer or candidate that was sent.
        Hosts.waitFor(() -> received.stream().anyMatch(m -> m instanceof JSONObject && type.equals(((JSONObject) m).optString("type"))));
        return (JSONObject) received.stream().filter(m -> m instanceof JSONObject && type.equals(((JSONObject) m).optString("type"))).findFirst().get();
    }

    private void sendCandidate(String room) throws Exception {
        // The name Bob rides in the candidate's nikename field; assertRemoteShows then expects it
        // on the app's textName.
        peer.emit("message", room, new JSONObject().put("type", "candidate").put("id", "0").put("label", 0)
                .put("candidate", "candidate:1 1 udp 1 127.0.0.1 9 typ host").put("nikename", "Bob"));
    }

    private void assertRemoteShows(VideoCallActivity activity) throws InterruptedException {
        TextView name = activity.findViewById(R.id.textName);
        Hosts.waitFor(() -> name.getText().toString().equals("Bob"));
        Hosts.waitFor(() -> activity.findViewById(R.id.remote_gl_surface_view).getVisibility() == View.VISIBLE);
    }

    /** Hands the call's result back to ThirdActivity, as the system would. */
    private String returnToThird(VideoCallActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not deliver activity results by itself, so receiveResult passes this
        // one to ThirdActivity, which shows the call length in calltime.
        Intent result = shadowOf(activity).getResultIntent();
        shadowOf(third).receiveResult(callIntent, Activity.RESULT_OK, result);
        return ((TextView) third.findViewById(R.id.calltime)).getText().toString();
    }

    @Test
    public void firstUserCallsSecondThenHangsUp() throws Exception {
        VideoCallActivity activity = startCall();
        // The app opens the room first, so it becomes the initiator; the peer then joins that same
        // room.
        Hosts.waitFor(() -> SignallingClient.getInstance().isInitiator);
        String room = joinAsPeer();
        assertEquals(SignallingClient.roomName, room);
        Hosts.waitFor(() -> SignallingClient.getInstance().isChannelReady);
        // After this message the app sends its offer and candidate, which are checked next.
        peer.emit("message", room, "got user media");

        JSONObject offer = receivedOfType("offer");
        assertTrue(offer.getString("sdp").contains("m=video"));
        assertEquals("Ann", receivedOfType("candidate").getString("nikename"));
        peer.emit("message", room, new JSONObject().put("type", "answer").put("sdp", SDP));
        sendCandidate(room);
        assertRemoteShows(activity);
        TextView timer = activity.findViewById(R.id.texttimer);
        // There are two waits: the first shows the timer has left 00:00, the second shows it keeps
        // ticking after the remote appeared.
        Hosts.waitFor(() -> !timer.getText().toString().equals("00:00"));
        String counted = timer.getText().toString();
        Hosts.waitFor(() -> !timer.getText().toString().equals(counted));

        activity.findViewById(R.id.video_call_disconnect).performClick();
        assertTrue(returnToThird(activity).matches("\\d\\d:\\d\\d"));
        // The Camera tag collects Camera1Enumerator's capture logs; the last one must be the stop
        // that the hang-up triggers.
        List<ShadowLog.LogItem> camera = ShadowLog.getLogsForTag("Camera");
        assertTrue(camera.get(camera.size() - 1).msg.startsWith("capture stopped"));
        Hosts.waitFor(() -> received.contains("bye"));
    }

    @Test
    public void secondUserAnswersAndEndsWhenOtherHangsUp() throws Exception {
        // The peer joins first here, so the app joins as the second user, is not the initiator,
        // and sends got user media itself.
        String room = joinAsPeer();
        VideoCallActivity activity = startCall();
        Hosts.waitFor(() -> received.contains("got user media"));
        assertEquals(room, SignallingClient.roomName);
        assertFalse(SignallingClient.getInstance().isInitiator);

        peer.emit("message", room, new JSONObject().put("type", "offer").put("sdp", SDP));
        JSONObject answer = receivedOfType("answer");
        // The answer must carry an audio section even though the offer above has only video.
        assertTrue(answer.getString("sdp").contains("m=audio"));
        assertEquals("Ann", receivedOfType("candidate").getString("nikename"));
        sendCandidate(room);
        assertRemoteShows(activity);

        // A bye from the peer is enough to end the call; the app finishes without any tap.
        peer.emit("bye", room);
        Hosts.waitFor(activity::isFinishing);
        assertTrue(returnToThird(activity).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void aloneTheCallEndsAfterEightSeconds() throws Exception {
        VideoCallActivity activity = startCall();
        Hosts.waitFor(() -> SignallingClient.getInstance().isInitiator);
        // At 7900 ms the call still runs. 200 ms more, 8100 ms in total, passes the 8 s limit, and
        // the app ends the call with the toast below, trailing space included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("No user found ", ShadowToast.getTextOfLatestToast());
        assertTrue(returnToThird(activity).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void serverErrorEndsTheCallAsNoUserFound() throws Exception {
        // A path the server does not serve makes the app's server request fail; the next setUp
        // restores the field through TestServer.start.
        Utils.BASE_URL = base + "missing/";
        VideoCallActivity activity = startCall();
        Hosts.waitFor(activity::isFinishing);
        assertEquals("No user found ", ShadowToast.getTextOfLatestToast());
        // No time was counted, so the call length reported back is 00:00.
        assertEquals("00:00", returnToThird(activity));
    }

    @Test
    public void timerCarriesSixtySecondsIntoTheMinute() throws Exception {
        VideoCallActivity activity = startCall();
        TextView timer = activity.findViewById(R.id.texttimer);
        Hosts.waitFor(() -> timer.getText().toString().equals("00:01"));
        // seconds holds the count the timer shows. If it is set to 59 while the display reads
        // 00:01, the next tick carries into minutes and shows 01:00 rather than 00:60.
        Field seconds = VideoCallActivity.class.getDeclaredField("seconds");
        seconds.setAccessible(true);
        seconds.setInt(activity, 59);
        Hosts.waitFor(() -> !timer.getText().toString().equals("00:01"));
        assertEquals("01:00", timer.getText().toString());
        activity.findViewById(R.id.video_call_disconnect).performClick();
        assertEquals("01:00", returnToThird(activity));
    }

    @Test
    public void controlsSwitchCameraSpeakerAndMuteAndBackHangsUp() throws Exception {
        VideoCallActivity activity = startCall();
        Hosts.waitFor(() -> SignallingClient.getInstance().isInitiator);
        joinAsPeer();
        Hosts.waitFor(() -> SignallingClient.getInstance().isChannelReady);
        peer.emit("message", SignallingClient.roomName, "got user media");
        // Waiting for isStarted makes sure the call is set up before the controls are used.
        Hosts.waitFor(() -> SignallingClient.getInstance().isStarted);
        ImageView camera = activity.findViewById(R.id.video_call_switch_camera);
        camera.performClick();
        // Camera1Enumerator switches cameras on a thread of its own, so the icon change is waited
        // for; the two taps go to the rear camera and then back to the front.
        Hosts.waitFor(() -> shadowOf(camera.getDrawable()).getCreatedFromResId() == R.drawable.ic_camera_rear);
        camera.performClick();
        Hosts.waitFor(() -> shadowOf(camera.getDrawable()).getCreatedFromResId() == R.drawable.ic_camera_front);

        ImageView speaker = activity.findViewById(R.id.video_call_toggle_mic);
        assertEquals(R.drawable.ic_speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        // The speaker and mute controls update their icon and toast within the click, so they are
        // asserted at once.
        speaker.performClick();
        assertEquals("set speaker off", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_speaker_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        speaker.performClick();
        assertEquals("set speaker true", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        ImageView mute = activity.findViewById(R.id.video_call_Mute);
        mute.performClick();
        assertEquals("Microphone turns off.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals("Microphone turns on.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        // This third tap leaves the microphone muted, so the checks after back show that the
        // hang-up resets audio: microphone on, speaker off, MODE_NORMAL.
        mute.performClick();

        activity.onBackPressed();
        assertTrue(returnToThird(activity).matches("\\d\\d:\\d\\d"));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertFalse(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void eachReportLineBlocksTheUserAndHangsUp() throws Exception {
        // The loop opens one call for each of the report dialog's four choices.
        int[] lines = {R.id.mmdl_tv_1, R.id.mmdl_tv_2, R.id.mmdl_tv_3, R.id.mmdl_tv_4};
        for (int line : lines) {
            VideoCallActivity activity = startCall();
            Hosts.waitFor(() -> SignallingClient.getInstance().isInitiator);
            activity.findViewById(R.id.report_user).performClick();
            ShadowDialog.getLatestDialog().findViewById(line).performClick();
            assertEquals("User blocked successfully", ShadowToast.getTextOfLatestToast());
            // The activity finishes within the click; the call is destroyed so the next loop opens
            // a fresh one.
            assertTrue(activity.isFinishing());
            call.pause().stop().destroy();
        }
    }
}
