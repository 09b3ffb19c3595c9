/* Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloudListener (callbacks the app does not override). */
package com.tencent.trtc;

public abstract class TRTCCloudListener {
}
