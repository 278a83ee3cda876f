/*
 * Carries every parameter of one search screen. On top of SearchKeywordParams it adds a
 * group/person scope, a filter object (keywordParams), UI mode flags, checkbox filter states and
 * paging counters. Many methods are aliases that read or write a parent field under another name,
 * so one underlying flag can be reached through several getters and setters; for example,
 * setShowGroups and isWorkbenchSearch both touch localOnly. Parcelling writes the whole object
 * through Java serialization and reading casts it back, so every field type has to stay
 * Serializable.
 */
package com.galvonex.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 一个搜索界面的全部参数: 在 SearchKeywordParams 的搜索器开关之上, 加上界面的模式、
 * 群组/人员限定、筛选条件(keywordParams)和各类勾选项. 经 Intent 传递时整个对象序列化.
 * 页签与搜索类型的对应: 联系人 isOrgSearch, 群组 isWorkbenchSearch, 聊天记录 isAppSearch,
 * 文件 isGroupSearch, 其他 isFileSearch.
 */
public class SearchParams extends SearchKeywordParams implements Parcelable {

    /**
     * Created with the object. resetKeyword swaps it for a fresh instance that keeps only sort, so
     * any reference to the old instance held elsewhere stops tracking this object.
     */
    public KeywordParams keywordParams = new KeywordParams();
    /**
     * Null until a caller assigns it. It travels through the parcel along with the rest of the
     * object.
     */
    public HashMap<String, String> extraConfig;

    private String groupId;
    private String groupName;
    private String personId;
    private String personName;
    private String shareMergeMsgGroupId;

    /**
     * 由消息页进入(页签的 enabled)
     */
    private boolean fromMessage;
    /**
     * 由同事列表进入(页签的 forceRefresh)
     */
    private boolean fromColleague;
    private boolean moreMode;
    /**
     * Defaults to true, so needSaveSearchHistory is true unless setShowHistory(false) is called.
     */
    private boolean showHistory = true;
    private boolean customClickMode;
    private boolean forward;
    private boolean fromForward;
    private boolean groupSelectMode;
    private boolean personSelectMode;
    private boolean shareMode;
    private boolean enabledFlag;
    private boolean filterEnabled;
    private boolean flagSearch;
    private boolean groupLocalFlag;
    private boolean localExcluded;
    private boolean localFlag;
    private boolean localResultsOnly;
    private boolean searchAllGroups;
    private boolean searchAllTypes;
    /**
     * showHeader and showMore both start true. They back getSearchSource and getExtraStyle
     * respectively.
     */
    private boolean showHeader = true;
    private boolean showMore = true;
    private boolean sortByTime;
    private boolean orgChecked;
    private boolean orgPersonChecked;
    private boolean positionChecked;
    private boolean workSynthesizeChecked;
    private boolean applyChecked;
    private boolean applyAppChecked;
    private boolean fileAllChecked;
    private boolean fileOtherChecked;
    private boolean fileDocumentChecked;
    private boolean filePptChecked;
    private boolean filePdfChecked;
    private boolean fileXlsChecked;
    private boolean fileArchiveChecked;
    private boolean groupJoinedChecked;
    private boolean groupAllChecked;
    private int networkLimit;
    private int pageLimit;
    private int pageIndex;
    private int startIndex;
    /**
     * Returned by getDisplayMode and set only through setTotalCount. Until then it is 0.
     */
    private int totalCount;

    public SearchParams() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getShareMergeMsgGroupId() {
        return shareMergeMsgGroupId;
    }

    public boolean isKeywordEmpty() {
        // True when the keyword is null or has length zero, since TextUtils.isEmpty treats both
        // the same way.
        return TextUtils.isEmpty(getKeyWord());
    }

    /**
     * 清掉关键字和筛选条件, 排序保留
     */
    public void resetKeyword() {
        setKeyWord("");
        // Sort is read before keywordParams is replaced; reversing these steps would lose it.
        // Example: with a sort and a senderId set, afterwards only the sort remains, senderId and
        // the dates are null again, and the booleans are false.
        String sort = keywordParams.sort;
        keywordParams = new KeywordParams();
        keywordParams.sort = sort;
    }

    /**
     * The five isXSearch getters map onto parent mode fields: Org → contactsOnly, Workbench →
     * localOnly, App → docsOnly, Group → filesOnly, File → orgOnly. HistoryManager.typesOf tests
     * them in that order.
     */
    public boolean isOrgSearch() {
        return contactsOnly;
    }

    public boolean isWorkbenchSearch() {
        return localOnly;
    }

