/*
 * Looks up a single header value by its name.
 */
package com.tencent.smtt.export.interfaces;

public interface IHeaders
{
	public String getHeaderByName(String headerName);
}
