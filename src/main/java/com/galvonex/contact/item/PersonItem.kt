/*
 * Contact tree node wrapping a PersonDetail, keyed by the person's id.
 */
package com.galvonex.contact.item

import com.dornemex.eas.eclite.model.PersonDetail

class PersonItem(value: PersonDetail, parent: ContactItem<*>?) : ContactItem<PersonDetail>(value, parent) {
    override val id: String
        get() = value.id
}
