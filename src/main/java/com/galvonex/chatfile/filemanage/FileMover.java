/*
 * Moves selected chat group items into a target directory using one of two move requests, reusing
 * the base class's execute, viewModel and request cancellation. moveFiles inspects the list: if it
 * starts with folders, only those leading folder ids are sent as a comma-joined folder move.
 * Otherwise the whole list is sent as a JSON array to the file move request. Success publishes to
 * the move-dir or move-file holder without a toast; failure shows one.
 */
package com.galvonex.chatfile.filemanage;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.model.ChatFileViewModel;
import com.galvonex.chatfile.model.FileCacheStore;
import com.galvonex.chatfile.request.GFMoveDir2DirRequest;
import com.galvonex.chatfile.request.GFMoveFile2DirRequest;
import com.galvonex.networksdk.network.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FileMover extends FileActionBase {

    public FileMover(ChatFileViewModel viewModel, FileCacheStore cachedGroupFiles) {
        super(viewModel, cachedGroupFiles);
    }

    /**
     * 转存
     */
    public void moveFiles(final String currentNetWorkId, List<KdFileInfo> list, String moveToId) {
        List<String> dirFileIdList = collectFolderIds(list);
        if (!ResourceUtils.isEmpty(dirFileIdList)) {
            moveFoldersToDir(currentNetWorkId, dirFileIdList, moveToId);
        } else {
            moveFilesToDir(currentNetWorkId, list, moveToId);
        }
    }

    // 收集列表开头连续的目录 id，遇到第一个非目录即停止
    private List<String> collectFolderIds(List<KdFileInfo> list) {
        List<String> dirFileIdList = new ArrayList<>();

        if (!ResourceUtils.isEmpty(list)) {
            for (KdFileInfo info : list) {
                if (!info.isFolder()) {
                    break;
                }
                dirFileIdList.add(info.getFileId());
            }
        }
        return dirFileIdList;
    }

    private void moveFilesToDir(String currentNetWorkId, List<KdFileInfo> list, String moveToId) {
        // Each item becomes {"fileId":..., "messageId":...}, the same shape deleteFiles sends; a
        // null or empty list sends "[]".
        JsonArray jsonArray = new JsonArray();
        if (!ResourceUtils.isEmpty(list)) {
            for (KdFileInfo kdFileInfo : list) {
                JsonObject object = new JsonObject();
                object.addProperty("fileId", kdFileInfo.getFileId());
                object.addProperty("messageId", kdFileInfo.getMsgId());
                jsonArray.add(object);
            }
        }

        GFMoveFile2DirRequest request = new GFMoveFile2DirRequest();
        request.setParams(currentNetWorkId, jsonArray.toString(), moveToId);
        execute(request, new Consumer<Response<JSONObject>>() {
            @Override
            public void accept(Response<JSONObject> response) throws Exception {
                if (response.isSuccess()) {
                    // Unlike the deletes in the base class, a successful move shows no toast and
                    // leaves the file cache untouched.
                    viewModel.getMoveFileData().setValue(response.getResult());
                } else {
                    showError(response, ResourceUtils.getString(R.string.gf_move_file_failed));
                }
            }
        });

    }

    private void moveFoldersToDir(String currentNetWorkId, List<String> list, String moveToId) {
        // Joins ids with commas and no trailing comma: ["a","b","c"] gives "a,b,c", a single id is
        // sent as is, and an empty list gives an empty string.
        StringBuilder idList = new StringBuilder();
        if (!ResourceUtils.isEmpty(list)) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                String kdFileInfo = list.get(i);
                idList.append(kdFileInfo);
                if (i != length - 1) {
                    idList.append(",");
                }
            }
        }
        GFMoveDir2DirRequest request = new GFMoveDir2DirRequest();
        request.setParams(currentNetWorkId, idList.toString(), moveToId);
        execute(request, new Consumer<Response<JSONObject>>() {
            @Override
            public void accept(Response<JSONObject> response) throws Exception {
                if (response.isSuccess()) {
                    viewModel.getMoveDirData().setValue(response.getResult());
                } else {
                    showError(response, ResourceUtils.getString(R.string.gf_move_file_failed));
                }
            }
        });

    }

    /**
     * A separate copy of the fallback logic, since the base class's showError is private; it picks
     * the server message when present and non-empty, else defaultMessage.
     */
    private void showError(Response<JSONObject> response, String defaultMessage) {
        String errorStr = (null != response.getError()
                && !TextUtils.isEmpty(response.getError().getErrorMessage()))
                ? response.getError().getErrorMessage() : defaultMessage;
        ToastUtils.show(MelvenixApplication.getContext(), errorStr);
    }
}
