package com.zenlemex.chatapp.event;

import kotlin.Metadata;

/**
 * Desc: 重新发布动态.
 */
@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/zenlemex/chatapp/event/RetryPublishDynamic;", "", "mediaType", "", "(I)V", "getMediaType", "()I", "chat_app_release"})
public final class RetryPublishDynamic {
	private final int mediaType;

	public RetryPublishDynamic(int mediaType) {
		this.mediaType = mediaType;
	}

	public final int getMediaType() {
		return mediaType;
	}
}
