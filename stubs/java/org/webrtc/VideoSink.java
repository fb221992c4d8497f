// Stand-in for WebRTC's VideoSink: something a video track renders into.
package org.webrtc;

public interface VideoSink {
}
