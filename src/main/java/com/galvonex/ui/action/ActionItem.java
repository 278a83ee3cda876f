package com.galvonex.ui.action;

/**
 * One row of an action dialog: its text, text colour and icon (resource ids, 0 or less for none),
 * an id and any object the row stands for.
 */
public class ActionItem {

    private final String text;
    private final int textColor;
    private final int icon;
    private final int actionId;
    private final Object source;

    public ActionItem(String text, int textColor, int icon, int actionId, Object source) {
        this.text = text;
        this.textColor = textColor;
        this.icon = icon;
        this.actionId = actionId;
        this.source = source;
    }

    public ActionItem(String text, int textColor, int icon, Object source) {
        this(text, textColor, icon, 0, source);
    }

    public ActionItem(String text, Object source) {
        this(text, 0, 0, 0, source);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIcon() {
        return icon;
    }

    public int getActionId() {
        return actionId;
    }

    public Object getSource() {
        return source;
    }
}
