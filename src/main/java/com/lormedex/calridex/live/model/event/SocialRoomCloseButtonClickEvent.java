package com.lormedex.calridex.live.model.event;

//点击关闭按钮
public final class SocialRoomCloseButtonClickEvent {}
