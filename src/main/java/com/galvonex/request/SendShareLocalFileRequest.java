/*
 * Uploads local files as a multipart form. getFilePaths puts every path under one "file" part
 * name, getParams adds bizType and openFile as text fields, and parse turns the server's JSON
 * array into KdFileInfo objects in array order. Both maps are built fresh from the fields each
 * time they are requested, so the setters have to run before the request is sent.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传本地文件到文件服务，返回每个文件的 KdFileInfo（含 fileId）
 */
public class SendShareLocalFileRequest extends MultipartRequest<List<KdFileInfo>> {
    /**
     * Appended to a caller-given host in the second constructor, which is why it keeps its leading
     * slash.
     */
    private static final String PATH = "/docrest/file/uploadfile";

    /**
     * Starts as an empty list, so "file" maps to an empty list rather than null unless
     * setFilePaths is given null.
     */
    private List<String> filePaths = new ArrayList<>();
    private String bizType;
    private boolean openFile;

    public SendShareLocalFileRequest(Response.Listener<List<KdFileInfo>> listener) {
        super(Method.POST, UrlUtils.nm(PATH), listener);
    }

    /**
     * domain 为上传服务的地址，为空时用默认服务
     */
    public SendShareLocalFileRequest(Response.Listener<List<KdFileInfo>> listener, String domain) {
        // For a domain d the URL is d followed by PATH; a null or empty domain falls back to
        // UrlUtils.nm(PATH), the same as the one-argument constructor.
        super(Method.POST, TextUtils.isEmpty(domain) ? UrlUtils.nm(PATH) : domain + PATH, listener);
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * 公开文件: 凭 fileId 即可下载, 不限于会话成员
     */
    public void setOpenFile(boolean openFile) {
        this.openFile = openFile;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // An unset bizType is still put, with a null value.
        params.put("bizType", bizType);
        // The boolean is sent as "true" or "false"; it is false when setOpenFile was never called.
        params.put("openFile", String.valueOf(openFile));
        return params;
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        Map<String, List<String>> files = new HashMap<>();
        // All files share the single part name "file", in the order of the path list.
        files.put("file", filePaths);
        return files;
    }

    @Override
    protected List<KdFileInfo> parse(String data) throws ParseException {
        try {
            JSONArray array = new JSONArray(data);
            List<KdFileInfo> files = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object, so the whole parse fails as
                // ParseException.
                JSONObject json = array.getJSONObject(i);
                KdFileInfo file = new KdFileInfo();
                // Only fileId, fileName and fileExt are copied; missing keys become empty strings.
                file.setFileId(json.optString("fileId"));
                file.setFileName(json.optString("fileName"));
                file.setFileExt(json.optString("fileExt"));
                files.add(file);
            }
            return files;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
