/*
 * Reads a stream to its end in 8 KB chunks into memory, then can decode the bytes with a named
 * charset.
 */
package com.galvonex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取流的全部内容，读完关闭流
 */
public class StreamUtils {

    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally means the stream is closed even when a read throws, so the caller
            // must not reuse it.
            in.close();
        }
    }

    public static String readToString(InputStream in, String charsetName) throws IOException {
        return new String(toByteArray(in), charsetName);
    }
}
