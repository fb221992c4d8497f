/*
 * Runs a one-to-one WebRTC video call screen. It first fetches ICE servers over Retrofit, then
 * builds the peer connection factory, opens a camera and the microphone, and joins signalling
 * through the SignallingClient singleton, whose callbacks drive the offer/answer and ICE candidate
 * exchange. The initiator creates the peer connection and sends an offer in onTryToStart; the
 * other side creates it when an offer arrives and answers. A Handler watchdog, pushed 8 seconds
 * ahead by several signalling events and cancelled when a remote stream arrives, hangs up if it
 * fires first, while a Timer counts the call duration. State is shared through SignallingClient's
 * isInitiator, isStarted and isChannelReady flags and this class's isDisconnected, which hangup
 * sets first so guarded callers skip a second teardown.
 */
package com.ixrino.randomcall.webrtccodelab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrino.randomcall.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as the click listener for the call buttons and as the receiver of the SignallingClient
 * callbacks, so button presses and signalling events work on the same fields.
 */
public class VideoCallActivity extends AppCompatActivity implements View.OnClickListener, SignallingClient.SignalingInterface {
    /**
     * Null until createPeerConnection runs and null again after hangup; a remote candidate
     * arriving while it is null ends the call, and onOfferReceived creates it if it is absent.
     */
    PeerConnection localPeer;
    EglBase rootEglBase;
    /**
     * Set once createConnection has built the local tracks; onCreatedRoom and onJoinedRoom send
     * "got user media" to the room only when it is set.
     */
    boolean gotUserMedia;
    /**
     * Filled by getIceServers from the server response and handed to the RTCConfiguration in
     * createPeerConnection.
     */
    List<PeerConnection.IceServer> peerIceServers = new ArrayList<>();
    SurfaceViewRenderer localVideoView;
    SurfaceViewRenderer remoteVideoView;
    MediaConstraints audioConstraints;
    MediaConstraints videoConstraints;
    MediaConstraints sdpConstraints;
    VideoCapturer videoCapturerAndroid;
    VideoTrack localVideoTrack;
    AudioTrack localAudioTrack;
    AudioSource audioSource;
    VideoSource videoSource;
    AudioManager mAudioManager;
    /**
     * Set to this in start and handed to SignallingClient.init in createConnection.
     */
    private VideoCallActivity activity;
    ImageView imgSwitchCamera, hangup, imgMute, imgSpeaker, reportUser,speaker;
    private static final String TAG = "LiveVideoCall";
    TextView txtnickname;
    ImageView imgDisconnect;
    TextView timerValue;
    Timer timer;
    /**
     * Duration counters, changed only inside the UI-thread runnable of startTimer and read by
     * hangup for the result string.
     */
    int seconds = 0;
    int minutes = 0;
    int hour = 0;
    boolean isCandidateJoined = false;

    /**
     * Set first by hangup and checked by the watchdog, late ICE server responses, the ICE
     * disconnect callback, remote hang-ups, dialog clicks, back and onDestroy, so those paths skip
     * a second teardown.
     */
    private boolean isDisconnected = false;
    /**
     * handler and runnable form the no-peer watchdog built in onCreate; several callbacks remove
     * it and post it again 8000 ms ahead, and gotRemoteStream removes it.
     */
    private Handler handler;
    private Runnable runnable;
    List<TurnServerPojo.IceServerList> iceServers;
    /**
     * Both are created in createConnection and disposed in hangup; they stay null when the ICE
     * server request failed, hence the null checks there.
     */
    PeerConnectionFactory peerConnectionFactory;
    SurfaceTextureHelper surfaceTextureHelper;

