package com.tencent.mtt.engine.security;

/**
 * JS低版本兼容处理
 */
public class SecurityJSLowVersion {
	
	/**
	 * 是否支持浏览服务JS
	 *
	 * @return boolean
	 */
	public boolean isSupport() {
		// This always reports the browsing-service JS as unsupported.
		return false;
	}

}
