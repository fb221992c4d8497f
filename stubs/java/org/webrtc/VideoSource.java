// Stand-in for WebRTC's VideoSource: fed by a capturer through its observer.
package org.webrtc;

public class VideoSource {
    final boolean isScreencast;
    boolean capturing;

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return success -> capturing = success;
    }
}
