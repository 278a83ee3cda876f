/*
 * Multipart upload request for log archives. The paths given to setmFilePaths are sent under the
 * single part name "file", and saveAs is sent as a form parameter. parse always returns null and
 * the response body is ignored, so callers judge the outcome only from the Response success flag.
 */
package com.galvonex.log;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XlogUploadFileRequest extends MultipartRequest<Void> {
    private List<String> mFilePaths;
    private String saveAs;

    public void setmFilePaths(List<String> mFilePaths) {
        this.mFilePaths = mFilePaths;
    }

    public void setSaveAs(String saveAs) {
        this.saveAs = saveAs;
    }

    public XlogUploadFileRequest(Response.Listener<Void> responseListener) {
        super(1, "https://logs.example/logather/uploadFileV2", responseListener);
        // Starts with an empty list, so a request with no paths set maps "file" to an empty list
        // rather than null.
        mFilePaths = new ArrayList<>();
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        Map<String, List<String>> filePathMap = new HashMap<>();
        filePathMap.put("file", mFilePaths);
        return filePathMap;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("saveAs", saveAs);
        return params;
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }


}
