package com.lormedex.calridex;

/**
 * 跳转到上传视频录制界面
 */
public final class OnJump2UploadRecordEvent {
}
