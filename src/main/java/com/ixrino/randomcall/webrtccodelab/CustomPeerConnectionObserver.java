/*
 * Implements the WebRTC peer connection callbacks by writing each event to the debug log and doing
 * nothing else.
 */
package com.ixrino.randomcall.webrtccodelab;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

class CustomPeerConnectionObserver implements PeerConnection.Observer {
    /**
     * The tag is "CustomPCObserver " followed by the caller's label, so the logs of several
     * connections can be told apart; for example, the label local gives the tag "CustomPCObserver
     * local".
     */
    private final String logTag;

    CustomPeerConnectionObserver(String logTag) {
        this.logTag = "CustomPCObserver " + logTag;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(logTag, "onIceCandidate: " + iceCandidate.sdp);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        Log.d(logTag, "onIceCandidatesRemoved: " + iceCandidates.length);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Logs only track counts; a stream with one video and one audio track prints "1 video, 1
        // audio".
        Log.d(logTag, "onAddStream: " + mediaStream.videoTracks.size() + " video, " + mediaStream.audioTracks.size() + " audio");
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(logTag, "onRemoveStream");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(logTag, "onIceConnectionChange: " + iceConnectionState);
    }
}
