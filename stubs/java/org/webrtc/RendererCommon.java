// Stand-in for WebRTC's RendererCommon (renderer event listener type).
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }
}
