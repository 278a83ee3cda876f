/*
 * A serializable message hit from a group chat, with its server highlight text.
 */
package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;

/**
 * 群组聊天记录搜索里命中的一条消息
 */
public class SearchMsgInfo implements Serializable {

    public RecMessageItem message;
    public String highlight;
}
