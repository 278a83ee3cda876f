/*
 * Binds each KdFileInfo of the current folder into a row of item_gf_common_file. Folders get the
 * folder icon and no size. Other files get an icon chosen from their extension, encrypted flag and
 * smart-doc flag, plus a formatted size. The checkbox state and the row click come from
 * GroupFileAdapter.bindSelect, so a tap either toggles selection or reaches
 * itemListener.onItemClick. Long-press and the more-button also report to itemListener, using the
 * position read when the event fires.
 */
package com.galvonex.chatfile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.StringUtils;
import com.mlfjnp.yzj.R;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.chatfile.store.FileCacheStore;

import java.util.List;

/**
 * 普通文件标签页的列表: 图标、文件名与大小, 多选模式下显示勾选框
 */
public class CommonTabAdapter extends GroupFileAdapter<CommonTabAdapter.FileHolder> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private final Context context;

    public CommonTabAdapter(Context context, List<KdFileInfo> datas, FileCacheStore store, String folderId, String folderName) {
        super(datas, store, folderId, folderName);
        this.context = context;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_gf_common_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FileHolder holder, int position) {
        KdFileInfo fileInfo = dataList.get(position);
        holder.fileName.setText(fileInfo.getFileName());
        if (fileInfo.isFolder()) {
            holder.icon.setImageResource(R.drawable.folder_icon_public_file);
            holder.fileSize.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(ImageUitls.getFileIconRes(fileInfo.getFileExt(), false, fileInfo.isEncrypted(), fileInfo.isSmartDoc()));
            holder.fileSize.setVisibility(View.VISIBLE);
            // The byte length is turned into a string, for example 2048 becomes "2048", before
            // formatFileSize formats it.
            holder.fileSize.setText(StringUtils.formatFileSize(String.valueOf(fileInfo.getFileLength())));
        }
        // Called on every bind, so the checkbox and the click listener follow the select mode of
        // cacheStore at bind time.
        bindSelect(holder, holder.check, fileInfo);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read when the long-press happens rather than captured at bind
                // time, so rows shifted by later inserts or removals still report their current
                // index.
                int pos = holder.getAdapterPosition();
                if (itemListener != null && !cacheStore.isSelectMode()) {
                    itemListener.onItemLongClick(null, pos, dataList.get(pos));
                }
                // The long-press is consumed even in select mode, where nothing is reported, so it
                // never also counts as a click.
                return true;
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemListener != null) {
                    itemListener.onItemAction(dataList.get(pos), pos);
                }
            }
        });
        // The more-button is hidden for folders and for every row while selecting. Visibility is
        // fixed at bind time, so a row only picks up a change of select mode when it is rebound.
        holder.more.setVisibility(fileInfo.isFolder() || cacheStore.isSelectMode() ? View.GONE : View.VISIBLE);
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView fileName;
        final TextView fileSize;
        final CheckBox check;
        final View more;

        FileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.fileIcon);
            fileName = itemView.findViewById(R.id.fileName);
            fileSize = itemView.findViewById(R.id.fileSize);
            check = itemView.findViewById(R.id.item_check);
            more = itemView.findViewById(R.id.file_more);
        }
    }
}
