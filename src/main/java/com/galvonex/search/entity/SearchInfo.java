/*
 * One search hit of any type. searchType says which payload field is filled: person, group,
 * message, app, knowledge document, robot or approval. Hits are ordered by searchType alone, so
 * sorting a merged list groups hits of the same type together. getSearchInfoId builds a history
 * key from the type and the first payload id found. getHighLightToShowForHtml turns the server's
 * em tags into colored font tags.
 */
package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.room.appcenter.AppEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 一条搜索结果: 按 searchType 分别带人员、群组、消息、应用、文档、机器人或审批.
 * 自然顺序按 searchType, 合并多类结果排序后同类相邻.
 */
public class SearchInfo implements Serializable, Comparable<SearchInfo> {

    /**
     * Set by the parsers. SearchResult.Adapter and GroupSearchResult overwrite it with their own
     * type.
     */
    public int searchType;
    public PersonDetail person;
    public Group group;
    public RecMessageItem message;
    /**
     * 服务端高亮文本, 命中词包在 em 标签里
     */
    public String highlight;
    /**
     * 本类结果是否还没到上限(还有下一页)
     */
    public boolean ifNextUpToLimit;
    public boolean hasMore;
    public boolean showMore;
    public List<SearchMsgInfo> messageList;
    public int messageNumFound;
    public List<String> personIds;

    private AppEntity appEntity;
    private KnowledgeDocBean knowledgeDocBean;
    private RobotSearchBean robotSearchBean;
    private ApprovalSearchBean approvalSearchBean;

    /**
     * 把高亮里的 em 标签换成指定颜色的 font 标签
     */
    public static String getHighLightToShowForHtml(String highlight, int color) {
        // Alpha is masked off. For example, 0xFFFF0000 becomes "#FF0000".
        String rgb = String.format("#%06X", 0xFFFFFF & color);
        // For example, "a<em>b</em>" with red becomes "a<font color='#FF0000'>b</font>". Every tag
        // pair is replaced.
        return highlight.replace("<em>", "<font color='" + rgb + "'>").replace("</em>", "</font>");
    }

    /**
     * 搜索历史的记录 id: 类型加上结果自身的 id, 没有可用 id 时为空串
     */
    public String getSearchInfoId(String keyWord) {
        // The payloads are checked in a fixed order, and the first non-null one supplies the id.
        // For example, type 210 with group id "g1" gives "210_g1".
        String id = null;
        if (person != null) {
            id = person.id;
        } else if (group != null) {
            id = group.groupId;
        } else if (message != null) {
            id = message.msgId;
        } else if (appEntity != null) {
            id = appEntity.getAppId();
        } else if (knowledgeDocBean != null) {
            id = knowledgeDocBean.id;
        } else if (robotSearchBean != null) {
            id = robotSearchBean.robotId;
        } else if (approvalSearchBean != null) {
            id = approvalSearchBean.appId;
        }
        // A missing or empty id gives "" rather than a key such as "210_".
        if (id == null || id.isEmpty()) {
            return "";
        }
        return searchType + "_" + id;
    }

    @Override
    public int compareTo(SearchInfo other) {
        // Hits of equal type compare as 0, so a stable sort keeps their original order.
        return Integer.compare(searchType, other.searchType);
    }

    public SearchMsgInfo getSearchMsgInfoFound0() {
        // A null list and an empty list both give null.
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }
        return messageList.get(0);
    }

    public AppEntity getAppEntity() {
        return appEntity;
    }

    public void setAppEntity(AppEntity appEntity) {
        this.appEntity = appEntity;
    }

    public KnowledgeDocBean getKnowledgeDocBean() {
        return knowledgeDocBean;
    }

    public void setKnowledgeDocBean(KnowledgeDocBean knowledgeDocBean) {
        this.knowledgeDocBean = knowledgeDocBean;
    }

    public RobotSearchBean getRobotSearchBean() {
        return robotSearchBean;
    }

    public void setRobotSearchBean(RobotSearchBean robotSearchBean) {
        this.robotSearchBean = robotSearchBean;
    }

    public ApprovalSearchBean getApprovalSearchBean() {
        return approvalSearchBean;
    }

    public void setApprovalSearchBean(ApprovalSearchBean approvalSearchBean) {
        this.approvalSearchBean = approvalSearchBean;
    }
}
