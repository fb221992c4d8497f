// Stand-in for WebRTC's CapturerObserver: told by a capturer when capture starts.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);
}
