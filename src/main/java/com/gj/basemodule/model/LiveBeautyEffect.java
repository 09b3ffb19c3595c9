package com.gj.basemodule.model;

/**
 * 直播美颜贴纸特效
 */
public class LiveBeautyEffect {
}
