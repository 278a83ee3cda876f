/*
 * Holds the shared inputs of one search: the keyword, a per-category limit, the org, the page
 * size, one on/off flag per searcher type code, and a set of tab-mode flags. It is a plain mutable
 * bean with no logic of its own. SearchParams extends it and writes the protected fields directly.
 * Because SearchParams is parcelled by serializing the whole object, every field declared here
 * travels with it. All searcher and mode flags start false.
 */
package com.galvonex.search;

import java.io.Serializable;

/**
 * 一次搜索要跑哪些搜索器及其参数. 各类搜索器按类型码区分:
 * 110 最近联系人, 120 同事, 130 协作伙伴, 140 外部好友(联系人页);
 * 210 群组(群组页); 220 聊天记录, 230 聊天记录命中(聊天记录页);
 * 310 消息文件, 320 云盘文件(文件页); 420 应用, 430 知识文章, 431 知识文件, 440 机器人, 450 审批(其他页);
 * 410 公众号. 页签的模式(xxOnly)在 SearchPresenter.start 里打开对应的搜索器.
 */
public class SearchKeywordParams implements Serializable {

    /**
     * Starts as an empty string rather than null, so a fresh object reads as having no keyword.
     * setKeyWord stores whatever it is given, null included.
     */
    private String keyWord = "";
    /**
     * Protected and without a setter here. SearchParams.setLocalLimit is the writer, and getLimit
     * reads it back.
     */
    protected int limit;
    private String orgId;
    /**
     * Defaults to 20. setPageSize stores any value as given, with no range applied.
     */
    private int pageSize = 20;
    private boolean departmentLimit;
    private boolean noRemote;

    // 各搜索器是否启用
    private boolean recentEnabled;     // 110
    private boolean contactsEnabled;   // 120
    private boolean publicEnabled;     // 130
    private boolean groupsEnabled;     // 140
    private boolean localEnabled;      // 210
    private boolean docsEnabled;       // 220
    private boolean multiWordEnabled;  // 230
    private boolean filesEnabled;      // 310
    private boolean fileListEnabled;   // 320
    private boolean extra1Enabled;     // 410
    private boolean messagesEnabled;   // 420
    private boolean orgEnabled;        // 430
    private boolean globalEnabled;     // 431
    private boolean extra2Enabled;     // 440
    private boolean extra3Enabled;     // 450
    private boolean extra4Enabled;

