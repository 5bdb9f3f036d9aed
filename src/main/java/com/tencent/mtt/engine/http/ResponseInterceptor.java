/*
 * Checks each response the HTTP client hands it. It scans the elements of the entity's
 * Content-Encoding header and, on the first gzip element, swaps the entity for a decompressing
 * wrapper.
 */
package com.tencent.mtt.engine.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Makes a gzip-encoded response body readable as plain data: the entity is wrapped in a
 * GzipHttpEntity when the response says Content-Encoding: gzip.
 */
class ResponseInterceptor implements HttpResponseInterceptor {

	public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
		HttpEntity entity = response.getEntity();
		// A response with no body, or with no encoding header, is left untouched.
		if (entity == null)
			return;
		Header encoding = entity.getContentEncoding();
		if (encoding == null)
			return;
		for (HeaderElement codec : encoding.getElements()) {
			// The match ignores case, so "GZIP" also counts. Other codings, such as deflate, pass
			// through unchanged.
			if (codec.getName().equalsIgnoreCase("gzip")) {
				response.setEntity(new GzipHttpEntity(entity));
				return;
			}
		}
	}
}
