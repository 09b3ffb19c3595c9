/*
 * Keys for call extras and the numeric call types 1 to 4. Interface fields are implicitly public
 * static final.
 */
package com.calridex.audiochat.onevone.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CallIntentKeys {

    String EXTRA_CALL_TYPE = "CALL_TYPE";
    String EXTRA_USER_ID = "USER_ID";
    String EXTRA_VIDEO_LIST = "VIDEO_LIST";
    String EXTRA_REQUEST_CALL_KEY = "REQUEST_CALL_KEY";
    String EXTRA_IS_ANCHOR = "IS_ANCHOR_KEY";
    String EXTRA_CANCEL_CALL_OR_ON_CANCEL_CALL = "CANCEL_CALL_OR_ON_CANCEL_CALL";


    // 快聊
    int CALL_TYPE_AUDIO = 1;
    // 视频
    int CALL_TYPE_VIDEO = 2;
    // 快聊和视频
    int CALL_TYPE_RESERVED = 3;
    // 视频聊天 video Random matching
    int CALL_TYPE_VIDEO_MATCH = 4;


    /**
     * SOURCE retention means the compiler drops this annotation, so it is absent from class files
     * and at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CallTypeDef {

    }
}
