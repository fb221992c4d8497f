// Stand-in for WebRTC's DefaultVideoDecoderFactory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