    /**
     * Copies the meeting name from the intent into SignallingClient's static roomName and
     * nickName, then builds the watchdog before start so that createConnection and the signalling
     * callbacks can schedule it. The Handler is created on the UI thread, so the watchdog runs
     * there too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        String roomName = getIntent().getStringExtra("meeting_name");
        SignallingClient.roomName = roomName;
        SignallingClient.nickName = roomName;
        Log.d(TAG, "value from back activity" + roomName);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Acts only when neither isCandidateJoined nor isDisconnected is set, so a hang-up
                // that happens in between turns a pending run into a no-op.
                if (!isCandidateJoined && !isDisconnected) {
                    showToast("No user found ");
                    hangup();
                }
            }
        };
        start();
    }


    /**
     * Needs mAudioManager, which start assigns first. The speaker button starts with the icon for
     * the current speakerphone state, using the same mapping as doSpeakerOn and openSpeakerOn:
     * ic_speaker_off while the speaker is on.
     */
    private void initViews() {
        hangup = findViewById(R.id.video_call_disconnect);
        boolean isSpeaker = mAudioManager.isSpeakerphoneOn();
        speaker = findViewById(R.id.video_call_toggle_mic);
        timerValue = findViewById(R.id.texttimer);

        Log.e(TAG, "initViews: " + isSpeaker);

        if (isSpeaker){
            speaker.setImageResource(R.drawable.ic_speaker_off);
        }else {
            speaker.setImageResource(R.drawable.ic_speaker_on);
        }
        localVideoView = findViewById(R.id.local_gl_surface_view);
        remoteVideoView = findViewById(R.id.remote_gl_surface_view);
        imgSwitchCamera = findViewById(R.id.video_call_switch_camera);
        reportUser = findViewById(R.id.report_user);
        imgMute = findViewById(R.id.video_call_Mute);
        txtnickname = findViewById(R.id.textName);
        imgSwitchCamera.setOnClickListener(this);
        reportUser.setOnClickListener(this);
        imgMute.setOnClickListener(this);
        hangup.setOnClickListener(this);
        speaker.setOnClickListener(this);


    }

    /**
     * Creates the EGL context shared by both renderers and, later in createConnection, by the
     * codec factories and the capture helper, so the views from initViews must already be found.
     * The local view is drawn as a media overlay so it stays above the remote surface.
     */
    private void initVideos() {
        rootEglBase = EglBase.create();
        localVideoView.init(rootEglBase.getEglBaseContext(), null);
        remoteVideoView.init(rootEglBase.getEglBaseContext(), null);
        localVideoView.setZOrderMediaOverlay(true);
    }

    /**
     * Stores ANDROID_ID as SignallingClient.deviceId and sends it with the request for the ICE
     * server list.
     */
    private void getIceServers() {
        SignallingClient.deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The request is asynchronous. createConnection is only reached from onResponse, so
        // onFailure leaves no factory and no local media; it runs the watchdog at once instead.
        Utils.getInstance().getRetrofitInstance().getIceCandidates("re", SignallingClient.deviceId).enqueue(new Callback<TurnServerPojo>() {
            @Override
            public void onResponse(Call<TurnServerPojo> call, Response<TurnServerPojo> response) {
                Log.e(TAG, "onResponse: Get Response" + response);
                // A call hung up before the answer came opens no camera and joins no room.
                if (isDisconnected) {
                    return;
                }
                TurnServerPojo body = response.body();
                // An error status has no body, so it ends like a failed request.
                if (body == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Status and UserId are only logged; RoomId also replaces the room name taken from
                // the intent, before createConnection initialises the signalling client.
                String status = body.Status;
                Integer userId = body.UserId;
                String room_id = body.RoomId;
                iceServers = body.iceServerList;
                SignallingClient.roomName = body.RoomId;
                Log.e(TAG, "onResponse: " + status + " " + room_id + " " + userId);
                Log.e(TAG, "onResponse: " + response.toString());
                Log.d("SignallingClient", "Status = " + status + "Rooom ID " + room_id + "User Id" + userId + "Signling Room => " + SignallingClient.roomName);
                // Each entry becomes one PeerConnection.IceServer. With a null or empty credential
                // only the URL is set; otherwise the username and the credential as password are
                // added. One entry of each kind gives two servers in peerIceServers.
                for (TurnServerPojo.IceServerList iceServer : iceServers) {
                    Log.d(TAG, "IceServers URL => " + iceServer.url);

                    if ((iceServer.credential == null || iceServer.credential.isEmpty())) {
                        Log.d(TAG, " NO Username & password ");
                        Log.e(TAG, "onResponse:---- " + iceServer.url);
                        PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder(iceServer.url).createIceServer();
                        peerIceServers.add(peerIceServer);
                    } else {
                        Log.e(TAG, "onResponse:---- " + iceServer.url);
                        Log.d(TAG, " With Username & password :: Username => " + iceServer.username);
                        PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder(iceServer.url).setUsername(iceServer.username).setPassword(iceServer.credential).createIceServer();
                        peerIceServers.add(peerIceServer);
                    }
                }
                // Media and signalling setup start only once the list is complete, because
                // createPeerConnection later reads peerIceServers.
                createConnection();
            }

            @Override
            public void onFailure(Call<TurnServerPojo> call, Throwable t) {
                t.printStackTrace();
                Log.d(TAG, "Failed" + t.toString());
                // Without servers there is no call, so the watchdog is posted at once; it toasts
                // and hangs up unless isCandidateJoined or isDisconnected is set.
                handler.post(runnable);
            }
        });
    }

    /**
     * The order matters: mAudioManager must exist before initViews reads the speaker state, the
     * views must exist before initVideos initialises them, and the EGL context must exist before
     * getIceServers leads to createConnection. The screen is kept on for the call.
     */
    public void start() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        activity = this;
        initViews();
        initVideos();
        getIceServers();

    }

