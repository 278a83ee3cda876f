/*
 * Immutable value for one cell of the emotion panel, filled once through the constructor and read
 * through getters. Which fields are used depends on the kind of emotion: built-in ones carry a
 * resource and text, and the others carry a path and possibly a file id.
 */
package com.melvenix.android.data.bean;

/**
 * 表情面板中的一格. type 为 -1 时是占位(如删除键), 不弹出预览
 */
public class EmotionItem {

    private int type;
    /** 内置表情的图片 */
    private int imageResId;
    /** 内置表情的文字, 形如 [微笑] */
    private String info;
    /** 表情包与自定义表情的图片路径, 接在所属表情集的 baseUrl 后 */
    private String path;
    /** 自定义表情的 id */
    private String fileId;

    public EmotionItem(int type, int imageResId, String info, String path, String fileId) {
        this.type = type;
        this.imageResId = imageResId;
        this.info = info;
        this.path = path;
        this.fileId = fileId;
    }

    public int getType() {
        return type;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getInfo() {
        return info;
    }

    public String getPath() {
        return path;
    }

    public String getFileId() {
        return fileId;
    }
}
