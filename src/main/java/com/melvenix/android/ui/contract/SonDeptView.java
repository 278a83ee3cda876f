package com.melvenix.android.ui.contract;

/**
 * 子部门设置页
 */
public interface SonDeptView {

    /**
     * hidetype 为隐藏方式，hidePerson 为被隐藏的人员 id（逗号分隔）
     */
    void setHideSettings(String hidetype, String hidePerson);

    /**
     * visitype 为可见范围，visiPerson 为可查看的人员 id（逗号分隔）
     */
    void setVisitSettings(String visitype, String visiPerson);

    void setSecretSettings(boolean isSecret, boolean msgNew, boolean isFeeStart);

    /**
     * 部门群的 id，没有群时为 ""
     */
    void setGroupId(String groupId);
}
