// Stand-in for WebRTC's AudioSource (the microphone input).
package org.webrtc;

public class AudioSource {
}