    public boolean isAppSearch() {
        return docsOnly;
    }

    public boolean isGroupSearch() {
        return filesOnly;
    }

    public boolean isFileSearch() {
        return orgOnly;
    }

    /**
     * 全部页: 各类搜索器都打开
     */
    public void setAllSearch(boolean allSearch) {
        this.allSearch = allSearch;
    }

    /**
     * 联系人页: 最近联系人、同事、协作伙伴与外部好友
     */
    public void setShowContacts(boolean showContacts) {
        contactsOnly = showContacts;
    }

    /**
     * 文件页: 搜消息文件与云盘文件
     */
    public void setFileSearch(boolean fileSearch) {
        filesOnly = fileSearch;
    }

    /**
     * 群组页
     */
    public void setShowGroups(boolean showGroups) {
        localOnly = showGroups;
    }

    /**
     * 聊天记录页
     */
    public void setShowChatRecords(boolean showChatRecords) {
        docsOnly = showChatRecords;
    }

    /**
     * 其他页: 应用、知识、机器人、审批
     */
    public void setOtherMode(boolean otherMode) {
        orgOnly = otherMode;
    }

    /**
     * 某个群组里“更多”聊天记录: 按类型(35)搜聊天记录
     */
    public void setMoreMode(boolean moreMode) {
        this.moreMode = moreMode;
        // Also sets docsOnly, so isAppSearch follows moreMode. setMoreMode(false) clears docsOnly
        // even if setShowChatRecords(true) set it earlier.
        docsOnly = moreMode;
    }

    public boolean isGroupRecordSearch() {
        return moreMode;
    }

    public void setSearchContacts(boolean search) {
        // The setSearchX methods only forward to one parent enable flag. setSearchGroups and
        // setSearchLocal both write localEnabled, so the later call decides its value.
        setContactsEnabled(search);
    }

    public void setSearchGroups(boolean search) {
        setLocalEnabled(search);
    }

    public void setSearchLocal(boolean search) {
        setLocalEnabled(search);
    }

    public void setSearchPublicAccounts(boolean search) {
        // Goes to extra1Enabled. Likewise, setSearchMessages goes to docsEnabled and setSearchApps
        // goes to messagesEnabled.
        setExtra1Enabled(search);
    }

    public void setSearchMessages(boolean search) {
        setDocsEnabled(search);
    }

    public void setSearchFiles(boolean search) {
        setFilesEnabled(search);
    }

    public void setSearchCloud(boolean search) {
        setFileListEnabled(search);
    }

    public void setSearchApps(boolean search) {
        setMessagesEnabled(search);
    }

    /**
     * 每类最多展示的条数
     */
    public void setLocalLimit(int localLimit) {
        // Writes the parent's protected limit field, which getLimit returns.
        limit = localLimit;
    }

    public void setEnabled(boolean enabled) {
        // setEnabled and setEnabled2 both store into fromMessage, which isFromMessage reads.
        fromMessage = enabled;
    }

    public void setEnabled2(boolean enabled) {
        fromMessage = enabled;
    }

    public boolean isFromMessage() {
        return fromMessage;
    }

    public void setForceRefresh(boolean forceRefresh) {
        // Stored as fromColleague. isFromCol and isFromCollection both return this same field.
        fromColleague = forceRefresh;
    }

    public boolean isFromCol() {
        return fromColleague;
    }

    public boolean isFromCollection() {
        return fromColleague;
    }

