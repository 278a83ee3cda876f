/*
 * Shared base for the group-file list adapters. It holds the current folder's file list, the
 * folder identity, the item listener and the FileCacheStore that owns select mode and the
 * selected-file map. Subclasses bind each row and call bindSelect, which wires the row click to
 * onItemClick. That method either toggles the file's entry in the selected map or forwards to
 * itemListener. RefreshLoadHelper reads the group and folder getters to request pages and writes
 * the results back through setData.
 */
package com.galvonex.chatfile.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.chatfile.data.FolderNav;
import com.galvonex.chatfile.data.event.GFEvent;
import com.galvonex.chatfile.listener.FileItemCallbacks;
import com.galvonex.chatfile.store.FileCacheStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群文件列表的基类: 当前目录的文件、选择状态与列表项回调
 */
public abstract class GroupFileAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * This is the caller's own list object, not a copy, so setData clears and appends to it in
     * place.
     */
    protected final List<KdFileInfo> dataList;
    protected FileCacheStore cacheStore;
    protected FileItemCallbacks.ItemListener itemListener;
    private final String folderId;
    private final String folderName;

    public GroupFileAdapter(List<KdFileInfo> dataList, FileCacheStore cacheStore, String folderId, String folderName) {
        this.dataList = dataList;
        this.cacheStore = cacheStore;
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public GroupFileAdapter(List<KdFileInfo> dataList, FileCacheStore cacheStore) {
        // The two-argument form opens the group root, whose folder id is "0".
        this(dataList, cacheStore, "0", FolderNav.FOLDER_GROUP_ROOT_NAME);
    }

    public List<KdFileInfo> getDataList() {
        return dataList;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getGroupId() {
        return cacheStore.getGroupId();
    }

    public void setItemListener(FileItemCallbacks.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void updateCacheStore(FileCacheStore cacheStore) {
        this.cacheStore = cacheStore;
        // Every row is rebound because checkbox visibility and checked state are read from the
        // store at bind time.
        notifyDataSetChanged();
    }

    /**
     * reset 为 true 时替换整个列表, 否则追加到末尾
     */
    public void setData(List<KdFileInfo> files, boolean reset) {
        if (reset) {
            dataList.clear();
        }
        // A null list adds nothing, so setData(null, true) leaves the list empty.
        if (files != null) {
            dataList.addAll(files);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 多选模式下点击切换选中并通知各页(GFEvent 102), 否则交给 itemListener
     */
    protected void onItemClick(int position) {
        KdFileInfo fileInfo = dataList.get(position);
        if (cacheStore.isSelectMode()) {
            // Toggles by key: remove returns null when the file id was not selected, and only then
            // is the file added. One tap selects and the next tap deselects.
            if (cacheStore.getSelectedFiles().remove(fileInfo.getFileId()) == null) {
                cacheStore.getSelectedFiles().put(fileInfo.getFileId(), fileInfo);
            }
            notifyItemChanged(position);
            EventBus.getDefault().post(new GFEvent(102));
        } else if (itemListener != null) {
            itemListener.onItemClick(null, false, position, fileInfo);
        }
    }

    /**
     * 勾选框只在多选模式下显示; 点击项交给 onItemClick
     */
    protected void bindSelect(final RecyclerView.ViewHolder holder, CheckBox check, KdFileInfo fileInfo) {
        check.setVisibility(cacheStore.isSelectMode() ? View.VISIBLE : View.GONE);
        check.setChecked(cacheStore.getSelectedFiles().containsKey(fileInfo.getFileId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time so that it matches the current list.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
