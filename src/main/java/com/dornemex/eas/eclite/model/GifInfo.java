/*
 * Serializable bean carrying what a GIF view needs: the local file path, initial width and height,
 * the server-relative origin URL, two favouriting flags and the message item the GIF belongs to.
 * Values pass only through the getters and setters, and nothing is derived or checked, so unset
 * sizes read as 0 and unset strings as null.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * gif 需要的相关信息
 *
 *
 */

public class GifInfo implements Serializable {

    //GIF 文件所在路径
    private String localFilePath;
    //GIF 文件的宽度
    private int initWidth;
    //GIF 文件的高度
    private int initHeight;
    //GIF 文件在云服务器上的相对路径
    private String originUrl;
    //用于标识GIF是否可收藏
    private boolean canSaveMyEmotion;
    //GIF文件是否支持收藏
    private boolean supportFavor;

    //GIF 消息对应的Msg
    private RecMessageItem entity;

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getInitWidth() {
        return initWidth;
    }

    public void setInitWidth(int initWidth) {
        this.initWidth = initWidth;
    }

    public int getInitHeight() {
        return initHeight;
    }

    public void setInitHeight(int initHeight) {
        this.initHeight = initHeight;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public boolean isCanSaveMyEmotion() {
        return canSaveMyEmotion;
    }

    public void setCanSaveMyEmotion(boolean canSaveMyEmotion) {
        this.canSaveMyEmotion = canSaveMyEmotion;
    }

    public boolean isSupportFavor() {
        return supportFavor;
    }

    public void setSupportFavor(boolean supportFavor) {
        this.supportFavor = supportFavor;
    }

    public RecMessageItem getEntity() {
        return entity;
    }

    /**
     * Serializing a GifInfo also serializes this entity, so a non-null entity must itself be
     * Serializable or writing fails.
     */
    public void setEntity(RecMessageItem entity) {
        this.entity = entity;
    }
}
