/*
 * Runs a paged file search in a chat group through NetworkClient's queued request API instead of
 * the observable path, reporting to a SearchCallback. searchFiles returns the tag from enqueue,
 * and cancelSearch passes such a tag to NetworkClient's cancel.
 */
package com.galvonex.chatfile.filemanage;

import com.galvonex.chatfile.callback.SearchCallback;
import com.galvonex.chatfile.data.response.GFSearchResult;
import com.galvonex.chatfile.request.GFSearchFileRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FileSearcher {

    /**
     * 搜索文件
     *
     * @param keyword       关键字
     * @param page          当前页
     * @param groupId       群id
     * @param needResetPage 是否重置页码
     * @param callback      回调
     */
    public String searchFiles(String keyword, int page, String groupId, boolean needResetPage, SearchCallback callback) {
        // Every value is sent as a string, including page and the fixed page size of 20; if a put
        // fails, the stack trace is printed and the request goes out with the fields set so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("word", keyword);
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("count", String.valueOf(20));
            jsonObject.put("groupId", groupId);
            jsonObject.put("senderId", "");
            jsonObject.put("time", "0");
            jsonObject.put("fileExt", "");
            // Excludes the listed image and video extensions, so results cover other file types.
            jsonObject.put("notFileExt", "jpg,jpeg,png,bmp,gif,webp,heif,heic,mpg,mp4,mpeg,mov,avi,wmv,mkv,rmvb,mts,flv,rm,amv");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GFSearchFileRequest request = new GFSearchFileRequest(new Response.Listener(){
            @Override
            protected void onSuccess(Object obj) {
                onSearchResult((GFSearchResult) obj);
            }

            protected void onSearchResult(GFSearchResult result) {
                if (callback != null) {
                    callback.onSearchSuccess(result);
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                if (callback != null) {
                    callback.onSearchFailed(-100, error.getErrorMessage());
                }
            }
        }, jsonObject);
        request.setCurrentPage(page);
        request.setNeedResetAll(needResetPage);
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * 取消搜索
     *
     * @param requestTag 请求标识
     */
    public void cancelSearch(String requestTag) {
        NetworkClient.getInstance().cancel(requestTag);
    }
}
