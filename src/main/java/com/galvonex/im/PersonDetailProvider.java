/*
 * Supplies one map of PersonDetail values keyed by string.
 */
package com.galvonex.im;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.Map;

public interface PersonDetailProvider {

    Map<String, PersonDetail> getPersonDetails2();

}
