// Stand-in for WebRTC's DefaultVideoEncoderFactory.
package org.webrtc;

/**
 * Accepts and ignores every argument, unlike WebRTC, which builds hardware and software encoders
 * from them.
 */
public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
