/*
 * A serializable approval hit carrying its app id, title, link and creation time.
 */
package com.galvonex.search.entity;

import java.io.Serializable;

/**
 * 审批搜索结果
 */
public class ApprovalSearchBean implements Serializable {

    public String appId;
    public String title;
    public String url;
    public long createTime;
}
