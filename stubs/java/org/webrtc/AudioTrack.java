// Stand-in for WebRTC's AudioTrack.
package org.webrtc;

public class AudioTrack {
    final String id;
    final AudioSource source;

    AudioTrack(String id, AudioSource source) {
        this.id = id;
        this.source = source;
    }
}
