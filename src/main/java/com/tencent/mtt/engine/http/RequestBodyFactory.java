/*
 * Every body created here is a ByteArrayRequestBody; HttpRequest.setBody calls it.
 */
package com.tencent.mtt.engine.http;

public class RequestBodyFactory {
    public static RequestBody create() {
        return new ByteArrayRequestBody();
    }
}
