package com.galvonex.utils

import com.dornemex.eas.eclite.model.PersonDetail
import com.melvenix.android.dao.PersonStore

/**
 * 按人员 id 取本地人员库中的人员，回调 (id, 人员)，库中没有时人员为 null
 */
object PersonDetailLoader {

    fun load(userId: String, callback: (String, PersonDetail?) -> Unit) {
        callback(userId, PersonStore.getInstance().getPersonById(userId))
    }
}
