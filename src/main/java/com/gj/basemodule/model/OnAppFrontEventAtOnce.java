package com.gj.basemodule.model;

/**
 * 应用回到前台（立即发出，不等待延迟处理）
 */
public class OnAppFrontEventAtOnce {
}
