// Stand-in for WebRTC's RtpTransceiver.
package org.webrtc;

public class RtpTransceiver {
    boolean stopped;

    public boolean isStopped() {
        return stopped;
    }
}
