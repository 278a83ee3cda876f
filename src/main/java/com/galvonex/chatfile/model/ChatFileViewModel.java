/*
 * A ViewModel holding one MutableLiveData per group file operation: document, media and folder
 * listings, delete, folder creation, folder rename, file move and folder move. The getters return
 * the mutable holders themselves, so the code that posts results and the pages that observe them
 * share the same objects. As a ViewModel it survives configuration changes, and each LiveData
 * gives a new observer its last value.
 */
package com.galvonex.chatfile.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galvonex.chatfile.data.response.CreateDirResult;
import com.galvonex.chatfile.data.response.FolderResult;
import com.galvonex.chatfile.data.response.ListFileResult;

import org.json.JSONObject;

/**
 * 群文件各项操作的结果, 由文件操作类写入, 页面观察
 */
public class ChatFileViewModel extends ViewModel {

    /**
     * Listing pages arrive as ListFileResult, whose needResetAll tells the observer whether to
     * replace the list or append to it.
     */
    private final MutableLiveData<ListFileResult> docListData = new MutableLiveData<>();
    private final MutableLiveData<ListFileResult> mediaListData = new MutableLiveData<>();
    private final MutableLiveData<FolderResult> folderListData = new MutableLiveData<>();
    /**
     * Delete, rename and both moves carry raw JSONObject replies, which observers parse
     * themselves.
     */
    private final MutableLiveData<JSONObject> deleteData = new MutableLiveData<>();
    private final MutableLiveData<CreateDirResult> createDirData = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> renameDirData = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> moveFileData = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> moveDirData = new MutableLiveData<>();

    public MutableLiveData<ListFileResult> getDocListData() {
        return docListData;
    }

    public MutableLiveData<ListFileResult> getMediaListData() {
        return mediaListData;
    }

    public MutableLiveData<FolderResult> getFolderListData() {
        return folderListData;
    }

    public MutableLiveData<JSONObject> getDeleteData() {
        return deleteData;
    }

    public MutableLiveData<CreateDirResult> getCreateDirData() {
        return createDirData;
    }

    public MutableLiveData<JSONObject> getRenameDirData() {
        return renameDirData;
    }

    public MutableLiveData<JSONObject> getMoveFileData() {
        return moveFileData;
    }

    public MutableLiveData<JSONObject> getMoveDirData() {
        return moveDirData;
    }
}
