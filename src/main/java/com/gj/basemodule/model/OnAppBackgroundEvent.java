package com.gj.basemodule.model;

/**
 * 应用切到后台
 */
public class OnAppBackgroundEvent {
}
