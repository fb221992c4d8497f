/*
 * Wraps one socket.io connection to the signalling server behind a process-wide singleton. Callers
 * set roomName and then call init with a listener. init registers handlers that update the
 * isInitiator and isChannelReady flags and forward events, then connects and asks to create or
 * join the room. Outgoing SDP and ICE candidates are sent as JSON on the "message" event together
 * with the room. close sends bye, disconnects and clears the three flags.
 */
package com.ixrino.randomcall.webrtccodelab;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Joins the room on the signalling server and relays messages to the other user of the room.
 * Every server event reaches the SignalingInterface on the main looper, in arrival order.
 */
public class SignallingClient {
    public static String SERVER_URL = "https://signal.videochat.example/";
    /**
     * Must be set before init, which sends it in "create or join"; every emit also passes it as
     * the room argument.
     */
    public static String roomName;
    public static String nickName;
    public static String deviceId;
    private static final String TAG = "SignallingClient";
    /**
     * Created lazily by getInstance and never cleared, so after close the same instance serves the
     * next init.
     */
    private static SignallingClient instance;
    private Socket socket;
    private Handler handler;
    private SignalingInterface callback;
    public boolean isInitiator = false;
    public boolean isChannelReady = false;
    /**
     * Set by the caller; this class only clears it in close. While it is false, incoming answers
     * and candidates are dropped, not queued.
     */
    public boolean isStarted = false;

    public static SignallingClient getInstance() {
        if (instance == null) {
            instance = new SignallingClient();
        }
        return instance;
    }

    public void init(SignalingInterface signalingInterface) {
        callback = signalingInterface;
        // Handler on the main looper; socket.io runs listeners on its own thread, so each listener
        // posts its work here.
        handler = new Handler(Looper.getMainLooper());
        try {
            socket = IO.socket(SERVER_URL);
        } catch (URISyntaxException e) {
            Log.e(TAG, "init: " + e.getMessage());
            // On a malformed URL no handler is registered and nothing connects, and socket keeps
            // its previous value.
            return;
        }
        socket.on("created", args -> handler.post(() -> {
            isInitiator = true;
            callback.onCreatedRoom();
        }));
        socket.on("joined", args -> handler.post(() -> {
            isChannelReady = true;
            callback.onJoinedRoom();
        }));
        socket.on("join", args -> handler.post(() -> {
            isChannelReady = true;
            callback.onNewPeerJoined();
        }));
        // The payload is converted with String.valueOf, so a null first argument reaches the
        // callback as the string "null".
        socket.on("full", args -> handler.post(() -> callback.onNoUserFound(String.valueOf(args[0]))));
        socket.on("bye", args -> handler.post(() -> callback.onRemoteHangUp(String.valueOf(args[0]))));
        socket.on("message", args -> handler.post(() -> onMessage(args[0])));
        socket.connect();
        // Emitted right after connect; the socket.io client buffers emits made before the
        // connection is up and sends them once it is connected.
        socket.emit("create or join", roomName);
    }

    private void onMessage(Object message) {
        Log.d(TAG, "message: " + message);
        if (message instanceof String) {
            if (message.equals("got user media")) {
                callback.onTryToStart();
            } else if (message.equals("bye")) {
                callback.onRemoteHangUp((String) message);
            }
        } else if (message instanceof JSONObject) {
            JSONObject data = (JSONObject) message;
            // optString returns an empty string when type is missing, so such objects match no
            // branch and are ignored.
            String type = data.optString("type");
            // An offer is forwarded whatever isStarted is, unlike answers and candidates below.
            if (type.equals("offer")) {
                callback.onOfferReceived(data);
            } else if (type.equals("answer") && isStarted) {
                callback.onAnswerReceived(data);
            } else if (type.equals("candidate") && isStarted) {
                callback.onIceCandidateReceived(data);
            }
        }
    }

    public void emitMessage(String message) {
        socket.emit("message", roomName, message);
    }

    public void emitMessage(SessionDescription message) {
        try {
            JSONObject obj = new JSONObject();
            // canonicalForm gives the lowercase type, for example "offer" or "answer", which is
            // exactly what onMessage compares on the receiving side.
            obj.put("type", message.type.canonicalForm());
            obj.put("sdp", message.description);
            socket.emit("message", roomName, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject object = new JSONObject();
            // Because of the "candidate" type, a receiver running onMessage forwards this only
            // once its isStarted is true.
            object.put("type", "candidate");
            object.put("id", iceCandidate.sdpMid);
            object.put("label", iceCandidate.sdpMLineIndex);
            object.put("candidate", iceCandidate.sdp);
            object.put("nikename", nickName);
            socket.emit("message", roomName, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (socket != null) {
            // Bye is sent before disconnecting, while the socket is still open.
            socket.emit("bye", roomName);
            socket.disconnect();
        }
        // The flags are cleared even when socket is null, so a failed init still leaves all three
        // false.
        isInitiator = false;
        isChannelReady = false;
        isStarted = false;
    }

    /**
     * Every method is called from a Runnable posted to the main-looper handler, so implementations
     * run on the main thread and may touch views directly.
     */
    public interface SignalingInterface {
        void onRemoteHangUp(String msg);

        void onOfferReceived(JSONObject data);

        void onAnswerReceived(JSONObject data);

        void onIceCandidateReceived(JSONObject data);

        void onTryToStart();

        void onCreatedRoom();

        void onJoinedRoom();

        void onNewPeerJoined();

        void onNoUserFound(String msg);
    }
}
