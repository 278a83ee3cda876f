/*
 * Overrides the raw-response step to stream the body straight into filePath, so the result comes
 * from that override rather than from the text parse step.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载一个文件到 filePath：GET 地址，应答体原样写入文件，结果为该文件
 */
public class NormalDownloadRequest extends Request<File> {

    private final String filePath;

    public NormalDownloadRequest(String url, Response.Listener<File> listener, String filePath) {
        super(Method.GET, url, listener);
        this.filePath = filePath;
    }

    @Override
    public Response<File> parseNetworkResponse(NetworkResponse networkResponse) {
        File file = new File(filePath);
        // try-with-resources closes both streams even when copying fails.
        try (InputStream in = networkResponse.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            // Copies in 8192-byte chunks, so a large file is never held in memory whole; read
            // returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Response.success(file);
        } catch (Exception e) {
            // A failed copy deletes the partial file before the error is reported.
            file.delete();
            return Response.error(new ParseException(e));
        }
    }

    @Override
    protected File parse(String data) throws ParseException {
        // Only wraps the path in a File; it neither reads data nor checks that the file exists.
        return new File(filePath);
    }
}
