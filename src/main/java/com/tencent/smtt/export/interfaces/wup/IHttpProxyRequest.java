package com.tencent.smtt.export.interfaces.wup;

/**
 * Marks the proxy wire struct that the web engine exchanges through the export layer; the struct
 * itself carries the fields.
 */
public interface IHttpProxyRequest {
}
