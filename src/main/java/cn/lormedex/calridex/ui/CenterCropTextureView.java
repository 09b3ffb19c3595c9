package cn.lormedex.calridex.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按 centerCrop 显示视频的 TextureView：画面等比铺满，超出部分居中裁掉
 */
public class CenterCropTextureView extends TextureView {

    private final Matrix transform = new Matrix();
    private int videoWidth;
    private int videoHeight;

    public CenterCropTextureView(Context context) {
        super(context);
    }

    public CenterCropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCropTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置视频尺寸（像素）
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Nothing is set until both the video size and the view size are known; setVideoSize and
        // onSizeChanged each try again.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // TextureView stretches the frame to the view. Scaling by the larger ratio keeps the
        // video's aspect and fills the view; the overflow is cut evenly on both sides.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        // Example: a 1080x1920 view and a 1920x1080 video give scale 1.78, so scaleX 3.16 and
        // scaleY 1.0. The width overflows and is cropped.
        float scaleX = videoWidth * scale / viewWidth;
        float scaleY = videoHeight * scale / viewHeight;
        transform.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        setTransform(transform);
    }
}
