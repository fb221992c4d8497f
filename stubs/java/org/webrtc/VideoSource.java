// Stand-in for WebRTC's VideoSource: fed by a capturer through its observer.
package org.webrtc;

public class VideoSource {
    public CapturerObserver getCapturerObserver() {
        return success -> { };
    }
}
