/*
 * Shows a "more" menu for a file. The menu's items depend on a ShareFileConfig and forward each
 * action to a WebFilePresenter. bindConfig stores the config, shows the dialog and rebuilds the
 * inherited item list. buildItems then adds each item whose conditions hold, in a fixed order.
 * Each item's click lambda captures the KdFileInfo and doc type read at build time. A later config
 * change therefore needs another rebuild. getConfig falls back to the default config when none is
 * bound.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melvenix.android.config.ShareFileConfig;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.viewmodel.WebFilePresenter;
import com.dornemex.eas.eclite.ui.utils.FileShareUtils;
import com.mlfjnp.yzj.R;

public class FileShareDialog extends ShareOtherDialog {

    /**
     * May be null; every action checks it and does nothing without a presenter.
     */
    private final WebFilePresenter webFilePresenter;
    private ShareFileConfig shareFileConfig;

    public FileShareDialog(Context context,WebFilePresenter webFilePresenter) {
        super(context);
        this.webFilePresenter = webFilePresenter;
    }

    /**
     * 绑定config
     * @param shareFileConfig
     */
    public void bindConfig(ShareFileConfig shareFileConfig) {
        this.shareFileConfig = shareFileConfig;
        setDialogTitle(R.string.more);
        showMenu();
    }

    /**
     * The dialog is shown before the list is rebuilt, then the adapter is notified so the new
     * items appear.
     */
    private void showMenu() {
        show();
        itemList.clear();
        buildItems();
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Lets buildItems run before bindConfig, using the default configuration.
     */
    public ShareFileConfig getConfig() {
        if (shareFileConfig != null) {
            return shareFileConfig;
        } else {
            return ShareFileConfig.getDefault();
        }
    }

    /**
     * 构建菜单项
     */
    public void buildItems() {
        ShareFileConfig config = getConfig();
        int docFileType = config.getDocFileType();
        KdFileInfo kdFileInfo = config.getKdFileInfo();
        int sourceFrom = config.getSourceFrom();
        addCollectionItem(kdFileInfo,sourceFrom);
        addSaveToCloudItem(kdFileInfo);
        addForwardItem(docFileType, kdFileInfo);
        addSendToPcItem(kdFileInfo);
        addWpsItem(kdFileInfo);
        addOpenElseItem(kdFileInfo,sourceFrom);
        addShareItem(kdFileInfo);
    }

    private void addSaveToCloudItem(KdFileInfo kdFileInfo) {
        // Visibility comes from a static ShareFileConfig check, not from the bound config
        // instance.
        if(ShareFileConfig.isShowSaveCloudDisk()){
            ShareItem item = new ShareItem();
            item.iconRes = R.drawable.more_btn_cloud;
            item.titleRes = R.string.titlebar_popupwinodw_item_2kingdee;
            item.clickListener = view -> saveToCloud(kdFileInfo, view);
            itemList.add(item);
        }
    }

    private void saveToCloud(KdFileInfo kdFileInfo, View view) {
        // Only the presenter is checked; kdFileInfo is passed on as is.
        if(webFilePresenter!=null){
            webFilePresenter.saveToCloudDisk(mContext,kdFileInfo);
        }
    }

    private void addCollectionItem(KdFileInfo kdFileInfo,int sourceFrom) {
        // Collecting is offered only when sourceFrom is 0 and FileShareUtils reports the file as
        // collectable.
        if(sourceFrom!=0){
            return;
        }
        if(!FileShareUtils.canCollect(kdFileInfo)){
            return;
        }
        ShareItem item = new ShareItem();
        item.iconRes = R.drawable.more_btn_collection;
        item.titleRes = R.string.titlebar_popupwinodw_item_sc;
        item.clickListener = view -> collectFile(kdFileInfo, view);
        itemList.add(item);
    }

    private void collectFile(KdFileInfo kdFileInfo, View view) {
        // mContext is cast to Activity, so this item works only when the dialog was built with an
        // Activity context; otherwise the cast throws on click.
        FileShareUtils.collectFile((Activity) mContext, kdFileInfo);
    }

    private void addShareItem(KdFileInfo kdFileInfo) {
        // Sharing is hidden whenever the bound or default config disallows downloads.
        if(getConfig().isDownloadAllowed()){
            ShareItem item = new ShareItem();
            item.iconRes = R.drawable.more_btn_share_normal;
            item.titleRes = R.string.titlebar_popupwinodw_item_share;
            item.clickListener = view -> shareFile(kdFileInfo, view);
            itemList.add(item);
        }
    }

    private void shareFile(KdFileInfo kdFileInfo, View view) {
        // Both the presenter and the file info must be non-null for the share to be sent.
        if(webFilePresenter!=null&&kdFileInfo!=null){
            webFilePresenter.shareFile(mContext,kdFileInfo);
        }
    }


    private void addOpenElseItem(KdFileInfo kdFileInfo,int sourceFrom) {
        // Needs both sourceFrom 0 and downloads allowed; either failing check leaves the item out.
        if(sourceFrom!=0){
            return;
        }
        if(!getConfig().isDownloadAllowed()){
            return;
        }
        ShareItem item = new ShareItem();
        item.iconRes = R.drawable.more_btn_other;
        item.titleRes = R.string.titlebar_popupwinodw_item_openelse;
        item.clickListener = view -> openWithOther(kdFileInfo, view);
        itemList.add(item);
    }

    private void openWithOther(KdFileInfo kdFileInfo, View view) {
        if(webFilePresenter!=null&&kdFileInfo!=null){
            webFilePresenter.openWithOther(mContext,kdFileInfo);
        }
    }

    /**
     * Added whenever downloads are allowed, regardless of sourceFrom.
     */
    private void addWpsItem(KdFileInfo kdFileInfo) {
        if(!getConfig().isDownloadAllowed()){
            return;
        }
        ShareItem item = new ShareItem();
        item.iconRes = R.drawable.more_btn_wps;
        item.titleRes = R.string.titlebar_popupwinodw_item_wps;
        item.clickListener = view -> openWithWps(kdFileInfo, view);
        itemList.add(item);
    }

    private void openWithWps(KdFileInfo kdFileInfo, View view) {
        if(webFilePresenter!=null&&kdFileInfo!=null){
            webFilePresenter.openWithWps(mContext,kdFileInfo);
        }
    }

    /**
     * Added unconditionally; the click passes kdFileInfo even when it is null.
     */
    private void addSendToPcItem(KdFileInfo kdFileInfo) {
        ShareItem item = new ShareItem();
        item.iconRes = R.drawable.more_btn_pc;
        item.titleRes = R.string.titlebar_popupwinodw_item_2pc;
        item.clickListener = view -> sendToPc(kdFileInfo,view);
        itemList.add(item);
    }

    private void sendToPc(KdFileInfo kdFileInfo, View view) {
        if(webFilePresenter!=null){
            webFilePresenter.sendFile(mContext,kdFileInfo);
        }
    }

    /**
     * 设置转发按钮
     *
     */
    private void addForwardItem(final int docFileType, final KdFileInfo kdFileInfo) {

        ShareItem item = new ShareItem();
        item.iconRes = R.drawable.more_btn_forward;
        item.titleRes = R.string.webview_foward;
        item.clickListener = view -> forward(docFileType, kdFileInfo, view);
        itemList.add(item);
    }

    private void forward(int docFileType, KdFileInfo kdFileInfo, View view) {
        if(webFilePresenter!=null){
            webFilePresenter.forwardFile(mContext,docFileType,kdFileInfo);
        }
    }

}
