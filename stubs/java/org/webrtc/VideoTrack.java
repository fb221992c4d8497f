// Stand-in for WebRTC's VideoTrack: keeps the sinks it renders into.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    final String id;
    final VideoSource source;
    public final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id, VideoSource source) {
        this.id = id;
        this.source = source;
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
