/*
 * Builds a multipart/form-data body in memory. Each entry of getParams() becomes a text part, and
 * each path listed under a field name in getFilePaths() becomes a file part read whole from disk.
 * A closing delimiter ends the body. getBodyContentType announces the same fixed boundary that
 * getBody writes between parts, so the two stay in step.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data upload: getParams() as text parts, and each path of getFilePaths() as a
 * file part under its field name.
 */
public abstract class MultipartRequest<T> extends Request<T> {
    /**
     * One constant serves both the Content-Type header and every delimiter in the body, so
     * changing it here changes both together.
     */
    private static final String BOUNDARY = "----networksdk-boundary";

    public MultipartRequest(int method, String url, Response.Listener<T> listener) {
        super(method, url, listener);
    }

    /**
     * Field name to file paths. Two paths under "img" give two parts, both named "img", one after
     * the other. A list must not be null, because it is iterated directly.
     */
    public abstract Map<String, List<String>> getFilePaths();

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null map from an override writes no text parts. A null value becomes an empty part.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
            }
        }
        Map<String, List<String>> files = getFilePaths();
        if (files != null) {
            for (Map.Entry<String, List<String>> entry : files.entrySet()) {
                for (String path : entry.getValue()) {
                    File file = new File(path);
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The file is loaded fully into memory. An IOException for a missing or
                    // unreadable file propagates out of getBody.
                    out.write(Files.readAllBytes(file.toPath()));
                    write(out, "\r\n");
                }
            }
        }
        // The trailing "--" marks the final delimiter.
        write(out, "--" + BOUNDARY + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // All headers and text values are written as UTF-8.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
