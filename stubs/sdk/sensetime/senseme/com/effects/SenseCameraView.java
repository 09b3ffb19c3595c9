/* Stand-in for SenseTime's beauty camera view sensetime.senseme.com.effects.SenseCameraView (a vendor
 * demo module with native code and a licence). A device stand-in: a FrameLayout keeping the camera
 * state; no frames are captured. */
package sensetime.senseme.com.effects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SenseCameraView extends FrameLayout {
    private boolean opened;

    public SenseCameraView(Context context) { super(context); }
    public SenseCameraView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void startCamera() { opened = true; }
    public void stopCamera() { opened = false; }
    public boolean isCameraOpened() { return opened; }
    /** The real view opens the camera when its page resumes and closes it on pause. */
    public void onResume() { opened = true; }
    public void onPause() { opened = false; }
    public void release() { opened = false; }
    private boolean frontCamera = true;
    public void switchCamera() { frontCamera = !frontCamera; }
    public boolean isFrontCamera() { return frontCamera; }
    /** The beauty panel needs the native effects: nothing to show here. */
    public void showBeautyPanel(androidx.fragment.app.FragmentManager manager) { }
}
