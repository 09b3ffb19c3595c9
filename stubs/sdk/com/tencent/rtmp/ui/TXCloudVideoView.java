/* Stand-in for Tencent LiteAV's com.tencent.rtmp.ui.TXCloudVideoView: the video render view, a plain
 * FrameLayout here (no renderer on the JVM). */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) { super(context); }
    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
