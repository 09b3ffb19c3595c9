package com.lormedex.calridex.common.domain;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.Consts;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.log.LogUtils;

/**
 * 域名切换后通知应用各处：发出 DomainChangeHandler.DomainChangedEvent
 */
public final class DomainChangeHandler {

    private DomainChangeHandler() {
    }

    public static void onDomainChanged() {
        // The log shows the server base URL, while the event carries the account's domain.
        LogUtils.info("DomainChangeHandler", "domain changed: " + Consts.BASE_URL_SERVER);
        // Posted on the default EventBus. Subscribers run on this caller's thread unless their
        // thread mode says otherwise.
        EventBus.getDefault().post(new DomainChangedEvent(AccountManager.getInstance().domain));
    }

    public static class DomainChangedEvent {
        public final String domain;

        public DomainChangedEvent(String domain) {
            this.domain = domain;
        }
    }
}
