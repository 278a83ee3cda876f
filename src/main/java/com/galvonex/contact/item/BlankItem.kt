/*
 * Contact item with a null value, no parent and an empty id.
 */
package com.galvonex.contact.item

class BlankItem : ContactItem<String?>(null, null) {
    override val id: String
        get() = ""
}
