package com.calridex.audiochat.onevone.common;

/** The settings and state of the call in progress, as the call screens change them. */
public class CallStatus {
    /**
     * A new instance comes with each call, so these start as front camera, both cameras on and own
     * video small.
     */
    private boolean frontCamera = true;
    private boolean cameraEnable = true;
    private boolean otherCameraEnable = true;
    private boolean previewSmall = true;
    private boolean inBackground;
    private boolean smallWindow;
    private int giftClicks;

    public boolean isFrontCamera() { return frontCamera; }
    public void setFrontCamera(boolean front) { frontCamera = front; }
    public boolean isCameraEnable() { return cameraEnable; }
    public void setCameraEnable(boolean enable) { cameraEnable = enable; }
    public boolean isOtherCameraEnable() { return otherCameraEnable; }
    public void setOtherCameraEnable(boolean enable) { otherCameraEnable = enable; }
    /** Whether the own video is in the small window (the peer's fills the screen). */
    public boolean isPreviewSmall() { return previewSmall; }
    public void setPreviewSmall(boolean small) { previewSmall = small; }
    public boolean isInBackground() { return inBackground; }
    public void setInBackground(boolean background) { inBackground = background; }
    public boolean isInSmallWindow() { return smallWindow; }

    /** The call screen leaves; the call goes on in the small floating window. */
    public void switchToSmallWindow() {
        smallWindow = true;
        // The manager's minimized flag is cleared again by setPageShowing(true) or when the call
        // ends. smallWindow here stays set for this call.
        ChatCallManager.getInstance().minimize();
    }

    /**
     * Counts gift taps for this call only.
     */
    public void onGiftClick() { giftClicks++; }
    public int getGiftClicks() { return giftClicks; }
}
