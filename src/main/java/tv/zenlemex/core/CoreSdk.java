package tv.zenlemex.core;

import tv.zenlemex.core.component.impl.DefaultComponent;

/**
 * 核心库入口：保存初始化参数，未设置组件时使用默认组件
 */
public final class CoreSdk {

    private static CoreOptions options;

    private CoreSdk() {
    }

    /**
     * Changes the passed options: a null component becomes DefaultComponent. getOptions returns
     * null before the first init.
     */
    public static void init(CoreOptions coreOptions) {
        if (coreOptions.getComponent() == null) {
            coreOptions.setComponent(new DefaultComponent());
        }
        options = coreOptions;
    }

    public static CoreOptions getOptions() {
        return options;
    }
}
