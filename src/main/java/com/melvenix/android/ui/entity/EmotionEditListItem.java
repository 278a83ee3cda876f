/*
 * Describes one cell in the custom emoticon management grid: an Add or Default type, the emotion
 * it shows and a URL prefix, all fixed when the cell is built. Only the edit-mode and checked
 * flags change afterwards, and both start false. The list can therefore switch cells into edit
 * mode and tick them without rebuilding any item.
 */
package com.melvenix.android.ui.entity;

/**
 * 自定义表情管理列表的一格: 首格为添加按钮(Add), 其余为已有的表情(Default)
 */
public class EmotionEditListItem {

    public enum EditType {
        Add, Default
    }

    /**
     * 表情本身: 添加按钮用图片资源, 已有表情用文件名
     */
    public static class Emotion {
        private final int resId;
        private final String fileName;

        /**
         * Both values are stored without checks; a given cell may leave one of them unused.
         */
        public Emotion(int resId, String fileName) {
            this.resId = resId;
            this.fileName = fileName;
        }

        public int getResId() {
            return resId;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private final EditType editType;
    private final Emotion emotion;
    private final String urlPrefix;
    private boolean editMode;
    private boolean checked;

    public EmotionEditListItem(EditType editType, Emotion emotion, String urlPrefix) {
        this.editType = editType;
        this.emotion = emotion;
        this.urlPrefix = urlPrefix;
    }

    public EditType getEditType() {
        return editType;
    }

    public Emotion getEmotion() {
        return emotion;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
