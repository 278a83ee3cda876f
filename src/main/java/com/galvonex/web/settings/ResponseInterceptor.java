/*
 * Lets shared code build a response of the kernel's type R from a content type, an encoding and a
 * stream, and then set that response's headers.
 */
package com.galvonex.web.settings;

import java.io.InputStream;
import java.util.Map;

/**
 * 拦截请求时用来生成内核自己的资源应答
 */
public interface ResponseInterceptor<R> {

    R createResponse(String contentType, String encoding, InputStream inputStream);

    void applyHeaders(R response, Map<String, String> headers);
}
