/*
 * Value type for one reaction. Equality covers both fields, so list removal finds a matching
 * reaction.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 消息的表情回复：某人对某条消息的一个表情
 */
public class MsgQuickExpr implements Serializable {

    public String quickExpr;
    public String personId;

    public MsgQuickExpr(String quickExpr, String personId) {
        this.quickExpr = quickExpr;
        this.personId = personId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MsgQuickExpr)) {
            return false;
        }
        MsgQuickExpr other = (MsgQuickExpr) o;
        return TextUtils.equals(quickExpr, other.quickExpr) && TextUtils.equals(personId, other.personId);
    }

    @Override
    public int hashCode() {
        // Joins both fields so that equal objects hash equally. Two objects whose fields are both
        // null give the same text null|null and also compare equal through TextUtils.equals.
        return (quickExpr + "|" + personId).hashCode();
    }
}
