package com.zenlemex.chatapp.event;

import com.zenlemex.chatapp.model.FamilyDetailModel;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

/**
 * Desc: 更新广场Banner事件.
 */
@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004R\u0013\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/zenlemex/chatapp/event/OnUpdateSquareBannerEvent;", "", "model", "Lcom/zenlemex/chatapp/model/FamilyDetailModel;", "(Lcom/zenlemex/chatapp/model/FamilyDetailModel;)V", "getModel", "()Lcom/zenlemex/chatapp/model/FamilyDetailModel;", "chat_app_release"})
public final class OnUpdateSquareBannerEvent {
	@Nullable
	private final FamilyDetailModel model;

	public OnUpdateSquareBannerEvent(@Nullable FamilyDetailModel model) {
		this.model = model;
	}

	@Nullable
	public final FamilyDetailModel getModel() {
		return model;
	}
}