    /**
     * 点开结果时记入搜索历史
     */
    public boolean needSaveSearchHistory() {
        return showHistory;
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    /**
     * 结果行的参数: 命中总数(群组聊天记录的条数)
     */
    public int getDisplayMode() {
        // Returns totalCount, which is 0 until setTotalCount runs.
        return totalCount;
    }

    /**
     * 结果行来自搜索页本身(而非某个群组的“更多”列表)
     */
    public boolean getItemStyle() {
        // The inverse of moreMode, so it is false only after setMoreMode(true).
        return !moreMode;
    }

    /**
     * 结果行可以显示“更多”
     */
    public boolean getExtraStyle() {
        return showMore;
    }

    /**
     * 分类标题上可以显示“更多”
     */
    public boolean getSearchSource() {
        return showHeader;
    }

    /**
     * 结果是最近联系人
     */
    public boolean getItemOption() {
        return isRecentOnly();
    }

    /**
     * 选人、选群时每行带勾选框
     */
    public boolean isShowCheckbox() {
        // True when either select mode is on; the two modes are not exclusive here.
        return personSelectMode || groupSelectMode;
    }

    /**
     * 转发时每行带发送按钮
     */
    public boolean isShowSendMsg() {
        // Reads the same forward field as isForward.
        return forward;
    }

    public boolean isCustomClickMode() {
        return customClickMode;
    }

    public boolean isForward() {
        return forward;
    }

    public boolean isFromForward() {
        return fromForward;
    }

    public boolean isGroupSelectMode() {
        return groupSelectMode;
    }

    public boolean isPersonSelectMode() {
        return personSelectMode;
    }

    public boolean isShareMode() {
        return shareMode;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setFlagSearch(boolean flagSearch) {
        this.flagSearch = flagSearch;
    }

    public void setGroupLocalFlag(boolean groupLocalFlag) {
        this.groupLocalFlag = groupLocalFlag;
    }

    public void setLocalExcluded(boolean localExcluded) {
        this.localExcluded = localExcluded;
    }

    public void setLocalFlag(boolean localFlag) {
        this.localFlag = localFlag;
    }

    public void setLocalOnly(boolean localResultsOnly) {
        // Writes localResultsOnly, not the parent's localOnly tab flag that setShowGroups and
        // isWorkbenchSearch use.
        this.localResultsOnly = localResultsOnly;
    }

    public void setSearchAllGroups(boolean searchAllGroups) {
        this.searchAllGroups = searchAllGroups;
    }

    public void setSearchAllTypes(boolean searchAllTypes) {
        this.searchAllTypes = searchAllTypes;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setSortByTime(boolean sortByTime) {
        this.sortByTime = sortByTime;
    }

    public void setOrgChecked(boolean orgChecked) {
        this.orgChecked = orgChecked;
    }

    public void setOrgPersonChecked(boolean orgPersonChecked) {
        this.orgPersonChecked = orgPersonChecked;
    }

    public void setPositionChecked(boolean positionChecked) {
        this.positionChecked = positionChecked;
    }

    public void setWorkSynthesizeChecked(boolean workSynthesizeChecked) {
        this.workSynthesizeChecked = workSynthesizeChecked;
    }

    public void setApplyChecked(boolean applyChecked) {
        this.applyChecked = applyChecked;
    }

    public void setApplyAppChecked(boolean applyAppChecked) {
        this.applyAppChecked = applyAppChecked;
    }

    public void setFileAllChecked(boolean fileAllChecked) {
        this.fileAllChecked = fileAllChecked;
    }

    public void setFileOtherChecked(boolean fileOtherChecked) {
        this.fileOtherChecked = fileOtherChecked;
    }

    public void setFileDocumentChecked(boolean fileDocumentChecked) {
        this.fileDocumentChecked = fileDocumentChecked;
    }

    public void setFilePptChecked(boolean filePptChecked) {
        this.filePptChecked = filePptChecked;
    }

    public void setFilePdfChecked(boolean filePdfChecked) {
        this.filePdfChecked = filePdfChecked;
    }

    public void setFileXlsChecked(boolean fileXlsChecked) {
        this.fileXlsChecked = fileXlsChecked;
    }

    public void setFileArchiveChecked(boolean fileArchiveChecked) {
        this.fileArchiveChecked = fileArchiveChecked;
    }

    public void setGroupJoinedChecked(boolean groupJoinedChecked) {
        this.groupJoinedChecked = groupJoinedChecked;
    }

    public void setGroupAllChecked(boolean groupAllChecked) {
        this.groupAllChecked = groupAllChecked;
    }

    public void setNetworkLimit(int networkLimit) {
        this.networkLimit = networkLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this whole object as a single Serializable, so parent fields, keywordParams and
        // extraConfig all go with it. A field whose runtime type is not Serializable makes this
        // fail at runtime.
        dest.writeSerializable(this);
    }

    public static final Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel source) {
            // Reads back what writeToParcel wrote and casts it. The receiver gets a new
            // deserialized instance, not the sender's object.
            return (SearchParams) source.readSerializable();
        }

        @Override
        public SearchParams[] newArray(int size) {
            // Creates an array whose slots start as null.
            return new SearchParams[size];
        }
    };

    /**
     * 聊天记录、群组与文件的筛选条件
     */
    public static class KeywordParams implements Serializable {
        /**
         * Every field is public and starts as null or false. Dates and personIds are kept as plain
         * strings, with no parsing in this class.
         */
        public String groupId;
        public String senderId;
        public String startDate;
        public String endDate;
        public String groupType;
        public String personIds;
        public String sort;
        public boolean isRobotSender;
        public boolean notifySelf;
        public boolean notifyAll;
    }
}
