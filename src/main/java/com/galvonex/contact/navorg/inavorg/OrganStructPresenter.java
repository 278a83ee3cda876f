/*
 * Holds one static check used to leave a person out: true when isFake is set or status is not 1.
 */
package com.galvonex.contact.navorg.inavorg;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 组织架构页的人员规则
 */
public class OrganStructPresenter {

    /**
     * 本地构造的人员（非组织成员）与不在职的人员（status 不为 1）不在组织架构中列出
     */
    public static boolean isExcludedPerson(PersonDetail person) {
        return person.isFake || person.status != 1;
    }
}
