/*
 * Carries an optional PersonDetail to person actions; it defaults to null.
 */
package com.galvonex.delegate

import com.dornemex.eas.eclite.model.PersonDetail

data class UserInfoActionParams(val personDetail: PersonDetail? = null)
