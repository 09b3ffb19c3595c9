/* Stand-in for Tencent LiteAV's com.tencent.liteav.beauty.TXBeautyManager: keeps the settings. */
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public static final int TXBeautyStyleSmooth = 0;
    public static final int TXBeautyStyleNature = 1;
    public int style, level;

    public void setBeautyStyle(int style) { this.style = style; }
    public void setBeautyLevel(int level) { this.level = level; }
}
