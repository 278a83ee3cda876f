/*
 * Holds the filter values for a file search: keyword, sender, group, extension, size, time range,
 * page index and source, all public and set directly by callers.
 */
package com.galvonex.search.file;

public class FileSearchParam {
    public String keyWord = "";
    // 发送人的id
    public String personId = "";
    // 群组Id
    public String groupId = "";
    // 文档类型
    public String fileExt = "";
    // 文件大小
    public String fileSize = "";
    // 时间范围
    public String timeLimit = "";

    /**
     * String fields start as "" rather than null, so a new instance has every text filter empty.
     */
    public String timeLimitType = "";

    // 页码
    public int esPageIndex;

    // 开始时间
    public long gt = 0;
    // 结束时间
    public long lt = 0;

    // 分类查询来源
    public String from;

    public String startDate = "";
    public String endDate = "";

    // 所有是否包含群
    public boolean searchAll = false;

    /**
     * Leaves every field at its declared default.
     */
    public FileSearchParam() {

    }

    /**
     * Sets only the keyword; every other filter keeps its default.
     */
    public FileSearchParam(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * @param keyWord   关键词
     * @param personId  人员id
     * @param groupId   群id
     * @param searchAll 是否包含网络群
     */
    public FileSearchParam(String keyWord, String personId, String groupId, boolean searchAll) {
        this.keyWord = keyWord;
        this.personId = personId;
        this.groupId = groupId;
        this.searchAll = searchAll;
    }


    /**
     * Clears the keyword, sender, group, extension, size and time filters and zeroes gt and lt.
     * esPageIndex, from, startDate, endDate and searchAll keep their values.
     */
    public void reset() {
        this.keyWord = "";
        this.personId = "";
        this.groupId = "";
        this.fileExt = "";
        this.fileSize = "";
        this.timeLimit = "";
        this.timeLimitType = "";
        this.lt = 0;
        this.gt = 0;

    }

}
