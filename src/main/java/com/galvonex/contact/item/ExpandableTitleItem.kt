/*
 * Header item with a title, optional content text and an expand flag; its id is empty.
 */
package com.galvonex.contact.item

class ExpandableTitleItem(
        val title: String, val content : String = "",
        var isExpand: Boolean = false, parent: ContactItem<*>? = null
) : ContactItem<String>(title, parent) {

    override val id: String
        get() = ""
}
