/*
 * Callback that receives the list position of a removed room manager.
 */
package com.lormedex.calridex.live.itembinder;

/**
 * 移除房管的处理
 */
public interface OnRemoveRoomManagerListener {
	public void onRemoved(int position);
}
