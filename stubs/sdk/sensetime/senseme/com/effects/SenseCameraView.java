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
}
