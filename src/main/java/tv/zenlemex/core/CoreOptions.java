package tv.zenlemex.core;

import tv.zenlemex.core.component.impl.DefaultComponent;

/**
 * 核心库的初始化参数
 */
public class CoreOptions {

    private DefaultComponent component;

    /**
     * Returns this so calls chain; CoreSdk.init replaces a null component.
     */
    public CoreOptions setComponent(DefaultComponent component) {
        this.component = component;
        return this;
    }

    public DefaultComponent getComponent() {
        return component;
    }
}
