/*
 * Shared state for the group file screens, with one instance per activity so its fragments and
 * dialogs see the same live data, selection store and action helper. Loads go through the action
 * helper with a document type of doc or imageAndVideo, and the helper is built with the live data
 * that the pages observe. The nested live data class merges folder-rename results into a
 * single-page refresh stream, and delete and move results into an all-tabs refresh stream.
 * Outstanding requests are cancelled when the model is cleared.
 */
package com.galvonex.chatfile.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galvonex.chatfile.data.PageInfo;
import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.filemanage.GroupFileActionHelper;
import com.galvonex.chatfile.store.FileCacheStore;

import org.json.JSONObject;

/**
 * 群文件页共用的数据: 一个群文件界面的各标签页取同一个实例, 共享选择状态与操作结果
 */
public class GroupFileViewModel extends ViewModel {

    /**
     * The same instance is handed to the action helper below; it is declared first so it is
     * already built when that field initializer runs.
     */
    private final GroupFileLiveData liveData = new GroupFileLiveData();
    private final FileCacheStore fileCacheStore = new FileCacheStore();
    private final GroupFileActionHelper fileActionHelper = new GroupFileActionHelper(liveData, new com.galvonex.chatfile.model.FileCacheStore());

    /**
     * Scoped to the given activity: every fragment and dialog of that activity that calls this
     * gets the same instance, and it survives configuration changes.
     */
    public static GroupFileViewModel get(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(GroupFileViewModel.class);
    }

    public GroupFileLiveData getLiveData() {
        return liveData;
    }

    public FileCacheStore getFileCacheStore() {
        return fileCacheStore;
    }

    public GroupFileActionHelper getFileActionHelper() {
        return fileActionHelper;
    }

    /**
     * 加载普通文件列表("doc"), 结果发到 getCommonListData
     */
    public void loadCommonFiles(String groupId, String folderId, String folderName, int nextTime, int nextType, int size, String nextOrderId, boolean needResetAll) {
        // Reorders the arguments to the helper's order, with nextOrderId before nextTime and size
        // before nextType, and sends no folder cursor because this is a first page.
        fileActionHelper.loadFileList("doc", groupId, folderId, nextOrderId, nextTime, size, nextType, null, needResetAll);
    }

    /**
     * Next page of documents, 20 at a time, with the cursor from the previous result's PageInfo
     * and the group read from the shared store, so setGroupId must have been called before paging.
     */
    public void loadMoreCommonFiles(String folderId, String folderName, String folderPath, PageInfo pageInfo, boolean needResetAll) {
        fileActionHelper.loadFileList("doc", fileCacheStore.getGroupId(), folderId, pageInfo.nextOrderId, pageInfo.nextTime,
                20, pageInfo.nextType, pageInfo.nextDirId, needResetAll);
    }

    /**
     * 加载图片与视频("imageAndVideo"), 结果发到 getMediaListData
     */
    public void loadMediaFiles(String groupId, String folderId, String folderName, int nextTime, int nextType, int size, String nextOrderId, boolean needResetAll) {
        fileActionHelper.loadFileList("imageAndVideo", groupId, folderId, nextOrderId, nextTime, size, nextType, null, needResetAll);
    }

    public void loadMoreMediaFiles(String folderId, String folderName, String folderPath, PageInfo pageInfo, boolean needResetAll) {
        // Same paging as the document list but 32 items a page, matching the first media page the
        // main screen requests.
        fileActionHelper.loadFileList("imageAndVideo", fileCacheStore.getGroupId(), folderId, pageInfo.nextOrderId, pageInfo.nextTime,
                32, pageInfo.nextType, pageInfo.nextDirId, needResetAll);
    }

    @Override
    protected void onCleared() {
        // Stops the helper's outstanding requests when the activity scope ends.
        fileActionHelper.cancelRequests();
    }

    /**
     * 文件操作的结果之外, 加上多选模式与两类刷新通知: 重命名只刷新当前页, 删除与移动刷新所有标签页
     */
    public static class GroupFileLiveData extends ChatFileViewModel {

        /**
         * Whether the pages are in multi-select mode; it has no initial value, so observers get
         * nothing until a value is set.
         */
        private final MutableLiveData<Boolean> selectModeData = new MutableLiveData<>();
        /**
         * Carries each folder-rename result so only the page that shows the folder reloads.
         */
        private final MediatorLiveData<JSONObject> listChangedData = new MediatorLiveData<>();
        /**
         * Delete, move-file and move-folder results all arrive here as the same JSONObject type,
         * so an observer cannot tell from the stream alone which operation produced a value.
         */
        private final MediatorLiveData<JSONObject> allTabsChangedData = new MediatorLiveData<>();

        /**
         * The sources are wired once at construction, and each one forwards its value unchanged
         * through setValue.
         */
        GroupFileLiveData() {
            listChangedData.addSource(getRenameDirData(), listChangedData::setValue);
            allTabsChangedData.addSource(getDeleteData(), allTabsChangedData::setValue);
            allTabsChangedData.addSource(getMoveFileData(), allTabsChangedData::setValue);
            allTabsChangedData.addSource(getMoveDirData(), allTabsChangedData::setValue);
        }

        /**
         * An alias for the parent's document list data, so both getters return the same object.
         */
        public MutableLiveData<ListFileResult> getCommonListData() {
            return getDocListData();
        }

        public MutableLiveData<Boolean> getSelectModeData() {
            return selectModeData;
        }

        public MediatorLiveData<JSONObject> getListChangedData() {
            return listChangedData;
        }

        public MediatorLiveData<JSONObject> getAllTabsChangedData() {
            return allTabsChangedData;
        }
    }
}