    // 页签模式
    protected boolean allSearch;
    /**
     * The tab-mode flags only have getters in this class. SearchParams assigns them directly
     * through its own setters, for example setShowContacts writes contactsOnly and setMoreMode
     * writes docsOnly.
     */
    protected boolean globalSearch;
    protected boolean contactsOnly;
    protected boolean localOnly;
    protected boolean docsOnly;
    protected boolean filesOnly;
    protected boolean orgOnly;
    protected boolean messagesOnly;
    protected boolean extraOnly;
    protected boolean recentOnly;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 每类最多展示的条数, 0 为不限
     */
    public int getLimit() {
        return limit;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isDepartmentLimit() {
        return departmentLimit;
    }

    public boolean isNoRemote() {
        return noRemote;
    }

    /**
     * Each hasX getter returns one flag as stored. The trailing code comment on each field gives
     * the type code that flag belongs to, and the field name, not the getter name, decides which
     * flag is read.
     */
    public boolean hasRecent() {
        return recentEnabled;
    }

    public boolean hasContacts() {
        return contactsEnabled;
    }

    public boolean hasPublicAccounts() {
        return publicEnabled;
    }

    public boolean hasGroups() {
        return groupsEnabled;
    }

    public boolean hasLocal() {
        return localEnabled;
    }

    public boolean hasDocs() {
        return docsEnabled;
    }

    public boolean hasMultiWord() {
        return multiWordEnabled;
    }

    public boolean hasFiles() {
        return filesEnabled;
    }

    public boolean hasFileList() {
        return fileListEnabled;
    }

    public boolean hasExtra1() {
        return extra1Enabled;
    }

    public boolean hasMessages() {
        return messagesEnabled;
    }

    public boolean hasOrg() {
        return orgEnabled;
    }

    public boolean hasGlobal() {
        return globalEnabled;
    }

    public boolean hasExtra2() {
        return extra2Enabled;
    }

    public boolean hasExtra3() {
        return extra3Enabled;
    }

    /**
     * Each setter stores one flag and nothing else. Enabling a searcher does not change any
     * tab-mode flag, and the reverse is also true.
     */
    public void setRecentEnabled(boolean enabled) {
        recentEnabled = enabled;
    }

    public void setContactsEnabled(boolean enabled) {
        contactsEnabled = enabled;
    }

    public void setPublicEnabled(boolean enabled) {
        publicEnabled = enabled;
    }

    public void setGroupsEnabled(boolean enabled) {
        groupsEnabled = enabled;
    }

    public void setLocalEnabled(boolean enabled) {
        localEnabled = enabled;
    }

    public void setDocsEnabled(boolean enabled) {
        docsEnabled = enabled;
    }

    public void setMultiWordEnabled(boolean enabled) {
        multiWordEnabled = enabled;
    }

    public void setFilesEnabled(boolean enabled) {
        filesEnabled = enabled;
    }

    public void setFileListEnabled(boolean enabled) {
        fileListEnabled = enabled;
    }

    public void setExtra1Enabled(boolean enabled) {
        extra1Enabled = enabled;
    }

    public void setMessagesEnabled(boolean enabled) {
        messagesEnabled = enabled;
    }

    public void setOrgEnabled(boolean enabled) {
        orgEnabled = enabled;
    }

    public void setGlobalEnabled(boolean enabled) {
        globalEnabled = enabled;
    }

    public void setExtra2Enabled(boolean enabled) {
        extra2Enabled = enabled;
    }

    public void setExtra3Enabled(boolean enabled) {
        extra3Enabled = enabled;
    }

    public void setExtra4Enabled(boolean enabled) {
        extra4Enabled = enabled;
    }

    /**
     * “全部”页: 所有搜索器
     */
    public boolean isAllSearch() {
        // Set through SearchParams.setAllSearch, which only stores the flag and does not touch the
        // per-searcher flags.
        return allSearch;
    }

    /**
     * 结果同时交给全局缓存, 供别的页签直接展示
     */
    public boolean isGlobalSearch() {
        return globalSearch;
    }

    /**
     * 联系人页: 110-140
     */
    public boolean isContactsOnly() {
        // SearchParams also exposes this flag as isOrgSearch, and setShowContacts writes it.
        return contactsOnly;
    }

    /**
     * 群组页: 210
     */
    public boolean isLocalOnly() {
        // Shared with SearchParams.isWorkbenchSearch and written by setShowGroups. It is a
        // different field from the localResultsOnly that SearchParams.setLocalOnly writes.
        return localOnly;
    }

    /**
     * 聊天记录页: 220、230
     */
    public boolean isDocsOnly() {
        // Written by both setShowChatRecords and setMoreMode in SearchParams, so the later of the
        // two calls decides it.
        return docsOnly;
    }

    /**
     * 文件页: 310、320
     */
    public boolean isFilesOnly() {
        return filesOnly;
    }

    /**
     * 其他页: 420-450
     */
    public boolean isOrgOnly() {
        // Exposed as isFileSearch in SearchParams and written by setOtherMode.
        return orgOnly;
    }

    public boolean isMessagesOnly() {
        return messagesOnly;
    }

    public boolean isExtraOnly() {
        return extraOnly;
    }

    /**
     * 只展示搜索历史
     */
    public boolean isRecentOnly() {
        // Also returned by SearchParams.getItemOption.
        return recentOnly;
    }
}
