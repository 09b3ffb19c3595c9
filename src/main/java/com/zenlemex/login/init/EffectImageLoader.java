// Plain stand-in for the effect renderer: the renderer is not rebuilt, so nothing asks this
// loader for images; it only fills the EffectLoader.imageLoader slot the login screen sets.
package com.zenlemex.login.init;

/**
 * 特效图片加载器（特效渲染器的简单替身）
 */
public class EffectImageLoader {
}
