/*
 * Decides which persons are left out of selection: those isExtPerson marks.
 */
package com.galvonex.contact.personselected.util;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 选人时过滤掉的人员
 */
public class PersonSelectFilter {

    /**
     * 外部人员不能在组织内选人中被选
     */
    public static boolean isExcluded(PersonDetail person) {
        return person.isExtPerson();
    }
}
