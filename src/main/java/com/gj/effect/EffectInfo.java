package com.gj.effect;

/**
 * 一个待加载的特效
 */
public class EffectInfo {
}
