package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;
import com.melvenix.android.domain.KdFileInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads local files to the file server of the domain, under the form field "upload". The
 * server answers with one file record per uploaded file, in the order sent.
 */
public class SendShareLocalFileRequest extends MultipartRequest<List<KdFileInfo>> {

    private List<String> filePaths = new ArrayList<>();
    private String bizType;
    private boolean openFile;

    public SendShareLocalFileRequest(Response.Listener<List<KdFileInfo>> listener, String domain) {
        super(Method.POST, domain + "/docrest/file/uploadfile", listener);
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * An open file can be downloaded by anyone with its id, not only by the chat members.
     */
    public void setOpenFile(boolean openFile) {
        this.openFile = openFile;
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        Map<String, List<String>> files = new HashMap<>();
        files.put("upload", filePaths);
        return files;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("bizType", bizType);
        params.put("openFile", String.valueOf(openFile));
        return params;
    }

    @Override
    protected List<KdFileInfo> parse(String data) throws ParseException {
        List<KdFileInfo> files = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject file = array.getJSONObject(i);
                files.add(new KdFileInfo(file.optString("fileId"), file.optString("fileName"),
                        file.optString("fileExt"), file.optLong("length"), ""));
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return files;
    }
}
