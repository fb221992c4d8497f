// Stand-in for WebRTC's Camera1Enumerator: a device with one front and one rear camera; capture start and stop are logged under "Camera".
package org.webrtc;

import android.content.Context;

public class Camera1Enumerator implements CameraEnumerator {
    /**
     * There are two fixed devices whatever the hardware; WebRTC's Camera1Enumerator lists what
     * Android's camera API reports.
     */
    private static final String[] DEVICE_NAMES = {"Camera 1, Facing front", "Camera 0, Facing back"};
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return DEVICE_NAMES.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.endsWith("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    private class Capturer implements CameraVideoCapturer {
        private volatile String deviceName;
        private CapturerObserver capturerObserver;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            this.capturerObserver = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            // Reports success without opening a camera or delivering frames, unlike WebRTC's
            // capturer.
            capturerObserver.onCapturerStarted(true);
            Logging.d("Camera", "capture started " + deviceName);
        }

        @Override
        public void stopCapture() {
            Logging.d("Camera", "capture stopped " + deviceName);
        }

        @Override
        public void dispose() {
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            new Thread(() -> {
                for (String name : DEVICE_NAMES) {
                    if (!name.equals(deviceName)) {
                        deviceName = name;
                        switchEventsHandler.onCameraSwitchDone(isFrontFacing(name));
                        return;
                    }
                }
            }, "CameraThread").start();
        }
    }
}
