/*
 * Fills a media grid from the root-folder file list. Each cell of item_gf_media_file gets a W260
 * download URL, built from the file id and biz key, and ImageLoader loads it into the cell's image
 * with common_img_place_pic as the placeholder. Selection and the cell click go through
 * GroupFileAdapter.bindSelect, so a tap toggles selection in select mode and otherwise reaches
 * itemListener.onItemClick.
 */
package com.galvonex.chatfile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.image.ImageLoader;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.store.FileCacheStore;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.List;

/**
 * 图片与视频标签页的网格: 每项显示缩略图, 多选模式下显示勾选框
 */
public class MediaTabAdapter extends GroupFileAdapter<MediaTabAdapter.MediaHolder> {

    private final Context context;

    public MediaTabAdapter(Context context, List<KdFileInfo> datas, FileCacheStore store) {
        // Uses the two-argument base constructor, so the folder is always the group root, id "0".
        super(datas, store);
        this.context = context;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_gf_media_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaHolder holder, int position) {
        KdFileInfo fileInfo = dataList.get(position);
        String url = YzjRemoteUrlAssembler.getDownloadUrl(fileInfo.getFileId(), YzjRemoteUrlAssembler.DownloadType.W260, fileInfo.getBizKey());
        ImageLoader.loadImage(context, url, holder.image, R.drawable.common_img_place_pic);
        // Unlike CommonTabAdapter, cells get no long-press or more-button handler.
        bindSelect(holder, holder.check, fileInfo);
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        MediaHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            check = itemView.findViewById(R.id.item_check);
        }
    }
}