    /**
     * Ticks every 1000 ms on a Timer thread, starting at once, so the text reads 00:01 right away.
     * Each tick moves to the UI thread, so the counters and the TextView change on one thread
     * only. Only minutes and seconds are shown: after 75 minutes and 3 seconds the text reads
     * 75:03, and hour is computed but not displayed.
     */
    private void startTimer() {
        timerValue.setVisibility(View.VISIBLE);
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seconds++;
                        if (seconds == 60) {
                            // Here seconds is 60 after the increment, so 1 moves into minutes and
                            // seconds becomes 0. For example, 2 and 59 becomes 2 and 60, then 3 and 0: 03:00.
                            // hour is minutes / 60, so 125 minutes gives 2.
                            minutes += seconds / 60;
                            seconds = seconds % 60;
                            hour = minutes / 60;
                        }
                        timerValue.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                        Log.d("SignallingClient", "Local Peer => " + localPeer);
                    }
                });

            }
        }, 0, 1000);
    }


    /**
     * Reached from the ICE server response. It initialises signalling, builds the factory, opens a
     * camera and the microphone into tracks 100 and 101, and shows the local preview. It then
     * either starts the call as initiator or waits for an offer, and finally starts the duration
     * timer and the 8 second watchdog.
     */
    public void createConnection() {
        SignallingClient.getInstance().init(activity);

        //now create a peer connection factory
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(getApplicationContext()).createInitializationOptions());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The encoder factory and decoder factory use the same EGL context as the renderers; the
        // two boolean flags enable the Intel VP8 encoder and H.264 High Profile.
        DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory videoDecoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options).setVideoEncoderFactory(videoEncoderFactory).setVideoDecoderFactory(videoDecoderFactory).createPeerConnectionFactory();


        // Camera1Enumerator(false) captures into byte buffers rather than textures.
        // createCameraCapturer returns null when no camera can be opened, and in that case no
        // capture source is built or started.
        videoCapturerAndroid = createCameraCapturer(new Camera1Enumerator(false));
        audioConstraints = new MediaConstraints();
        videoConstraints = new MediaConstraints();

        if (videoCapturerAndroid != null) {
            // The capture helper runs on its own thread named CaptureThread with the shared EGL
            // context, and the capturer delivers frames to the video source through its capturer
            // observer.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturerAndroid.isScreencast());
            videoCapturerAndroid.initialize(surfaceTextureHelper, getApplicationContext(), videoSource.getCapturerObserver());
        }
        localVideoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);


        if (videoCapturerAndroid != null) {
            // Requests 1024 by 720 pixels at 30 frames per second.
            videoCapturerAndroid.startCapture(1024, 720, 30);
        }
        localVideoView.setVisibility(View.VISIBLE);
        // render the local video track in the local view
        localVideoTrack.addSink(localVideoView);

        localVideoView.setMirror(true);
        remoteVideoView.setMirror(true);

        // An initiator tries to start at once; a non-initiator reaches createPeerConnection only
        // through onOfferReceived. onTryToStart also needs isChannelReady and may just log here;
        // it is also a signalling interface callback, so the client can invoke it later.
        gotUserMedia = true;
        if (SignallingClient.getInstance().isInitiator) {
            onTryToStart();
        }

        startTimer();
        if (handler != null && runnable != null) {
            // Arms the watchdog: if no remote stream arrives and no rescheduling event comes
            // within 8000 ms, the call ends with "No user found".
            handler.postDelayed(runnable, 8000);
        }
    }

    /**
     * Builds the peer connection only once, guarded by SignallingClient.isStarted, and only after
     * local video exists and the channel is ready; the initiator then sends an offer, and
     * doSpeakerOn runs. runOnUiThread runs the lambda immediately when already on the UI thread,
     * so the catch covers its exceptions only in that case; from another thread it only covers the
     * posting.
     */
    @Override
    public void onTryToStart() {
        try {
            runOnUiThread(() -> {
                if (!SignallingClient.getInstance().isStarted && localVideoTrack != null && SignallingClient.getInstance().isChannelReady) {
                    createPeerConnection();
                    // isStarted is set right after creation, so a later call, for example from
                    // onOfferReceived, does not build a second peer connection.
                    SignallingClient.getInstance().isStarted = true;
                    if (SignallingClient.getInstance().isInitiator) {
                        doCall();
                    }
                    doSpeakerOn();
                } else {
                    Log.d("SignallingClient", " isStarted ->" + SignallingClient.getInstance().isStarted
                            + " localVideoTrack -> " + localVideoTrack + " isChannelReady -> " + SignallingClient.getInstance().isChannelReady
                    );
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "onTryToStart: " + e.getMessage());
        }
    }

    /**
     * Puts audio into communication mode with the speakerphone on and the microphone unmuted, and
     * sets both icons to match. Each half is skipped when its view or the audio manager is
     * missing. Called from onTryToStart and again when the remote stream arrives.
     */
    private void doSpeakerOn() {
        Log.e(TAG, "doSpeakerOn: Speaker On");
        if (mAudioManager != null && speaker != null) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
            Toast.makeText(this, "set speaker " + mAudioManager.isSpeakerphoneOn(), Toast.LENGTH_SHORT).show();
            speaker.setImageResource(R.drawable.ic_speaker_off);
        }

        if ( mAudioManager != null && imgMute != null) {
            mAudioManager.setMicrophoneMute(false);
            Log.e(TAG, "switchMute: UnMute");
            imgMute.setImageResource(R.drawable.ic_mute);
        }
    }

    /**
     * Toggles the speakerphone from the audio manager's current state. When on, it switches to
     * MODE_NORMAL with the speaker off; when off, it switches to MODE_IN_COMMUNICATION with the
     * speaker on. The icon follows the doSpeakerOn mapping, and an exception is printed with the
     * state left as far as it got.
     */
    private void openSpeakerOn(){
        try {
            boolean speakerphoneOn = mAudioManager.isSpeakerphoneOn();
            Log.e(TAG, "openSpeakerOn: " + speakerphoneOn);
            if (speakerphoneOn){
                Log.e(TAG, "openSpeakerOn: Else ");
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                mAudioManager.setSpeakerphoneOn(false);
                Toast.makeText(getApplicationContext(), "set speaker off", Toast.LENGTH_SHORT).show();
                speaker.setImageResource(R.drawable.ic_speaker_on);
            }
            else {
                Log.e(TAG, "openSpeakerOn:  if Condition");
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setSpeakerphoneOn(true);
                Toast.makeText(getApplicationContext(), "set speaker " + mAudioManager.isSpeakerphoneOn(), Toast.LENGTH_SHORT).show();
                speaker.setImageResource(R.drawable.ic_speaker_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Configures one connection over peerIceServers: no TCP candidates, all media bundled on one
     * transport with RTCP multiplexed, candidates gathered continually, and an ECDSA DTLS
     * certificate. The observer forwards local candidates to signalling, renders the remote stream
     * and hangs up on ICE DISCONNECTED. The local stream is attached before any offer or answer is
     * created, so it appears in the SDP.
     */
    private void createPeerConnection() {
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(peerIceServers);
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        configuration.keyType = PeerConnection.KeyType.ECDSA;
        localPeer = peerConnectionFactory.createPeerConnection(configuration, new CustomPeerConnectionObserver("localPeerCreation") {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                onIceCandidateReceived(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                showToast("Received Remote stream");
                super.onAddStream(mediaStream);
                gotRemoteStream(mediaStream);

            }

            @Override
            public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
                Log.e(TAG, "onConnectionChange: " + newState.toString());
            }

            @Override
            public void onRemoveStream(MediaStream mediaStream) {
                super.onRemoveStream(mediaStream);
                Log.e(TAG, "onRemoveStream: Removed");
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
                super.onIceCandidatesRemoved(iceCandidates);
                Log.e(TAG, "onIceCandidatesRemoved: Candidate removed");
            }

            @Override
            public void onTrack(RtpTransceiver transceiver) {
                Log.e(TAG, "onTrack: " + transceiver.isStopped());
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                Log.e(TAG, "onIceConnectionChange: " + iceConnectionState.toString());
                // The state name is compared as text, so only DISCONNECTED ends the call here,
                // while FAILED or CLOSED are only logged. The hang-up is posted to the UI thread
                // because it releases views.
                if (iceConnectionState.toString().equals("DISCONNECTED")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDisconnected) {
                                hangup();
                            }
                        }
                    });
                }
            }
        });
        addStreamToLocalPeer();
    }

    /**
     * Wraps audio track 101 and video track 100 into local stream 102 and adds it to localPeer, so
     * localPeer must already exist.
     */
    private void addStreamToLocalPeer() {
        //creating local mediastream
        MediaStream stream = peerConnectionFactory.createLocalMediaStream("102");
        stream.addTrack(localAudioTrack);
        stream.addTrack(localVideoTrack);
        localPeer.addStream(stream);
    }

    /**
     * Asks for an offer that receives both audio and video, with DTLS-SRTP key agreement as an
     * optional constraint. On success the offer becomes the local description and is sent over
     * signalling right away, without waiting for setLocalDescription to finish.
     */
    private void doCall() {
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        localPeer.createOffer(new CustomSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                Log.d("onCreateSuccess", "SignallingClient emit ");
                SignallingClient.getInstance().emitMessage(sessionDescription);
            }
        }, sdpConstraints);
    }

    /**
     * A remote stream means a peer is connected, so the watchdog is removed and not re-armed here.
     * Only the first video track is rendered: on the UI thread the remote view is made visible,
     * the track gets it as a sink, and speakerphone is set again.
     */
    private void gotRemoteStream(MediaStream stream) {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        //we have remote video stream. add to the renderer.
        final VideoTrack videoTrack = stream.videoTracks.get(0);
        runOnUiThread(() -> {
            try {
                remoteVideoView.setVisibility(View.VISIBLE);
                videoTrack.addSink(remoteVideoView);
                doSpeakerOn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * Handles candidates gathered by the local peer connection and sends them to the remote side
     * through signalling; the JSONObject overload below handles candidates coming from the remote
     * side.
     */
    public void onIceCandidateReceived(IceCandidate iceCandidate) {
        //we have received ice candidate. We can set it to the other peer.
        Log.e(TAG, "onIceCandidateReceived: Candidate");
        SignallingClient.getInstance().emitIceCandidate(iceCandidate);
    }

    /**
     * SignallingCallback - Called when the room is created.
     */
    @Override
    public void onCreatedRoom() {
        // Sends "got user media" only if createConnection has already run, and moves the watchdog
        // 8000 ms further out so the room creator waits for a peer.
        showToast("You created the room " + gotUserMedia);
        if (gotUserMedia) {
            SignallingClient.getInstance().emitMessage("got user media");
        }
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 8000);
        }
    }

    /**
     * SignallingCallback - Called when remote peer sent no user found'
     */

    @Override
    public void onNoUserFound(String s) {
        // Only shows a toast; the call continues until the watchdog or another hang-up path ends
        // it.
        showToast("No user found ");
    }

    /**
     * SignallingCallback - Called when you join the room - you are a candidate.
     */
    @Override
    public void onJoinedRoom() {
        // Like onCreatedRoom, it sends "got user media" when local media is ready, but it leaves
        // the watchdog as it is.
        Log.e(TAG, "onJoinedRoom: Joined Room");
        showToast("You joined the room " + gotUserMedia);
        if (gotUserMedia) {
            SignallingClient.getInstance().emitMessage("got user media");
        }
    }

    /**
     * SignallingCallback - Called when someone joins the room.
     */
    @Override
    public void onNewPeerJoined() {
        // Gives the new peer another 8000 ms before the watchdog fires.
        showToast("Remote Peer Joined");
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 8000);
        }
    }

    /**
     * SignallingCallback - Called when the remote peer left the room.
     */
    @Override
    public void onRemoteHangUp(String msg) {
        // Guarded so that a hang-up already in progress is not repeated.
        Log.e(TAG, "onRemoteHangUp: " + msg);
        showToast("Remote Peer hungup");
        if (!isDisconnected) {
            hangup();
        }
    }

    /**
     * SignallingCallback - Called when remote peer sends offer
     */
    @Override
    public void onOfferReceived(final JSONObject data) {
        // Re-arms the watchdog, then works on the UI thread. A non-initiator that has not started
        // calls onTryToStart, which runs at once there and may create localPeer. With a peer, the
        // offer is set as remote description, an answer is sent and the local view shrinks.
        // Without one, isChannelReady and isStarted are forced to true and the peer is created
        // here before doing the same, but doSpeakerOn is skipped.
        showToast("Received Offer");
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 8000);
        }
        try {
            // optString gives an empty string instead of throwing when the sdp field is missing.
            String sdpString = data.optString("sdp");
            runOnUiThread(() -> {
                if (!SignallingClient.getInstance().isInitiator && !SignallingClient.getInstance().isStarted) {
                    onTryToStart();
                }
                if (localPeer != null) {
                    showToast("Received Offer and Created Answer");
                    Log.e("SignallingClient", "TYPE : -> " + SessionDescription.Type.OFFER + "  = SDP -> " + sdpString + " Local Peer => " + localPeer);
                    Log.d("SignallingClient", "TYPE : -> " + SessionDescription.Type.OFFER + "  = SDP -> " + sdpString + " Local Peer => " + localPeer);
                    localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                            new SessionDescription(SessionDescription.Type.OFFER, sdpString));
                    doAnswer();
                    updateVideoViews(true);
                } else {
                    SignallingClient.getInstance().isChannelReady = true;
                    SignallingClient.getInstance().isStarted = true;
                    createPeerConnection();
                    showToast("New Peer Connection created and accept the offer");
                    Log.e("SignallingClient", "TYPE : -> " + SessionDescription.Type.OFFER + "  = SDP -> " + sdpString + " Local Peer => " + localPeer);
                    Log.d("SignallingClient", "TYPE : -> " + SessionDescription.Type.OFFER + "  = SDP -> " + sdpString + " Local Peer => " + localPeer);
                    localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                            new SessionDescription(SessionDescription.Type.OFFER, sdpString));
                    doAnswer();
                    updateVideoViews(true);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("SignallingClient", e.getMessage());
        }
    }

    /**
     * Creates an answer with empty constraints; on success it becomes the local description and is
     * sent over signalling right away. The remote offer must be set first, which onOfferReceived
     * does just before calling this.
     */
    private void doAnswer() {
        localPeer.createAnswer(new CustomSdpObserver("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                SignallingClient.getInstance().emitMessage(sessionDescription);
            }
        }, new MediaConstraints());
    }

    /**
     * SignallingCallback - Called when remote peer sends answer to your offer
     */

    @Override
    public void onAnswerReceived(JSONObject data) {
        // The type is lowercased because fromCanonicalForm takes the lowercase canonical name, so
        // "ANSWER" becomes "answer". A missing type or sdp field throws JSONException, which is
        // printed and leaves the remote description unset. Relies on localPeer created before
        // doCall.
        showToast("Received Answer");
        try {
            localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                    new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase()), data.getString("sdp")));
            updateVideoViews(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remote IceCandidate received
     */
    @Override
    public void onIceCandidateReceived(JSONObject data) {
        // id, label and candidate are read with getString first, so a message missing any of them
        // goes to the outer catch and the candidate is dropped. The name in the field spelled
        // nikename is read in its own try, so a missing name does not stop the candidate. label is
        // read as text for the log and as an int for the candidate's m-line index.
        Log.e(TAG, "onIceCandidateReceived: Candidate Received" + data.toString());
        try {
            Log.d("SignallingClient", "onIceCandiateReceived : " + data.toString());
            Log.d("SignallingClient", "ID  : " + data.getString("id"));
            Log.d("SignallingClient", "label  : " + data.getString("label"));
            Log.d("SignallingClient", "candidate  : " + data.getString("candidate"));

            try {
                Log.d("SignallingClient", "nikename  : " + data.getString("nikename"));
                String nickname = data.getString("nikename");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nickname != null) {
                            txtnickname.setText(nickname);
                        } else {
                            txtnickname.setText("Finding ...");
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "onIceCandidateReceived: " + e.getMessage());
            }

            // A candidate with no peer connection to receive it ends the call, unless it has
            // already ended.
            if (localPeer != null) {
                localPeer.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
            } else {
                Log.e(TAG, "onIceCandidateReceived: Else");
                if (!isDisconnected) {
                    hangup();
                }
            }
        } catch (JSONException e) {
            Log.d("SignallingClient", "Failed : " + data.toString());
            Log.d("SignallingClient", "Failed : " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * true shrinks the local preview to 100 by 150 dp over the remote view. false replaces its
     * params with MATCH_PARENT both ways.
     */
    private void updateVideoViews(final boolean remoteVisible) {
        // The layout change is posted to the UI thread, so the method can be called from
        // signalling callbacks on any thread.
        Log.e(TAG, "updateVideoViews: " + remoteVisible);
        runOnUiThread(() -> {
            // hide large mirror view when remote stream is connected.
            // show it back when remote stream ends.

            ViewGroup.LayoutParams params = localVideoView.getLayoutParams();


            if (remoteVisible) {
                // show local mirror as a small view on top of the remote view
                params.height = dpToPx(150);
                params.width = dpToPx(100);
            } else {
                // show large mirror view when remote stream stops.
                params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            localVideoView.setLayoutParams(params);
        });
    }

    /**
     * Activity callbacks
     */

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Routes the five call buttons by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_call_switch_camera: {
                switchCamera(videoCapturerAndroid);
                break;
            }
            case R.id.video_call_disconnect: {
                hangup();
                break;
            }
            case R.id.video_call_toggle_mic: {
                openSpeakerOn();
                break;
            }
            case R.id.video_call_Mute: {
                switchMute();
                break;
            }
            case R.id.report_user: {
                Report_pop();
                break;
            }
        }
    }


    /**
     * Does nothing when no camera capturer was created; a created one comes from a
     * CameraEnumerator, so the cast holds. The switch is asynchronous, and its boolean tells
     * whether the front camera is now active. The icon is updated on the UI thread, and a switch
     * error leaves it unchanged.
     */
    public void switchCamera(VideoCapturer videoCapturer) {
        if (videoCapturer != null) {
            ((CameraVideoCapturer) videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {

                @Override
                public void onCameraSwitchDone(boolean b) {
                    Log.e(TAG, "onCameraSwitchDone: " + b);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (b) {
                                imgSwitchCamera.setImageResource(R.drawable.ic_camera_front);
                            } else {
                                imgSwitchCamera.setImageResource(R.drawable.ic_camera_rear);
                            }
                        }
                    });
                }

                @Override
                public void onCameraSwitchError(String s) {

                }
            });
        }
    }

    /**
     * Toggles the device microphone mute through AudioManager rather than the local audio track.
     * Unmuted shows ic_mute and muted shows ic_unmute, the same as doSpeakerOn.
     */
    private void switchMute() {
        if ( mAudioManager == null) {
            return;
        }
        if (mAudioManager.isMicrophoneMute()) {
            mAudioManager.setMicrophoneMute(false);
            Log.e(TAG, "switchMute: UnMute");
            imgMute.setImageResource(R.drawable.ic_mute);
            Toast.makeText( this, "Microphone turns on.",
                    Toast.LENGTH_SHORT).show ();
        } else {
            mAudioManager.setMicrophoneMute(true);
            Log.e(TAG, "switchMute: Mute");
            imgMute.setImageResource(R.drawable.ic_unmute);
            Toast.makeText( this, "Microphone turns off.",
                    Toast.LENGTH_SHORT).show ();
        }
    }

    /**
     * All four options do the same thing: a toast, dismissing the dialog and hanging up.
     * The window background is transparent, so only the inflated layout shows.
     */
    public void Report_pop() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.mts_more_dialog_layout, null);
        dialog.setView(alertLayout);
        AlertDialog dialog1 = dialog.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();

        // The option views are looked up in the inflated dialog layout, not in the activity,
        // because they belong to the dialog.
        TextView report_text1 = alertLayout.findViewById(R.id.mmdl_tv_1);
        report_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VideoCallActivity.this, "User blocked successfully", Toast.LENGTH_SHORT).show();
                dialog1.dismiss();
                if (!isDisconnected) {
                    Log.e(TAG, "onClick: hangup form dialog");
                    hangup();
                }
            }
        });

        TextView report_text2 = alertLayout.findViewById(R.id.mmdl_tv_2);
        report_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VideoCallActivity.this, "User blocked successfully", Toast.LENGTH_SHORT).show();
                dialog1.dismiss();
                if (!isDisconnected) {
                    Log.e(TAG, "onClick: hangup form dialog");
                    hangup();
                }
            }
        });

        TextView report_text3 = alertLayout.findViewById(R.id.mmdl_tv_3);
        report_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VideoCallActivity.this, "User blocked successfully", Toast.LENGTH_SHORT).show();
                dialog1.dismiss();
                if (!isDisconnected) {
                    Log.e(TAG, "onClick: hangup form dialog");
                    hangup();
                }
            }
        });

        TextView report_text4 = alertLayout.findViewById(R.id.mmdl_tv_4);
        report_text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VideoCallActivity.this, "User blocked successfully", Toast.LENGTH_SHORT).show();
                dialog1.dismiss();
                if (!isDisconnected) {
                    Log.e(TAG, "onClick: hangup form dialog");
                    hangup();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Ends the call first, and hangup itself calls finish; super.onBackPressed then runs on an
        // activity that is already finishing.
        if (!isDisconnected) {
            hangup();
        }
        super.onBackPressed();
    }

    /**
     * isDisconnected is set first, so that every later path guarded by it does nothing: onDestroy
     * after finish, a late ICE server answer, the ICE DISCONNECTED callback, a remote hang-up, the
     * watchdog and dialog clicks. The whole body sits in one try, so an exception skips the
     * remaining steps, but the flag is already true.
     */
    private void hangup() {
        isDisconnected = true;
        try {
            // Closing and nulling localPeer early means that later remote candidates find no peer.
            if (localPeer != null) {
                localPeer.close();
            }
            localPeer = null;
            SignallingClient.getInstance().close();
            updateVideoViews(false);
            // Stopping the timer freezes minutes and seconds, so the result below is the duration
            // at the moment hang-up began.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // The camera, the capture helper, the factory, the renderers and the EGL context are
            // released, the microphone is unmuted and the speaker and audio mode go back to normal.
            if (videoCapturerAndroid != null) {
                // The capturer is stopped before the capture helper it feeds is disposed, and the
                // renderers are released before the EGL context they were initialised with.
                videoCapturerAndroid.stopCapture();
                videoCapturerAndroid.dispose();
            }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
            }
            localVideoView.release();
            remoteVideoView.release();
            rootEglBase.release();
            if (mAudioManager != null) {
                mAudioManager.setMicrophoneMute(false);
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
            Intent returnIntent = new Intent();
            // The caller gets the same mm:ss text as the timer view under the key calltimer, with
            // RESULT_OK.
            returnIntent.putExtra("calltimer", String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers exits that do not go through hangup, such as the system destroying the activity;
        // after hangup's own finish the flag is already set, so teardown does not run again.
        if (!isDisconnected) {
            hangup();
        }
        super.onDestroy();
    }

    /**
     * Converts using the horizontal physical dpi divided by DENSITY_DEFAULT (160) rather than the
     * display density; 100 dp at 480 xdpi gives 300 pixels, rounded to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    // Method to display simple Toast
    public void showToast(final String msg) {
        // Posts to the UI thread, so WebRTC and signalling callbacks can call it from their own
        // threads.
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Scans the device names twice, first for a front-facing camera and then for any other, and
     * returns the first capturer that is created. With no cameras, or none that yields a capturer,
     * it returns null and createConnection skips capture. No camera event handler is passed.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d("LiveVideoCall", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("LiveVideoCall", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d("LiveVideoCall", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("LiveVideoCall", "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }


}
