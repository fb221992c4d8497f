// Stand-in for WebRTC's PeerConnection: SDP from the local stream, one host candidate, remote stream from the remote SDP.
package org.webrtc;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Imitates the offer/answer flow without sending any traffic: descriptions are stored as given and
 * never checked, and ICE reports connected once both descriptions and one remote candidate exist,
 * where WebRTC would first run connectivity checks.
 */
public class PeerConnection {
    // Every callback runs here, one after another, as on the library's signalling thread.
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });
    private final Observer observer;
    private final DatagramSocket socket;
    private final long sessionId = System.currentTimeMillis();
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    MediaStream localStream;
    SessionDescription localDescription;
    SessionDescription remoteDescription;
    final List<IceCandidate> remoteCandidates = new ArrayList<>();

    PeerConnection(Observer observer) {
        this.observer = observer;
        try {
            // Binds a loopback UDP port only so the host candidate has a real port number; nothing
            // is sent or read on it, unlike WebRTC, which gathers candidates on the device's
            // network interfaces.
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (SocketException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addStream(MediaStream stream) {
        localStream = stream;
    }

    /**
     * Constraints are ignored here, and the SDP has only the m=, mid and msid lines, far less than
     * WebRTC writes.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, createSdp())));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("no remote offer to answer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, createSdp()));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            // Emits exactly one loopback host candidate on each call, rather than gathering
            // candidates as WebRTC does.
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 " + socket.getLocalPort() + " typ host"));
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            MediaStream stream = remoteStream(sdp.description);
            if (stream != null) {
                observer.onAddStream(stream);
            }
            checkConnected();
        });
    }

    /**
     * Returns nothing and takes any candidate, unlike WebRTC's addIceCandidate, which returns a
     * boolean.
     */
    public void addIceCandidate(IceCandidate candidate) {
        post(() -> {
            remoteCandidates.add(candidate);
            checkConnected();
        });
    }

    public void close() {
        signalingThread.shutdownNow();
        socket.close();
    }

    private void post(Runnable task) {
        if (!signalingThread.isShutdown()) {
            signalingThread.execute(task);
        }
    }

    private void checkConnected() {
        if (iceConnectionState == IceConnectionState.NEW && localDescription != null && remoteDescription != null && !remoteCandidates.isEmpty()) {
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
            observer.onConnectionChange(PeerConnectionState.CONNECTED);
        }
    }

    private String createSdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (localStream != null) {
            int mid = 0;
            for (AudioTrack track : localStream.audioTracks) {
                appendMedia(sdp, "audio", mid++, track.id);
            }
            for (VideoTrack track : localStream.videoTracks) {
                appendMedia(sdp, "video", mid++, track.id);
            }
        }
        return sdp.toString();
    }

    private void appendMedia(StringBuilder sdp, String kind, int mid, String trackId) {
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF 96\r\n")
                .append("a=mid:").append(mid).append("\r\n")
                .append("a=msid:").append(localStream.id).append(' ').append(trackId).append("\r\n");
    }

    private static MediaStream remoteStream(String description) {
        MediaStream stream = null;
        String kind = "";
        for (String line : description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2).split(" ")[0];
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                if (stream == null) {
                    stream = new MediaStream(ids[0]);
                }
                if (kind.equals("video")) {
                    stream.addTrack(new VideoTrack(ids[1]));
                } else {
                    stream.addTrack(new AudioTrack(ids[1]));
                }
            }
        }
        return stream;
    }

    public static class IceServer {
        final String url;
        final String username;
        final String password;

        private IceServer(String url, String username, String password) {
            this.url = url;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(url, username, password);
            }
        }
    }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum IceConnectionState { NEW, CONNECTED, DISCONNECTED }

    public enum PeerConnectionState { NEW, CONNECTED }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }
}
