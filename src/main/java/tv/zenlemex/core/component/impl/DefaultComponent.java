package tv.zenlemex.core.component.impl;

/**
 * 核心库的默认组件
 */
public class DefaultComponent {
}
