/*
 * Holds one entry of a bottom action sheet: a string resource for its label, an icon or a text
 * colour resource, and an int that tells the actions apart. Each factory fills only one of icon or
 * colour and leaves the other at 0.
 */
package com.zennoria.meeting.call.ui.action;

import com.melvenix.android.util.ResourceUtils;

/**
 * 底部操作框里的一项：文字，加图标或文字颜色，以及区分操作的 id
 */
public class ActionIconModel {

    private final int textRes;
    private final int iconRes;
    private final int colorRes;
    private final int type;

    /**
     * Zero marks the unused resource, and SingleActionBottomDialogFragment falls back to its
     * default text colour when colorRes is 0.
     */
    private ActionIconModel(int textRes, int iconRes, int colorRes, int type) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.type = type;
    }

    /**
     * 带图标的一项
     */
    public static ActionIconModel newIconModel(int textRes, int iconRes, int type) {
        return new ActionIconModel(textRes, iconRes, 0, type);
    }

    /**
     * 只有文字、按颜色显示的一项
     */
    public static ActionIconModel newColorModel(int textRes, int colorRes, int actionId) {
        return new ActionIconModel(textRes, 0, colorRes, actionId);
    }

    public String getText() {
        // The label is resolved from the resource on every call, not stored as text.
        return ResourceUtils.getString(textRes);
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getType() {
        return type;
    }

    /**
     * getType, getActionId and getAction all return the same type field.
     */
    public int getActionId() {
        return type;
    }

    public int getAction() {
        return type;
    }
}
