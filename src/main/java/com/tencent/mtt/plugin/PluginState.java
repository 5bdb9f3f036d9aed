/*
 * Holds what a plugin hands back after handling an event: whether it consumed the event, and an
 * optional extras Bundle that stays null until set.
 */
package com.tencent.mtt.plugin;

import android.os.Bundle;

/**
 * 此类保存插件返回的状态信息
 *
 */
public class PluginState {
	private boolean consumed = false;
	
	private Bundle extras = null;
	
	public Bundle getExtras() {
		return extras;
	}
	
	/**
	 * 设置附加返回信息{@link Bundle}
	 * @param extras
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}
	
	/**
	 * 设置此事件是否已被消耗.
	 * @param consumed
	 */
	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}
}
