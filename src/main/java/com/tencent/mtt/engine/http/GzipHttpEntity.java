/*
 * Wraps an HTTP entity so that reading its content yields gzip-decompressed bytes.
 */
package com.tencent.mtt.engine.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipHttpEntity extends HttpEntityWrapper {

	public GzipHttpEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		InputStream wrappedin = this.wrappedEntity.getContent();
		return new GZIPInputStream(wrappedin);
	}

	@Override
	public long getContentLength() {
		// Reports an unknown length, because the decompressed size differs from the size sent over
		// the wire.
		return -1;
	}

}
