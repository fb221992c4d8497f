/*
 * Implements SdpObserver by logging each create or set outcome, failure text included, under a tag
 * made from "CustomSdpObserver " and the caller's label; it takes no other action.
 */
package com.ixrino.randomcall.webrtccodelab;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

class CustomSdpObserver implements SdpObserver {
    private final String logTag;

    CustomSdpObserver(String logTag) {
        this.logTag = "CustomSdpObserver " + logTag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Logs only the description type, such as OFFER or ANSWER, not the SDP body.
        Log.d(logTag, "onCreateSuccess: " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(logTag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        Log.d(logTag, "onCreateFailure: " + s);
    }

    @Override
    public void onSetFailure(String s) {
        Log.d(logTag, "onSetFailure: " + s);
    }
}
